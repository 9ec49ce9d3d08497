/*
 * Lists live vehicles, one row per GetLiveDriverDetails.Data entry, showing a colored status
 * strip, the registration, a timestamp, a reverse-geocoded address and the speed. setData swaps
 * the backing list and notifies the ListView to redraw. getView caches row views in a ViewHolder
 * tag. For each row it binds, it runs a synchronous Geocoder lookup on the calling thread whenever
 * a latitude is present.
 */
package com.talvania.adapter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.model.GetLiveDriverDetails;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class VehicleMapListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Read directly by getCount and getView, so rows come from whatever list this field currently
     * points at.
     */
    public List<GetLiveDriverDetails.Data> data;

    public VehicleMapListAdapter(Context context, List<GetLiveDriverDetails.Data> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        mContext = context;
    }

    public void setData(List<GetLiveDriverDetails.Data> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    int count = 4;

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

        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vehicle_listrow, viewGroup, false);

            holder.tvVehicleNumber = (TextView) convertView.findViewById(R.id.tvVehicleNumber);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            holder.tvSpeed = (TextView) convertView.findViewById(R.id.tvSpeed);
            holder.viewColor = (View) convertView.findViewById(R.id.viewColor);

            holder.tvVehicleNumber.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvAddress.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvSpeed.setTypeface(FleetProAdminApplication.fontTypeFace);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GetLiveDriverDetails.Data tempData = data.get(i);

        // Status is matched case-insensitively against five values. This chain handles "running"
        // and "idle", and the next handles "stop", "no data" and "inactive", each mapping to a
        // color resource. A status matching none of them leaves the strip's background as it was.
        if (tempData.getStatus().equalsIgnoreCase("running")) {
            holder.viewColor.setBackgroundColor(mContext.getResources().getColor(R.color.running));
        } else if (tempData.getStatus().equalsIgnoreCase("idle")) {
            holder.viewColor.setBackgroundColor(mContext.getResources().getColor(R.color.idle));
        }

        if (tempData.getStatus().equalsIgnoreCase("stop")) {
            holder.viewColor.setBackgroundColor(mContext.getResources().getColor(R.color.stop));
        } else if (tempData.getStatus().equalsIgnoreCase("no data") || tempData.getStatus().equalsIgnoreCase("inactive")) {
            holder.viewColor.setBackgroundColor(mContext.getResources().getColor(R.color.nodata));
        }

        // Concatenating with "" turns the registration value into a String before setText.
        holder.tvVehicleNumber.setText(tempData.getRegistration_no() + "");
        holder.tvDate.setText(tempData.getDate_time());

        try {

            // The lookup runs only when the latitude string is non-empty and not exactly "0".
            // Otherwise the address is blanked so a recycled row does not keep another vehicle's
            // address.
            if (!TextUtils.isEmpty(tempData.getLat()) && !tempData.getLat().equalsIgnoreCase("0")) {
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(mContext, Locale.getDefault());

                addresses = geocoder.getFromLocation(Double.parseDouble(tempData.getLat()), Double.parseDouble(tempData.getLng()), 1); // at most one result

                // Shows the first result's first address line. A null or empty result list blanks
                // the field instead.
                if (addresses != null && addresses.size() > 0) {
                    String address = addresses.get(0).getAddressLine(0);

                    holder.tvAddress.setText(address);
                } else {
                    holder.tvAddress.setText("");
                }

            } else {
                holder.tvAddress.setText("");
            }

        } catch (IOException e) {
            // A failed lookup is logged and clears the address, and the speed is still set below.
            e.printStackTrace();
            holder.tvAddress.setText("");
        }

        // Speed gets a fixed unit suffix, so a speed of 42 becomes "42 km/h".
        holder.tvSpeed.setText(tempData.getSpeed() + " km/h");

        return convertView;
    }

    private static class ViewHolder {
        TextView tvVehicleNumber, tvDate, tvAddress, tvSpeed;
        View viewColor;
    }
}
