/*
 * Shows vehicle summary rows in a ListView, each giving vehicle name, pickup and drop addresses,
 * duration, distance, registration, maximum speed and date from a GetVehicleSummary.Rows entry.
 * setData swaps the backing list and tells the ListView to rebind. getView inflates a row once,
 * caches its sixteen label and value TextViews in a ViewHolder held as the view's tag, and on
 * reuse only rewrites the eight value fields for the current position.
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
import com.talvania.model.GetVehicleSummary;

import java.util.ArrayList;

public class VehicleSummaryReportListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public, and read directly by getCount, getItem and getView, so the rows shown are whatever
     * list this field points at when the ListView asks.
     */
    public ArrayList<GetVehicleSummary.Rows> data;

    public VehicleSummaryReportListAdapter(Context context, ArrayList<GetVehicleSummary.Rows> data) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    /**
     * Calling notifyDataSetChanged after the swap is what makes the ListView re-query getCount and
     * rebind visible rows; assigning the field alone redraws nothing.
     */
    public void setData(ArrayList<GetVehicleSummary.Rows> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the row object itself, so a caller can cast it back to GetVehicleSummary.Rows.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // This holder survives only on the inflation branch; for a recycled view it is replaced by
        // the one stored in the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // The parent is passed with attachToRoot false so the row gets ListView layout params
            // but is attached by the ListView itself.
            convertView = inflater.inflate(R.layout.vehicle_summary_listrow, viewGroup, false);
            holder.tvVehicleName = (TextView) convertView.findViewById(R.id.tvVehicleName);
            holder.tvVehicleNameValue = (TextView) convertView.findViewById(R.id.tvVehicleNameValue);
            holder.tvPickupPlace = (TextView) convertView.findViewById(R.id.tvPickupPlace);
            holder.tvPickupPlaceValue = (TextView) convertView.findViewById(R.id.tvPickupPlaceValue);
            holder.tvDropPlace = (TextView) convertView.findViewById(R.id.tvDropPlace);
            holder.tvDropPlaceValue = (TextView) convertView.findViewById(R.id.tvDropPlaceValue);
            holder.tvDuration = (TextView) convertView.findViewById(R.id.tvDuration);
            holder.tvDurationValue = (TextView) convertView.findViewById(R.id.tvDurationValue);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
            holder.tvDistanceValue = (TextView) convertView.findViewById(R.id.tvDistanceValue);
            holder.tvRegistrationNumber = (TextView) convertView.findViewById(R.id.tvRegistrationNumber);
            holder.tvRegistrationNumberValue = (TextView) convertView.findViewById(R.id.tvRegistrationNumberValue);
            holder.tvMaxSpeed = (TextView) convertView.findViewById(R.id.tvMaxSpeed);
            holder.tvMaxSpeedValue = (TextView) convertView.findViewById(R.id.tvMaxSpeedValue);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvDateValue = (TextView) convertView.findViewById(R.id.tvDateValue);

            // All sixteen TextViews, labels and values, get the shared typeface here, in a
            // different order from the lookups above. A new field must be added in both lists.
            // Recycled rows keep the typeface, so it is set only on inflation.
            holder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvVehicleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvPickupPlace.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvPickupPlaceValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDropPlace.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvRegistrationNumber.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvRegistrationNumberValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvMaxSpeed.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvMaxSpeedValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDropPlaceValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDuration.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDurationValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDistance.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDistanceValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each setText call overwrites what a recycled row showed before, so every value field has
        // to be set here for every position. Label views keep their layout text and are not
        // touched.
        final GetVehicleSummary.Rows rows = data.get(i);
        holder.tvVehicleNameValue.setText(rows.getVehicle_name());
        holder.tvPickupPlaceValue.setText(rows.getFrom_address());
        holder.tvDropPlaceValue.setText(rows.getTo_address());
        holder.tvDurationValue.setText(rows.getDuration());
        holder.tvDistanceValue.setText(rows.getDistance());
        holder.tvRegistrationNumberValue.setText(rows.getVehicle_reg());
        holder.tvMaxSpeedValue.setText(rows.getMax_speed());
        holder.tvDateValue.setText(rows.getDate_time());


        return convertView;
    }

    private static class ViewHolder {
        TextView tvVehicleName, tvVehicleNameValue, tvPickupPlace, tvPickupPlaceValue;
        TextView tvDropPlace, tvDropPlaceValue, tvDuration, tvDurationValue;
        TextView tvDistance, tvDistanceValue, tvRegistrationNumber, tvRegistrationNumberValue;
        TextView tvMaxSpeed, tvMaxSpeedValue, tvDate, tvDateValue;
    }

}
