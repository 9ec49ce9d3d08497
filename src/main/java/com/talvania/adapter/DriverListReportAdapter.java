/*
 * Binds driver report rows into a ListView, showing full name, mobile number, email, licence
 * number and city in each row. setData replaces the list and calls notifyDataSetChanged. getView
 * inflates driver_report_listrow only when no row is handed back for reuse. It stores the found
 * TextViews in a ViewHolder tag with the application font set on each, and on every call writes
 * the row's five values into the value views.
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
import com.talvania.model.GetDriverReport;

import java.util.ArrayList;

public class DriverListReportAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Shared by getCount, getItem and getView; a null list would make getCount throw.
     */
    public ArrayList<GetDriverReport.Rows> data;

    public DriverListReportAdapter(Context context, ArrayList<GetDriverReport.Rows> data) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setData(ArrayList<GetDriverReport.Rows> data){
        this.data = data;
        // Notifying right after the swap makes the list call getCount and getView again with the
        // new rows.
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
        // Every row reports id 0, so ids never separate one driver from another.
        return 0;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        // A new holder is made on each call but kept only on the inflate path; a recycled row uses
        // the holder from its tag.
        ViewHolder viewHolder = new ViewHolder();
        View view;
        if (contentView == null) {
            view = inflater.inflate(R.layout.driver_report_listrow, viewGroup,false);
            // Views are looked up once per inflated row and kept in the holder, so later binds
            // avoid findViewById.
            viewHolder.tvFullName = (TextView) view.findViewById(R.id.tvFullName);
            viewHolder.tvFullNameValue = (TextView) view.findViewById(R.id.tvFullNameValue);

            viewHolder.tvMobileNo = (TextView) view.findViewById(R.id.tvMobileNo);
            viewHolder.tvMobileNoValue = (TextView) view.findViewById(R.id.tvMobileNoValue);
            viewHolder.tvEmail = (TextView) view.findViewById(R.id.tvEmail);
            viewHolder.tvEmailValue = (TextView) view.findViewById(R.id.tvEmailValue);
            viewHolder.tvLicenceno = (TextView) view.findViewById(R.id.tvLicenceno);
            viewHolder.tvLicencenoValue = (TextView) view.findViewById(R.id.tvLicencenoValue);
            viewHolder.tvCity = (TextView) view.findViewById(R.id.tvCity);
            viewHolder.tvCityValue = (TextView) view.findViewById(R.id.tvCityValue);

            viewHolder.tvFullName.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvFullNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvMobileNo.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvMobileNoValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvEmail.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvEmailValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvLicenceno.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvLicencenoValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvCity.setTypeface(FleetProAdminApplication.fontTypeFace);
            viewHolder.tvCityValue.setTypeface(FleetProAdminApplication.fontTypeFace);

            view.setTag(viewHolder);
        }else{
            view = contentView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final GetDriverReport.Rows rows = data.get(i);

        viewHolder.tvFullNameValue.setText(rows.getFull_name());
        viewHolder.tvMobileNoValue.setText(rows.getMobile());
        viewHolder.tvEmailValue.setText(rows.getEmail());
        viewHolder.tvLicencenoValue.setText(rows.getLicence_no());
        // The city field shows getCity_id exactly as returned, with no lookup of a name.
        viewHolder.tvCityValue.setText(rows.getCity_id());

        return view;
    }

    private static class ViewHolder{
        /**
         * Only the first ten fields are assigned in getView; tvState through tvValidityValue stay
         * null in every holder.
         */
        TextView tvFullName, tvFullNameValue, tvMobileNo, tvMobileNoValue, tvEmail, tvEmailValue, tvLicenceno, tvLicencenoValue, tvCity
                , tvCityValue, tvState, tvStateValue, tvAlternateNo, tvAlternateNoValue, tvDob, tvDobValue, tvCountry, tvCountryValue, tvAddress
                , tvAddressValue, tvValidity, tvValidityValue;
    }
}
