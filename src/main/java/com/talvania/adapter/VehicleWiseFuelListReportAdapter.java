/*
 * Shows fuel entries in a ListView, one row per GetVehicleWiseFuel.Rows entry, with vehicle,
 * odometer reading, date and amount. setData replaces the backing list and notifies the ListView.
 * getView inflates a row once, caches its eight TextViews in a ViewHolder tag, and on each call
 * writes the four value fields from the row at that position.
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
import com.talvania.model.GetVehicleWiseFuel;

import java.util.ArrayList;

public class VehicleWiseFuelListReportAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public, and read by getCount and getView on each call, so the rows shown follow whatever
     * list this field references.
     */
    public ArrayList<GetVehicleWiseFuel.Rows> data;

    public VehicleWiseFuelListReportAdapter(Context context, ArrayList<GetVehicleWiseFuel.Rows> data) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    /**
     * The notify call makes the ListView re-read the count and rebind visible rows after the list
     * is swapped.
     */
    public void setData(ArrayList<GetVehicleWiseFuel.Rows> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The new holder is kept only when a row is inflated; recycled views return their cached
        // holder from the tag instead.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vehicle_wise_fuel_reports_listrow, viewGroup, false);

            holder.tvVehicleName = (TextView) convertView.findViewById(R.id.tvVehicleName);
            holder.tvVehicleNameValue = (TextView) convertView.findViewById(R.id.tvVehicleNameValue);
            holder.tvOdometerReading = (TextView) convertView.findViewById(R.id.tvOdometerReading);
            holder.tvOdometerReadingValue = (TextView) convertView.findViewById(R.id.tvOdometerReadingValue);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvDateValue = (TextView) convertView.findViewById(R.id.tvDateValue);
            holder.tvTotalAmount = (TextView) convertView.findViewById(R.id.tvTotalAmount);
            holder.tvTotalAmountValue = (TextView) convertView.findViewById(R.id.tvTotalAmountValue);

            // The typeface is applied once per inflated row, since recycled views already carry
            // it.
            holder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvVehicleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvOdometerReading.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvOdometerReadingValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvTotalAmount.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvTotalAmountValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All four value fields are rewritten on every call so a recycled row never keeps another
        // entry's values. Label views keep their layout text.
        final GetVehicleWiseFuel.Rows tempData = data.get(i);
        holder.tvVehicleNameValue.setText(tempData.getVehicle());
        holder.tvOdometerReadingValue.setText(tempData.getOdometer_reading());
        holder.tvDateValue.setText(tempData.getDate());
        holder.tvTotalAmountValue.setText(tempData.getAmount());
        return convertView;
    }

    private static class ViewHolder {
        TextView tvVehicleName, tvVehicleNameValue, tvOdometerReading, tvOdometerReadingValue;
        TextView tvDate, tvDateValue, tvTotalAmount, tvTotalAmountValue;
    }
}
