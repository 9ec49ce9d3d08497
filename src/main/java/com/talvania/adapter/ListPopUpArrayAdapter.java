/*
 * Supplies rows of strings for a spinner or popup list and uses the same spinner_row layout for
 * the closed view and for drop-down entries. Each call inflates a fresh row, applies the shared
 * font, sets the entry text, and hides the divider under the final entry.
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

public class ListPopUpArrayAdapter extends ArrayAdapter<String> {

    private List<String> objects;
    private Context context;

    /**
     * The textViewResourceId is passed to ArrayAdapter, but rows are built in getCustomView from
     * spinner_row, so it does not choose their layout.
     */
    public ListPopUpArrayAdapter(Context context, int textViewResourceId,
                                 List<String> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * convertView is not reused; a new row is inflated on every call.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_row, parent, false);
        View divider = (View) row.findViewById(R.id.divider);
        TextView label = (TextView) row.findViewById(R.id.txtSpinnerValue);
        label.setTypeface(FleetProAdminApplication.fontTypeFace);
        label.setText(objects.get(position));
        // No divider below the last entry
        if (position == objects.size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        return row;
    }

}
