/*
 * Supplies the user-role spinner, building both the closed view and each drop-down row through
 * getCustomView. That method inflates a fresh row, sets the role name in the app font, and hides
 * the divider under the last entry.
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
import com.talvania.model.UserRole;

import java.util.List;

public class UserRoleListAdapter extends ArrayAdapter<UserRole.Data> {
    /**
     * The same list that was given to the superclass, kept so getCustomView can read names and the
     * size.
     */
    private List<UserRole.Data> vehicleData;
    private Context context;

    public UserRoleListAdapter(Context context, int textViewResourceId,
                               List<UserRole.Data> objects) {
        super(context, textViewResourceId, objects);

        this.vehicleData = objects;
        this.context = context;


    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
    }

    // This funtion builds the view for each row
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // Layout Inflater
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is never reused.
        View row = inflater.inflate(R.layout.dropdown_item, parent, false);

        TextView label = (TextView) row.findViewById(R.id.textView);
        label.setTypeface(FleetProAdminApplication.fontTypeFace);

        View divider = (View) row.findViewById(R.id.divider);
        // With 3 roles, position 2 has no divider and positions 0 and 1 show one.
        if (position == vehicleData.size()-1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        label.setText(vehicleData.get(position).getItemName());
        return row;
    }
}
