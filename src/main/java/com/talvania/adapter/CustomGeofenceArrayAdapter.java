/*
 * Renders a list of strings in a spinner: getView and getDropDownView both return getCustomView,
 * which inflates a new dropdown_item row per call, applies the app-wide typeface and shows the
 * string at that position.
 */
package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;

import java.util.List;

public class CustomGeofenceArrayAdapter extends ArrayAdapter<String> {

    private List<String> objects;
    private Context context;

    public CustomGeofenceArrayAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    /**
     * The recycled view argument is ignored; every call inflates a fresh row against prnt without
     * attaching it.
     */
    public View getCustomView(int position, View cnvtView, ViewGroup prnt) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mySpinner = inflater.inflate(R.layout.dropdown_item, prnt, false);
        TextView textView = (TextView) mySpinner.findViewById(R.id.textView);
        textView.setTypeface(FleetProAdminApplication.fontTypeFace);
        View divider = (View) mySpinner.findViewById(R.id.divider);

        // The divider separates rows, so it is dropped after the last one; a one-item list shows
        // no divider at all.
        if (position == objects.size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        textView.setText(objects.get(position));
        return mySpinner;
    }
}
