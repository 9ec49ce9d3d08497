/*
 * Backs a RecyclerView of live-tracking cards, one per driver, each showing vehicle name, driver
 * name, registration number, vehicle and driver photos, and a border set from the driver's status.
 * liveDriverDetailList is the source the filter reads, and copyliveDriverDetailList is what gets
 * bound and counted; both start as the same list. setData() replaces only the source, so the cards
 * change after the next filter run. That run's publishResults also sends the matches to
 * FragmentTracking's map, or shows an alert when no vehicle matches. Tapping a card passes its
 * driver to the host fragment cast as FragmentTracking, so the fragment given must be one.
 */
package com.talvania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.fragments.FragmentTracking;
import com.talvania.model.GetLiveDriverDetails;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class TrackingBottomCardAdapter extends RecyclerView.Adapter<TrackingBottomCardAdapter.ViewHolder> implements Filterable {

    private Context mContext;
    private List<GetLiveDriverDetails.Data> liveDriverDetailList;
    private List<GetLiveDriverDetails.Data> copyliveDriverDetailList;
    RequestOptions requestOptions;
    Fragment fragment;

    public TrackingBottomCardAdapter(Fragment fragment, Context context, List<GetLiveDriverDetails.Data> liveDriverlist) {
        this.mContext = context;
        this.liveDriverDetailList = liveDriverlist;
        this.copyliveDriverDetailList = liveDriverlist;
        this.fragment = fragment;
        // Both photo loads in every bind share this object, so its placeholder and error drawables
        // are set again just before each load to match that image type.
        requestOptions = new RequestOptions();
    }

    /**
     * No notify happens here; the shown cards change only when getFilter() publishes results.
     */
    public void setData(List<GetLiveDriverDetails.Data> liveDriverlist) {
        this.liveDriverDetailList = liveDriverlist;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.tracking_card_item, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.vehicle_name.setText("Item " + position);
        holder.driver_name.setText("Item " + position);


        // Rows come from the filtered copy, so positions match getItemCount().
        GetLiveDriverDetails.Data liveDriver = copyliveDriverDetailList.get(position);

        // The listener reads the driver from the tag rather than from position, so a click reports
        // the driver most recently bound to this card.
        holder.llInner.setTag(liveDriver);

        holder.llInner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                GetLiveDriverDetails.Data liveDriver = (GetLiveDriverDetails.Data) v.getTag();
                ((FragmentTracking)fragment).showHideExpandView(liveDriver);
            }
        });

        // This is reset on every bind because holders are recycled.
        holder.collapseLayout.setVisibility(View.VISIBLE);


        holder.vehicle_name.setText(liveDriver.getVehicle_name());
        holder.driver_name.setText(liveDriver.getDriver_name());
        holder.vehicle_number.setText(liveDriver.getRegistration_no());


        // For an empty path, the pending load is cancelled and the default drawable is set, so a
        // recycled card does not keep another vehicle's image.
        if (!TextUtils.isEmpty(liveDriver.getVehicle_image_url())){
           String base_url = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url");
            String image_url = base_url + "/" + liveDriver.getVehicle_image_url();
            requestOptions.placeholder(R.drawable.vehicle);
            requestOptions.error(R.drawable.vehicle);
            setImage(image_url, holder.vehicle_image,requestOptions);

        } else {
            Glide.with(mContext).clear(holder.vehicle_image);
            holder.vehicle_image.setImageResource(R.drawable.vehicle);
        }

        if (!TextUtils.isEmpty(liveDriver.getPhoto())){
            String base_url = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url");
            String image_url = base_url + "/" + liveDriver.getPhoto();

            requestOptions.placeholder(R.drawable.ic_driver_gray_large);
            requestOptions.error(R.drawable.ic_driver_gray_large);
            setImage(image_url, holder.driver_image, requestOptions);

        } else {
            Glide.with(mContext).clear(holder.driver_image);
            holder.driver_image.setImageResource(R.drawable.ic_driver_gray_large);
        }

        Utils.setBorderColor(mContext, holder.viewParent,liveDriver.getStatus());

    }

    /**
     * Loads the image with the given placeholder and error drawables, scaled with fitCenter.
     */
    private void setImage(String imageName, ImageView imageView, RequestOptions requestOptions) {

        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(imageName).apply(RequestOptions.fitCenterTransform()).into(imageView);
    }

    @Override
    public int getItemCount() {
        return copyliveDriverDetailList.size();
    }

    /**
     * Returns the same value as getItemCount().
     */
    public int getCount() {
        return copyliveDriverDetailList.size();
    }

    /**
     * Looks up and styles the card views once per holder, and all five text views get the
     * application's typeface.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView vehicle_name;
        public TextView driver_name;
        public TextView driver_number;
        public TextView vehicle_number;
        public TextView current_trip;

        public ImageView vehicle_image;
        public ImageView driver_image;
        public RelativeLayout collapseLayout;
        public FrameLayout llInner;
        public View viewParent;

        public ViewHolder(View itemView) {
            super(itemView);

            vehicle_name = itemView.findViewById(R.id.vehicle_name);
            driver_name = itemView.findViewById(R.id.driver_name);
            driver_number = itemView.findViewById(R.id.driver_number);
            vehicle_number = itemView.findViewById(R.id.vehicle_number);
            current_trip = itemView.findViewById(R.id.current_trip);

            vehicle_name.setTypeface(FleetProAdminApplication.fontTypeFace);
            driver_name.setTypeface(FleetProAdminApplication.fontTypeFace);
            driver_number.setTypeface(FleetProAdminApplication.fontTypeFace);
            vehicle_number.setTypeface(FleetProAdminApplication.fontTypeFace);
            current_trip.setTypeface(FleetProAdminApplication.fontTypeFace);


            vehicle_image = itemView.findViewById(R.id.vehicle_image);
            driver_image = itemView.findViewById(R.id.driver_image);
            collapseLayout = itemView.findViewById(R.id.collapseLayout);
            llInner = itemView.findViewById(R.id.llInner);
            viewParent = itemView.findViewById(R.id.viewParent);


        }
    }


    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the main thread,
        // so only publishResults touches the shown list and the views.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Any query that is a substring of "all" shows everyone, e.g. "a", "l" or "ALL".
                // Otherwise a driver is kept only when its status equals the query ignoring case,
                // e.g. "moving" keeps "Moving".
                String charString = constraint.toString();
                List<GetLiveDriverDetails.Data> resultList;

                // An empty query or one matching "all" shows every driver, otherwise filter by status
                if (charString.isEmpty() || "all".toLowerCase().contains(charString.toLowerCase())) {

                    // The result is held locally here; the visible list is assigned in
                    // publishResults.
                    resultList = liveDriverDetailList;

                } else {

                    List<GetLiveDriverDetails.Data> filteredList = new ArrayList<>();

                    for (GetLiveDriverDetails.Data liveDriver : liveDriverDetailList) {

                        if (liveDriver.getStatus().equalsIgnoreCase(charString)) {

                            filteredList.add(liveDriver);
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result replaces the shown list; when the source list itself is returned,
                // both fields again refer to one list.
                copyliveDriverDetailList = (ArrayList<GetLiveDriverDetails.Data>) filterResults.values;



                // When nothing matches, an alert is shown, the adapter is notified and the map is
                // not.
                if (copyliveDriverDetailList.size() == 0){

                    notifyDataSetChanged();

                    Utils.AlertMessageDialog(mContext, mContext.getString(R.string.NoVehicle));

                }else {

                    // The map gets only the matching drivers, and then the cards are refreshed.
                    FragmentTracking.showMarkerOnMap(copyliveDriverDetailList);
                    notifyDataSetChanged();
                }
            }
        };
    }

}
