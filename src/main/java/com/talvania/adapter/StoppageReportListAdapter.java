/*
 * Feeds a ListView with stoppage report rows, each showing the vehicle name, address, stoppage
 * time and date. Callers can swap the backing list through setData, which triggers a redraw.
 * getView inflates a row layout only when there is no view to recycle. On that path it looks up
 * the eight TextViews, sets the application typeface on them and keeps them in a ViewHolder stored
 * as the view's tag. Recycled views reuse that holder, and every call rebinds the four value
 * fields from the row at that position.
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
import com.talvania.model.GetStoppageReport;

import java.util.ArrayList;

public class StoppageReportListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Public and reassigned by setData; getCount, getItem and getView all read whatever list it
     * holds at the time.
     */
    public ArrayList<GetStoppageReport.Rows> data;
    private Context mContext;

    public StoppageReportListAdapter(Context context, ArrayList<GetStoppageReport.Rows> data) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    /**
     * Replaces the list reference instead of copying items into it, then notifies the attached
     * list so it asks for the count and rows again.
     */
    public void setData(ArrayList<GetStoppageReport.Rows> data) {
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
        // Returns 0 for every row, so item ids do not tell rows apart.
        return 0;
    }

    /**
     * Caches the label and value views of one row so that a recycled row skips its findViewById
     * lookups.
     */
    private static class ViewHolder {
        TextView tvVehicleName;
        TextView tvVehicleNameValue;

        TextView tvAddress;
        TextView tvAddressValue;

        TextView tvStoppageTime;
        TextView tvStoppageTimeValue;

        TextView tvDate;
        TextView tvDateValue;
    }

    @Override
    public View getView(int position, View combinedView, ViewGroup viewGroup) {
        View view = combinedView;
        // This holder is only used on the inflate path; on the recycle path it is replaced by the
        // one stored in the view's tag.
        StoppageReportListAdapter.ViewHolder holder = new StoppageReportListAdapter.ViewHolder();

        // A null view means the list has no row to recycle. The typeface is set here once per
        // inflated row, and recycled rows keep it.
        if (view == null) {
            view = this.inflater.inflate(R.layout.stoppage_report_listrow, viewGroup, false);
            holder.tvVehicleName = view.findViewById(R.id.tvVehicleName);
            holder.tvVehicleNameValue = view.findViewById(R.id.tvVehicleNameValue);

            holder.tvAddress = view.findViewById(R.id.tvAddress);
            holder.tvAddressValue = view.findViewById(R.id.tvAddressValue);

            holder.tvStoppageTime = view.findViewById(R.id.tvStoppageTime);
            holder.tvStoppageTimeValue = view.findViewById(R.id.tvStoppageTimeValue);

            holder.tvDate = view.findViewById(R.id.tvDate);
            holder.tvDateValue = view.findViewById(R.id.tvDateValue);

            holder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvVehicleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            holder.tvAddress.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvAddressValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            holder.tvStoppageTime.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvStoppageTimeValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            holder.tvDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            // Stores the holder on the row so a later call with this view can get it back from the
            // tag.
            view.setTag(holder);

        } else {
            holder = (StoppageReportListAdapter.ViewHolder)view.getTag();
        }

        // Binding runs for both new and recycled rows, so a recycled row never shows values left
        // from an earlier position.
        final GetStoppageReport.Rows rows = data.get(position);

        holder.tvVehicleNameValue.setText(rows.getVehicle_name());
        holder.tvAddressValue.setText(rows.getAddress());
        holder.tvStoppageTimeValue.setText(rows.getStoppage_time());
        holder.tvDateValue.setText(rows.getDate_time());
        return view;
    }
}
