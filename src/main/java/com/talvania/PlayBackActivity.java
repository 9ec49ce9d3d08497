/*
 * Shows a driver's or vehicle's completed trips as swipeable pages and opens the recorded route of
 * the trip on screen. onCreate reads the ids from the Intent and runs a first fetch with empty
 * dates; picking both dates in the filter bar, or opening that bar, fetches again. getPlayBackData
 * fills myTrips and the pager, and the page listener keeps selectedModel and the "days ago" label
 * in step with the visible page. Tapping the tracking icon sends the selected trip's id to the
 * tracking endpoint and, on success, opens TripMapCompleted. The date pickers share myCalendar and
 * the six start/end fields, where a day of 0 means no date has been chosen.
 */
package com.talvania;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.talvania.adapter.CompletedTripsViewPagerAdapter;
import com.talvania.model.GetTracking;
import com.talvania.model.GetTrip;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayBackActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so one value is shared by every instance of this screen; it holds the trip on the
     * visible page and is read when the tracking icon is tapped.
     */
    public static GetTrip.InnerData selectedModel;
    public Context mContext;
    private String driverId, vehicleId, vehicleType, tripId;
    private TextView tvGoToPlayback, noDataFound, tvStartDate, tvEndDate, txtDaysAgo;
    private LinearLayout filterDateParent;
    private RelativeLayout rlStartDate, rlEndDate;
    /**
     * Month values are zero-based as Calendar and DatePicker use them; 0 in the day fields marks
     * "not chosen yet", which onClick replaces with today.
     */
    private int startYear, startMonth, startDay, endYear, endMonth, endDay;
    /**
     * Scratch calendar for both pickers: it always holds the last date picked, and updateLabel
     * formats it, so it must be set before updateLabel runs.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private ViewPager customViewPager;
    private ImageView loading, imgTracking;
    private ArrayList<GetTrip.InnerData> myTrips;
    /**
     * The pickers are told apart by the tag onClick puts on each DatePicker: the start_date tag
     * fills the start fields, the end_date tag fills the end fields, and any other picker fills
     * both.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if (view.getTag() != null && getString(R.string.start_date).equalsIgnoreCase(view.getTag().toString())) {
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                updateLabel(getString(R.string.start_date));
            } else if (view.getTag() != null && getString(R.string.end_date).equalsIgnoreCase(view.getTag().toString())) {
                endYear = year;
                endMonth = monthOfYear;
                endDay = dayOfMonth;
                updateLabel(getString(R.string.end_date));
            } else { // Untagged picker: apply the date to both start and end
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                // Each updateLabel call starts a fetch once both labels hold text, so this branch
                // can run getPlayBackData twice.
                updateLabel(getString(R.string.start_date));
                endYear = year;
                endMonth = monthOfYear;
                endDay = dayOfMonth;
                updateLabel(getString(R.string.end_date));
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playbackactivity);
        mContext = PlayBackActivity.this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Utils.actionBarTitle(this, getResources().getString(R.string.playback_history)));

        driverId = getIntent().getStringExtra("driverId");
        vehicleId = getIntent().getStringExtra("vehicleId");
        vehicleType = getIntent().getStringExtra("vehicleType");
        tripId = getIntent().getStringExtra("tripId");
        // Blank model, so selectedModel is never null before the first page is selected.
        selectedModel = new GetTrip().new InnerData();
        myTrips = new ArrayList<>();
        filterDateParent = findViewById(R.id.filterDateParent);
        // The date filter bar stays hidden until the filter menu item is tapped.
        filterDateParent.setVisibility(View.GONE);
        rlStartDate = findViewById(R.id.rlStartDate);
        rlEndDate = findViewById(R.id.rlEndDate);
        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        rlStartDate.setOnClickListener(this);
        rlEndDate.setOnClickListener(this);
        tvGoToPlayback = findViewById(R.id.tvGoToPlayback);
        tvGoToPlayback.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound = findViewById(R.id.noDataFound);
        txtDaysAgo = findViewById(R.id.txtDaysAgo);
        txtDaysAgo.setTypeface(FleetProAdminApplication.fontTypeFace);
        imgTracking = findViewById(R.id.imgTracking);
        imgTracking.setOnClickListener(this);
        Utils.applyTypeFaceRegular(noDataFound, mContext);
        noDataFound.setText(mContext.getString(R.string.nodatafound));
        loading = findViewById(R.id.main_progress);
        Utils.initLoading(mContext, loading);
        customViewPager = findViewById(R.id.customViewPager);
        // Keeps selectedModel and txtDaysAgo in step with the page the user swipes to.
        customViewPager.setOnPageChangeListener(onPageChangeListener);
        Glide.with(mContext).load(R.drawable.fleetpro).into(loading);
        // First fetch: both date labels are still empty here, so the request carries empty start
        // and end dates.
        getPlayBackData(driverId, vehicleId, tripId);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // myTrips holds the rows set on the pager's adapter, so a page position is a valid
            // index into it.
            selectedModel = myTrips.get(position);
            Log.i("TAG", "Trip Title: " + selectedModel.getTrip_title());
            try {
                // Formatting the current time and parsing it back drops milliseconds, so both
                // dates have the same precision; createdAt must use this same pattern, otherwise
                // the ParseException below is caught and the label keeps its old text.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                String dateAsString = sdf.format(new Date());
                Date d1 = sdf.parse(dateAsString);
                if (selectedModel.getCreatedAt() != null) {
                    Date d2 = sdf.parse(selectedModel.getCreatedAt());
                    txtDaysAgo.setText(Utils.printDifference(d2, d1, mContext));
                    Utils.applyTypeFaceRegular(txtDaysAgo, mContext);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * s picks which label to fill, matched case-insensitively against the start_date and end_date
     * strings; any other value changes no label but still runs the check below.
     */
    private void updateLabel(String s) {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII, so the label text can be sent to the server as the
        // date filter unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if (getString(R.string.start_date).equalsIgnoreCase(s)) {
            tvStartDate.setText(sdf.format(myCalendar.getTime()));
        } else if (getString(R.string.end_date).equalsIgnoreCase(s)) {
            tvEndDate.setText(sdf.format(myCalendar.getTime()));
        }

        // Refetch only when both ends of the range are set; picking just a start date (e.g.
        // 2023-01-05) leaves the list as it is.
        if (!TextUtils.isEmpty(tvStartDate.getText().toString()) && !TextUtils.isEmpty(tvEndDate.getText().toString())) {
            getPlayBackData(driverId, vehicleId, tripId);
        }
    }

    /**
     * Returns at once; the result lands in the Retrofit callback, where the pager, noDataFound and
     * the loader are updated.
     */
    private void getPlayBackData(String driverId, String vehicleId, String tripId) {
        if (CheckNet.IsInternet(mContext)) {
            Utils.showLoading(mContext, loading);
            GetTrip readyRequest = new GetTrip();
            // Dates are read from the labels, so empty labels send empty strings and the request
            // has no date range.
            readyRequest.setStart_date(tvStartDate.getText().toString());
            readyRequest.setEnd_date(tvEndDate.getText().toString());

            // Ids that are empty or missing are left out of the request, so the server filters
            // only by the ids that were passed in.
            if (!TextUtils.isEmpty(driverId)) {
                readyRequest.setDriver_id(driverId);
            }
            if (!TextUtils.isEmpty(vehicleId)) {
                readyRequest.setVehicle_id(vehicleId);
            }
            if (!TextUtils.isEmpty(tripId)) {
                readyRequest.setTrip_id(tripId);
            }
            ApiInterfaceClass.callApiInterface(this).getTrip(readyRequest).enqueue(new Callback<GetTrip.GetTripResponse>() {
                @Override
                public void onResponse(Call<GetTrip.GetTripResponse> call, Response<GetTrip.GetTripResponse> response) {
                    // Success needs HTTP 200 and a success field of "true", compared
                    // case-insensitively.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        GetTrip.GetTripResponse mResponse = response.body();
                        // The count arrives as a string; for example, "3" shows the three rows as
                        // pages, while "0" or an empty value shows noDataFound and hides the
                        // pager.
                        if (!TextUtils.isEmpty(mResponse.getData().getCount()) && Integer.parseInt(mResponse.getData().getCount()) > 0) {
                            customViewPager.setVisibility(View.VISIBLE);
                            noDataFound.setVisibility(View.GONE);
                            myTrips = mResponse.getData().getRows();
                            // The first row's vehicle type replaces the one from the Intent and is
                            // passed on later when TripMapCompleted is opened.
                            vehicleType = myTrips.get(0).getVehicle_type();
                            CompletedTripsViewPagerAdapter adapter = new CompletedTripsViewPagerAdapter(mContext, myTrips);
                            customViewPager.setAdapter(adapter);

                            // ViewPager does not call onPageSelected for the first page after
                            // setAdapter, so it is called by hand; post defers the call until
                            // after layout, when getCurrentItem is valid.
                            customViewPager.post(new Runnable() {
                                @Override
                                public void run() {
                                    onPageChangeListener.onPageSelected(customViewPager.getCurrentItem());
                                }
                            });
                        } else {
                            customViewPager.setVisibility(View.INVISIBLE);
                            noDataFound.setVisibility(View.VISIBLE);
                        }

                    } else if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(PlayBackActivity.this.getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(PlayBackActivity.this.getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(PlayBackActivity.this.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    // Runs after every branch, so the loader is hidden whatever the response was.
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetTrip.GetTripResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        } else {
            // Offline: no request is made and the loader is never shown.
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            // Toggles the filter bar; opening it also refetches with the labels' current text,
            // which is read before the labels are cleared below.
            case R.id.action_filter:
                if (filterDateParent.isShown()) {
                    filterDateParent.setVisibility(View.GONE);
                } else {
                    filterDateParent.setVisibility(View.VISIBLE);
                    getPlayBackData(driverId, vehicleId, tripId);
                }
                tvStartDate.setText("");
                tvEndDate.setText("");
                // Zeroing the fields makes the next picker open on today's date (see onClick).
                startYear = 0;
                startMonth = 0;
                startDay = 0;
                endYear = 0;
                endMonth = 0;
                endDay = 0;
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlStartDate:
                // No start date chosen yet, so the picker opens on today.
                if (startDay == 0) {
                    Calendar cal = Calendar.getInstance();
                    startYear = cal.get(Calendar.YEAR);
                    startMonth = cal.get(Calendar.MONTH);
                    startDay = cal.get(Calendar.DATE);
                }

                DatePickerDialog dialog = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, startYear, startMonth, startDay);
                // The tag routes the picked date to the start fields in dateSetListener.
                dialog.getDatePicker().setTag(getString(R.string.start_date));
                // Dates after now cannot be chosen.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
                break;
            case R.id.rlEndDate:
                if (endDay == 0) {
                    Calendar cal = Calendar.getInstance();
                    endYear = cal.get(Calendar.YEAR);
                    endMonth = cal.get(Calendar.MONTH);
                    endDay = cal.get(Calendar.DATE);
                }

                DatePickerDialog dialogEndDate = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, endYear, endMonth, endDay);
                dialogEndDate.getDatePicker().setTag(getString(R.string.end_date));
                dialogEndDate.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialogEndDate.show();
                break;
            case R.id.imgTracking:
                // Until a page has been selected, selectedModel is the blank model from onCreate.
                ArrayList<GetTrip.TripWayPointsDetails> tripDetails = selectedModel.getTrip_waypoints_details();

                // Without waypoints there is nothing to play back, so only a Snackbar is shown and
                // no request is made.
                if (tripDetails == null || tripDetails.size() <= 0) {
                    Snackbar.make(findViewById(android.R.id.content), mContext.getString(R.string.NoTrackingDetail), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    return;
                }

                Log.i("TAG", "onBindViewHolder: onClick: " + selectedModel.getTrip_title());
                // Uses the selected trip's own id, not the tripId from the Intent.
                getLiveDriverDetails(mContext, selectedModel.getId(), loading);
                break;
        }
    }

    /**
     * Fetches the recorded route points for one trip and opens TripMapCompleted only when at least
     * one point comes back; errors are handled in the same order as in getPlayBackData.
     */
    private void getLiveDriverDetails(final Context context, String tripId, ImageView loading) {
        if (CheckNet.IsInternet(context)) {
            Utils.showLoading(context, loading);
            GetTracking tracking = new GetTracking();
            tracking.setTrip_id(tripId);
            ApiInterfaceClass.callApiInterface(context).getTracking(tracking).enqueue(new Callback<GetTracking.GetTrackingResponse>() {
                @Override
                public void onResponse(Call<GetTracking.GetTrackingResponse> call, Response<GetTracking.GetTrackingResponse> response) {

                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        // The route list is handed over through TripMapCompleted's static field
                        // rather than as an Intent extra; only vehicleType goes in the Intent.
                        TripMapCompleted.routeModelList = response.body().getData();
                        if (TripMapCompleted.routeModelList != null && TripMapCompleted.routeModelList.size() > 0) {
                            Intent intent = new Intent(context, TripMapCompleted.class);
                            intent.putExtra("vehicleType", vehicleType);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, Utils.actionBarTitle(context.getResources().getString(R.string.NoTrackingDetail)).toString(), Toast.LENGTH_LONG).show();
                        }
                    } else if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(context, "", Utils.actionBarTitle(context.getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(context, "", Utils.actionBarTitle(context.getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(context, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(context, Utils.actionBarTitle(context.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    // Hides the loader whatever the outcome, as the other request does.
                    Utils.hideLoading(context, loading);
                }

                @Override
                public void onFailure(Call<GetTracking.GetTrackingResponse> call, Throwable t) {
                    Utils.hideLoading(context, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(context, t);
                }
            });
        } else {
            Utils.alertDialog(context, "", Utils.actionBarTitle(context.getString(R.string.CheckInternetConnection)).toString());
        }


    }
}
