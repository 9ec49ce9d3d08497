/*
 * Collects and submits a vehicle service and PUC plan (title, estimated costs, dates, reminders
 * and one or more assigned vehicles) to a backend through Retrofit, in both add and edit modes.
 * onCreate starts a strict chain: assigned vehicles load first, then reminders, and only when a
 * GetService.Rows arrived in the "Model" extra is the single record fetched and poured into the
 * form, because filling the form needs both lists for id-to-name lookups. Popups, date-picker
 * dialogs and a click dispatcher write the chosen ids, dates and vehicles into shared fields.
 * Submit validates those fields and posts either an add or an update, then closes with result code
 * 1 on success.
 */
package com.talvania;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import com.talvania.adapter.AssignedServiceVehicleListAdapter;
import com.talvania.adapter.ReminderListAdapter;
import com.talvania.model.AddService;
import com.talvania.model.GetAssignVehicle;
import com.talvania.model.GetReminder;
import com.talvania.model.GetService;
import com.talvania.model.GetSingleService;
import com.talvania.model.UpdateService;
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
 * Registers itself as the click listener for the pickers, popup anchors and submit button, so
 * onClick switches on the view id to decide what each tap does.
 */
public class AddEditServiceAndPucActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Linear search that reports whether any assigned vehicle has exactly the given id; a null
     * list yields false, and the loop returns true as soon as it hits the first match.
     */
    private static boolean isVehicleContain(List<GetAssignVehicle.Data> list, String userId) {
        boolean isContain = false;
        if (list != null) {
            int totalProjectID = list.size();
            for (int i = 0; i < totalProjectID; i++) {
                // TextUtils.isEmpty covers both null and empty ids, so an entry without an id is
                // skipped rather than compared.
                if (!TextUtils.isEmpty(list.get(i).getId()) && list.get(i).getId().equals(userId)) {
                    isContain = true;
                    break;
                } else {
                    isContain = false;
                }
            }
        }
        return isContain;
    }

    /**
     * Same linear search over the chosen vehicles, returning true on the first entry whose id
     * equals the given one; a null list yields false.
     */
    private static boolean isItemContain(List<AddService.Vehicles> list, String userId) {
        boolean isContain = false;
        if (list != null) {
            int totalProjectID = list.size();
            for (int i = 0; i < totalProjectID; i++) {
                if (list.get(i).getId().equals(userId)) {
                    isContain = true;
                    break;
                } else {
                    isContain = false;
                }
            }
        }
        return isContain;
    }

    /**
     * Removes the first chosen vehicle with the given id from the list passed in and returns that
     * same list object, so callers holding the reference see the change; no match leaves the list
     * untouched.
     */
    private static ArrayList<AddService.Vehicles> removeItem(ArrayList<AddService.Vehicles> originalList, String id) {
        if (originalList != null) {
            int totalProjectID = originalList.size();
            for (int i = 0; i < totalProjectID; i++) {
                // The loop stops right after removing, so the shifted indexes and the now stale
                // size bound are never used again.
                if (originalList.get(i).getId().equals(id)) {
                    originalList.remove(i);
                    break;
                }
            }
        }
        return originalList;
    }

    /**
     * Activity context shared by the callbacks, popups and dialogs below; it is set in onCreate
     * before any of them are built.
     */
    public Context mContext;

    ImageView loading;
    ImageView serviceDatePicker, PUCDatePicker;

    TextView tvTitle, tvEstimatedServiceCost, tvPUCDate, tvServiceDate, tvEstimatedPUCCost;
    TextView tvPUCReminder, tvServiceReminder, tvVehicle, tvSubmit;

    EditText editTxtTitleValue, editTxtEstimatedServiceCostValue, editTxtPUCDateValue, editTxtServiceDateValue,
            editTxtEstimatedPUCCostValue, editTxtPUCReminderValue, editTxtServiceReminderValue, editTxtVehicleValue;

    /**
     * Glide options with a placeholder and error image and with both disk and memory caching
     * turned off.
     */
    RequestOptions requestOptions;
    /**
     * Each popup stays null until its list has loaded, which is why onClick checks for null before
     * showing one.
     */
    ListPopupWindow popupWindowReminderPuc, popupWindowReminder, popupWindowVehicleName;
    public AlertDialog alertDialog;

    /**
     * Reminders from the server; getReminderTitleFromId searches this list to turn a stored
     * reminder id into its display name.
     */
    List<GetReminder.Data> reminderList;
    /**
     * Assigned vehicles from the server plus one appended label entry; setValuesOnVies searches
     * this list to rebuild the selection in edit mode.
     */
    List<GetAssignVehicle.Data> assignVehicleList;
    ReminderListAdapter reminderListAdapter;
    AssignedServiceVehicleListAdapter assignedServiceVehicleListAdapter;

    /**
     * Session values come from shared preferences, and the two selected reminder ids are what
     * validation and the requests use, not the reminder text shown in the fields.
     */
    String user_id, company_id, access_token, selected_reminder_id, selected_puc_reminder_id;

    /**
     * Non-null only when the launching intent carried a "Model" extra; that switches the screen to
     * edit mode and triggers the single-record fetch.
     */
    GetService.Rows serviceModel;
    /**
     * Full record from the single-service call; submit sends an update when this is set and an add
     * when it is null.
     */
    GetSingleService.Data singleAssignmentResponse;

    /**
     * Starts empty; only the value "View" (any case) puts setValuesOnVies into read-only mode.
     */
    String from = "";

    /**
     * Trimmed snapshots of the form text, taken again on every submit tap.
     */
    String title, estimatedServiceCost, pucDate, serviceDate, estimatedPUCCost, pucReminder, serviceReminder, vehicle, serviceId;

    /**
     * Last chosen date parts for each picker; a day of 0 means no date has been picked yet, since
     * a real day of month runs from 1 to 31, and onClick then seeds today.
     */
    private int serviceYear, serviceMonth, serviceDay;
    private int pucYear, pucMonth, pucDay;

    /**
     * The same list object is handed to the vehicle adapter and then mutated in place, so the
     * adapter and this activity see one selection.
     */
    ArrayList<AddService.Vehicles> selectedVehicleList;
    /**
     * Scratch calendar written by the date listener and read by updateLabel, so a date must be
     * stored here before its label is rendered.
     */
    private Calendar myCalendar = Calendar.getInstance();

    /**
     * One listener serves both date dialogs; the tag each dialog puts on its DatePicker tells
     * which date was picked.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, as in Calendar, so index 2 becomes "03" once updateLabel
            // formats it.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The "Service" and "PUC" tags are set in onClick just before each dialog is shown.
            if (null != view.getTag() && "Service".equalsIgnoreCase(view.getTag().toString())) {
                serviceYear = year;
                serviceMonth = monthOfYear;
                serviceDay = dayOfMonth;
                updateLabel("Service");
            } else if (null != view.getTag() && "PUC".equalsIgnoreCase(view.getTag().toString())) {
                pucYear = year;
                pucMonth = monthOfYear;
                pucDay = dayOfMonth;
                updateLabel("PUC");
            } else {
                serviceYear = year;
                serviceMonth = monthOfYear;
                serviceDay = dayOfMonth;
                updateLabel("Service");
                pucYear = year;
                pucMonth = monthOfYear;
                pucDay = dayOfMonth;
                updateLabel("PUC");
            }
        }

    };

    /**
     * Formats the shared calendar into the date field chosen by type; a type other than "Service"
     * or "PUC" changes nothing.
     */
    private void updateLabel(String type) {
        // Locale.US keeps the digits ASCII whatever the device locale, so the text is always in
        // yyyy-MM-dd form.
        final java.text.SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if ("Service".equalsIgnoreCase(type)) {
            editTxtServiceDateValue.setText(sdf.format(myCalendar.getTime()));
        } else if ("PUC".equalsIgnoreCase(type)) {
            editTxtPUCDateValue.setText(sdf.format(myCalendar.getTime()));
        }
    }

    /**
     * Sets up the toolbar, views, fonts and session values, decides between add and edit mode,
     * then starts the network chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service_and_puc);
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.AddServiceAndPuc)));

        // Created before any callback can run, because the vehicle adapter, setValuesOnVies and
        // the submit validation all read this list.
        selectedVehicleList = new ArrayList<>();

        initViews();
        applyFonts();
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.users_new);
        requestOptions.error(R.drawable.users_new);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        Utils.initLoading(mContext, loading);

        // company_id is sent with the vehicle and reminder requests.
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        // getExtras() is null when the activity was started without extras; the resulting
        // exception is caught and serviceModel stays null, which means add mode.
        try {
            serviceModel = (GetService.Rows) getIntent().getExtras().getSerializable("Model");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In edit mode only the title and button text change here; the form is filled later, once
        // the record has been fetched.
        if (serviceModel != null) {
            getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.EditServiceAndPuc)));
            tvSubmit.setText(getResources().getString(R.string.Update));
        }
        // First link of the chain: vehicles, then reminders, then the single record in edit mode.
        getGetAssignVehicle();
    }

    /**
     * Returns the name of the reminder whose id equals the given one, or "" when the list is null
     * or empty or nothing matches, so an unknown id leaves the field blank.
     */
    private String getReminderTitleFromId(String id) {
        if (reminderList != null && reminderList.size() > 0) {
            for (int i = 0; i < reminderList.size(); i++) {
                if (reminderList.get(i).getId().equals(id)) {
                    return reminderList.get(i).getItemName();
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Fills the form from a fetched record; it must run after both lists have loaded, since it
     * looks up reminder names and vehicle names in them.
     */
    private void setValuesOnVies(GetSingleService.Data serviceModel) {

        // The stored ids are copied first, so submitting without picking a reminder again still
        // passes validation.
        selected_puc_reminder_id = serviceModel.getPoc_reminder();
        selected_reminder_id = serviceModel.getService_reminder();

        editTxtTitleValue.setText(serviceModel.getTitle());
        editTxtEstimatedServiceCostValue.setText(serviceModel.getEstimated_cost());
        editTxtPUCDateValue.setText(serviceModel.getPoc_date());
        editTxtServiceDateValue.setText(serviceModel.getService_date());
        editTxtEstimatedPUCCostValue.setText(serviceModel.getPoc_estimated_cost());
        // The reminder fields show names found through the ids, not the ids themselves.
        editTxtPUCReminderValue.setText(getReminderTitleFromId(serviceModel.getPoc_reminder()));
        editTxtServiceReminderValue.setText(getReminderTitleFromId(serviceModel.getService_reminder()));
        // For each vehicle on the record, the assigned vehicle with the same id is copied into the
        // selection; a vehicle missing from the assigned list is dropped silently.
        if (serviceModel.getVehicles() != null && serviceModel.getVehicles().size() > 0) {
            for (int i = 0; i < serviceModel.getVehicles().size(); i++) {
                String userId = serviceModel.getVehicles().get(i).getVehicle_id();
                if (isVehicleContain(assignVehicleList, userId)) {
                    // Take the assigned vehicle whose id matches this service vehicle
                    for (int j = 0; j < assignVehicleList.size(); j++) {
                        if (userId.equals(assignVehicleList.get(j).getId())) {
                            AddService addService = new AddService();
                            AddService.Vehicles vehicles = addService.new Vehicles();
                            vehicles.setId(assignVehicleList.get(j).getId());
                            vehicles.setItemName(assignVehicleList.get(j).getItemName());
                            selectedVehicleList.add(vehicles);
                            break;
                        }
                    }
                }
            }
        }
        // Joins the chosen names with ", "; for vehicles named "A" and "B" the field reads "A, B".
        if (selectedVehicleList != null && selectedVehicleList.size() > 0) {
            String name = "";
            for (int i = 0; i < selectedVehicleList.size(); i++) {
                if (TextUtils.isEmpty(name)) {
                    name = selectedVehicleList.get(i).getItemName();
                } else {
                    name += ", " + selectedVehicleList.get(i).getItemName();
                }
            }
            editTxtVehicleValue.setText(name);
        }

        // A PUC date already saved on the record is locked: the field is disabled and greyed, and
        // the picker icon is dimmed and loses its click listener.
        if (!TextUtils.isEmpty(serviceModel.getPoc_date())) {
            editTxtPUCDateValue.setEnabled(false);
            editTxtPUCDateValue.setTextColor(getResources().getColor(R.color.lightGrey));
            PUCDatePicker.setAlpha(0.5f);
            PUCDatePicker.setOnClickListener(null);
        }

        // The service date is locked the same way once the record has one.
        if (!TextUtils.isEmpty(serviceModel.getService_date())) {
            editTxtServiceDateValue.setEnabled(false);
            editTxtServiceDateValue.setTextColor(getResources().getColor(R.color.lightGrey));
            serviceDatePicker.setAlpha(0.5f);
            serviceDatePicker.setOnClickListener(null);
        }

        // Read-only mode disables every input, lets the text wrap across lines, makes the dropdown
        // fields transparent and hides submit.
        if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("View")) {
            editTxtTitleValue.setEnabled(false);
            editTxtEstimatedServiceCostValue.setEnabled(false);
            editTxtPUCDateValue.setEnabled(false);
            editTxtServiceDateValue.setEnabled(false);
            editTxtEstimatedPUCCostValue.setEnabled(false);
            editTxtVehicleValue.setEnabled(false);
            editTxtTitleValue.setSingleLine(false);
            editTxtEstimatedServiceCostValue.setSingleLine(false);
            editTxtPUCDateValue.setSingleLine(false);
            editTxtServiceDateValue.setSingleLine(false);
            editTxtEstimatedPUCCostValue.setSingleLine(false);
            editTxtVehicleValue.setSingleLine(false);
            editTxtPUCReminderValue.setSingleLine(false);
            editTxtServiceReminderValue.setSingleLine(false);
            editTxtPUCReminderValue.setEnabled(false);
            editTxtServiceReminderValue.setEnabled(false);
            serviceDatePicker.setEnabled(false);
            editTxtPUCReminderValue.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            editTxtServiceReminderValue.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            editTxtVehicleValue.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            tvSubmit.setVisibility(View.GONE);
            serviceDatePicker.setAlpha(0.5f);
        } else {
            // Places the cursor after the title so typing continues at the end of the text.
            editTxtTitleValue.setSelection(serviceModel.getTitle().length());
        }
    }

    /**
     * Loads the company's assigned vehicles, builds the vehicle popup and then calls
     * getReminderList; with no network it only shows an alert and the chain stops there.
     */
    private void getGetAssignVehicle() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        GetAssignVehicle request = new GetAssignVehicle();
        request.setCompany_id(company_id);
        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(AddEditServiceAndPucActivity.this).getGetAssignVehicle(request).enqueue(new Callback<GetAssignVehicle.GetAssignVehicleResponse>() {
            @Override
            public void onResponse(Call<GetAssignVehicle.GetAssignVehicleResponse> call, Response<GetAssignVehicle.GetAssignVehicleResponse> response) {
                // Success needs both HTTP 200 and a success flag of "true" (compared ignoring
                // case).
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetAssignVehicle.GetAssignVehicleResponse model = response.body();
                    // When the list has entries, one more entry carrying only the Done label is
                    // appended to it before the popup is built.
                    assignVehicleList = model.getData();
                    if (assignVehicleList != null && assignVehicleList.size() > 0) {
                        // Trailing "Done" entry closes the vehicle picker
                        GetAssignVehicle.Data data = new GetAssignVehicle().new Data();
                        data.setItemName(mContext.getString(R.string.Done));
                        assignVehicleList.add(data);
                    }
                    // The reminder request is sent only from this success branch, so a failed
                    // vehicle call also leaves the reminders and the edit-mode fetch undone.
                    setUpAssignVehiclesListValues(assignVehicleList);
                    getReminderList();
                } else if (response.body() != null || response.code() == 500) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    // Any other case, for example a 404 whose body is null, ends in a generic
                    // toast.
                    Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                // Runs after every branch above, so the spinner is hidden whatever the outcome.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetAssignVehicle.GetAssignVehicleResponse> call, Throwable t) {
                // Transport errors such as a timeout arrive here instead of in onResponse and are
                // passed on to Utils.handleNetworkError.
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Loads the reminders, builds both reminder popups from the same list and, in edit mode, moves
     * on to the single-record fetch; it follows the same response rules as the vehicle call.
     */
    private void getReminderList() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        GetReminder request = new GetReminder();
        request.setCompany_id(company_id);
        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(AddEditServiceAndPucActivity.this).getReminder(request).enqueue(new Callback<GetReminder.GetReminderResponse>() {
            @Override
            public void onResponse(Call<GetReminder.GetReminderResponse> call, Response<GetReminder.GetReminderResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetReminder.GetReminderResponse model = response.body();
                    reminderList = model.getData();
                    // Both popups share one data list, but each gets its own adapter and writes
                    // its own selected id.
                    setUpReminderValues(reminderList);
                    setUpPucReminderValues(reminderList);
                    // Edit mode only: the record is fetched after reminders exist, so its reminder
                    // ids can be shown as names.
                    if (serviceModel != null) {
                        getSingleService(serviceModel);
                    }
                } else if (response.body() != null || response.code() == 500) {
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

    /**
     * Fetches the full record for the item being edited and hands it to setValuesOnVies; storing
     * it also switches submit to the update path.
     */
    private void getSingleService(GetService.Rows serviceModel) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        GetSingleService request = new GetSingleService();
        // The request's service id is taken from the row's parent id.
        request.setService_id(serviceModel.getParent_id());
        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(AddEditServiceAndPucActivity.this).getSingleService(request).enqueue(new Callback<GetSingleService.GetSingleServiceResponse>() {
            @Override
            public void onResponse(Call<GetSingleService.GetSingleServiceResponse> call, Response<GetSingleService.GetSingleServiceResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetSingleService.GetSingleServiceResponse model = response.body();
                    singleAssignmentResponse = model.getData();
                    // Only reached on success, so a failed fetch leaves the form empty and submit
                    // in add mode.
                    setValuesOnVies(singleAssignmentResponse);
                } else if (response.body() != null || response.code() == 500) {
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
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetSingleService.GetSingleServiceResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Posts a new service; on success it toasts the server message, returns result code 1 to the
     * caller and finishes.
     */
    private void addService(AddService request) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(AddEditServiceAndPucActivity.this).addService(request).enqueue(new Callback<AddService.AddServiceResponse>() {
            @Override
            public void onResponse(Call<AddService.AddServiceResponse> call, Response<AddService.AddServiceResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    AddService.AddServiceResponse model = response.body();
                    Intent intent = new Intent();
                    // Result code 1 with an empty intent is what the caller receives after a
                    // successful save.
                    setResult(1, intent);
                    finish();

                } else if (response.body() != null || response.code() == 500) {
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
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<AddService.AddServiceResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Posts the edited record, handling responses the same way as addService, including result
     * code 1 and finish on success.
     */
    private void updateService(UpdateService request) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(AddEditServiceAndPucActivity.this).updateService(request).enqueue(new Callback<UpdateService.UpdateServiceResponse>() {
            @Override
            public void onResponse(Call<UpdateService.UpdateServiceResponse> call, Response<UpdateService.UpdateServiceResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    UpdateService.UpdateServiceResponse model = response.body();
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                } else if (response.body() != null || response.code() == 500) {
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
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<UpdateService.UpdateServiceResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Binds the views and routes every tappable field, picker icon and the submit button to
     * onClick.
     */
    private void initViews() {
        loading = findViewById(R.id.loading);
        tvTitle = findViewById(R.id.tvTitle);
        // The asterisk marks the two fields that validation always requires, title and vehicle.
        tvTitle.setText(getString(R.string.Title) + "*");
        tvEstimatedServiceCost = findViewById(R.id.tvEstimatedServiceCost);
        tvPUCDate = findViewById(R.id.tvPUCDate);
        tvServiceDate = findViewById(R.id.tvServiceDate);
        tvEstimatedPUCCost = findViewById(R.id.tvEstimatedPUCCost);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvPUCReminder = findViewById(R.id.tvPUCReminder);
        tvServiceReminder = findViewById(R.id.tvServiceReminder);
        tvVehicle = findViewById(R.id.tvVehicle);
        tvVehicle.setText(getString(R.string.Vehicle) + "*");

        editTxtTitleValue = findViewById(R.id.editTxtTitleValue);
        editTxtEstimatedServiceCostValue = findViewById(R.id.editTxtEstimatedServiceCostValue);
        editTxtPUCDateValue = findViewById(R.id.editTxtPUCDateValue);
        editTxtServiceDateValue = findViewById(R.id.editTxtServiceDateValue);
        editTxtEstimatedPUCCostValue = findViewById(R.id.editTxtEstimatedPUCCostValue);
        editTxtPUCReminderValue = findViewById(R.id.editTxtPUCReminderValue);
        editTxtServiceReminderValue = findViewById(R.id.editTxtServiceReminderValue);
        editTxtVehicleValue = findViewById(R.id.editTxtVehicleValue);

        serviceDatePicker = findViewById(R.id.serviceDatePicker);
        PUCDatePicker = findViewById(R.id.PUCDatePicker);

        // The date fields and reminder fields are also wired here, so tapping the text opens the
        // same dialog or popup as the icon.
        editTxtVehicleValue.setOnClickListener(this);
        editTxtPUCReminderValue.setOnClickListener(this);
        serviceDatePicker.setOnClickListener(this);
        PUCDatePicker.setOnClickListener(this);
        editTxtPUCDateValue.setOnClickListener(this);
        editTxtServiceDateValue.setOnClickListener(this);
        editTxtServiceReminderValue.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    /**
     * Applies the application-wide typeface to every label and input.
     */
    private void applyFonts() {
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEstimatedServiceCost.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvPUCDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvServiceDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEstimatedPUCCost.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvPUCReminder.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvServiceReminder.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvVehicle.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSubmit.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtTitleValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtEstimatedServiceCostValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtPUCDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtServiceDateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtEstimatedPUCCostValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtPUCReminderValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtServiceReminderValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtVehicleValue.setTypeface(FleetProAdminApplication.fontTypeFace);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The toolbar up arrow finishes the activity, with no result set.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaves without setting a result, just like the up arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds the multi-select vehicle popup anchored under the vehicle field; a tap toggles that
     * vehicle in the shared selection and refreshes the adapter's checks.
     */
    public void setUpAssignVehiclesListValues(final List<GetAssignVehicle.Data> data) {
        assignedServiceVehicleListAdapter = new AssignedServiceVehicleListAdapter(mContext, data, selectedVehicleList);
        popupWindowVehicleName = new ListPopupWindow(mContext);
        popupWindowVehicleName.setAnchorView(editTxtVehicleValue);
        // Drop-down gravity is set only on KitKat and later.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindowVehicleName.setDropDownGravity(Gravity.LEFT);
        }
        popupWindowVehicleName.setAdapter(assignedServiceVehicleListAdapter);
        popupWindowVehicleName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a position beyond the data list before reading from it.
                if (data.size() > position) {
                    // Tapping a chosen vehicle removes it and tapping an unchosen one adds it, so
                    // two taps on the same row leave the selection unchanged.
                    if (isItemContain(selectedVehicleList, data.get(position).getId())) {
                        selectedVehicleList = removeItem(selectedVehicleList, data.get(position).getId());
                    } else {
                        AddService addService = new AddService();
                        AddService.Vehicles vehicles = addService.new Vehicles();
                        vehicles.setId(data.get(position).getId());
                        vehicles.setItemName(data.get(position).getItemName());
                        selectedVehicleList.add(vehicles);
                    }
                    // The adapter is given the list again and redrawn so its marks match the new
                    // selection.
                    assignedServiceVehicleListAdapter.setSelectedData(selectedVehicleList);
                    assignedServiceVehicleListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Writes the chosen vehicle names into the field joined by ", ", clears it when nothing is
     * chosen, and closes the vehicle popup if one was built.
     */
    public void setSelectedVehicle() {
        if (selectedVehicleList != null && selectedVehicleList.size() > 0) {
            String name = "";
            for (int i = 0; i < selectedVehicleList.size(); i++) {
                if (TextUtils.isEmpty(name)) {
                    name = selectedVehicleList.get(i).getItemName();
                } else {
                    name += ", " + selectedVehicleList.get(i).getItemName();
                }
            }
            editTxtVehicleValue.setText(name);
        } else {
            editTxtVehicleValue.setText("");
        }
        if (popupWindowVehicleName != null) {
            popupWindowVehicleName.dismiss();
        }
    }

    /**
     * Builds the single-select service reminder popup; a tap shows the name in the field and keeps
     * the id for submit.
     */
    public void setUpReminderValues(final List<GetReminder.Data> data) {
        reminderListAdapter = new ReminderListAdapter(mContext, R.layout.dropdown_item, data);
        popupWindowReminder = new ListPopupWindow(mContext);
        popupWindowReminder.setAnchorView(editTxtServiceReminderValue);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindowReminder.setDropDownGravity(Gravity.LEFT);
        }
        popupWindowReminder.setAdapter(reminderListAdapter);
        popupWindowReminder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is for display; validation and the request use selected_reminder_id.
                editTxtServiceReminderValue.setText(data.get(position).getItemName());
                selected_reminder_id = data.get(position).getId();
                popupWindowReminder.dismiss();
            }
        });
    }

    /**
     * Same as setUpReminderValues but for the PUC reminder field and selected_puc_reminder_id; it
     * also reassigns reminderListAdapter, so that field ends up referring to this adapter.
     */
    public void setUpPucReminderValues(final List<GetReminder.Data> data) {
        reminderListAdapter = new ReminderListAdapter(mContext, R.layout.dropdown_item, data);
        popupWindowReminderPuc = new ListPopupWindow(mContext);
        popupWindowReminderPuc.setAnchorView(editTxtPUCReminderValue);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindowReminderPuc.setDropDownGravity(Gravity.LEFT);
        }
        popupWindowReminderPuc.setAdapter(reminderListAdapter);
        popupWindowReminderPuc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editTxtPUCReminderValue.setText(data.get(position).getItemName());
                selected_puc_reminder_id = data.get(position).getId();
                popupWindowReminderPuc.dismiss();
            }
        });
    }

    /**
     * Dispatches taps by view id to popups, date dialogs or submit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the shared option dialog from Utils for this view id.
            case R.id.btnEmployeeImage:
                Utils.showOptionDialog(AddEditServiceAndPucActivity.this);
                break;
            case R.id.editTxtVehicleValue:
                // A popup is shown only once its list has loaded and while it is not already open.
                if (popupWindowVehicleName != null && !popupWindowVehicleName.isShowing()) {
                    popupWindowVehicleName.show();
                }
                break;

            case R.id.editTxtPUCReminderValue:
                if (popupWindowReminderPuc != null && !popupWindowReminderPuc.isShowing()) {
                    popupWindowReminderPuc.show();
                }
                break;

            case R.id.editTxtServiceReminderValue:
                if (popupWindowReminder != null && !popupWindowReminder.isShowing()) {
                    popupWindowReminder.show();
                }
                break;

            case R.id.PUCDatePicker:
            case R.id.editTxtPUCDateValue:
                // With no PUC date picked yet, the dialog opens on today's date; after that it
                // reopens on the last pick.
                if (pucDay == 0) {
                    final Calendar c = Calendar.getInstance();
                    pucYear = c.get(Calendar.YEAR);
                    pucMonth = c.get(Calendar.MONTH);
                    pucDay = c.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog puc = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, pucYear, pucMonth, pucDay);
                // The tag routes the chosen date to the PUC fields in dateSetListener.
                puc.getDatePicker().setTag("PUC");
                // Days before the current moment cannot be picked.
                puc.getDatePicker().setMinDate(System.currentTimeMillis());
                puc.show();
                break;

            case R.id.editTxtServiceDateValue:
            case R.id.serviceDatePicker:
                if (serviceDay == 0) {
                    final Calendar c = Calendar.getInstance();
                    serviceYear = c.get(Calendar.YEAR);
                    serviceMonth = c.get(Calendar.MONTH);
                    serviceDay = c.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog ser = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, serviceYear, serviceMonth, serviceDay);
                // The tag routes the chosen date to the service fields in dateSetListener.
                ser.getDatePicker().setTag("Service");
                ser.getDatePicker().setMinDate(System.currentTimeMillis());
                ser.show();
                break;
            // Reads the form, validates it and sends an add or an update.
            case R.id.tvSubmit:
                title = editTxtTitleValue.getText().toString().trim();
                estimatedServiceCost = editTxtEstimatedServiceCostValue.getText().toString().trim();
                pucDate = editTxtPUCDateValue.getText().toString().trim();
                serviceDate = editTxtServiceDateValue.getText().toString().trim();
                estimatedPUCCost = editTxtEstimatedPUCCostValue.getText().toString().trim();
                pucReminder = editTxtPUCReminderValue.getText().toString().trim();
                serviceReminder = editTxtServiceReminderValue.getText().toString().trim();
                vehicle = editTxtVehicleValue.getText().toString().trim();

                // Checks run in order and stop at the first failure: title, then at least one
                // vehicle, then the service or PUC block.
                if (TextUtils.isEmpty(title)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.EnterTitle)).toString());
                } else if (selectedVehicleList.size() == 0) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.ServiceVehicleMsg)).toString());
                } else if (
                        // Either the service block or the PUC block must be filled in completely
                        (TextUtils.isEmpty(estimatedServiceCost) ||
                                TextUtils.isEmpty(selected_reminder_id) ||
                                TextUtils.isEmpty(serviceDate)) &&
                                (TextUtils.isEmpty(estimatedPUCCost) ||
                                        TextUtils.isEmpty(selected_puc_reminder_id) ||
                                        TextUtils.isEmpty(pucDate))
                ) {
                    // For example, a service cost and date with no service reminder id, and an
                    // empty PUC block, land here.
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.ServiceORPUCValidationMessage)).toString());
                } else {
                    // Add when no record was fetched; otherwise update that record.
                    if (singleAssignmentResponse == null) {
                        AddService request = new AddService();
                        request.setTitle(title);
                        request.setService_estimated_cost(estimatedServiceCost);
                        request.setPoc_date(pucDate);
                        request.setService_date(serviceDate);
                        request.setPoc_estimated_cost(estimatedPUCCost);
                        request.setPoc_reminder(selected_puc_reminder_id);
                        request.setService_reminder(selected_reminder_id);
                        // The selection list itself is passed into the add request.
                        request.setVehicles(selectedVehicleList);
                        addService(request);
                    } else {
                        UpdateService request = new UpdateService();
                        // Server-managed fields are copied from the fetched record, and the
                        // service id and parent id both take the record's parent id.
                        request.setId(singleAssignmentResponse.getId());
                        request.setService_id(singleAssignmentResponse.getParent_id());
                        request.setParent_id(singleAssignmentResponse.getParent_id());
                        request.setCompany_id(singleAssignmentResponse.getCompany_id());
                        request.setVehicle_id(singleAssignmentResponse.getVehicle_id());
                        request.setDriver_id(singleAssignmentResponse.getDriver_id());
                        request.setStatus(singleAssignmentResponse.getStatus());
                        request.setPoc_status(singleAssignmentResponse.getPoc_status());
                        request.setCreated_at(singleAssignmentResponse.getCreated_at());
                        request.setUpdated_at(singleAssignmentResponse.getUpdated_at());
                        request.setImage(singleAssignmentResponse.getImage());
                        request.setPoc_image(singleAssignmentResponse.getPoc_image());
                        request.setPoc_complete_date(singleAssignmentResponse.getPoc_complete_date());
                        request.setService_complete_date(singleAssignmentResponse.getService_complete_date());

                        // The editable values come from the form and the selected ids, replacing
                        // what the record held.
                        request.setTitle(title);
                        request.setService_estimated_cost(estimatedServiceCost);
                        request.setPoc_date(pucDate);
                        request.setService_date(serviceDate);
                        request.setPoc_estimated_cost(estimatedPUCCost);
                        request.setPoc_reminder(selected_puc_reminder_id);
                        request.setService_reminder(selected_reminder_id);
                        // Each chosen vehicle is copied into the update request's own vehicle
                        // type, keeping its id and name.
                        ArrayList<UpdateService.Vehicles> vehicleList = new ArrayList<>();
                        if (selectedVehicleList != null && selectedVehicleList.size() > 0) {
                            for (int i = 0; i < selectedVehicleList.size(); i++) {
                                UpdateService.Vehicles vehicles = new UpdateService().new Vehicles();
                                vehicles.setId(selectedVehicleList.get(i).getId());
                                vehicles.setItemName(selectedVehicleList.get(i).getItemName());
                                vehicleList.add(vehicles);
                            }
                        }
                        request.setVehicles(vehicleList);
                        updateService(request);
                    }
                }
        }
    }
}
