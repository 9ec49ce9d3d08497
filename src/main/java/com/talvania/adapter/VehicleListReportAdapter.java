/*
 * Shows vehicle report rows in a ListView, one inflated row layout per GetVehicleReport.Rows
 * entry. The list is held by reference in data, and setData swaps it and calls
 * notifyDataSetChanged so the ListView asks getCount and getView again. getView builds each row
 * view once and caches its fourteen TextViews in a ViewHolder stored as the view's tag. When a
 * view is reused, only the seven value fields are rewritten from the row at that position.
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
import com.talvania.model.GetVehicleReport;

import java.util.ArrayList;

public class VehicleListReportAdapter extends BaseAdapter {

    /**
     * Kept from the constructor, and the inflater is built from it once so getView does not look
     * one up per row.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public, and read directly by getCount, getItem and getView on each call, so rows come from
     * whatever list this field points at.
     */
    public ArrayList<GetVehicleReport.Rows> data;

    public VehicleListReportAdapter(Context context, ArrayList<GetVehicleReport.Rows> data) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    /**
     * The notify call is what makes the ListView re-read the count and rebind its rows; assigning
     * the field alone triggers no redraw.
     */
    public void setData(ArrayList<GetVehicleReport.Rows> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the row object itself, so a caller can cast the result back to
        // GetVehicleReport.Rows.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // A fresh holder is made on every call but is kept only when a new row is inflated; for a
        // recycled view it is replaced by the one stored in the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row layout params from the
            // ListView while leaving the attaching to the ListView.
            convertView = inflater.inflate(R.layout.vehicle_reports_listrow, viewGroup, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvNameValue = (TextView) convertView.findViewById(R.id.tvNameValue);
            holder.tvCity = (TextView) convertView.findViewById(R.id.tvCity);
            holder.tvCityValue = (TextView) convertView.findViewById(R.id.tvCityValue);
            holder.tvModel = (TextView) convertView.findViewById(R.id.tvModel);
            holder.tvModelValue = (TextView) convertView.findViewById(R.id.tvModelValue);
            holder.tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
            holder.tvCategoryValue = (TextView) convertView.findViewById(R.id.tvCategoryValue);
            holder.tvOwnership = (TextView) convertView.findViewById(R.id.tvOwnership);
            holder.tvOwnershipValue = (TextView) convertView.findViewById(R.id.tvOwnershipValue);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            holder.tvStatusValue = (TextView) convertView.findViewById(R.id.tvStatusValue);
            holder.tvLicenceNo = (TextView) convertView.findViewById(R.id.tvLicenceNo);
            holder.tvLicenceNoValue = (TextView) convertView.findViewById(R.id.tvLicenceNoValue);

            // The shared typeface is applied only at inflation time; recycled rows already carry
            // it, so the reuse branch needs no styling.
            holder.tvName.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvCity.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvCityValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvModel.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvModelValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvCategory.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvCategoryValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvOwnership.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvOwnershipValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvStatus.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvStatusValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvLicenceNo.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvLicenceNoValue.setTypeface(FleetProAdminApplication.fontTypeFace);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only value fields are filled per row, and the label views keep the text their layout
        // gives them. The city and model cells show exactly what getCity_id and
        // getVehicle_model_id return.
        final GetVehicleReport.Rows rows = data.get(i);

        holder.tvNameValue.setText(rows.getVehicle_name());
        holder.tvCityValue.setText(rows.getCity_id());
        holder.tvModelValue.setText(rows.getVehicle_model_id());
        holder.tvCategoryValue.setText(rows.getVehicle_type());
        holder.tvOwnershipValue.setText(rows.getOwnership());
        holder.tvStatusValue.setText(rows.getStatus());
        holder.tvLicenceNoValue.setText(rows.getRegistration_number());


        return convertView;
    }

    private static class ViewHolder {
        TextView tvName, tvNameValue, tvCity, tvCityValue, tvModel, tvModelValue;
        TextView tvCategory, tvCategoryValue, tvOwnership, tvOwnershipValue;
        TextView tvStatus, tvStatusValue, tvLicenceNo, tvLicenceNoValue;
        TextView tvBodyType, tvBodyTypeValue, tvGroup, tvGroupValue, tvColor, tvColorValue;
    }

}
