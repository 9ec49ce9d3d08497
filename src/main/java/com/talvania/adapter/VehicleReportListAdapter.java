package com.talvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.InnerDataModel;

import java.util.ArrayList;

/**
 * Vehicle picker rows for the per-vehicle reports and graphs: the vehicle name and its
 * registration number. Row i is vehicle i of the list, which VehicleListReportActivity relies on
 * when a row is tapped.
 */
public class VehicleReportListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * getCount and getView read this list directly, so it must not be null.
     */
    private ArrayList<InnerDataModel> data;
    private Context mContext;

    public VehicleReportListAdapter(Context context, ArrayList<InnerDataModel> data) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    /**
     * Replaces the whole list by reference, then asks the list view to redraw.
     */
    public void setData(ArrayList<InnerDataModel> data) {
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
        return 0;
    }

    /**
     * Kept in the row view's tag so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        TextView tvVehicleName;
        TextView tvRegistrationNumber;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.report_vehicle_listrow, viewGroup, false);
            holder = new ViewHolder();
            holder.tvVehicleName = view.findViewById(R.id.tvVehicleName);
            holder.tvRegistrationNumber = view.findViewById(R.id.tvRegistrationNumber);

            holder.tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvRegistrationNumber.setTypeface(FleetProAdminApplication.fontTypeFace);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        InnerDataModel vehicle = data.get(position);
        holder.tvVehicleName.setText(vehicle.getVehicle_name());
        holder.tvRegistrationNumber.setText(vehicle.getRegistration_number());
        return view;
    }
}
