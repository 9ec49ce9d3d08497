/*
 * Displays vehicle detail report rows in a list, one inflated row per entry showing name,
 * registration number, distance travelled, maximum speed, date, idle duration, trip duration and
 * idle-to-trip percentage. The owner hands in the list through the constructor and may swap it
 * with setData, which triggers a redraw. getCount and getView both read that same list. Each row
 * view's label and value TextViews are looked up and given the application font once, then cached
 * in a ViewHolder stored as the view's tag, so a recycled view only has its values rebound.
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
import com.talvania.model.GetVehicleDetailReport;

import java.util.ArrayList;

public class VehicleDetailListReportAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater inflater;
    /**
     * Backing list, held by reference, so rows the owner adds or removes show up only after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    public ArrayList<GetVehicleDetailReport.Rows> data;


    public VehicleDetailListReportAdapter(Context mContext, ArrayList<GetVehicleDetailReport.Rows> data) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.data = data;
    }


    /**
     * Replaces the list reference and calls notifyDataSetChanged so the attached list view queries
     * getCount and getView again for the new rows.
     */
    public void setData(ArrayList<GetVehicleDetailReport.Rows> pdata) {
        data = pdata;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return data.size();
    }


    @Override
    public Object getItem(int i) {
        // Returns the row object at index i, which must lie between 0 and getCount() - 1.
        return data.get(i);
    }


    @Override
    public long getItemId(int i) {
        // Every position reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is used only when a new view is inflated; for a recycled view it is
        // replaced by the holder already stored in the tag.
        ViewHolder viewHolder = new ViewHolder();

        // A null convertView means there is no view to recycle; inflating with attachToRoot false
        // applies the parent's layout params while leaving the list view to add the row itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vehicle_detail_reports_listrow, parent, false);

            // Labels and values come in pairs, and both views of each pair are kept so the font
            // can be applied to them.
            viewHolder.tvName = convertView.findViewById(R.id.tvName);
            viewHolder.tvNameValue = convertView.findViewById(R.id.tvNameValue);

            viewHolder.tvRegistrationNumber = convertView.findViewById(R.id.tvRegistrationNumber);
            viewHolder.tvRegistrationNumberValue = convertView.findViewById(R.id.tvRegistrationNumberValue);

            viewHolder.tvTraveledDistance = convertView.findViewById(R.id.tvTraveledDistance);
            viewHolder.tvTraveledDistanceValue = convertView.findViewById(R.id.tvTraveledDistanceValue);

            viewHolder.tvMaxSpeed = convertView.findViewById(R.id.tvMaxSpeed);
            viewHolder.tvMaxSpeedValue = convertView.findViewById(R.id.tvMaxSpeedValue);

            viewHolder.tvDate = convertView.findViewById(R.id.tvDate);
            viewHolder.tvDateValue = convertView.findViewById(R.id.tvDateValue);

            viewHolder.tvIdleDuration = convertView.findViewById(R.id.tvIdleDuration);
            viewHolder.tvIdleDurationValue = convertView.findViewById(R.id.tvIdleDurationValue);

            viewHolder.tvTotalTripDuration = convertView.findViewById(R.id.tvTotalTripDuration);
            viewHolder.tvTotalTripDurationValue = convertView.findViewById(R.id.tvTotalTripDurationValue);

            viewHolder.tvIdleToTripPer = convertView.findViewById(R.id.tvIdleToTripPer);
            viewHolder.tvIdleToTripPerValue = convertView.findViewById(R.id.tvIdleToTripPerValue);


            //set font style
            viewHolder.tvName.setTypeface(FleetProAdminApplication.fontTypeFace);
            // The font is set only when the view is inflated; a recycled view keeps it, so getView
            // does not need to set it again.
            viewHolder.tvNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvRegistrationNumber.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvRegistrationNumberValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvTraveledDistance.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvTraveledDistanceValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvMaxSpeed.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvMaxSpeedValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvIdleDuration.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvIdleDurationValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvTotalTripDuration.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvTotalTripDurationValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvIdleToTripPer.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvIdleToTripPerValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            // Storing the holder in the tag is what lets the else branch below avoid repeating the
            // findViewById lookups.
            convertView.setTag(viewHolder);

        } else {
            // This cast works because every view this adapter inflates has a ViewHolder set as its
            // tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GetVehicleDetailReport.Rows row = data.get(position);


        // Only the value views are rebound, and each one is set on every call, so a recycled view
        // shows no text left over from the row it showed before; label texts come from the layout.
        viewHolder.tvNameValue.setText(row.getVehicle_name());
        viewHolder.tvRegistrationNumberValue.setText(row.getRegistration_number());
        viewHolder.tvTraveledDistanceValue.setText(row.getTotal_distance_travelled());
        viewHolder.tvMaxSpeedValue.setText(row.getMax_speed());
        viewHolder.tvIdleDurationValue.setText(row.getTotal_idle_duration());
        viewHolder.tvTotalTripDurationValue.setText(row.getTotal_trip_duration());
        viewHolder.tvIdleToTripPerValue.setText(row.getIdle_to_trip_percentage());
        viewHolder.tvDateValue.setText(row.getDate_time());

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it only caches the view lookups for
     * one row.
     */
    private static class ViewHolder {
        TextView tvName;
        TextView tvNameValue;
        TextView tvRegistrationNumber;
        TextView tvRegistrationNumberValue;
        TextView tvTraveledDistance;
        TextView tvTraveledDistanceValue;
        TextView tvMaxSpeed;
        TextView tvMaxSpeedValue;
        TextView tvDate;
        TextView tvDateValue;
        TextView tvIdleDuration;
        TextView tvIdleDurationValue;
        TextView tvTotalTripDuration;
        TextView tvTotalTripDurationValue;
        TextView tvIdleToTripPer;
        TextView tvIdleToTripPerValue;
    }
}
