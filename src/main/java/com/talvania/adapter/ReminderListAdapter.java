/*
 * Shows reminders as spinner-style rows, using one custom layout for both the closed view and the
 * drop-down list. getCustomView inflates a fresh dropdown_item row on every call, ignoring
 * convertView. It then sets the shared font and the item name, and hides the divider under the
 * last entry.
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
import com.talvania.model.GetReminder;

import java.util.List;

public class ReminderListAdapter extends ArrayAdapter<GetReminder.Data> {
    private Context context;
    private List<GetReminder.Data> vehicleData;

    public ReminderListAdapter(Context context, int resourceId, List<GetReminder.Data> vehicleReminders) {
        super(context, resourceId, vehicleReminders);
        // The same list passed to ArrayAdapter, kept here because getCustomView reads items from
        // it directly.
        this.vehicleData = vehicleReminders;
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

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.dropdown_item, parent, false);
        TextView label = (TextView) row.findViewById(R.id.textView);
        label.setTypeface(FleetProAdminApplication.fontTypeFace);
        View view = row.findViewById(R.id.divider);
        // Hides the divider only under the last entry, e.g. position 2 of three reminders, so no
        // line trails the list.
        if (position == vehicleData.size() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        label.setText(vehicleData.get(position).getItemName() );
        return row;

    }
}
