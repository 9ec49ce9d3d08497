/*
 * Supplies a status list to a spinner, using one inflated item layout for both the closed view and
 * the dropdown entries. Each item gets the application font, and the divider is hidden under the
 * last entry only.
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

public class WorkOrderStatusAdapter extends ArrayAdapter<String> {

    /**
     * Our context
     **/
    private Context context;
    private List<String> statusList;

    public WorkOrderStatusAdapter(Context context, int resourceId,
                                  List<String> statusList) {
        super(context, resourceId, statusList);
        this.statusList = statusList;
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

    /**
     * A new row is inflated on every call and convertView is never reused. With three statuses,
     * positions 0 and 1 show the divider and position 2 hides it.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.reports_dropdown_item, parent, false);

        TextView textView = row.findViewById(R.id.textView);
        textView.setTypeface(FleetProAdminApplication.fontTypeFace);
        View divider = row.findViewById(R.id.divider);
        // Visibility is set in both branches so the divider state never depends on the layout's
        // default.
        if (position == (statusList.size() - 1)) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        textView.setText(statusList.get(position));

        return row;
    }
}
