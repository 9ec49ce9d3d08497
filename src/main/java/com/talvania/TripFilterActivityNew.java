/*
 * Screen that lets the user choose a start date, an end date and a vehicle, then hands these
 * choices back to the screen that opened it as result extras. onCreate wires the date rows and the
 * list's child-click listener, then calls getTripFilter. That call's Retrofit callback passes the
 * server response to setFilterAdapter, which builds and expands the vehicle group. Both date
 * pickers share one dateSetListener, which uses the picker's tag to decide which field to fill and
 * has updateLabel format and check the date. The Done menu item writes the dates and the three
 * selection strings into the launching intent with RESULT_OK, while Clear resets them and reloads
 * the list.
 */
package com.talvania;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.adapter.TripFilterAdapter;
import com.talvania.adapter.TripFilterAnimatedExpandableListAdapter;
import com.talvania.model.GetTripFilter;
import com.talvania.model.GetTripFilter.DriverData;
import com.talvania.model.TripFilterGroupItem;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;
import com.talvania.view.AnimatedExpandableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripFilterActivityNew extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate, then used for dialogs, toasts, the loading view and the
     * network check, including inside the asynchronous callbacks.
     */
    public Context mContext;
    private String TAG = TripFilterActivityNew.class.getSimpleName();
    private RelativeLayout rlStartDate, rlEndDate;
    private TextView tvStartDate, tvEndDate;

    /**
     * Picker state for each date. Months are zero-based, as Calendar and DatePicker use them, so 0
     * is January. A day of 0 means no date has been picked yet, and onClick then seeds the picker
     * with today.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    /**
     * Parsed back from the formatted yyyy-MM-dd text, so each holds midnight of the chosen day.
     * Both are null until a date is picked or after Clear, and updateLabel compares them only when
     * both are set.
     */
    private Date selectedStartDate, selectedEndDate;
    private TripFilterAnimatedExpandableListAdapter tripFilterAdapter;

    private AnimatedExpandableListView expandableListView;
    private LinearLayout filterDateParent;
    private ImageView loading;

    /**
     * Group list given to the adapter; its index is the groupPosition that onChildClick receives.
     */
    private ArrayList<TripFilterGroupItem> groupHeaders = new ArrayList<>();
    /**
     * Public static, so these selections are visible to other classes and persist across instances
     * of this activity for as long as the process lives. An empty string means nothing is chosen.
     */
    public static String selectedStatusChild = "";
    public static String selectedDriverChild = "";
    public static String selectedVehicleChild = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_filter);
        mContext = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(Constant.actionBarTitle(mContext, getResources().getString(R.string.filterTrip)));

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        loading = findViewById(R.id.loading);
        // Sets up the loading view before getTripFilter shows or hides it.
        Utils.initLoading(mContext, loading);
        // Seeds the vehicle selection from the launching intent; without one (the trips screen
        // passes none) it is empty, as the rows compare it with each vehicle id.
        selectedVehicleChild = getIntent().getStringExtra("vehicle_id");
        if (selectedVehicleChild == null) {
            selectedVehicleChild = "";
        }
        expandableListView = findViewById(R.id.expandableListView);
        filterDateParent = findViewById(R.id.filterDateParent);
        filterDateParent.setVisibility(View.VISIBLE);

        rlStartDate = findViewById(R.id.rlStartDate);
        rlEndDate = findViewById(R.id.rlEndDate);
        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        // Both date rows send clicks to onClick, which tells them apart by view id.
        rlStartDate.setOnClickListener(this);
        rlEndDate.setOnClickListener(this);

        // Finds the tapped child by scanning for the matching group and child positions, then
        // stores that child's id in selectedVehicleChild. For example, groupPosition 0 with
        // childPosition 2 stores items.get(2).getId(). notifyDataSetChanged redraws the rows so
        // the new choice shows, and returning false leaves the click unconsumed.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                Log.i(TAG, "onChildClick groupPosition=" + groupPosition);
                Log.i(TAG, "onChildClick childPosition=" + childPosition);
                for (int i = 0; i < groupHeaders.size(); i++) {
                    if (i == groupPosition) {
                        ArrayList<DriverData> items = groupHeaders.get(i).getChildItems();
                        for (int j = 0; j < items.size(); j++) {
                            if (j == childPosition) {
                                if (groupPosition == 0) {
                                    selectedVehicleChild = items.get(j).getId();
                                } else if (groupPosition == 1) {
                                    selectedVehicleChild = items.get(j).getId();
                                } else if (groupPosition == 2) {
                                    selectedVehicleChild = items.get(j).getId();
                                }
                                break;
                            }
                        }
                    }
                }
                tripFilterAdapter.notifyDataSetChanged();
                return false;
            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning false lets the list expand or collapse the group as usual.
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        // Runs last, after the list and its listeners exist, because setFilterAdapter attaches the
        // adapter to expandableListView.
        getTripFilter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_trip_filter_screen, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // getCurrentFocus returns null when no view has focus; the catch absorbs the
                // resulting exception so finish still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            // Clears the selections, the date labels and the parsed dates, then reloads the list
            // so the rows redraw with nothing selected. startYear, startDay and the other picker
            // fields are kept, so the pickers reopen at the last dates picked.
            case R.id.action_clear:
                selectedStatusChild = "";
                selectedDriverChild = "";
                selectedVehicleChild = "";
                tvStartDate.setText("");
                tvEndDate.setText("");
                selectedStartDate = null;
                selectedEndDate = null;
                getTripFilter();
                break;
            case R.id.action_done:
                // Returns the values on the same intent that started this screen. Any date or
                // selection not chosen is sent as an empty string.
                Intent intent1 = getIntent();
                intent1.putExtra("start_date", tvStartDate.getText().toString());
                intent1.putExtra("end_date", tvEndDate.getText().toString());
                intent1.putExtra("status", selectedStatusChild);
                intent1.putExtra("driver_id", selectedDriverChild);
                intent1.putExtra("vehicle_id", selectedVehicleChild);
                setResult(RESULT_OK, intent1);
                finish();
                break;
        }
        // Runs for every item after the switch; for home and Done, finish has already been
        // requested.
        return super.onOptionsItemSelected(item);
    }

    //   Loads the trip filter options from the server
    private void getTripFilter() {
        // Offline: shows an alert and returns before the loading indicator is shown or a request
        // is made.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<GetTripFilter> call = ApiInterfaceClass.callApiInterface(this).getTripFilter();
        call.enqueue(new Callback<GetTripFilter>() {
            @Override
            public void onResponse(Call<GetTripFilter> call, Response<GetTripFilter> response) {
                // Treated as success only for HTTP 200 with a success flag of "true", compared
                // case-insensitively.
                if ((response.code() == 200) && (response.body().getSuccess().equalsIgnoreCase("true"))) {
                    GetTripFilter responseBody = response.body();
                    setFilterAdapter(responseBody);
                } else if (response.body() != null || response.code() == 500) {
                    if ((response.code() == 200) && (response.body().getSuccess().equalsIgnoreCase("false")) && (response.body().getMessage().equalsIgnoreCase("Invalid Token"))) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    // Reached when there is no body and the code is not 500.
                    Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                // Hides the loading indicator after every branch of onResponse.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetTripFilter> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    private void setFilterAdapter(GetTripFilter responseBody) {
        // Rebuild the groups so a reload does not add them a second time
        groupHeaders.clear();
        // Only one group is built, titled Vehicle, with the server's vehicle_data as its children,
        // so group position 0 is the only one in the list.
        TripFilterGroupItem headerItem = new TripFilterGroupItem();
        headerItem.setGroupTitle(getString(R.string.Vehicle));
        ArrayList<DriverData> vehicleItems = responseBody.getVehicle_data();
        headerItem.setChildItems(vehicleItems);
        groupHeaders.add(headerItem);

        // A fresh adapter on each load replaces the one that onChildClick calls
        // notifyDataSetChanged on.
        tripFilterAdapter = new TripFilterAnimatedExpandableListAdapter(mContext, groupHeaders);
        expandableListView.setAdapter(tripFilterAdapter);

        // Expands every group so the options show without a tap.
        for (int i = 0; i < groupHeaders.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlStartDate:
                // On first open this seeds today's date; later opens reuse the last picked date.
                if (startDay == 0) {
                    final Calendar calender = Calendar.getInstance();
                    startYear = calender.get(Calendar.YEAR);
                    startMonth = calender.get(Calendar.MONTH);
                    startDay = calender.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, startYear,
                        startMonth, startDay);
                // The tag tells the shared dateSetListener which field to update, and it must
                // match the string compared in onDateSet.
                datePickerDialog1.getDatePicker().setTag(getString(R.string.start_date));
                datePickerDialog1.show();
                break;
            case R.id.rlEndDate:
                if (endDay == 0) {
                    final Calendar calender = Calendar.getInstance();
                    endYear = calender.get(Calendar.YEAR);
                    endMonth = calender.get(Calendar.MONTH);
                    endDay = calender.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, endYear,
                        endMonth, endDay);
                datePickerDialog2.getDatePicker().setTag(getString(R.string.end_date));
                datePickerDialog2.show();
                break;
            // This branch reads status, driver and vehicle from TripFilterAdapter's static fields
            // rather than from this activity's selection strings.
            case R.id.tvDone:
                Intent intent = getIntent();
                intent.putExtra("start_date", tvStartDate.getText().toString());
                intent.putExtra("end_date", tvEndDate.getText().toString());
                intent.putExtra("status", TripFilterAdapter.statusIndex);
                intent.putExtra("driver_id", TripFilterAdapter.driverIndex);
                intent.putExtra("vehicle_id", TripFilterAdapter.vehicleIndex);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    /**
     * Scratch calendar shared by both pickers. onDateSet writes the picked day into it, and
     * updateLabel formats it. Its time of day stays at creation time, and the format-then-parse
     * step in updateLabel drops it.
     */
    private Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The calendar is set before updateLabel runs because updateLabel reads myCalendar,
            // not these arguments.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The tag is matched against the resource string case-insensitively, and the null
            // check guards against a picker with no tag.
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
                // Untagged picker: apply the date to both start and end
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
     * Formats myCalendar as yyyy-MM-dd. Locale.US keeps the digits ASCII, so month index 2 is
     * written as 03. Parsing the text back yields midnight, so later comparisons look only at the
     * day.
     */
    private void updateLabel(String fromDate) {
        try {
            String myFormat = "yyyy-MM-dd";
            final SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            if (getString(R.string.start_date).equalsIgnoreCase(fromDate)) {
                String startDate = sdf.format(myCalendar.getTime());
                selectedStartDate = sdf.parse(startDate);
                tvStartDate.setText(startDate);
            } else if (getString(R.string.end_date).equalsIgnoreCase(fromDate)) {
                String endDate = sdf.format(myCalendar.getTime());
                selectedEndDate = sdf.parse(endDate);
                tvEndDate.setText(endDate);
            }

            // Uses a strict after check, so equal start and end days pass. When the start is later
            // than the end, the start label is emptied and the validation message is shown.
            if (selectedStartDate != null && selectedEndDate != null && selectedStartDate.after(selectedEndDate)) {
                tvStartDate.setText("");
                Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.MsStartDateValidation)).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
