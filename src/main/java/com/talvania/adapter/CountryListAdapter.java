/*
 * Shows time-zone entries in a spinner with the app's shared typeface, using the dropdown_item row
 * for both the closed spinner and its open list. getView and getDropDownView both hand off to
 * getCustomView, which inflates a fresh row on every call, writes the item name and hides the
 * divider on the last entry.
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
import com.talvania.model.GetTimeZone;

import java.util.List;

public class CountryListAdapter extends ArrayAdapter<GetTimeZone.Data> {

    /**
     * The list also given to the superclass; getCustomView reads names and the last index from it.
     */
    private List<GetTimeZone.Data> vehicleData;
    private Context context;

    public CountryListAdapter(Context context, int textViewResourceId, List<GetTimeZone.Data> objects) {
        super(context, textViewResourceId, objects);
        this.vehicleData = objects;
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

    public View getCustomView(int position, View cnvtView, ViewGroup prnt) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled view is not reused, so a new row is built each time.
        View mySpinner = inflater.inflate(R.layout.dropdown_item, prnt, false);
        TextView textView = (TextView) mySpinner.findViewById(R.id.textView);
        textView.setTypeface(FleetProAdminApplication.fontTypeFace);
        View divider = (View) mySpinner.findViewById(R.id.divider);

        // Only the last row hides its divider; with 5 items, position 4 hides it and positions 0
        // to 3 show it.
        if (position == vehicleData.size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        textView.setText(vehicleData.get(position).getItemName());
        return mySpinner;
    }
}
