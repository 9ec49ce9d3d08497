/*
 * Lets the user choose a start date, an end date and status, driver and vehicle options for trips,
 * then returns them to the launching screen as an activity result. onCreate reads stored
 * credentials, wires the date rows and the Done button to onClick, and starts a Retrofit request
 * whose successful body fills three TripFilterAdapter instances, one per RecyclerView. Both date
 * pickers share one listener and one Calendar, and each picker's tag decides which label and day
 * fields the chosen date goes to. Done puts the two label texts and three static TripFilterAdapter
 * indexes into the Intent and finishes with RESULT_OK.
 */
package com.talvania;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvania.adapter.TripFilterAdapter;
import com.talvania.model.GetTripFilter;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripFilterActivity extends AppCompatActivity implements View.OnClickListener {

    public Context mContext;
    RecyclerView recyclerView, recyclerView1, recyclerView2;
    TripFilterAdapter tripFilterAdapter, tripFilterAdapter1, tripFilterAdapter2;
    LayoutInflater layoutInflater;

    private String access_token, company_id, user_id;
    private ImageView loading;

    private List<Integer> userTypeList, userTypeListDriver, userTypeListVehicle;
    private RelativeLayout rlStartDate, rlEndDate;
    private TextView tvStartDate, tvEndDate, tvDone;
    /**
     * Shared by both pickers and holds only the most recently set date, whichever field it was
     * for, so the listener must set it before calling updateLabel, which formats it.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * A day value of zero marks a date the user has not picked yet, since a real day of month is
     * never zero. Months are zero-based as in Calendar, so March is stored as 2.
     */
    private int startYear = 0;
    private int startMonth = 0;
    private int startDay = 0;
    private int endYear = 0;
    private int endMonth = 0;
    private int endDay = 0;
    private LinearLayout filterDateParent;

    /**
     * Writes the picked date into myCalendar first, then routes on the picker tag that onClick
     * set, compared case-insensitively with the same string resources. An untagged picker copies
     * the one date into both start and end and refreshes both labels.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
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
            } else {
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                updateLabel(getString(R.string.start_date));

                endYear = year;
                endMonth = monthOfYear;
                endDay = dayOfMonth;
                updateLabel(getString(R.string.end_date));
            }
        }

    };

    /**
     * Formats myCalendar as yyyy-MM-dd with Locale.US, so digits stay ASCII on any device locale.
     * A month index of 2 prints as "03". A value that matches neither string resource leaves both
     * labels unchanged.
     */
    private void updateLabel(String value) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if (getString(R.string.start_date).equalsIgnoreCase(value)) {
            tvStartDate.setText(sdf.format(myCalendar.getTime()));
        } else if (getString(R.string.end_date).equalsIgnoreCase(value)) {
            tvEndDate.setText(sdf.format(myCalendar.getTime()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fliter_trip);
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Relies on the toolbar installed just above as the support action bar.
        getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.filterTrip)));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        // Each list holds a single string resource id, which is passed to one adapter along with
        // that adapter's slice of the response.
        userTypeList = new ArrayList<Integer>() {{
            add(R.string.Status);
        }};

        userTypeListDriver = new ArrayList<Integer>() {{
            add(R.string.Driver);
        }};

        userTypeListVehicle = new ArrayList<Integer>() {{
            add(R.string.Vehicle);
        }};

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        loading = (ImageView) findViewById(R.id.loading);

        filterDateParent = (LinearLayout) findViewById(R.id.filterDateParent);
        filterDateParent.setVisibility(View.VISIBLE);

        rlStartDate = (RelativeLayout) findViewById(R.id.rlStartDate);
        rlEndDate = (RelativeLayout) findViewById(R.id.rlEndDate);
        tvStartDate = (TextView) findViewById(R.id.tvStartDate);
        tvEndDate = (TextView) findViewById(R.id.tvEndDate);
        tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvDone = (TextView) findViewById(R.id.tvDone);
        tvDone.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvDone.setOnClickListener(this);

        rlStartDate.setOnClickListener(this);
        rlEndDate.setOnClickListener(this);

        // Prepares the loading view before getTripFilter below shows it.
        Utils.initLoading(mContext, loading);
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerview1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerview2);

        // The call is enqueued and its callback is delivered on the main thread, so the layout
        // managers set below are in place before any adapter is attached.
        getTripFilter("", 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The home arrow finishes without calling setResult, so the caller receives RESULT_CANCELED
     * and no filter extras.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * With no connection it shows an alert and returns before the loading indicator is shown.
     * Otherwise it shows the indicator and enqueues the request. Both callback paths hide the
     * indicator.
     */
    private void getTripFilter(String text, int pageNo) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);

        ApiInterfaceClass.callApiInterface(TripFilterActivity.this).getTripFilter().enqueue(new Callback<GetTripFilter>() {
            @Override
            public void onResponse(Call<GetTripFilter> call, Response<GetTripFilter> response) {
                // Counts as success only when the HTTP code is 200, the body is non-null and its
                // success field equals "true" ignoring case. Only then are the adapters rebuilt.
                if (response.code() == 200 && response.body() != null && "true".equalsIgnoreCase(response.body().getSuccess())) {
                    GetTripFilter getTripFilterResponse = response.body();
                    setCheckListAdapter(getTripFilterResponse);
                } else {
                    // A code of 500 with no body still enters this branch. The first check below
                    // requires code 200, so the body is only read when one exists. With 200,
                    // "false" and "Invalid Token", the session-expired dialog is shown. A 500
                    // gives the generic server error, any other response with a body shows the
                    // server's message, and no body with another code gives a toast.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && "false".equalsIgnoreCase(response.body().getSuccess()) && "Invalid Token".equalsIgnoreCase(response.body().getMessage())) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                // Runs after both the success and the error branches, so the indicator never stays
                // on after a response.
                Utils.hideLoading(mContext, loading);

            }

            @Override
            public void onFailure(Call<GetTripFilter> call, Throwable t) {
                // Covers failures with no HTTP response at all. The indicator is hidden first, and
                // the error is then passed to the shared handler.
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Creates new adapters on each call instead of updating old ones. Each adapter gets one data
     * list from the response, its single-item type list and this activity.
     */
    private void setCheckListAdapter(GetTripFilter getTripFilterResponse) {
        tripFilterAdapter = new TripFilterAdapter();
        tripFilterAdapter.setUserListAndTypeOrder(getTripFilterResponse.getOrder_data(), userTypeList, this);
        recyclerView.setAdapter(tripFilterAdapter);

        tripFilterAdapter1 = new TripFilterAdapter();
        tripFilterAdapter1.setUserListAndTypeDriver(getTripFilterResponse.getDriver_data(), userTypeListDriver, this);
        recyclerView1.setAdapter(tripFilterAdapter1);

        tripFilterAdapter2 = new TripFilterAdapter();
        tripFilterAdapter2.setUserListAndTypeVehicle(getTripFilterResponse.getVehicle_data(), userTypeListVehicle, this);
        recyclerView2.setAdapter(tripFilterAdapter2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlStartDate:
                // The first open of a picker starts on today's date. Later opens start on the last
                // date chosen for that field.
                if (startDay == 0) {
                    final Calendar c = Calendar.getInstance();
                    startYear = c.get(Calendar.YEAR);
                    startMonth = c.get(Calendar.MONTH);
                    startDay = c.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog dialog = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, startYear, startMonth, startDay);
                // This tag is what the listener uses to send the result to the start fields and
                // label.
                dialog.getDatePicker().setTag(getString(R.string.start_date));
                dialog.show();
                break;
            case R.id.rlEndDate:
                if (endDay == 0) {
                    final Calendar c = Calendar.getInstance();
                    endYear = c.get(Calendar.YEAR);
                    endMonth = c.get(Calendar.MONTH);
                    endDay = c.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePicker = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, endYear, endMonth, endDay);
                // Tagged as the end date so the listener updates endYear, endMonth, endDay and
                // tvEndDate.
                datePicker.getDatePicker().setTag(getString(R.string.end_date));
                datePicker.show();
                break;
            case R.id.tvDone:
                // Reuses the Intent that launched this screen, so any extras it already carried go
                // back to the caller along with the filter values.
                Intent intent = getIntent();
                // Sends the label text as shown, which is in yyyy-MM-dd form once a date has been
                // picked.
                intent.putExtra("start_date", tvStartDate.getText().toString());
                intent.putExtra("end_date", tvEndDate.getText().toString());
                // These indexes are static fields read from the TripFilterAdapter class, not from
                // the three adapter instances.
                intent.putExtra("status", TripFilterAdapter.statusIndex);
                intent.putExtra("driver_id", TripFilterAdapter.driverIndex);
                intent.putExtra("vehicle_id", TripFilterAdapter.vehicleIndex);

                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }
}
