/*
 * Displays ignition summary report rows in a ListView, one row per entry in data. getView inflates
 * the row layout once per new row, sets the shared font on all twelve text views and stores them
 * in a ViewHolder tag so recycled rows can reuse them. It then fills the value views with the
 * entry's title, start and end addresses, duration, distance and start time. setData swaps in a
 * new list and refreshes at once.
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
import com.talvania.model.GetIgnitionSummary;

import java.util.ArrayList;

public class IgnitionSummaryReportListAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getView read it directly, so it must not be null.
     */
    public ArrayList<GetIgnitionSummary.Rows> data;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Each field has a label view and a value view; only the value views change per row, and the
     * labels keep their layout text.
     */
    private static class ViewHolder {
        TextView tvVehicleName, tvVehicleNameValue, tvPickupPlace, tvPickupPlaceValue, tvDropPlace, tvDropPlaceValue, tvDuration, tvDurationValue, tvDistance, tvDistanceValue, tvStartDate, tvStartDateValue;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; BaseAdapter's hasStableIds is not overridden and stays false, so
        // the list does not rely on these ids.
        return 0;
    }

    public IgnitionSummaryReportListAdapter(Context context, ArrayList<GetIgnitionSummary.Rows> myList) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        data = myList;
    }

    public void setData(ArrayList<GetIgnitionSummary.Rows> myList) {
        data = myList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is built on every call, but for a recycled row it is replaced by the one stored
        // in the view's tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ignition_summary_report_listrow, parent, false);
            viewHolder.tvVehicleName = (TextView) convertView.findViewById(R.id.tvVehicleName);
            viewHolder.tvVehicleNameValue = (TextView) convertView.findViewById(R.id.tvVehicleNameValue);
            viewHolder.tvPickupPlace = (TextView) convertView.findViewById(R.id.tvPickupPlace);
            viewHolder.tvPickupPlaceValue = (TextView) convertView.findViewById(R.id.tvPickupPlaceValue);
            viewHolder.tvDropPlace = (TextView) convertView.findViewById(R.id.tvDropPlace);
            viewHolder.tvDropPlaceValue = (TextView) convertView.findViewById(R.id.tvDropPlaceValue);
            viewHolder.tvDuration = (TextView) convertView.findViewById(R.id.tvDuration);
            viewHolder.tvDurationValue = (TextView) convertView.findViewById(R.id.tvDurationValue);
            viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
            viewHolder.tvDistanceValue = (TextView) convertView.findViewById(R.id.tvDistanceValue);

            viewHolder.tvStartDate = (TextView) convertView.findViewById(R.id.tvStartDate);
            viewHolder.tvStartDateValue = (TextView) convertView.findViewById(R.id.tvStartDateValue);

            // Fonts are set only when a row is inflated; recycled rows keep them, so the bind step
            // below does not repeat this.
            viewHolder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvVehicleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvPickupPlace.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvPickupPlaceValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDropPlace.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDropPlaceValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDuration.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDurationValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDistance.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvDistanceValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvStartDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GetIgnitionSummary.Rows item = data.get(position);

        // Every value view is set on every call, so a recycled row never shows the previous
        // entry's data; pickup and drop come from the from and to addresses.
        viewHolder.tvVehicleNameValue.setText(item.getTitle());
        viewHolder.tvPickupPlaceValue.setText(item.getFrom_address());

        viewHolder.tvDropPlaceValue.setText(item.getTo_address());
        viewHolder.tvDurationValue.setText(item.getDuration());
        viewHolder.tvDistanceValue.setText(item.getDistance());
        viewHolder.tvStartDateValue.setText(item.getStart_time());

        return convertView;
    }
}
