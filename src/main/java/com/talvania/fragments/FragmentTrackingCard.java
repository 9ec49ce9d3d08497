/*
 * Inflates the tracking card item layout as this fragment's view, with no data binding or
 * listeners.
 */
package com.talvania.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talvania.R;

public class FragmentTrackingCard extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.tracking_card_item, container, false);
        return rootView;
    }
}
