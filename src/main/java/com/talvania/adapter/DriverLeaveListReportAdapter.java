/*
 * Binds leave report rows into a ListView, showing driver name, leave taken, start date, end date
 * and status in each row. setData replaces the list and calls notifyDataSetChanged. getView
 * inflates driver_leave_report_listrow for a new row, caches its ten TextViews in a ViewHolder
 * held in the view tag and sets their font. On every call it fills the five value fields from the
 * row at that position.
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
import com.talvania.model.GetLeave;

import java.util.ArrayList;

public class DriverLeaveListReportAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * getCount and getView both read this list, so it must be non-null, and it should be set
     * through setData when the screen needs to refresh.
     */
    public ArrayList<GetLeave.Rows> data;

    public DriverLeaveListReportAdapter(Context context, ArrayList<GetLeave.Rows> data) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setData(ArrayList<GetLeave.Rows> data){
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the GetLeave.Rows object at the position; ArrayList.get throws when the position
        // is outside the list.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row returns the constant 0, so ids carry no identity.
        return 0;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        // Replaced by the tagged holder when a row is recycled; only a freshly inflated row keeps
        // this instance.
        ViewHolder viewHolder = new ViewHolder();
        View view;
        if (contentView == null) {
            view = inflater.inflate(R.layout.driver_leave_report_listrow, viewGroup,false);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
            viewHolder.tvNameValue = (TextView) view.findViewById(R.id.tvNameValue);
            viewHolder.tvTakenLeave = (TextView) view.findViewById(R.id.tvTakenLeave);
            viewHolder.tvTakenLeaveValue = (TextView) view.findViewById(R.id.tvTakenLeaveValue);
            viewHolder.tvStartDate = (TextView) view.findViewById(R.id.tvStartDate);
            viewHolder.tvStartDateValue = (TextView) view.findViewById(R.id.tvStartDateValue);
            viewHolder.tvEndDate = (TextView) view.findViewById(R.id.tvEndDate);
            viewHolder.tvEndDateValue = (TextView) view.findViewById(R.id.tvEndDateValue);
            viewHolder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            viewHolder.tvStatusValue = (TextView) view.findViewById(R.id.tvStatusValue);

            // Fonts are applied only at inflation, since a recycled row already carries them.
            viewHolder.tvName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvTakenLeave.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvTakenLeaveValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvStartDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvEndDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvStatus.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvStatusValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            view.setTag(viewHolder);
        }else{
            view = contentView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final GetLeave.Rows rows = data.get(i);

        // Only the value views change from row to row; the label views are not written here.
        viewHolder.tvNameValue.setText(rows.getDriver_name());
        viewHolder.tvTakenLeaveValue.setText(rows.getLeave());
        viewHolder.tvStartDateValue.setText(rows.getFrom_date());
        viewHolder.tvEndDateValue.setText(rows.getTo_date());
        viewHolder.tvStatusValue.setText(rows.getStatus());

        return view;
    }

    private static class ViewHolder{
        /**
         * Each field maps to the view id of the same name in driver_leave_report_listrow.
         */
        TextView tvName, tvNameValue, tvTakenLeave, tvTakenLeaveValue, tvStartDate, tvStartDateValue, tvEndDate, tvEndDateValue, tvStatus
                , tvStatusValue;
    }
}
