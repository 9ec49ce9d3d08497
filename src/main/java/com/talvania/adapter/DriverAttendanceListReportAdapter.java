/*
 * Binds attendance report rows (driver name, start time, end time, working hours) into a ListView.
 * setData swaps in a new list and calls notifyDataSetChanged so the list redraws. getView inflates
 * driver_attendance_report_listrow once per new row and caches its TextViews in a ViewHolder
 * stored as the view tag. On each call it refills the values for that position.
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
import com.talvania.model.GetDriverAttendanceReport;

import java.util.ArrayList;

public class DriverAttendanceListReportAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public, and read by getCount and getView on every layout pass; assigning it directly skips
     * the redraw that setData triggers.
     */
    public ArrayList<GetDriverAttendanceReport.Rows> data;

    public DriverAttendanceListReportAdapter(Context context, ArrayList<GetDriverAttendanceReport.Rows> data) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setData(ArrayList<GetDriverAttendanceReport.Rows> data){
        this.data = data;
        this.notifyDataSetChanged();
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
        // Every row gets id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        // On the recycled path this new holder is replaced by the one stored in the view's tag, so
        // only the inflate path uses it.
        ViewHolder viewHolder = new ViewHolder();
        View view;
        if (contentView == null) {
            view = inflater.inflate(R.layout.driver_attendance_report_listrow, viewGroup,false);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
            viewHolder.tvNameValue = (TextView) view.findViewById(R.id.tvNameValue);
            viewHolder.tvStartTime = (TextView) view.findViewById(R.id.tvStartTime);
            viewHolder.tvStartTimeValue = (TextView) view.findViewById(R.id.tvStartTimeValue);
            viewHolder.tvEndTime = (TextView) view.findViewById(R.id.tvEndTime);
            viewHolder.tvEndTimeValue = (TextView) view.findViewById(R.id.tvEndTimeValue);
            viewHolder.tvWorkingHr = (TextView) view.findViewById(R.id.tvWorkingHr);
            viewHolder.tvWorkingHrValue = (TextView) view.findViewById(R.id.tvWorkingHrValue);

            // Typefaces are set only when a row is inflated; recycled rows keep the font from
            // their first inflation.
            viewHolder.tvName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvStartTime.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvStartTimeValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvEndTime.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvEndTimeValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvWorkingHr.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvWorkingHrValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            view.setTag(viewHolder);
        }else{
            view = contentView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final GetDriverAttendanceReport.Rows rows = data.get(i);

        // The start and end labels are rewritten on each bind as the string resource followed by a
        // space, a colon and a space; the name and working-hour labels are not set here.
        viewHolder.tvStartTime.setText(mContext.getString(R.string.ReportFieldStartTime)+" : ");
        viewHolder.tvEndTime.setText(mContext.getString(R.string.ReportFieldEndTime)+" : ");

        viewHolder.tvNameValue.setText(rows.getDriver_name());
        viewHolder.tvStartTimeValue.setText(rows.getStart_time());
        viewHolder.tvEndTimeValue.setText(rows.getEnd_time());
        viewHolder.tvWorkingHrValue.setText(rows.getWorking_hour());

        return view;
    }

    private static class ViewHolder{
        /**
         * Only the first eight fields are looked up in getView; tvDetails and tvDetailsValue are
         * never assigned and stay null.
         */
        TextView tvName, tvNameValue, tvStartTime, tvStartTimeValue, tvEndTime, tvEndTimeValue, tvWorkingHr, tvWorkingHrValue, tvDetails
                , tvDetailsValue;
    }
}
