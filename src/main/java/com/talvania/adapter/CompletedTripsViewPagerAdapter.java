/*
 * Builds one ViewPager page per completed trip, showing its title, distance, a colour-coded score,
 * start and end dates, times and addresses from its waypoints, and a static map image centred on
 * the last waypoint. The constructor prepares the inflater, a half-screen map width, a slide-out
 * animation and Glide options that instantiateItem reuses for every page. Tapping a page's score
 * area opens a dialog filled from the static PlayBackActivity.selectedModel, not from that page's
 * trip. GameAnimationListener then toggles the dialog's tab row through the tabLinearLayout field
 * the click handler last set. destroyItem removes the same view that instantiateItem added and
 * returned.
 */
package com.talvania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.PlayBackActivity;
import com.talvania.R;
import com.talvania.model.GetTrip;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CompletedTripsViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The list passed to the constructor, held by reference; getCount reads its size on every
     * call, so its length decides the number of pages.
     */
    private List<GetTrip.InnerData> assignedTripsModel;
    /**
     * Half the screen width in pixels, used as the map image width; a 1080-pixel-wide screen gives
     * 540, so the map is requested at 540x400.
     */
    private int deviceWidth;
    /**
     * One slide-out animation shared by every score dialog; each click replaces its listener
     * before starting it.
     */
    private Animation animation1;

    /**
     * Views of the most recently opened score dialog; the click handler reassigns them on each
     * tap, and GameAnimationListener reads tabLinearLayout from here.
     */
    private LinearLayout tabLinearLayout;
    private TextView tvTabPhone, tvTabAcceleration, tvTabSpeed, tvTabBreaking;
    private TextView tvTabPhoneValue, tvTabAccelerationValue, tvTabSpeedValue, tvTabBreakingValue;
    /**
     * Default Glide options for every map load: the same drawable as placeholder and error image,
     * with disk and memory caching both off, so each page build downloads its map again.
     */
    private RequestOptions requestOptions;

    public CompletedTripsViewPagerAdapter(Context context, ArrayList<GetTrip.InnerData> data) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assignedTripsModel = data;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);

        deviceWidth = displaymetrics.widthPixels / 2;

        animation1 = AnimationUtils.loadAnimation(mContext, R.anim.slide_out);

        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.map2);
        requestOptions.error(R.drawable.map2);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
    }

    @Override
    public int getCount() {
        return assignedTripsModel.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity
        // comparison is enough.
        return view == ((View) object);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container explicitly at the end
        // of this method.
        View itemView = inflater.inflate(R.layout.completed_trips_viewpager_item, container, false);
        TextView tvDate = itemView.findViewById(R.id.txtDate);
        TextView tvEndDate = itemView.findViewById(R.id.txtEndDate);
        TextView tvDistance = itemView.findViewById(R.id.txtDistance);
        TextView tvTotalTime = itemView.findViewById(R.id.txtTotalTime);
        TextView tvTripTitle = itemView.findViewById(R.id.txtTripTitle);
        TextView tvStart = itemView.findViewById(R.id.txtStart);
        TextView tvScore = itemView.findViewById(R.id.txtScore);
        TextView tvEnd = itemView.findViewById(R.id.txtEnd);
        TextView txtStartTimeValue = itemView.findViewById(R.id.txtStartTimeValue);
        TextView txtEndTimeValue = itemView.findViewById(R.id.txtEndTimeValue);

        final ImageView imgMap = itemView.findViewById(R.id.imgMap);
        ImageView imgEndDate = itemView.findViewById(R.id.imgEndDate);
        LinearLayout llScore = itemView.findViewById(R.id.llScore);
        ImageView loading = itemView.findViewById(R.id.loading);

        Utils.applyTypeFaceRegular(tvDate, mContext);
        Utils.applyTypeFaceRegular(tvEndDate, mContext);
        Utils.applyTypeFaceRegular(tvTotalTime, mContext);
        Utils.applyTypeFaceRegular(tvTripTitle, mContext);
        Utils.applyTypeFaceRegular(tvDistance, mContext);
        Utils.applyTypeFaceRegular(tvStart, mContext);
        Utils.applyTypeFaceRegular(tvScore, mContext);
        Utils.applyTypeFaceRegular(tvEnd, mContext);
        Utils.applyTypeFaceRegular(txtStartTimeValue, mContext);
        Utils.applyTypeFaceRegular(txtEndTimeValue, mContext);

        // A null or empty distance leaves the field as the layout defines it; otherwise the text
        // is parsed as a double, so "12.50" shows as 12.5 followed by the KM string, and
        // non-numeric text throws NumberFormatException.
        String distance = assignedTripsModel.get(position).getDistance();
        if (!TextUtils.isEmpty(distance)) {
            double distanceValue = Double.parseDouble(distance);
            tvDistance.setText(distanceValue + " " + mContext.getString(R.string.KM));
        }

        // The raw score text is shown unchanged; only the background colour depends on its value.
        tvScore.setText(assignedTripsModel.get(position).getScore());

        // Score bands: 0 to 40 red, 41 to 75 orange, anything else green, including negatives and
        // values above 75; for example 60 gives orange and 90 gives green. A missing score also
        // gets green.
        if (!TextUtils.isEmpty(assignedTripsModel.get(position).getScore())) {
            int score = Integer.parseInt(assignedTripsModel.get(position).getScore());

            if (score >= 0 && score <= 40) {
                tvScore.setBackgroundResource(R.drawable.circleshapered);
            } else if (score >= 41 && score <= 75) {
                tvScore.setBackgroundResource(R.drawable.circleshapeorange);
            } else {
                tvScore.setBackgroundResource(R.drawable.circleshapegreen);
            }
        } else {
            tvScore.setBackgroundResource(R.drawable.circleshapegreen);
        }

        String host = "http://maps.googleapis.com/maps/api/staticmap";
        // The marker icon is fetched by the map service from the app's backend at
        // Constant.BASE_URL.
        String centerMarkerUri = Constant.BASE_URL + "/public/center_marker.png";

        // The parse pattern uses "kk", the 1 to 24 hour field; displayed times use "HH", so
        // midnight shows as 00. Month abbreviations follow the default locale.
        SimpleDateFormat dtFormate = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM,yy");

        tvTripTitle.setText(assignedTripsModel.get(position).getTrip_title());
        final ArrayList<GetTrip.TripWayPointsDetails> data = assignedTripsModel.get(position).getTrip_waypoints_details();
        // A null waypoint list counts as zero waypoints, and that count is what the total-time
        // field shows.
        int tripWayPointsSize = data != null ? data.size() : 0;
        tvTotalTime.setText(tripWayPointsSize + "");

        // Stays empty when there are no waypoints, in which case no map is requested for this
        // page.
        String tripLatLngString = "";

        if (data != null && tripWayPointsSize > 0) {
            try {
                // The start date and time come from the first waypoint. The end date and time come
                // from the last waypoint, and only when there are at least two. A parse failure
                // skips the remaining date fields, but the page is still built.
                txtStartTimeValue.setText(sdf1.format(dtFormate.parse(data.get(0).getCreatedAt())));
                tvDate.setText(sdf.format(dtFormate.parse(data.get(0).getCreatedAt())));

                if (tripWayPointsSize > 1) {
                    tvEndDate.setText(sdf.format(dtFormate.parse(data.get(tripWayPointsSize - 1).getCreatedAt())));
                    txtEndTimeValue.setText(sdf1.format(dtFormate.parse(data.get(tripWayPointsSize - 1).getCreatedAt())));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The map centre and marker both use the last waypoint as "lat,lng", joined from the
            // stored strings without parsing.
            tripLatLngString = data.get(tripWayPointsSize - 1).getTrip_lat() + "," + data.get(tripWayPointsSize - 1).getTrip_lng();

            // Without a usable stored address, look it up from the coordinates
            if (TextUtils.isEmpty(data.get(0).getTrip_address()) || data.get(0).getTrip_address().equalsIgnoreCase("Unknown") || data.get(0).getTrip_address().equalsIgnoreCase("Unkown")) {
                // Coordinates are parsed only on this fallback path, where Utils.getAddress turns
                // them into the start text; non-numeric coordinates throw here.
                double lat = Double.parseDouble(data.get(0).getTrip_lat());
                double lng = Double.parseDouble(data.get(0).getTrip_lng());
                tvStart.setText(Utils.getAddress(mContext, lat, lng));
            } else {
                tvStart.setText(data.get((0)).getTrip_address());
            }

            // Same rule for the end address using the last waypoint; the index is read from the
            // trip's waypoint list again rather than from tripWayPointsSize.
            if (TextUtils.isEmpty(data.get(assignedTripsModel.get(position).getTrip_waypoints_details().size() - 1).getTrip_address()) || data.get(assignedTripsModel.get(position).getTrip_waypoints_details().size() - 1).getTrip_address().equalsIgnoreCase("Unknown") || data.get(assignedTripsModel.get(position).getTrip_waypoints_details().size() - 1).getTrip_address().equalsIgnoreCase("Unkown")) {
                double lat1 = Double.parseDouble(data.get(tripWayPointsSize - 1).getTrip_lat());
                double lng1 = Double.parseDouble(data.get(tripWayPointsSize - 1).getTrip_lng());
                tvEnd.setText(Utils.getAddress(mContext, lat1, lng1));
            } else {
                tvEnd.setText(data.get(tripWayPointsSize - 1).getTrip_address());
            }

            // Centre, zoom 15, a deviceWidth by 400 image and one marker at the same point; %7C is
            // the URL-encoded '|' separating the marker icon from its location. The key comes from
            // the google_maps_key string resource.
            final String tripWayPoints = host + "?center=" + tripLatLngString + "&zoom=15&size=" + deviceWidth + "x400&sensor=false&"
                    + "markers=icon:" + centerMarkerUri + "%7C" + tripLatLngString + "&key=" + mContext.getString(R.string.google_maps_key);

            // centerCropTransform fills imgMap; the defaults set in the constructor supply the
            // placeholder, error image and cache settings.
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(tripWayPoints)
                    .apply(RequestOptions.centerCropTransform()).into(imgMap);
        }

        // The dialog shows the behaviour counts of PlayBackActivity.selectedModel whichever page
        // was tapped; when that is null the tap does nothing.
        llScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayBackActivity.selectedModel != null) {
                    GetTrip.InnerData data = PlayBackActivity.selectedModel;

                    final Dialog dialog = new Dialog(mContext);
                    Window window = dialog.getWindow();
                    // Wrap-content size and right gravity make the dialog a small panel at the
                    // right edge.
                    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.RIGHT);

                    dialog.setContentView(R.layout.score_dialog);
                    dialog.setTitle(R.string.DrivingBehavior);

                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);

                    // Game animation
                    tabLinearLayout = (LinearLayout) dialog.findViewById(R.id.tabLinearLayoutDialog);
                    // top tabs
                    tvTabPhone = (TextView) dialog.findViewById(R.id.tvTabPhone);
                    tvTabPhoneValue = (TextView) dialog.findViewById(R.id.tvTabPhoneValue);
                    tvTabAcceleration = (TextView) dialog.findViewById(R.id.tvTabAcceleration);
                    tvTabAccelerationValue = (TextView) dialog.findViewById(R.id.tvTabAccelerationValue);
                    tvTabSpeed = (TextView) dialog.findViewById(R.id.tvTabSpeed);
                    tvTabSpeedValue = (TextView) dialog.findViewById(R.id.tvTabSpeedValue);
                    tvTabBreaking = (TextView) dialog.findViewById(R.id.tvTabBreaking);
                    tvTabBreakingValue = (TextView) dialog.findViewById(R.id.tvTabBreakingValue);

                    // Fill in the driving behaviour labels and values
                    tvTabPhone.setText(mContext.getResources().getString(R.string.PhoneUsage));
                    // Values go straight from the model's getters to the views with no formatting.
                    tvTabPhoneValue.setText(data.getPhone_usage());
                    tvTabAcceleration.setText(mContext.getResources().getString(R.string.aggressive_acceleration));
                    tvTabAccelerationValue.setText(data.getAggressive_acceleration());
                    tvTabSpeed.setText(mContext.getResources().getString(R.string.excessive_speed));
                    tvTabSpeedValue.setText(data.getExcessive_speed());
                    tvTabBreaking.setText(mContext.getResources().getString(R.string.HardBreaking));
                    tvTabBreakingValue.setText(data.getHard_braking());

                    // Apply typefaces
                    Utils.applyTypeFaceRegular(tvTabPhone, mContext);
                    Utils.applyTypeFaceRegular(tvTabAcceleration, mContext);
                    Utils.applyTypeFaceRegular(tvTabSpeed, mContext);
                    Utils.applyTypeFaceRegular(tvTabBreaking, mContext);
                    Utils.applyTypeFaceRegular(tvTabPhoneValue, mContext);
                    Utils.applyTypeFaceRegular(tvTabAccelerationValue, mContext);
                    Utils.applyTypeFaceRegular(tvTabSpeedValue, mContext);
                    Utils.applyTypeFaceRegular(tvTabBreakingValue, mContext);

                    dialog.show();

                    // The shared animation gets a new listener on each tap, so only the latest
                    // dialog's listener stays attached.
                    animation1.setAnimationListener(new GameAnimationListener());
                    tabLinearLayout.startAnimation(animation1);

                }
            }
        });

        // The container must hold the view before it is returned; destroyItem later removes this
        // same object.
        container.addView(itemView);

        return itemView;
    }

    /**
     * Hides tabLinearLayout when the animation starts and shows it when it ends; it acts on
     * whichever dialog layout the field held last.
     */
    public class GameAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            tabLinearLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            tabLinearLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
