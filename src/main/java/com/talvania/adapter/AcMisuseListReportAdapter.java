/*
 * Backs a ListView of AC misuse report rows. getCount, getItem and getView all read the shared
 * data list, while getView inflates a row only when no recycled view is given. It caches the eight
 * text views in a ViewHolder stored as the row's tag and applies the app-wide typeface once at
 * inflation. On every bind it fills the four value views from the row at that position. setData
 * swaps the list and redraws; rows appended to the same list show up only after
 * notifyDataSetChanged is called.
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
import com.talvania.model.GetVehicleAcMisuseReport;

import java.util.ArrayList;

/**
 * List adapter for AC misuse report rows: vehicle name, start time, end time and duration, each
 * beside its label.
 */
public class AcMisuseListReportAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * getCount and getView read this list directly, so it must not be null. ReportDetailsActivity
     * appends further pages to it in place.
     */
    public ArrayList<GetVehicleAcMisuseReport.Rows> data;
    /**
     * Held only to build the inflater.
     */
    private Context mContext;

    public AcMisuseListReportAdapter(Context context, ArrayList<GetVehicleAcMisuseReport.Rows> data) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    /**
     * Later changes to the previous list no longer reach the screen, since the adapter keeps just
     * the new reference.
     */
    public void setData(ArrayList<GetVehicleAcMisuseReport.Rows> data) {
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * The lookups run once per inflated row, not on each bind.
     */
    private static class ViewHolder {
        TextView tvVehicleName;
        TextView tvVehicleNameValue;

        TextView tvStartTime;
        TextView tvStartTimeValue;

        TextView tvEndTime;
        TextView tvEndTimeValue;

        TextView tvDuration;
        TextView tvDurationValue;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it; the ListView attaches it itself.
            view = inflater.inflate(R.layout.ac_misuse_report_listrow, viewGroup, false);
            holder = new ViewHolder();
            holder.tvVehicleName = view.findViewById(R.id.tvVehicleName);
            holder.tvVehicleNameValue = view.findViewById(R.id.tvVehicleNameValue);

            holder.tvStartTime = view.findViewById(R.id.tvStartTime);
            holder.tvStartTimeValue = view.findViewById(R.id.tvStartTimeValue);

            holder.tvEndTime = view.findViewById(R.id.tvEndTime);
            holder.tvEndTimeValue = view.findViewById(R.id.tvEndTimeValue);

            holder.tvDuration = view.findViewById(R.id.tvDuration);
            holder.tvDurationValue = view.findViewById(R.id.tvDurationValue);

            // Typefaces are set only here because a recycled row keeps the typeface it was given.
            holder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvVehicleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            holder.tvStartTime.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvStartTimeValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            holder.tvEndTime.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvEndTimeValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            holder.tvDuration.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDurationValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            // The tag lets a recycled row hand back its holder in the else branch.
            view.setTag(holder);
        } else {
            // The cast holds because this adapter has one row type and every row it receives was
            // inflated and tagged above.
            holder = (ViewHolder) view.getTag();
        }

        // Values are set on every call, so a recycled row never keeps the previous item's text.
        // Label views keep their layout text.
        GetVehicleAcMisuseReport.Rows rows = data.get(position);
        holder.tvVehicleNameValue.setText(rows.getVehicle_name());
        holder.tvStartTimeValue.setText(rows.getStart_time());
        holder.tvEndTimeValue.setText(rows.getEnd_time());
        holder.tvDurationValue.setText(rows.getDuration());
        return view;
    }
}
