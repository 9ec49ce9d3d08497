/*
 * Displays one row per driver performance record in a ListView, each with label and value pairs
 * for name, score, mobile and a trip field. Rows are filled straight from the public data list,
 * and setData replaces that list and redraws the view.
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
import com.talvania.model.GetDriverPerformance;

import java.util.ArrayList;

public class DriverPerformanceListReportAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Must not be null, since getCount and getItem use it without a check.
     */
    public ArrayList<GetDriverPerformance.Rows> data;

    public DriverPerformanceListReportAdapter(Context context, ArrayList<GetDriverPerformance.Rows> data) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    /**
     * Unlike a bare field write, this also notifies the ListView, so callers need no extra redraw
     * call.
     */
    public void setData(ArrayList<GetDriverPerformance.Rows> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Always 0, while getItem returns the record at that index, so rows can be found by
        // position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // This new holder is discarded when a recycled view already carries one in its tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.driver_performance_report_listrow, viewGroup,
                    false);
            holder.tvFullName = (TextView) convertView.findViewById(R.id.tvFullName);
            holder.tvFullNameValue = (TextView) convertView.findViewById(R.id.tvFullNameValue);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
            holder.tvScoreValue = (TextView) convertView.findViewById(R.id.tvScoreValue);
            holder.tvMobileNo = (TextView) convertView.findViewById(R.id.tvMobileNo);
            holder.tvMobileNoValue = (TextView) convertView.findViewById(R.id.tvMobileNoValue);
            holder.tvTrip = (TextView) convertView.findViewById(R.id.tvTrip);
            holder.tvTripValue = (TextView) convertView.findViewById(R.id.tvTripValue);

            // Fonts are applied only when a row is inflated; recycled rows keep them.
            holder.tvFullName.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvFullNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvScore.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvScoreValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvMobileNo.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvMobileNoValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvTrip.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvTripValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Values are rebound on every call because recycled views still show the previous row's
        // text. The trip value cell is filled from getLicence_no.
        GetDriverPerformance.Rows tripdata = data.get(position);
        holder.tvFullNameValue.setText(tripdata.getFull_name());
        holder.tvScoreValue.setText(tripdata.getScore());
        holder.tvMobileNoValue.setText(tripdata.getMobile());
        holder.tvTripValue.setText(tripdata.getLicence_no());
        return convertView;
    }

    private static class ViewHolder {
        TextView tvFullName, tvFullNameValue;
        TextView tvScore, tvScoreValue;
        TextView tvMobileNo, tvMobileNoValue;
        TextView tvTrip, tvTripValue;

    }

}
