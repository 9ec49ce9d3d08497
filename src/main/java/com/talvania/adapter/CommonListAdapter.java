/*
 * A spinner-style adapter that draws every CommonDropDownModel entry, in both the closed field and
 * the open list, from one dropdown_item layout. Each entry shows its item name in the application
 * typeface, with a divider under every entry except the last.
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
import com.talvania.model.CommonDropDownModel;

import java.util.List;

public class CommonListAdapter extends ArrayAdapter<CommonDropDownModel> {
    private List<CommonDropDownModel> vehicleData;
    private Context context;

    public CommonListAdapter(Context context, int textViewResourceId, List<CommonDropDownModel> objects) {
        super(context, textViewResourceId, objects);
        // This is the same list passed to the superclass; getCustomView reads the names and the
        // last index from it.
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

    /**
     * Inflates a new view on every call and ignores convertView. The divider is hidden only for
     * the last entry; with three items, only position 2 hides it.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dropdown_item, parent, false);

        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setTypeface(FleetProAdminApplication.fontTypeFace);

        View divider = view.findViewById(R.id.divider);

        if (position == vehicleData.size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

       textView.setText(vehicleData.get(position).getItemName());

        return view;
    }
}
