package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.GetInspectionList;

import java.util.List;

/**
 * Drop-down adapter for the inspection list. vehicleData is the same list reference passed to
 * super, so getCount() and the rows built here read the same entries.
 */
public class AssignedInspectionListAdapter extends ArrayAdapter<GetInspectionList.Data> {
    private Context context;
    private List<GetInspectionList.Data> vehicleData;

    public AssignedInspectionListAdapter(Context context, int textViewResourceId, List<GetInspectionList.Data> data) {
        super(context, textViewResourceId, data);
        this.vehicleData = data;
        this.context = context;
    }

    // This is for the drop-down state of the list
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // This is for the "passive" state of the list
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // Builds a dropdown_item row showing the inspection name, with the divider hidden on the last row.
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so a new row is inflated on every call, both for the popup and
        // for the collapsed view.
        View row = inflater.inflate(R.layout.dropdown_item, parent, false);

        TextView label = (TextView) row.findViewById(R.id.textView);
        label.setTypeface(FleetProAdminApplication.fontTypeFace);


        View divider = row.findViewById(R.id.divider);
        if (position == vehicleData.size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // Set the text for this item
        label.setText(vehicleData.get(position).getItemName());
        return row;
    }

}
