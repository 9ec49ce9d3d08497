/*
 * Supplies industry entries to a spinner, using the same custom row for the closed view and the
 * drop-down list. getCustomView inflates a fresh row on each call, sets the shared font and the
 * item name, and hides the divider on the last entry.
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
import com.talvania.model.GetIndustry;

import java.util.List;

//To view the list View of the Industry Type in dropdown
public class IndustryListAdapter extends ArrayAdapter<GetIndustry.Data>
{
    private Context context;
    /**
     * The same list passed to the superclass; it is used here for the size and the names.
     */
    private List<GetIndustry.Data> vehicleData;

    public IndustryListAdapter(Context ctx, int txtViewResourceId, List<GetIndustry.Data> objects)
    {
        super(ctx, txtViewResourceId, objects);
        vehicleData = objects;
        context = ctx;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int pos, View cnvtView, ViewGroup prnt)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The convert view is ignored, so a new row is inflated on every call.
        View mySpinner = inflater.inflate(R.layout.dropdown_item, prnt, false);
        TextView tvName = (TextView)mySpinner.findViewById(R.id.textView);
        tvName.setTypeface(FleetProAdminApplication.fontTypeFace);
        View divider = (View)mySpinner.findViewById(R.id.divider);
        // For example, with 3 entries only position 2 hides its divider; the else branch shows it
        // on every other row.
        if(pos==vehicleData.size()-1) divider.setVisibility(View.GONE);
        else divider.setVisibility(View.VISIBLE);
        tvName.setText(vehicleData.get(pos).getItemName());
        return mySpinner;
    }
}
