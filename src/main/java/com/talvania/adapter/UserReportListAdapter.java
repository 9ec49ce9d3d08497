/*
 * Shows user report rows in a list view, each row as five label and value pairs: name, mobile,
 * email, role and city. The text views are looked up and given the app font only when a row view
 * is first inflated, then kept in a holder stored as the view's tag. Later calls for a recycled
 * view just write the five values again, and setData swaps the whole list and refreshes the view.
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
import com.talvania.model.GetUserReport;

import java.util.ArrayList;

public class UserReportListAdapter extends BaseAdapter {
    /**
     * Public and replaced by setData; it must be non-null because getCount and getView read it
     * directly.
     */
    public ArrayList<GetUserReport.Rows> data;
    private Context mContext;
    private LayoutInflater inflater;

    public UserReportListAdapter(Context mContext, ArrayList<GetUserReport.Rows> data) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    public void setData(ArrayList<GetUserReport.Rows> data) {
        this.data = data;
        // Replaces the reference and asks the list view to redraw; nothing is merged or copied.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Hands back the row itself, so callers can read the clicked user from the adapter.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This holder is only kept for freshly inflated views; for a recycled view it is replaced
        // by the tagged one below.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_report_listrow, parent, false);

            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvNameValue = (TextView) convertView.findViewById(R.id.tvNameValue);

            holder.tvMobileNo = (TextView) convertView.findViewById(R.id.tvMobileNo);
            holder.tvMobileNoValue = (TextView) convertView.findViewById(R.id.tvMobileNoValue);

            holder.tvEmail = (TextView) convertView.findViewById(R.id.tvEmail);
            holder.tvEmailValue = (TextView) convertView.findViewById(R.id.tvEmailValue);

            holder.tvRole = (TextView) convertView.findViewById(R.id.tvRole);
            holder.tvRoleValue = (TextView) convertView.findViewById(R.id.tvRoleValue);

            holder.tvCity = (TextView) convertView.findViewById(R.id.tvCity);
            holder.tvCityValue = (TextView) convertView.findViewById(R.id.tvCityValue);

            // SET FONT
            holder.tvName.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            holder.tvMobileNo.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvMobileNoValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            holder.tvEmail.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvEmailValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            holder.tvRole.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvRoleValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            holder.tvCity.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvCityValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All five values are written on every call, which overwrites whatever a recycled view
        // showed for its previous row.
        GetUserReport.Rows itemList = data.get(position);
        holder.tvNameValue.setText(itemList.getFull_name());
        holder.tvMobileNoValue.setText(itemList.getMobile());
        holder.tvEmailValue.setText(itemList.getEmail());
        holder.tvRoleValue.setText(itemList.getRole_name());
        holder.tvCityValue.setText(itemList.getCity());
        return convertView;
    }

    private static class ViewHolder {
        public TextView tvName;
        public TextView tvNameValue;
        public TextView tvMobileNo;
        public TextView tvMobileNoValue;
        public TextView tvEmail;
        public TextView tvEmailValue;
        public TextView tvDob;
        public TextView tvDobValue;
        public TextView tvAddress;
        public TextView tvAddressValue;
        public TextView tvRole;
        public TextView tvRoleValue;
        public TextView tvCity;
        public TextView tvCityValue;
        public TextView tvState;
        public TextView tvStateValue;
        public TextView tvCountry;
        public TextView tvCountryValue;
        public TextView tvZipcode;
        public TextView tvZipcodeValue;
    }
}
