/*
 * Displays vehicle inspection report rows in a list, each showing inspection title, vehicle name,
 * assign date, and total, passed and failed item counts. The owner supplies the list in the
 * constructor and can replace it with setData, which triggers a redraw. A row view is inflated
 * once, its twelve label and value TextViews get the application font, and their references are
 * cached in a ViewHolder stored as the view's tag. Recycled views then only have their six values
 * rebound.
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
import com.talvania.model.GetVehicleInspectionReport;

import java.util.ArrayList;

public class VehicleInspectionListReportAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater inflater;
    /**
     * Backing list, held by reference; getCount and getView read it directly, so it must not be
     * null.
     */
    public ArrayList<GetVehicleInspectionReport.Rows> data;


    public VehicleInspectionListReportAdapter(Context mContext, ArrayList<GetVehicleInspectionReport.Rows> data) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.data = data;
    }


    /**
     * Replaces the list and calls notifyDataSetChanged so the list view re-reads the count and
     * rebuilds the visible rows.
     */
    public void setData(ArrayList<GetVehicleInspectionReport.Rows> pdata) {
        data = pdata;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return data.size();
    }


    @Override
    public Object getItem(int i) {
        // Returns null for every position, so callers must read the data field to get a row.
        return null;
    }


    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Discarded in favour of the tag's holder when a view is recycled.
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            // Inflated without attaching, so the parent's layout params apply and the list view
            // adds the row itself.
            convertView = inflater.inflate(R.layout.vehicle_inspection_reports_listrow, parent, false);

            viewHolder.tvInspectionName = convertView.findViewById(R.id.tvInspectionName);
            viewHolder.tvInspectionNameValue = convertView.findViewById(R.id.tvInspectionNameValue);

            viewHolder.tvVehicleName = convertView.findViewById(R.id.tvVehicleName);
            viewHolder.tvVehicleNameValue = convertView.findViewById(R.id.tvVehicleNameValue);

            viewHolder.tvAssignDate = convertView.findViewById(R.id.tvAssignDate);
            viewHolder.tvAssignDateValue = convertView.findViewById(R.id.tvAssignDateValue);

            viewHolder.tvTotalInspectionItem = convertView.findViewById(R.id.tvTotalInspectionItem);
            viewHolder.tvTotalInspectionItemValue = convertView.findViewById(R.id.tvTotalInspectionItemValue);

            viewHolder.tvPassedInspection = convertView.findViewById(R.id.tvPassedInspection);
            viewHolder.tvPassedInspectionValue = convertView.findViewById(R.id.tvPassedInspectionValue);

            viewHolder.tvFailedInspection = convertView.findViewById(R.id.tvFailedInspection);
            viewHolder.tvFailedInspectionValue = convertView.findViewById(R.id.tvFailedInspectionValue);


            //set font style
            viewHolder.tvInspectionName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvInspectionNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvVehicleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvAssignDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvAssignDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvTotalInspectionItem.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvTotalInspectionItemValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvPassedInspection.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvPassedInspectionValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            viewHolder.tvFailedInspection.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvFailedInspectionValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            // The tag lets later calls with this recycled view skip the lookups and font setup
            // above.
            convertView.setTag(viewHolder);

        } else {
            // The cast holds because every view this adapter inflates carries a ViewHolder tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GetVehicleInspectionReport.Rows row = data.get(position);


        // All six values are set on every call so a recycled row never shows an earlier row's
        // data; the labels keep their layout text.
        viewHolder.tvInspectionNameValue.setText(row.getInspection_title());
        viewHolder.tvVehicleNameValue.setText(row.getVehicle_name());
        viewHolder.tvAssignDateValue.setText(row.getAssign_date());
        viewHolder.tvTotalInspectionItemValue.setText(row.getInspection_total());
        viewHolder.tvPassedInspectionValue.setText(row.getInspection_passed());
        viewHolder.tvFailedInspectionValue.setText(row.getInspection_failed());


        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter, only the cached views of one row.
     */
    private static class ViewHolder {
        TextView tvInspectionName;
        TextView tvInspectionNameValue;
        TextView tvVehicleName;
        TextView tvVehicleNameValue;
        TextView tvAssignDate;
        TextView tvAssignDateValue;
        TextView tvTotalInspectionItem;
        TextView tvTotalInspectionItemValue;
        TextView tvPassedInspection;
        TextView tvPassedInspectionValue;
        TextView tvFailedInspection;
        TextView tvFailedInspectionValue;
    }
}
