/*
 * Shows the drivers assigned to one vehicle and lets the user add, update or remove assignments
 * through the server API. onCreate reads the session values, takes the assignment list from the
 * intent's InnerDataModel, then loads page 1 of the drivers; the list adapter is first bound only
 * in that call's success reply. The add button opens a dialog whose driver popup is filled from
 * driverList as it stands at that moment, and whose start and end labels are set by date-then-time
 * picker chains that share one Calendar. Each network method checks connectivity, shows the
 * loading view, enqueues a Retrofit call and hides the loading view in both callbacks.
 */
package com.talvania;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.adapter.CustomArrayAdapter;
import com.talvania.adapter.VehicleAssignListAdapter;
import com.talvania.model.DeleteVehicleAssignment;
import com.talvania.model.GetDriver;
import com.talvania.model.GetVehicle;
import com.talvania.model.InnerDataModel;
import com.talvania.model.SetAssignVehicle;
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

public class VehicleAssignListActivity extends AppCompatActivity {
    private ImageButton addAssign;
    private TextView tvStartDateValue;
    /**
     * One Calendar shared by setCurrentDate and both picker chains; a start pick and an end pick
     * both write into it, and each label is formatted from it only once its time has been chosen.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * hour, minutes, year, month and currentdate keep the last picked values so the next picker
     * opens on them, whichever label it edits.
     */
    private int hour;
    private int minutes;
    /**
     * Day of month of the last pick; 0 means nothing has been picked yet, since real days run 1 to
     * 31, and the pickers then seed from today.
     */
    private int currentdate;
    private int year;
    private int month;
    /**
     * Holds the last chosen hour, not a full time, and 0 counts as unset: after a pick of 00:30 it
     * stays 0, so the next date pick reseeds hour and minutes from the clock instead of reopening
     * at 00:30.
     */
    private int currentTime;
    private TextView tvEndDateValue;
    private String user_id;
    private String company_id;
    private String access_token;

    public Context mContext;
    public InnerDataModel data;
    private ImageView loading;
    ListView listView;
    /**
     * The assignment rows passed to the adapter; deleteAssignVehicle removes from this same list
     * before it refreshes the view.
     */
    public ArrayList<GetVehicle.GetVehicleResponse.AssignedDrivers> assignedDriversArrayList;
    public VehicleAssignListAdapter vehicleAssignListAdapter;

    String driverId, assignId;
    /**
     * Replaced whole by each successful getDriver reply; positions in the driver popup are indexes
     * into this list.
     */
    private ArrayList<GetDriver.Rows> driverList = new ArrayList<>();
    EditText editTxtDriverNameValue;
    /**
     * Rebuilt by setUpDriverNameValues every time the dialog opens, anchored to that dialog's
     * driver field.
     */
    ListPopupWindow popupWindow;
    /**
     * startDate and endDate capture both labels when setCurrentDate runs; later picks change only
     * the label text.
     */
    String startDate;
    String endDate;

    TextView noDataFound;
    CustomArrayAdapter dataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_assign_list);
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(VehicleAssignListActivity.this, getResources().getString(R.string.AssignmentVehicleList)));

        // user_id is later stamped as createdBy on create and update requests.
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        // Precondition: the launching intent must carry an InnerDataModel under this key, because
        // the next line dereferences it.
        data = (InnerDataModel) getIntent().getSerializableExtra("VehicleAssignList");
        assignedDriversArrayList = data.getAssigned_drivers();

        loading = findViewById(R.id.loading);
        // The loading view is set up here, before any showLoading call from the network methods.
        Utils.initLoading(mContext, loading);

        listView = findViewById(R.id.listview);
        noDataFound = findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));

        addAssign = (ImageButton) findViewById(R.id.addAssign);
        addAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShow();
            }
        });

        // Loads driver page 1 with an empty search term; the assignment list and the empty-state
        // text are set only when this reply succeeds.
        getDriver("");
    }

    /**
     * Chooses between the list and the empty-state text by the size of assignedDriversArrayList.
     * The driverList argument reaches the adapter only when it is first created; later calls hand
     * over just the assignment rows and notify the adapter.
     */
    private void setVehicleAdapter(ArrayList<GetDriver.Rows> driverList) {
        //--- set data adapter -------
        if (assignedDriversArrayList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (vehicleAssignListAdapter == null) {
                vehicleAssignListAdapter = new VehicleAssignListAdapter(mContext, assignedDriversArrayList, driverList);
                listView.setAdapter(vehicleAssignListAdapter);
            } else {
                vehicleAssignListAdapter.setData(assignedDriversArrayList);
                vehicleAssignListAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // The toolbar's up arrow closes the screen, the same as back.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds a fresh add-assignment dialog on every tap. The start, end and driver views are kept
     * in fields because the picker callbacks and the popup write to them after this method
     * returns.
     */
    public void dialogShow() {
        final Dialog dialog = new Dialog(mContext);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ImageView dp1 = (ImageView) dialog.findViewById(R.id.datePicker1);
        ImageView dp2 = (ImageView) dialog.findViewById(R.id.datePicker2);

        TextView tvTitle=dialog.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        ImageView tvClose = (ImageView) dialog.findViewById(R.id.tvClose);

        TextView tvVehicleName = (TextView) dialog.findViewById(R.id.tvVehicleName);
        tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);

        TextView tvVehicleNameValue = (TextView) dialog.findViewById(R.id.tvVehicleNameValue);
        tvVehicleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);

        TextView tvStartDate = (TextView) dialog.findViewById(R.id.tvStartDate);
        tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);

        TextView tvEndDate = (TextView) dialog.findViewById(R.id.tvEndDate);
        tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvStartDateValue = (TextView) dialog.findViewById(R.id.tvStartDateValue);
        tvStartDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvEndDateValue = (TextView) dialog.findViewById(R.id.tvEndDateValue);
        editTxtDriverNameValue = (EditText) dialog.findViewById(R.id.editTxtDriverNameValue);
        editTxtDriverNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        // Needs editTxtDriverNameValue assigned first, since the popup anchors to it; it reads
        // driverList now, so if the getDriver reply has not arrived yet the popup opens with no
        // names.
        setUpDriverNameValues();
        tvEndDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);

        TextView submit = (TextView) dialog.findViewById(R.id.tvsubmit);
        submit.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvVehicleNameValue.setText(data.getVehicle_name());

        editTxtDriverNameValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the driver field only shows the popup; the field's text is set from a
                // popup pick.
                if (popupWindow != null) {
                    if (!popupWindow.isShowing()) {
                        popupWindow.show();
                    }
                }
            }
        });
        // Resets myCalendar to now and fills both labels, so each new dialog starts with start and
        // end at the current minute.
        setCurrentDate();

        dialog.show();

        tvClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the driver is checked, because both date labels always hold text from
                // setCurrentDate or a later pick.
                if (TextUtils.isEmpty(editTxtDriverNameValue.getText().toString())) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.MsgSelectDriver)).toString());
                } else {
                    SetAssignVehicle setAssignVehicle = new SetAssignVehicle();
                    setAssignVehicle.setVehicle_id(data.getId());
                    // The dates are sent as the label text in yyyy-MM-dd HH:mm form, exactly as
                    // setCurrentDate or updateLabel1 and updateLabel2 wrote it.
                    setAssignVehicle.setAssignedAt(tvStartDateValue.getText().toString());
                    setAssignVehicle.setUnassignAt(tvEndDateValue.getText().toString());
                    setAssignVehicle.setDriver_id(driverId);
                    setAssignVehicle(setAssignVehicle);
                    // The dialog closes right after the request is queued; the outcome shows later
                    // as a toast or alert from setAssignVehicle.
                    dialog.cancel();
                }
            }
        });

        dp1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no earlier pick the picker opens on today; otherwise it reopens on the last
                // date picked by either picker, since both share year, month and currentdate.
                if (currentdate == 0) {
                    Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    currentdate = calendar.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(mContext, R.style.TimePickerTheme, date1, year, month,
                        currentdate).show();
            }
        });

        dp2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Same seeding as the start picker, so opening the end picker after a start pick
                // shows that start date.
                if (currentdate == 0) {
                    Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    currentdate = calendar.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(mContext, R.style.TimePickerTheme, date2, year, month,
                        currentdate).show();
            }
        });
    }

    private void setCurrentDate() {
        // A new instance, so picks from an earlier dialog do not carry over into this one's
        // Calendar.
        myCalendar = Calendar.getInstance();
        String myFormat = "yyyy-MM-dd HH:mm";
        // Locale.US keeps the digits ASCII whatever the device locale; the pattern drops seconds,
        // so 14:05:59 is shown and sent as 14:05.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvStartDateValue.setText(sdf.format(myCalendar.getTime()));
        tvEndDateValue.setText(sdf.format(myCalendar.getTime()));
        startDate = tvStartDateValue.getText().toString();
        endDate = tvEndDateValue.getText().toString();
    }

    // Date Picker
    DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // The date goes into the shared Calendar now, but the start label changes only in
            // time1; cancelling the time dialog leaves the label as it was while the Calendar
            // already holds the new date.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            VehicleAssignListActivity.this.year = year;
            VehicleAssignListActivity.this.month = monthOfYear;
            VehicleAssignListActivity.this.currentdate = dayOfMonth;

            // Seeds the time picker from the clock when no hour has been stored yet, then marks
            // currentTime so later picks reuse the stored hour and minutes.
            if (currentTime == 0) {
                Calendar calendar = Calendar.getInstance();
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minutes = calendar.get(Calendar.MINUTE);
                currentTime = hour;
            }
            // The true flag opens the time picker in 24-hour mode, matching the HH in the label
            // pattern.
            new TimePickerDialog(mContext, R.style.TimePickerTheme, time1, hour, minutes, true).show();
        }
    };

    TimePickerDialog.OnTimeSetListener time1 = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // Completes the Calendar with the chosen time, then formats the whole Calendar into
            // the start label before the chosen values are stored for the next picker.
            myCalendar.set(Calendar.HOUR_OF_DAY, hour);
            myCalendar.set(Calendar.MINUTE, minute);

            updateLabel1();
            VehicleAssignListActivity.this.hour = hour;
            VehicleAssignListActivity.this.minutes = minute;
            currentTime = hour;
        }
    };

    DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // Mirrors date1, but chains to time2, which writes the end label instead of the start
            // label.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            VehicleAssignListActivity.this.year = year;
            VehicleAssignListActivity.this.month = monthOfYear;
            VehicleAssignListActivity.this.currentdate = dayOfMonth;

            if (currentTime == 0) {
                Calendar calendar = Calendar.getInstance();
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minutes = calendar.get(Calendar.MINUTE);
                currentTime = hour;
            }
            new TimePickerDialog(mContext, R.style.TimePickerTheme, time2, hour, minutes, true).show();
        }
    };

    TimePickerDialog.OnTimeSetListener time2 = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // Completes the Calendar with the chosen time and formats it into the end label; no
            // check compares it with the start label.
            myCalendar.set(Calendar.HOUR_OF_DAY, hour);
            myCalendar.set(Calendar.MINUTE, minute);
            updateLabel2();
            VehicleAssignListActivity.this.hour = hour;
            VehicleAssignListActivity.this.minutes = minute;
            currentTime = hour;
        }
    };

    /**
     * Formats the whole shared Calendar, so it must run after both the date and the time have been
     * written into it.
     */
    private void updateLabel1() {
        String myFormat = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvStartDateValue.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabel2() {
        String myFormat = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvEndDateValue.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Builds the driver drop-down for the dialog from the drivers getDriver has loaded, none
     * before its reply. The names are added in driverList order, so a popup position is also an
     * index into driverList.
     */
    public void setUpDriverNameValues() {
        // Names are added in driverList order, so a popup position maps straight to a driver.
        final List partsStatus = new ArrayList();
        for (GetDriver.Rows driver : driverList) {
            partsStatus.add(driver.getFull_name());
        }

        dataAdapter = new CustomArrayAdapter(mContext, R.layout.dropdown_item, partsStatus);
        popupWindow = new ListPopupWindow(mContext);
        popupWindow.setAnchorView(editTxtDriverNameValue);
        popupWindow.setDropDownGravity(Gravity.LEFT);
        popupWindow.setAdapter(dataAdapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text lets the submit check pass, and the driver id comes from the
                // same position in driverList.
                editTxtDriverNameValue.setText((CharSequence) partsStatus.get(position));
                driverId = driverList.get(position).getId();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Requests page 1 with 25 rows per page. Only a success replaces driverList and binds the
     * assignment list; every other outcome shows a message and leaves both unchanged.
     */
    private void getDriver(String searchBy) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            GetDriver getDriver = new GetDriver();
            getDriver.setPage_no("1");
            getDriver.setRow_per_page("25");
            getDriver.setSearch_by(searchBy);
            Utils.showLoading(mContext, loading);

            ApiInterfaceClass.callApiInterface(this).getDriver(getDriver).enqueue(new Callback<GetDriver.GetDriverResponse>() {
                @Override
                public void onResponse(Call<GetDriver.GetDriverResponse> call, Response<GetDriver.GetDriverResponse> response) {
                    // Success needs HTTP 200 and a success field equal to "true", ignoring case.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        GetDriver.GetDriverResponse getDriverResponse = response.body();
                        Log.i("TAG", "onResponse: " + getDriverResponse.getMessage());
                        driverList = getDriverResponse.getData().getRows();
                        setVehicleAdapter(driverList);
                    } else if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && (response.body().getSuccess()).equalsIgnoreCase("false") && (response.body().getMessage()).equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle((response.body()).getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    // Runs after every branch of onResponse, so the loading view is always cleared
                    // once a reply arrives.
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetDriver.GetDriverResponse> call, Throwable t) {
                    // onFailure covers transport failures where no HTTP reply came back at all;
                    // the loading view is hidden first, then the error is handled.
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    /**
     * Stamps createdBy with the logged-in user and posts the new assignment. On success only a
     * toast is shown; assignedDriversArrayList and the adapter are left as they were.
     */
    public void setAssignVehicle(final SetAssignVehicle setAssignVehicle) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            Utils.showLoading(mContext, loading);
            setAssignVehicle.setCreatedBy(user_id);
            ApiInterfaceClass.callApiInterface(this).setAssignVehicle(setAssignVehicle).enqueue(new Callback<SetAssignVehicle.SetAssignVehicleResponse>() {
                @Override
                public void onResponse(Call<SetAssignVehicle.SetAssignVehicleResponse> call, Response<SetAssignVehicle.SetAssignVehicleResponse> response) {
                    // Same checks as getDriver: HTTP 200 with a success field of "true", ignoring
                    // case.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        SetAssignVehicle.SetAssignVehicleResponse setAssignVehicleResponse = response.body();
                        Toast.makeText(mContext, setAssignVehicleResponse.getMessage(), Toast.LENGTH_LONG).show();
                        Log.i("TAG", "onResponse: " + setAssignVehicleResponse.getMessage());
                    } else if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && (response.body().getSuccess()).equalsIgnoreCase("false") && (response.body().getMessage()).equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle((response.body()).getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<SetAssignVehicle.SetAssignVehicleResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    /**
     * Works like setAssignVehicle, including the createdBy stamp, but calls the update endpoint;
     * success likewise only shows a toast.
     */
    public void updateAssignVehicle(final SetAssignVehicle updateAssignVehicle) {
        if (!CheckNet.IsInternet(this.mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            updateAssignVehicle.setCreatedBy(user_id);
            Utils.showLoading(mContext, loading);
            ApiInterfaceClass.callApiInterface(this).updateAssignVehicle(updateAssignVehicle).enqueue(new Callback<SetAssignVehicle.SetAssignVehicleResponse>() {
                @Override
                public void onResponse(Call<SetAssignVehicle.SetAssignVehicleResponse> call, Response<SetAssignVehicle.SetAssignVehicleResponse> response) {
                    // Same success checks as the other calls.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        SetAssignVehicle.SetAssignVehicleResponse updateAssignVehicleResponse = response.body();
                        Toast.makeText(VehicleAssignListActivity.this.mContext, updateAssignVehicleResponse.getMessage(), Toast.LENGTH_LONG).show();
                        Log.i("TAG", "onResponse: " + updateAssignVehicleResponse.getMessage());
                    } else if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && (response.body().getSuccess()).equalsIgnoreCase("false") && (response.body().getMessage()).equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(VehicleAssignListActivity.this.mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(VehicleAssignListActivity.this.mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(VehicleAssignListActivity.this.mContext, "", Utils.actionBarTitle((response.body()).getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(VehicleAssignListActivity.this.mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    Utils.hideLoading(VehicleAssignListActivity.this.mContext, loading);
                }

                @Override
                public void onFailure(Call<SetAssignVehicle.SetAssignVehicleResponse> call, Throwable t) {
                    Utils.hideLoading(VehicleAssignListActivity.this.mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(VehicleAssignListActivity.this.mContext, t);
                }
            });
        }
    }

    /**
     * Sends the delete request; only on success is the row also removed from the local list, so on
     * any failure the list keeps showing the row.
     */
    public void deleteVehicleAssignment(final DeleteVehicleAssignment deleteVehicleAssignment) {
        if (!CheckNet.IsInternet(this.mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            Utils.showLoading(mContext, loading);
            ApiInterfaceClass.callApiInterface(this).deleteVehicleAssignment(deleteVehicleAssignment).enqueue(new Callback<DeleteVehicleAssignment.DeleteVehicleAssignmentResponse>() {
                @Override
                public void onResponse(Call<DeleteVehicleAssignment.DeleteVehicleAssignmentResponse> call, Response<DeleteVehicleAssignment.DeleteVehicleAssignmentResponse> response) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        DeleteVehicleAssignment.DeleteVehicleAssignmentResponse deleteVehicleAssignmentResponse = response.body();
                        // Removes the local row by the id that was sent in the request, before the
                        // toast is shown.
                        deleteAssignVehicle(deleteVehicleAssignment.getId());
                        Toast.makeText(VehicleAssignListActivity.this.mContext, deleteVehicleAssignmentResponse.getMessage(), Toast.LENGTH_LONG).show();
                        Log.i("TAG", "onResponse: " + deleteVehicleAssignmentResponse.getMessage());
                    } else if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && (response.body().getSuccess()).equalsIgnoreCase("false") && (response.body().getMessage()).equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(VehicleAssignListActivity.this.mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(VehicleAssignListActivity.this.mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(VehicleAssignListActivity.this.mContext, "", Utils.actionBarTitle((response.body()).getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(VehicleAssignListActivity.this.mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    Utils.hideLoading(VehicleAssignListActivity.this.mContext, loading);
                }

                @Override
                public void onFailure(Call<DeleteVehicleAssignment.DeleteVehicleAssignmentResponse> call, Throwable t) {
                    Utils.hideLoading(VehicleAssignListActivity.this.mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(VehicleAssignListActivity.this.mContext, t);
                }
            });
        }
    }

    /**
     * Removes the first row whose id matches, ignoring case, and stops there, since removing
     * shifts later indexes. With no match the list is unchanged, but the view is still refreshed.
     */
    private void deleteAssignVehicle(String id) {
        for (int i = 0; i < assignedDriversArrayList.size(); i++) {
            if (assignedDriversArrayList.get(i).getId().equalsIgnoreCase(id)) {
                assignedDriversArrayList.remove(i);
                break;
            }
        }
        // Refreshes the existing adapter, or shows the empty-state text once the last row is gone;
        // the driverList argument is not passed on to an adapter that already exists.
        setVehicleAdapter(driverList);
    }
}
