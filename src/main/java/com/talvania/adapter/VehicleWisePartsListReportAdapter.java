/*
 * Shows parts entries in a ListView, one row per GetVehicleWisePart.Rows entry, with vehicle name,
 * part name, purchase date and cost. setData swaps the backing list and notifies the ListView to
 * rebind. getView inflates a row once, keeps its eight TextViews in a ViewHolder set as the view's
 * tag, and fills the four value fields on every call.
 */
package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.GetVehicleWisePart;

import java.util.ArrayList;

public class VehicleWisePartsListReportAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public, and read by getCount and getView each time, so rows come from whichever list this
     * field currently references.
     */
    public ArrayList<GetVehicleWisePart.Rows> data;

    public VehicleWisePartsListReportAdapter(Context context, ArrayList<GetVehicleWisePart.Rows> data) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    /**
     * Without the notify call, the ListView would not re-query the count or rebind rows after the
     * swap.
     */
    public void setData(ArrayList<GetVehicleWisePart.Rows> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // This holder is kept only on the inflation branch; a recycled view supplies its own
        // holder through its tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vehicle_wise_parts_reports_listrow, viewGroup, false);
            holder.tvVehicleName = (TextView) convertView.findViewById(R.id.tvVehicleName);
            holder.tvVehicleNameValue = (TextView) convertView.findViewById(R.id.tvVehicleNameValue);
            holder.tvParts = (TextView) convertView.findViewById(R.id.tvParts);
            holder.tvPartsValue = (TextView) convertView.findViewById(R.id.tvPartsValue);
            holder.tvPurchaseDate = (TextView) convertView.findViewById(R.id.tvPurchaseDate);
            holder.tvPurchaseDateValue = (TextView) convertView.findViewById(R.id.tvPurchaseDateValue);
            holder.tvCost = (TextView) convertView.findViewById(R.id.tvCost);
            holder.tvCostValue = (TextView) convertView.findViewById(R.id.tvCostValue);

            // The shared typeface is set once at inflation, and recycled rows keep it.
            holder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvVehicleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvParts.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvPartsValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvPurchaseDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvPurchaseDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvCost.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvCostValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every value field is overwritten per call so a recycled row shows only this position's
        // data. The part name comes from getName.
        final GetVehicleWisePart.Rows rows = data.get(i);

        holder.tvVehicleNameValue.setText(rows.getVehicle_name());
        holder.tvPartsValue.setText(rows.getName());
        holder.tvPurchaseDateValue.setText(rows.getPurchase_date());
        holder.tvCostValue.setText(rows.getCost());

        return convertView;
    }

    private static class ViewHolder {
        TextView tvVehicleName, tvVehicleNameValue, tvParts, tvPartsValue, tvPurchaseDate, tvPurchaseDateValue;
        TextView tvCost, tvCostValue;

    }

}
