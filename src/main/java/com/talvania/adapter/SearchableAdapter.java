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

/**
 * Adapter of the toolbar's vehicle-status spinner in FragmentTracking: one text row per status
 * label (for example "Running (3)"). The closed spinner and the dropdown share the row layout,
 * whose text view is txtTitle; the fragment recolours the selected row's txtTitle itself.
 */
public class SearchableAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;
    private List<String> items;

    public SearchableAdapter(Context context, List<String> items) {
        super(context, R.layout.searchable_spinner_row, items);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        // A fresh row each time, so the colours the fragment puts on the selected row never carry
        // over into the dropdown.
        View row = inflater.inflate(R.layout.searchable_spinner_row, parent, false);
        TextView txtTitle = row.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtTitle.setText(items.get(position));
        return row;
    }
}
