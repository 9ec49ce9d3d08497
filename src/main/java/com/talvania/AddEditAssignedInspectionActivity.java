/*
 * Screen for creating or editing an inspection assignment, made of a date, one inspection, one or
 * more vehicles, a reminder frequency and a schedule switch. onCreate wires the views and starts a
 * chain of Retrofit calls in which each success starts the next: inspection list, vehicle list,
 * reminder list, and then the single assignment's detail, but only when an existing assignment
 * arrived in the launching intent. Each list feeds a ListPopupWindow whose click handler stores
 * the chosen id in a field. The detail fills the form by looking ids up in those lists, so it has
 * to arrive last. Submitting checks the stored ids, sends an add or an edit request, and on
 * success finishes with result code 1.
 */
package com.talvania;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.adapter.AssignedInspectionListAdapter;
import com.talvania.adapter.AssignedVehicleListAdapter;
import com.talvania.adapter.ReminderListAdapter;
import com.talvania.model.AddAssignCheckList;
import com.talvania.model.GetAssignCheckList;
import com.talvania.model.GetAssignVehicle;
import com.talvania.model.GetInspectionList;
import com.talvania.model.GetReminder;
import com.talvania.model.GetSingleAssignment;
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

/**
 * Add & Edit Assigned Inspection.
 */

public class AddEditAssignedInspectionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Held so the anonymous Retrofit callbacks and popup listeners can reach the activity for
     * dialogs, toasts and string lookups; assigned in onCreate before any of them is created.
     */
    public Context mContext;
    TextView tvDate, tvAssignInspection, tvAssignVehicles, tvSetFrequency, tvSubmit;
    EditText editTxtDateValue, editTxtAssignInspectionValue, editTxtAssignVehiclesValue, editTxtSetFrequencyValue;
    /**
     * date, assignInspection, assignVehicles and setFrequency are filled from the text fields on
     * submit, but only date goes into the request; the other three values are carried by the id
     * fields and selectedVehicleList instead.
     */
    String user_id, company_id, access_token, date, assignInspection, assignVehicles, setFrequency;
    /**
     * Ids that go into the request. They stay null until the user picks a row in a popup or
     * setValuesOnVies copies them from the loaded assignment, and submit refuses to proceed while
     * either one is empty.
     */
    String selected_inspection_id, selected_reminder_id;
    ListPopupWindow popupWindowVehicleName, popupWindowInspectionName, popupWindowReminder;
    ArrayList<GetInspectionList.Data> assignInspectionList;
    /**
     * The vehicles the user has ticked. The vehicle adapter receives this same list, and the click
     * handler and removeItem change it in place, so the form and the dropdown check marks both
     * read from one list.
     */
    ArrayList<AddAssignCheckList.Vehicles> selectedVehicleList;
    /**
     * Vehicle rows from the server plus one extra row added after loading; setValuesOnVies also
     * searches it to turn stored vehicle ids back into names.
     */
    List<GetAssignVehicle.Data> assignVehicleList;
    List<GetReminder.Data> reminderList;
    ReminderListAdapter reminderListAdapter;
    AssignedVehicleListAdapter assignedVehicleListAdapter;
    AssignedInspectionListAdapter assignedInspectionListAdapter;
    /**
     * Glide options with a user placeholder and error image and no disk or memory caching, built
     * once in onCreate.
     */
    RequestOptions requestOptions;
    public AlertDialog alertDialog;
    ImageView loading, DatePicker;
    CheckBox setScheduleCheckBox;
    /**
     * The row passed in the intent under the key "Model"; when present, the screen is in edit mode
     * and its parent id is used to fetch the full assignment.
     */
    GetAssignCheckList.Rows assignedInspectionDetail;
    /**
     * The full assignment from the server. Its creation time, assign date, assigner and status are
     * copied into the edit request on submit.
     */
    GetSingleAssignment.Data assignmentModel;
    /**
     * Parent id of the assignment being edited. An empty value at submit time sends an add
     * request, and a non-empty value sends an edit request.
     */
    String inspectionId;

    /**
     * Holds the chosen date. Calendar.getInstance() starts it at the current moment, which is why
     * the date field shows today's date before the user opens the picker.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Date the picker opens on. All three stay 0 until a date is picked or the first click seeds
     * them with today, and onClick uses startDay == 0 to tell that no date has been chosen yet.
     */
    private int startYear, startMonth, startDay;

    /**
     * Writes myCalendar into the date field as a four-digit year, two-digit month and two-digit
     * day joined by hyphens. Calendar months count from 0 while the pattern prints them from 1, so
     * a picker month of 0 shows as 01. Any tag other than "InspectionDate" changes nothing.
     */
    private void updateLabel(String strDateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if ("InspectionDate".equalsIgnoreCase(strDateTime)) {
            editTxtDateValue.setText(sdf.format(myCalendar.getTime()));
        }

    }

    /**
     * Called when the user confirms the picker. It copies the picked date into myCalendar for the
     * label and into startYear, startMonth and startDay, so the next time the dialog opens it
     * starts on the last chosen date instead of today.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // onClick tags the DatePicker with "InspectionDate" before showing it. Both branches
            // store the same values and refresh the same field, so an untagged picker behaves the
            // same as a tagged one.
            if (view.getTag() != null && "InspectionDate".equalsIgnoreCase(view.getTag().toString())) {
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                updateLabel("InspectionDate");

            } else {
                //Selected date
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                updateLabel("InspectionDate");


            }
        }


    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to run before initViews, because initViews looks up every view by id
        // and the fonts, hints and click listeners all act on those references.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_edit_assigned_inspection_activity);
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this,
                getResources().getString(R.string.AssignInspectionTitle)));
        initViews();
        applyFonts();
        setHintOnTextView();
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.users_new);
        requestOptions.error(R.drawable.users_new);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        // The loading indicator is set up here, before the first network call, because showLoading
        // and hideLoading act on this same ImageView.
        Utils.initLoading(mContext, loading);
        // Reads the saved user id, company id and access token. The vehicle and reminder requests
        // send company_id, so it has to be set before the fetch chain reaches them.
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        // Created before any fetch starts, because the vehicle adapter and setValuesOnVies both
        // work on this list and would otherwise receive null.
        selectedVehicleList = new ArrayList<>();
        // Starts the fetch chain before the intent extra below is read. Retrofit's enqueue
        // delivers callbacks on the main thread only after onCreate returns, so
        // assignedInspectionDetail is already set when the reminder callback checks it.
        getAssignInspectionList();
        // Puts today's date in the date field, because myCalendar still holds the current time at
        // this point.
        updateLabel("InspectionDate");

        // getExtras() returns null when the launching intent has no extras, and the cast fails if
        // "Model" holds another type; both exceptions are caught here, which leaves the field null
        // and the screen in add mode.
        try {
            assignedInspectionDetail = (GetAssignCheckList.Rows) getIntent().getExtras().getSerializable("Model");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Edit mode only changes the title and the button label here; the form itself is filled
        // later, when getSingleAssignment returns at the end of the fetch chain.
        if (assignedInspectionDetail != null) {
            getSupportActionBar().setTitle(Constant.actionBarTitle(this,
                    getResources().getString(R.string.EditAssignInspection)));
            tvSubmit.setText(getResources().getString(R.string.Update));
        }
    }

    /**
     * Fills the form from a loaded assignment. It needs assignInspectionList, assignVehicleList
     * and reminderList to be loaded already, because it turns each stored id into a display name
     * by searching those lists. Setting inspectionId here is what switches submit to the edit
     * request.
     */
    private void setValuesOnVies(GetSingleAssignment.Data assignData) {
        assignmentModel = assignData;
        // The parent id, not the inspection id, is what the edit request later sends as parent_id.
        inspectionId = assignmentModel.getParent_id();
        selected_inspection_id = assignmentModel.getInspection_id();
        selected_reminder_id = assignmentModel.getInspection_reminder();
        editTxtDateValue.setText(assignData.getAssign_date());
        editTxtAssignInspectionValue.setText(getInspectionTitleFromId(assignData.getInspection_id()));
        if (assignData.getVehicles() != null && assignData.getVehicles().size() > 0) {
            for (int i = 0; i < assignData.getVehicles().size(); i++) {
                String vhlIds = assignData.getVehicles().get(i).getVehicle_id();
                // A stored vehicle id that no longer appears in the fetched vehicle list is
                // skipped quietly, so it disappears from the selection and is not sent back on
                // update.
                if (isVehicleContain(assignVehicleList, vhlIds)) {
                    // Locate the matching vehicle in the full list by its id
                    int index = 0;
                    // This loop always ends, because isVehicleContain has just confirmed that a
                    // row with this id exists. The added row has a null id, and equals(null) is
                    // false, so that row never matches.
                    while (!vhlIds.equals(assignVehicleList.get(index).getId())) {
                        index++;
                    }
                    AddAssignCheckList addAssignCheckList = new AddAssignCheckList();
                    // Vehicles is an inner class, so a new instance needs an enclosing
                    // AddAssignCheckList; that outer object is created only for this purpose and
                    // then thrown away.
                    AddAssignCheckList.Vehicles vehicles = addAssignCheckList.new Vehicles();
                    vehicles.setId(assignVehicleList.get(index).getId());
                    vehicles.setItemName(assignVehicleList.get(index).getItemName());
                    selectedVehicleList.add(vehicles);
                }
            }
        }
        // Joins the selected names with ", ", so the vehicles "A" and "B" show as "A, B". When
        // nothing matched, the field keeps whatever text it had before.
        if (selectedVehicleList != null && selectedVehicleList.size() > 0) {
            String vhcNames = "";
            for (int i = 0; i < selectedVehicleList.size(); i++) {
                if (TextUtils.isEmpty(vhcNames)) {
                    vhcNames = selectedVehicleList.get(i).getItemName();
                } else {
                    vhcNames = vhcNames + ", " + selectedVehicleList.get(i).getItemName();
                }
            }
            editTxtAssignVehiclesValue.setText(vhcNames);
        }
        editTxtSetFrequencyValue.setText(getReminderTitleFromId(assignData.getInspection_reminder()));
        // Only the string "1" ticks the checkbox; "0" and any other value leave it unticked, which
        // matches the "1"/"0" that submit sends back.
        setScheduleCheckBox.setChecked(assignData.getSwitch_type().equalsIgnoreCase("1") ? true : false);
    }

    /**
     * Linear search of the loaded inspections that returns the name of the first row whose id
     * equals the given id. It returns an empty string when the list is null or empty, or when no
     * row matches.
     */
    private String getInspectionTitleFromId(String id) {
        String title = "";
        if (assignInspectionList != null && assignInspectionList.size() > 0) {
            for (int i = 0; i < assignInspectionList.size(); i++) {
                if (assignInspectionList.get(i).getId().equals(id)) {
                    title = assignInspectionList.get(i).getItemName();
                    break;
                }
            }
        }
        return title;
    }

    /**
     * Same lookup over the reminder list: the first matching row's name, or an empty string when
     * nothing matches or the list has not loaded.
     */
    private String getReminderTitleFromId(String id) {
        String title = "";
        if (reminderList != null && reminderList.size() > 0) {
            for (int i = 0; i < reminderList.size(); i++) {
                if (reminderList.get(i).getId().equals(id)) {
                    title = reminderList.get(i).getItemName();
                    break;
                }
            }
        }
        return title;
    }

    /**
     * First link of the fetch chain. With no connection it shows an alert and stops, so none of
     * the later calls run and all three popups stay null. On success it builds the inspection
     * popup and then starts the vehicle fetch.
     */
    private void getAssignInspectionList() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            Utils.showLoading(mContext, loading);
            Call<GetInspectionList> call = ApiInterfaceClass.callApiInterface(AddEditAssignedInspectionActivity.this).getInspectionList();
            call.enqueue(new Callback<GetInspectionList>() {
                @Override
                public void onResponse(Call<GetInspectionList> call, Response<GetInspectionList> response) {
                    // The indicator is hidden here before the body is examined; the vehicle fetch
                    // started on success shows it again straight away.
                    Utils.hideLoading(mContext, loading);
                    if (response.code() == 200) {
                        // A 200 status alone does not mean success; the body's success flag has to
                        // be the string "true" (any letter case) before the data is used and the
                        // chain goes on.
                        if (response.body().getSuccess().equalsIgnoreCase("true")) {
                            GetInspectionList getInspectionList = response.body();
                            assignInspectionList = getInspectionList.getData();
                            setUpAssignInspectionListValues(assignInspectionList);
                            getGetAssignVehicle();
                        } else {
                            if (response.body() != null) {
                                // An "Invalid Token" message in a 200 response shows the
                                // session-expired dialog. Any other failure message is shown to
                                // the user in a plain alert.
                                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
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
                    } else {
                        // For a status other than 200, a 500 shows the internal server error text
                        // and any other status with a body shows the server's message. Only when
                        // there is neither a body nor a 500 does the generic toast appear.
                        if (response.body() != null || response.code() == 500) {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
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
                }

                @Override
                public void onFailure(Call<GetInspectionList> call, Throwable t) {
                    // A transport failure (no response at all) hides the indicator, logs the
                    // message and hands the Throwable to the shared network error handler. The
                    // chain stops here.
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    /**
     * Second link of the fetch chain. It posts the company id, stores the returned vehicles,
     * builds the vehicle popup, and only then asks for the reminder list, so the reminders never
     * load unless the vehicles have loaded.
     */
    private void getGetAssignVehicle() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            GetAssignVehicle getAssignVehicle = new GetAssignVehicle();
            getAssignVehicle.setCompany_id(company_id);
            Utils.showLoading(mContext, loading);
            Call<GetAssignVehicle.GetAssignVehicleResponse> call = ApiInterfaceClass.callApiInterface(AddEditAssignedInspectionActivity.this).getGetAssignVehicle(getAssignVehicle);
            call.enqueue(new Callback<GetAssignVehicle.GetAssignVehicleResponse>() {
                @Override
                public void onResponse(Call<GetAssignVehicle.GetAssignVehicleResponse> call, Response<GetAssignVehicle.GetAssignVehicleResponse> response) {
                    if (response.code() == 200) {
                        if (response.body().getSuccess().equalsIgnoreCase("true")) {
                            GetAssignVehicle.GetAssignVehicleResponse getAssignVehicleResponse = response.body();
                            assignVehicleList = getAssignVehicleResponse.getData();

                            // A non-empty list gets one extra row at the end that carries only the
                            // localized "Done" text and no id. An empty or null list gets no extra
                            // row, and the popup is still built from it.
                            if (assignVehicleList != null && assignVehicleList.size() > 0) {
                                GetAssignVehicle getAssignVehicleObj = new GetAssignVehicle();
                                GetAssignVehicle.Data data = getAssignVehicleObj.new Data();
                                data.setItemName(mContext.getString(R.string.Done));
                                assignVehicleList.add(data);
                            }
                            setUpAssignVehiclesListValues(assignVehicleList);
                            getReminderList();

                        } else {
                            if (response.body() != null) {
                                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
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
                    } else {
                        if (response.body() != null || response.code() == 500) {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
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
                    // Unlike the first call, this handler hides the indicator after every branch;
                    // on success the reminder fetch has already shown it again, so the indicator
                    // can briefly be hidden while that request is still running.
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetAssignVehicle.GetAssignVehicleResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    /**
     * Third link of the fetch chain. It posts the company id, builds the frequency popup from the
     * reply, and in edit mode goes on to load the single assignment. In add mode the chain ends
     * here.
     */
    private void getReminderList() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            GetReminder getReminder = new GetReminder();
            getReminder.setCompany_id(company_id);
            Utils.showLoading(mContext, loading);
            Call<GetReminder.GetReminderResponse> call = ApiInterfaceClass.callApiInterface(AddEditAssignedInspectionActivity.this).getReminder(getReminder);
            call.enqueue(new Callback<GetReminder.GetReminderResponse>() {
                @Override
                public void onResponse(Call<GetReminder.GetReminderResponse> call, Response<GetReminder.GetReminderResponse> response) {
                    if (response.code() == 200) {
                        if (response.body().getSuccess().equalsIgnoreCase("true")) {
                            GetReminder.GetReminderResponse getReminderResponse = response.body();
                            reminderList = getReminderResponse.getData();
                            setUpReminderValues(reminderList);
                            // The detail is requested only after all three lists exist, because
                            // setValuesOnVies reads all of them to turn ids into names.
                            if (assignedInspectionDetail != null) {
                                getSingleAssignment(assignedInspectionDetail);
                            }
                        } else {
                            if (response.body() != null) {
                                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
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
                    } else {
                        if (response.body() != null || response.code() == 500) {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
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
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetReminder.GetReminderResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    /**
     * Last link of the fetch chain, reached only in edit mode. The row's parent id is sent in the
     * inspection_id field, and a successful reply is passed to setValuesOnVies to fill the form.
     */
    private void getSingleAssignment(GetAssignCheckList.Rows data) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            GetSingleAssignment assignment = new GetSingleAssignment();
            assignment.setInspection_id(data.getParent_id());
            Utils.showLoading(mContext, loading);
            Call<GetSingleAssignment.GetSingleAssignmentResponse> call = ApiInterfaceClass.callApiInterface(AddEditAssignedInspectionActivity.this).getSingleAssignment(assignment);
            call.enqueue(new Callback<GetSingleAssignment.GetSingleAssignmentResponse>() {
                @Override
                public void onResponse(Call<GetSingleAssignment.GetSingleAssignmentResponse> call, Response<GetSingleAssignment.GetSingleAssignmentResponse> response) {
                    if (response.code() == 200) {
                        if (response.body().getSuccess().equalsIgnoreCase("true")) {
                            GetSingleAssignment.GetSingleAssignmentResponse getSingleAssignmentResponse = response.body();
                            GetSingleAssignment.Data assignmentData = getSingleAssignmentResponse.getData();
                            setValuesOnVies(assignmentData);
                        } else {
                            if (response.body() != null) {
                                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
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
                    } else {
                        if (response.body() != null || response.code() == 500) {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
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
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetSingleAssignment.GetSingleAssignmentResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    /**
     * Sends a new assignment. On success it shows the server's message, sets result code 1 with an
     * empty intent so the calling screen can tell something changed, and closes. Any failure
     * leaves the screen open for another try.
     */
    private void addAssignCheckList(AddAssignCheckList data) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            Utils.showLoading(mContext, loading);
            Call<AddAssignCheckList.AddAssignCheckListResponse> call = ApiInterfaceClass.callApiInterface(AddEditAssignedInspectionActivity.this).addAssignCheckList(data);
            call.enqueue(new Callback<AddAssignCheckList.AddAssignCheckListResponse>() {
                @Override
                public void onResponse(Call<AddAssignCheckList.AddAssignCheckListResponse> call, Response<AddAssignCheckList.AddAssignCheckListResponse> response) {
                    if (response.code() == 200) {
                        if (response.body().getSuccess().equalsIgnoreCase("true")) {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            AddAssignCheckList.AddAssignCheckListResponse addAssignCheckListResponse = response.body();
                            Intent intent = new Intent();
                            // The result code is 1, not RESULT_OK (-1), so a caller that checks
                            // for RESULT_OK will not see this as success.
                            setResult(1, intent);
                            finish();
                        } else {
                            if (response.body() != null) {
                                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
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
                    } else {
                        if (response.body() != null || response.code() == 500) {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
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
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<AddAssignCheckList.AddAssignCheckListResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    /**
     * Same flow as addAssignCheckList, but it calls the edit endpoint. The payload also carries
     * the parent id and the fields copied from assignmentModel, so it is reached only after
     * setValuesOnVies has run.
     */
    private void updateAssignCheckList(AddAssignCheckList data) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            Utils.showLoading(mContext, loading);
            Call<AddAssignCheckList.AddAssignCheckListResponse> call = ApiInterfaceClass.callApiInterface(AddEditAssignedInspectionActivity.this).editAssignCheckList(data);
            call.enqueue(new Callback<AddAssignCheckList.AddAssignCheckListResponse>() {
                @Override
                public void onResponse(Call<AddAssignCheckList.AddAssignCheckListResponse> call, Response<AddAssignCheckList.AddAssignCheckListResponse> response) {
                    if (response.code() == 200) {
                        if (response.body().getSuccess().equalsIgnoreCase("true")) {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            AddAssignCheckList.AddAssignCheckListResponse addAssignCheckListResponse = response.body();
                            Intent intent = new Intent();
                            setResult(1, intent);
                            finish();
                        } else {
                            if (response.body() != null) {
                                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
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
                    } else {
                        if (response.body() != null || response.code() == 500) {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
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
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<AddAssignCheckList.AddAssignCheckListResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    /**
     * Appends "*" to each of the four field labels to mark them as required. Submit enforces only
     * the inspection, vehicles and frequency; the date is already filled with today's date.
     */
    private void setHintOnTextView() {
        tvDate.setText(getString(R.string.Date) + "*");
        tvAssignInspection.setText(getString(R.string.AssignInspection) + "*");
        tvAssignVehicles.setText(getString(R.string.AssignVehicles) + "*");
        tvSetFrequency.setText(getString(R.string.SetFrequency) + "*");
    }

    /**
     * Finds every view and sets this activity as the click listener for the field, icon and button
     * ids that onClick handles. Both the date field and the calendar icon open the same picker.
     */
    private void initViews() {
        loading = (ImageView) findViewById(R.id.loading);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvAssignInspection = (TextView) findViewById(R.id.tvAssignInspection);
        tvAssignVehicles = (TextView) findViewById(R.id.tvAssignVehicles);
        tvSetFrequency = (TextView) findViewById(R.id.tvSetFrequency);
        editTxtDateValue = (EditText) findViewById(R.id.editTxtDateValue);
        editTxtAssignInspectionValue = (EditText) findViewById(R.id.editTxtAssignInspectionValue);
        editTxtAssignVehiclesValue = (EditText) findViewById(R.id.editTxtAssignVehiclesValue);
        editTxtSetFrequencyValue = (EditText) findViewById(R.id.editTxtSetFrequencyValue);
        setScheduleCheckBox = (CheckBox) findViewById(R.id.setScheduleCheckBox);
        DatePicker = (ImageView) findViewById(R.id.DatePicker);
        editTxtSetFrequencyValue.setOnClickListener(this);
        editTxtAssignInspectionValue.setOnClickListener(this);
        DatePicker.setOnClickListener(this);
        editTxtDateValue.setOnClickListener(this);
        editTxtAssignVehiclesValue.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }

    /**
     * Applies the application-wide typeface to the labels, the input fields and the submit button;
     * the checkbox keeps its default font.
     */
    private void applyFonts() {
        tvDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvAssignInspection.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvAssignVehicles.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSetFrequency.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSubmit.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtAssignInspectionValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtAssignVehiclesValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtSetFrequencyValue.setTypeface(FleetProAdminApplication.fontTypeFace);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and closes the screen without setting a
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * super.onBackPressed() already finishes an activity with nothing on its back stack, so the
     * extra finish() has no effect in that case.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds the inspection dropdown under its field. A tap copies the row's name into the field
     * and its id into selected_inspection_id, which submit checks. The final list is captured so
     * the positions match the adapter's rows.
     */
    public void setUpAssignInspectionListValues(final List<GetInspectionList.Data> data) {
        assignedInspectionListAdapter = new AssignedInspectionListAdapter(mContext, R.layout.dropdown_item, data);
        popupWindowInspectionName = new ListPopupWindow(mContext);
        popupWindowInspectionName.setAnchorView(editTxtAssignInspectionValue);
        // setDropDownGravity needs API 19 (KITKAT), hence the version check here. The vehicle and
        // reminder popups call it without this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindowInspectionName.setDropDownGravity(Gravity.LEFT);
        }
        popupWindowInspectionName.setAdapter(assignedInspectionListAdapter);
        popupWindowInspectionName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                editTxtAssignInspectionValue.setText(data.get(position).getItemName());
                selected_inspection_id = data.get(position).getId();
                popupWindowInspectionName.dismiss();
            }
        });
    }

    /**
     * Builds the multi-select vehicle dropdown. Each tap toggles that row's id in
     * selectedVehicleList, and the adapter is then given the list again and redrawn so its check
     * marks follow. The popup stays open between taps.
     */
    public void setUpAssignVehiclesListValues(final List<GetAssignVehicle.Data> data) {
        assignedVehicleListAdapter = new AssignedVehicleListAdapter(mContext, data, selectedVehicleList);
        popupWindowVehicleName = new ListPopupWindow(mContext);
        popupWindowVehicleName.setAnchorView(editTxtAssignVehiclesValue);
        popupWindowVehicleName.setDropDownGravity(Gravity.LEFT);
        popupWindowVehicleName.setAdapter(assignedVehicleListAdapter);
        popupWindowVehicleName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Toggling by id: a row that is already selected is removed, and any other row is
                // added as a new Vehicles holding its id and name.
                if (data.size() > 0) {
                    if (isItemContain(selectedVehicleList, data.get(position).getId())) {
                        selectedVehicleList = removeItem(selectedVehicleList, data.get(position).getId());
                    } else {
                        AddAssignCheckList addAssignCheckList = new AddAssignCheckList();
                        AddAssignCheckList.Vehicles vehicles = addAssignCheckList.new Vehicles();
                        vehicles.setId(data.get(position).getId());
                        vehicles.setItemName(data.get(position).getItemName());
                        selectedVehicleList.add(vehicles);
                    }
                    assignedVehicleListAdapter.setSelectedData(selectedVehicleList);
                    assignedVehicleListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Rebuilds the vehicle field from selectedVehicleList as a ", "-joined list of names, empties
     * the field when nothing is selected, and closes the vehicle popup if it exists. It is public,
     * and no code in this class calls it.
     */
    public void setSelectedVehicle() {
        if (selectedVehicleList != null && selectedVehicleList.size() > 0) {
            String vhcNames = "";
            for (int i = 0; i < selectedVehicleList.size(); i++) {
                if (TextUtils.isEmpty(vhcNames)) {
                    vhcNames = selectedVehicleList.get(i).getItemName();
                } else {
                    vhcNames = vhcNames + ", " + selectedVehicleList.get(i).getItemName();
                }
            }
            editTxtAssignVehiclesValue.setText(vhcNames);
        } else {
            editTxtAssignVehiclesValue.setText("");
        }
        if (popupWindowVehicleName != null) {
            popupWindowVehicleName.dismiss();
        }
    }

    /**
     * Builds the frequency dropdown. A tap shows the row's name and stores its id in
     * selected_reminder_id, the value submit checks last.
     */
    public void setUpReminderValues(final List<GetReminder.Data> data) {
        reminderListAdapter = new ReminderListAdapter(mContext, R.layout.dropdown_item, data);
        popupWindowReminder = new ListPopupWindow(mContext);
        popupWindowReminder.setAnchorView(editTxtSetFrequencyValue);
        popupWindowReminder.setDropDownGravity(Gravity.LEFT);
        popupWindowReminder.setAdapter(reminderListAdapter);
        popupWindowReminder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                editTxtSetFrequencyValue.setText(data.get(position).getItemName());
                selected_reminder_id = data.get(position).getId();
                popupWindowReminder.dismiss();
            }
        });
    }

    /**
     * Opens the date picker or one of the three dropdowns, or on submit checks the form and sends
     * it. Tapping a dropdown field before its list has loaded does nothing, because the popup is
     * still null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editTxtDateValue:
            case R.id.DatePicker:
                // startDay is 0 only before the first pick, because a real day of the month is at
                // least 1, so the picker opens on today the first time and on the last picked date
                // after that.
                if (startDay == 0) {
                    final Calendar cal = Calendar.getInstance();
                    startYear = cal.get(Calendar.YEAR);
                    startMonth = cal.get(Calendar.MONTH);
                    startDay = cal.get(Calendar.DAY_OF_MONTH);
                }
                //Launch calendar
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, R.style.TimePickerTheme,
                        dateSetListener, startYear, startMonth, startDay);
                // The tag is the one the date listener looks for. setMinDate with the current time
                // stops the user from choosing any day before today.
                datePickerDialog.getDatePicker().setTag("InspectionDate");
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            case R.id.editTxtAssignInspectionValue:
                if (popupWindowInspectionName != null) {
                    if (!popupWindowInspectionName.isShowing()) {
                        popupWindowInspectionName.show();
                    }
                }
                break;
            case R.id.editTxtAssignVehiclesValue:
                if (popupWindowVehicleName != null) {
                    if (!popupWindowVehicleName.isShowing()) {
                        popupWindowVehicleName.show();
                    }
                }
                break;
            case R.id.editTxtSetFrequencyValue:
                if (popupWindowReminder != null) {
                    if (!popupWindowReminder.isShowing()) {
                        popupWindowReminder.show();
                    }
                }
                break;
            case R.id.tvSubmit:
                date = editTxtDateValue.getText().toString().trim();
                assignInspection = editTxtAssignInspectionValue.getText().toString().trim();
                assignVehicles = editTxtAssignVehiclesValue.getText().toString().trim();
                setFrequency = editTxtSetFrequencyValue.getText().toString().trim();
                // Checks run in a fixed order (inspection, then vehicles, then frequency), and
                // only the first missing one is reported. Each message is built from "Please", the
                // lowercased field message and a dot.
                if (TextUtils.isEmpty(selected_inspection_id)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(
                            mContext.getString(R.string.Please) + " " + mContext.getString(R.string.AssignInspectionMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else if (selectedVehicleList != null && selectedVehicleList.size() == 0) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(
                            mContext.getString(R.string.Please) + " " + mContext.getString(R.string.AssignVehiclesMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else if (TextUtils.isEmpty(selected_reminder_id)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(
                            mContext.getString(R.string.Please) + " " + mContext.getString(R.string.SetFrequencyMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else {
                    // The payload takes its ids from the stored selections, not from the text
                    // fields, and the schedule checkbox is sent as "1" when ticked and "0" when
                    // not.
                    AddAssignCheckList addAssignCheckList = new AddAssignCheckList();
                    addAssignCheckList.setInspection_id(selected_inspection_id);
                    addAssignCheckList.setInspection_reminder(selected_reminder_id);
                    addAssignCheckList.setVehicles(selectedVehicleList);
                    addAssignCheckList.setSwitch_type(setScheduleCheckBox.isChecked() ? "1" : "0");
                    addAssignCheckList.setDate(date);
                    // An empty inspectionId means setValuesOnVies never ran, so this is a new
                    // assignment. Otherwise the request also keeps the original creation time,
                    // assign date, assigner and status from assignmentModel.
                    if (TextUtils.isEmpty(inspectionId)) {
                        addAssignCheckList(addAssignCheckList);
                    } else {
                        addAssignCheckList.setParent_id(inspectionId);
                        addAssignCheckList.setCreated_at(assignmentModel.getCreated_at());
                        addAssignCheckList.setAssign_date(assignmentModel.getAssign_date());
                        addAssignCheckList.setAssing_by(assignmentModel.getAssing_by());
                        addAssignCheckList.setStatus(assignmentModel.getStatus());
                        updateAssignCheckList(addAssignCheckList);
                    }
                }
                break;
        }
    }

    /**
     * Returns true when any selected vehicle has a non-empty id equal to the given id. A null list
     * returns false, and so does a null id, because equals(null) is false.
     */
    private static boolean isItemContain(List<AddAssignCheckList.Vehicles> selectedVehicleList, String id) {
        if (selectedVehicleList != null) {
            int N = selectedVehicleList.size();
            for (int i = 0; i < N; i++) {
                if (!TextUtils.isEmpty(((AddAssignCheckList.Vehicles) selectedVehicleList.get(i)).getId()) && ((AddAssignCheckList.Vehicles) selectedVehicleList.get(i)).getId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The same membership test over the fetched vehicle rows. The extra row added after loading
     * has no id and is never counted as a match.
     */
    private static boolean isVehicleContain(List<GetAssignVehicle.Data> vehicleList, String id) {
        if (vehicleList != null) {
            int N = vehicleList.size();
            for (int i = 0; i < N; i++) {
                if (!TextUtils.isEmpty(((GetAssignVehicle.Data) vehicleList.get(i)).getId()) && ((GetAssignVehicle.Data) vehicleList.get(i)).getId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the first vehicle whose id matches and returns the same list object, changed in
     * place. The break is needed, because after a removal the later items shift down by one and N
     * is out of date, so continuing the loop would read past the end.
     */
    private static ArrayList<AddAssignCheckList.Vehicles> removeItem(ArrayList<AddAssignCheckList.Vehicles> selectedVehicleList, String id) {
        if (selectedVehicleList != null) {
            int N = selectedVehicleList.size();
            for (int i = 0; i < N; i++) {
                if (selectedVehicleList.get(i).getId().equals(id)) {
                    selectedVehicleList.remove(i);
                    break;
                }
            }
        }
        return selectedVehicleList;
    }


}
