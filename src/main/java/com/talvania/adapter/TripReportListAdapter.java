/*
 * Lists trip report rows with a ListView-style BaseAdapter, showing a label and a value for each
 * of a trip's title, added-by, status, pickup and drop places, distance, duration, and start and
 * end dates. Each view is inflated once, its TextViews are looked up, and the font is applied
 * then. Later calls reuse the view through the holder in its tag and only rebind the text from
 * data. setData replaces the list and triggers a refresh.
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
import com.talvania.model.GetTripReport.Rows;

import java.util.ArrayList;

public class TripReportListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public and replaced as a whole by setData; getCount and getView read it on every call.
     */
    public ArrayList<Rows> data;


    public TripReportListAdapter(Context mContext, ArrayList<Rows> data) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    // method to set the data in new reference
    public void setData(ArrayList<Rows> data) {
        this.data = data;
        // Makes the list ask for getCount and getView again for the new rows.
        notifyDataSetChanged();
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0; BaseAdapter's default hasStableIds is false, so the list does
        // not depend on these ids.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // This holder is filled only when a view is inflated; for a recycled view it is replaced
        // by the one stored in the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trip_report_listrow, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvAddedBy = (TextView) convertView.findViewById(R.id.tvAddedBy);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            holder.tvPickupPlace = (TextView) convertView.findViewById(R.id.tvPickupPlace);
            holder.tvDropPlace = (TextView) convertView.findViewById(R.id.tvDropPlace);

            holder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
            holder.tvDuration = (TextView) convertView.findViewById(R.id.tvDuration);

            holder.tvStartDate = (TextView) convertView.findViewById(R.id.tvStartDate);
            holder.tvEndDate = (TextView) convertView.findViewById(R.id.tvEndDate);

            holder.tvNameValue = (TextView) convertView.findViewById(R.id.tvNameValue);
            holder.tvAddedByValue = (TextView) convertView.findViewById(R.id.tvAddedByValue);
            holder.tvStatusValue = (TextView) convertView.findViewById(R.id.tvStatusValue);
            holder.tvPickupPlaceValue = (TextView) convertView.findViewById(R.id.tvPickupPlaceValue);
            holder.tvDropPlaceValue = (TextView) convertView.findViewById(R.id.tvDropPlaceValue);
            holder.tvDistanceValue = (TextView) convertView.findViewById(R.id.tvDistanceValue);
            holder.tvDurationValue = (TextView) convertView.findViewById(R.id.tvDurationValue);
            holder.tvStartDateValue = (TextView) convertView.findViewById(R.id.tvStartDateValue);
            holder.tvEndDateValue = (TextView) convertView.findViewById(R.id.tvEndDateValue);

            // Fonts are set only at inflation, because a recycled view keeps the typeface it was
            // given.
            holder.tvName.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvAddedBy.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvAddedByValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvStatus.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvStatusValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvPickupPlace.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvPickupPlaceValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDropPlace.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDropPlaceValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDistance.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDistanceValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDuration.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvDurationValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvStartDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);
            holder.tvEndDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is rebound on every call, so a recycled view stops showing the row it held before.
        Rows item = data.get(position);
        holder.tvNameValue.setText(item.getTrip_title());
        holder.tvAddedByValue.setText(item.getAdded_by());
        holder.tvStatusValue.setText(item.getTrip_status());
        holder.tvPickupPlaceValue.setText(item.getPickup_address());
        holder.tvDropPlaceValue.setText(item.getDrop_address());
        holder.tvDistanceValue.setText(item.getDistance());
        holder.tvDurationValue.setText(item.getDuration());
        holder.tvStartDateValue.setText(item.getStart_date());
        holder.tvEndDateValue.setText(item.getEnd_date());
        return convertView;
    }

    /**
     * Holds the looked-up TextViews so that rebinding a recycled row needs no findViewById calls.
     */
    private static class ViewHolder {
        TextView tvName, tvNameValue, tvAddedBy, tvAddedByValue, tvStatus, tvStatusValue, tvPickupPlace, tvPickupPlaceValue;
        TextView tvDropPlace, tvDropPlaceValue, tvFare, tvFareValue, tvTax, tvTaxValue, tvDiscount, tvDiscountValue, tvTotalAmount, tvTotalAmountValue;
        TextView tvDate, tvDateValue, tvDistance, tvDistanceValue, tvDuration, tvDurationValue;
        TextView tvStartDate, tvStartDateValue, tvEndDate, tvEndDateValue;
    }
}
