/*
 * Shows a list of strings in a spinner. The closed view and the drop-down entries share one row
 * layout. Each row gets the shared application typeface.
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

public class SpeedLimitArrayAdapter extends ArrayAdapter<String> {

    private Context context;
    private List<String> objects;

    public SpeedLimitArrayAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.objects = objects;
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
     * Inflates a fresh spinner_row each time without reusing convertView. It then sets the font
     * and the string at this position.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater cInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = cInflater.inflate(R.layout.spinner_row, parent, false);

        TextView txtSpinnerValue = row.findViewById(R.id.txtSpinnerValue);
        txtSpinnerValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        // Reads from the list held in this adapter, which is the same list given to the superclass
        // constructor.
        txtSpinnerValue.setText(objects.get(position));

        return row;
    }
}
