/*
 * Spinner adapter for free-driver entries: getView and getDropDownView both defer to
 * getCustomView, which inflates dropdown_item, shows the entry's getItemName text in the app font,
 * and hides the divider under the last entry only.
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
import com.talvania.model.GetFreeDriverResponse;

import java.util.List;

public class FreeDriverListAdapter extends ArrayAdapter<GetFreeDriverResponse.Data> {

    /**
     * The same list given to ArrayAdapter; getCustomView reads it by position to get the label and
     * to find the last entry.
     */
    private List<GetFreeDriverResponse.Data> vehicleData;
    private Context context;

    public FreeDriverListAdapter(Context context, int resource,
                                 List<GetFreeDriverResponse.Data> vehicleData) {
        super(context, resource, vehicleData);
        this.vehicleData = vehicleData;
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
     * Inflates a fresh row on every call, ignoring convertView, so no state carries over between
     * rows. For 3 entries, position 2 hides its divider and positions 0 and 1 show theirs.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mySpinner = inflater.inflate(R.layout.dropdown_item, parent, false);
        TextView main_text = mySpinner.findViewById(R.id.textView);
        main_text.setTypeface(FleetProAdminApplication.fontTypeFace);
        View divider = mySpinner.findViewById(R.id.divider);

        if (position == (vehicleData.size() - 1)) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        main_text.setText(vehicleData.get(position).getItemName());
        return mySpinner;
    }
}
