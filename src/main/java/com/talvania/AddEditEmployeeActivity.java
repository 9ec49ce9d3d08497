/*
 * Screen for adding, editing or only viewing one user: a form of text fields, a date-of-birth
 * picker, dropdowns for country, time zone and role, a photo picker and an optional vehicle
 * chooser. onCreate builds the views and starts a chain of requests: a successful country list
 * response starts the time zone request, and a successful time zone response starts the role
 * request. Only after roles arrive is an employee passed as the "Model" extra copied into the
 * form, which puts the screen in edit mode; a "From" extra of "View" also makes it read-only.
 * Submitting checks the fields in a fixed order, builds an AddUser, then calls add or update
 * depending on whether an employee id was loaded, and on success returns result code 2 and
 * finishes. Picked or captured photos are turned upright by EXIF, scaled to at most 200 pixels a
 * side, PNG-encoded into Base64 for the request and saved as a cache file for the preview, and
 * touches and key presses are ignored while the loading image is shown.
 */
package com.talvania;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.adapter.CountryListAdapter;
import com.talvania.adapter.UserRoleListAdapter;
import com.talvania.model.AddUser;
import com.talvania.model.GetGeofenceGroupList;
import com.talvania.model.GetTimeZone;
import com.talvania.model.GetUser;
import com.talvania.model.UserRole;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, so the single onClick below handles every view that
 * initViews registers, switching on the view id.
 */
public class AddEditEmployeeActivity extends AppCompatActivity implements View.OnClickListener {
    public AlertDialog alertDialog;
    /**
     * Busy indicator shown around each request; while it is visible, dispatchTouchEvent and
     * onKeyDown swallow all input so the form cannot be changed or submitted twice mid-request.
     */
    ImageView loading;
    /**
     * Trimmed copies of the form fields, filled only when submit is tapped and then checked and
     * copied into the AddUser request; employeeId is set only by setValuesOnVies, so it stays null
     * in add mode.
     */
    String firstName, lastNameName, Email, password, mobile, dateOfBirth, Address, ZipCode,
            City, state, country, timeZone, role, employeeId;
    EditText editTxtFirstNameValue, editTxtLastNameValue, editTxtEmailValue, editTxtPasswordValue, editTxtMobileValue, editTxtDateOfBirthValue, editTxtAddressValue,
            editTxtZipCodeValue, editTxtCityValue, editTxtStateValue, editTxtCountryValue, editTxtTimeZoneValue, editTxtRoleValue, tvEditSelectVehicle;
    LinearLayout passWordLayout;
    TextView tvFirstName, tvLastName, tvEmail, tvPassword, tvMobile, tvDateOfBirth, tvAddress, tvZipCode, tvCity, tvState,
            tvCountry, tvTimeZone, tvRole, tvSubmit, tvEmployeeImage, tvVehicle;
    Button btnEmployeeImage;
    ImageView imgEmployeeImage, dateOfBirthPicker;
    public Context mContext;

    /**
     * Static, so it is shared by every instance of this activity and outlives it; it holds the
     * picked image URI first and is then repointed to the cached PNG copy, or null if writing that
     * copy failed.
     */
    static Uri picUri;
    /**
     * Base64 text of the resized PNG photo, sent as the photo field; it stays null until an image
     * is picked, which the submit check rejects only in add mode.
     */
    public String employeeImageEncoded;
    String access_token;

    /**
     * Static file path of the last cached photo copy, or "" when the copy could not be written;
     * the preview loads from it.
     */
    public static String pathUri = "";
    UserRoleListAdapter userRoleListAdapter;
    CountryListAdapter countryListAdapter;

    /**
     * Lists received from the server; each is handed to a setUp…ListValues method that builds the
     * matching dropdown.
     */
    private List<UserRole.Data> roleList;
    private List<GetTimeZone.Data> countryList, timeZoneList;
    /**
     * Each popup stays null until its list has loaded, which is why onClick checks for null before
     * showing one.
     */
    ListPopupWindow popupWindowCountry, popupWindowTimeZone, popupWindowRole;
    /**
     * Date the picker opens on; startDay is 0 until a date is chosen, and because a real day of
     * month is never 0, onClick uses that to fall back to today.
     */
    private int startYear, startMonth, startDay;
    /**
     * Row passed in the "Model" extra; null means add mode, otherwise it is copied into the form
     * once roles have loaded.
     */
    GetUser.Rows employeeModel;
    /**
     * Ids remembered from the dropdown choices; selected_role_id is also seeded from the model in
     * edit mode so an unchanged role is still sent on update.
     */
    String user_id, company_id, selected_city_id, selected_role_id;
    String selected_timezone_id;
    Bitmap myBitmap;
    /**
     * Glide options shared by both image loads, built in onCreate.
     */
    RequestOptions requestOptions;
    /**
     * Vehicles the user is assigned to; in edit mode the model's vehicles are appended here, and
     * the selection screen's result replaces the whole list.
     */
    private ArrayList<GetGeofenceGroupList.Data> selectedVehicles = new ArrayList<GetGeofenceGroupList.Data>();
    private String[] selectedVehiclesIds;
    View dividerSelectVehicle;
    /**
     * Empty unless the "From" extra is given; the value "View" (any case) makes the screen
     * read-only and hides submit.
     */
    String from = "";

    /**
     * Holds the last picked date; updateLabel formats it into the date of birth field.
     */
    private Calendar myCalendar = Calendar.getInstance();

    /**
     * Receives the date picked in the dialog opened from onClick.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Whether or not the picker carries the "DOB" tag, the chosen date is kept in the
            // start fields so the dialog reopens on it, and the date of birth field is rewritten.
            if (view.getTag() != null && "DOB".equalsIgnoreCase(view.getTag().toString())) {
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                updateLabel("DOB");

            } else {
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                updateLabel("DOB");
            }
        }

    };


    /**
     * Writes the selected date into the date of birth field.
     *
     * @param dateType
     */
    private void updateLabel(String dateType) {
        // Locale.US keeps digits Western regardless of device locale; Calendar months are
        // zero-based, so year 1990, monthOfYear 4, day 7 prints as "1990-05-07".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if ("DOB".equalsIgnoreCase(dateType)) {
            editTxtDateOfBirthValue.setText(sdf.format(myCalendar.getTime()));
        }
    }


    /**
     * The order matters: views must exist before fonts, hints and the loading image are set up,
     * and the request chain can start before the extras are read because its callbacks run only
     * after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_employee_activity);
        mContext = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.AddUser)));

        initViews();

        applyFonts();

        // No disk cache and skipped memory cache, so a photo that changes at the same URL is
        // fetched again instead of showing a stale copy; users_new appears while loading and on
        // error.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.users_new);
        requestOptions.error(R.drawable.users_new);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        Utils.initLoading(mContext, loading);

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        // Starts country, then time zone, then role loading; the form is filled only at the end of
        // that chain.
        getCountryList();


        // Without extras getExtras returns null and the call throws; the catch leaves
        // employeeModel null, so the screen simply stays in add mode.
        try {
            employeeModel = (GetUser.Rows) getIntent().getExtras().getSerializable("Model");

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (employeeModel != null) {
            getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.EditUser)));
            tvSubmit.setText(getResources().getString(R.string.Update));
        }

        // In view mode this title replaces the "Edit" title set just above.
        if (getIntent().hasExtra("From")) {
            from = getIntent().getStringExtra("From");
            getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.UserDetail)));
        }

        // Required-field asterisks are added only when the form can be edited.
        if (TextUtils.isEmpty(from) || !(from.equalsIgnoreCase("View"))) {
            setHintOnTextView();
        }
    }

    /**
     * Copies an existing user into the form and, in view mode, locks it; called only from the role
     * success callback, so the dropdowns already exist.
     */
    private void setValuesOnVies(GetUser.Rows employeeModelData) {

        // A non-empty employeeId is what later sends submit to updateEmployee instead of addUser
        // and lifts the photo requirement.
        employeeId = employeeModelData.getId();
        selected_role_id = employeeModelData.getRole_id();
        editTxtFirstNameValue.setText(employeeModelData.getFirst_name());
        editTxtLastNameValue.setText(employeeModelData.getLast_name());
        editTxtEmailValue.setText(employeeModelData.getEmail());
        // The password field is filled but hidden below; on submit it still passes the length
        // checks, yet only add mode sends a password.
        editTxtPasswordValue.setText(employeeModelData.getPassword());
        editTxtMobileValue.setText(employeeModelData.getMobile());
        editTxtDateOfBirthValue.setText(employeeModelData.getDob());
        editTxtAddressValue.setText(employeeModelData.getAddress());
        editTxtZipCodeValue.setText(employeeModelData.getZip());
        editTxtCityValue.setText(employeeModelData.getCity());
        editTxtStateValue.setText(employeeModelData.getState());
        editTxtCountryValue.setText(employeeModelData.getCountry());
        editTxtTimeZoneValue.setText(employeeModelData.getTime_zone());
        editTxtRoleValue.setText(employeeModelData.getRole_name());


        passWordLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(employeeModelData.getPhoto())) {
            String merchantImageUrl = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + employeeModelData.getPhoto();
            Glide.with(getApplicationContext()).
                    setDefaultRequestOptions(requestOptions)
                    .load(merchantImageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imgEmployeeImage);
        }

        // Full opacity by default; view mode dims the picker icon to half below to show it is
        // disabled.
        dateOfBirthPicker.setAlpha(1f);

        // Read-only view: fields are disabled and switched to multi-line so long values wrap
        // instead of scrolling out of sight.
        if (!TextUtils.isEmpty(from) && (from.equalsIgnoreCase("View"))) {
            editTxtFirstNameValue.setEnabled(false);
            editTxtLastNameValue.setEnabled(false);
            editTxtEmailValue.setEnabled(false);
            editTxtPasswordValue.setEnabled(false);
            editTxtMobileValue.setEnabled(false);
            editTxtDateOfBirthValue.setEnabled(false);
            editTxtAddressValue.setEnabled(false);
            editTxtZipCodeValue.setEnabled(false);
            editTxtCityValue.setEnabled(false);
            editTxtStateValue.setEnabled(false);
            editTxtRoleValue.setEnabled(false);

            editTxtFirstNameValue.setSingleLine(false);
            editTxtLastNameValue.setSingleLine(false);
            editTxtEmailValue.setSingleLine(false);
            editTxtPasswordValue.setSingleLine(false);
            editTxtMobileValue.setSingleLine(false);
            editTxtDateOfBirthValue.setSingleLine(false);
            editTxtAddressValue.setSingleLine(false);
            editTxtZipCodeValue.setSingleLine(false);
            editTxtCityValue.setSingleLine(false);
            editTxtStateValue.setSingleLine(false);
            editTxtRoleValue.setSingleLine(false);
            editTxtCountryValue.setSingleLine(false);
            editTxtTimeZoneValue.setSingleLine(false);

            editTxtCountryValue.setEnabled(false);
            editTxtTimeZoneValue.setEnabled(false);
            btnEmployeeImage.setEnabled(false);
            dateOfBirthPicker.setEnabled(false);
            // Transparent backgrounds remove the dropdown look from country, time zone and role
            // while they are read-only.
            editTxtCountryValue.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            editTxtTimeZoneValue.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            editTxtRoleValue.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

            // Hiding submit leaves view mode with no way to send a request.
            tvSubmit.setVisibility(View.GONE);

            dateOfBirthPicker.setAlpha(0.5f);
        } else {
            // Puts the cursor after the loaded first name.
            editTxtFirstNameValue.setSelection(employeeModelData.getFirst_name().length());
        }

        // Converts each assigned vehicle into the Data type the selection screen works with; Data
        // is an inner class, so it needs a GetGeofenceGroupList instance to be created.
        for (int i = 0; i < employeeModelData.getVehicles().size(); i++) {
            GetUser.Vehicles vehicle = employeeModelData.getVehicles().get(i);
            GetGeofenceGroupList groupList = new GetGeofenceGroupList();
            GetGeofenceGroupList.Data data = groupList.new Data();
            data.setId(vehicle.getId());
            data.setItemName(vehicle.getVehicle_name());
            selectedVehicles.add(data);
        }
        // Shows the assigned vehicle names in the selector field.
        setDataOnGeoFence(selectedVehicles);
    }


    /**
     * Loads countries, builds the country dropdown and, only on success, goes on to the time zone
     * request.
     */
    private void getCountryList() {


        // Offline: an alert is shown and the chain stops, so no dropdowns are built and the form
        // is never filled.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            Utils.hideLoading(mContext, loading);
        } else {
            Utils.showLoading(mContext, loading);

            Call<GetTimeZone> call = ApiInterfaceClass.callApiInterface(this).getCountryList();

            call.enqueue(new Callback<GetTimeZone>() {
                @Override
                public void onResponse(Call<GetTimeZone> call, Response<GetTimeZone> response) {
                    // Loading is hidden at once here, but getTimeZoneList, called on success,
                    // shows it again at once.
                    Utils.hideLoading(mContext, loading);


                    // Success needs both HTTP 200 and a body whose success field is "true" in any
                    // case.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {

                        GetTimeZone getTimeZone = response.body();
                        countryList = getTimeZone.getData();
                        setUpCountryListValues(countryList);
                        getTimeZoneList();

                    } else if (response.body() != null || response.code() == 500) {

                        // For non-2xx codes Retrofit's body() is null, so the code 200 guard must
                        // come first; an "Invalid Token" message triggers the session-expired
                        // dialog, 500 the server error text, and anything else shows the server's
                        // own message.
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "",
                                    Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "",
                                    Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "",
                                    Utils.actionBarTitle(response.body().getMessage()).toString());
                        }

                    } else {
                        // Reached when there is no body and the code is not 500, e.g. a 404, so
                        // only a generic toast is possible.
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<GetTimeZone> call, Throwable t) {
                    // Log error here since request failed
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    // Transport failures (no connection, timeout, bad JSON) end up here rather
                    // than in onResponse.
                    Utils.handleNetworkError(mContext,t);
                }
            });
        }
    }

    /**
     * Second link in the chain: builds the time zone dropdown, then asks for roles.
     */
    private void getTimeZoneList() {

        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            Utils.hideLoading(mContext, loading);
        } else {
            Utils.showLoading(mContext, loading);

            Call<GetTimeZone> call = ApiInterfaceClass.callApiInterface(this).getTimeZone();

            call.enqueue(new Callback<GetTimeZone>() {
                @Override
                public void onResponse(Call<GetTimeZone> call, Response<GetTimeZone> response) {

                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {

                        GetTimeZone getTimeZone = response.body();
                        timeZoneList = getTimeZone.getData();
                        setUpTimeZoneListValues(timeZoneList);
                        // Roles are requested only after time zones succeed, so a failure here
                        // leaves the role dropdown unbuilt and the form empty.
                        getRoleList();

                    } else if (response.body() != null || response.code() == 500) {

                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "",
                                    Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "",
                                    Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "",
                                    Utils.actionBarTitle(response.body().getMessage()).toString());
                        }

                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetTimeZone> call, Throwable t) {
                    // Log error here since request failed
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext,t);
                }
            });
        }
    }

    /**
     * Last link in the chain: builds the role dropdown and, in edit or view mode, fills the form.
     */
    private void getRoleList() {

        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            Utils.hideLoading(mContext, loading);
        } else {
            Utils.showLoading(mContext, loading);

            Call<UserRole> call = ApiInterfaceClass.callApiInterface(this).userRole();

            call.enqueue(new Callback<UserRole>() {
                @Override
                public void onResponse(Call<UserRole> call, Response<UserRole> response) {

                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {

                        UserRole userRole = response.body();
                        roleList = userRole.getData();
                        setUpRoleListValues(roleList);


                        // Filling happens here so the model's values land after every dropdown is
                        // set up.
                        if (employeeModel != null) {
                            setValuesOnVies(employeeModel);
                        }
                    } else if (response.body() != null || response.code() == 500) {

                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "",
                                    Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "",
                                    Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "",
                                    Utils.actionBarTitle(response.body().getMessage()).toString());
                        }

                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<UserRole> call, Throwable t) {
                    // Log error here since request failed
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext,t);
                }
            });
        }
    }

    /**
     * Sends a new user; the request carries a password because submit sets one only on this path.
     */
    private void addUser(AddUser addUser) {

        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            Utils.hideLoading(mContext, loading);
        } else {
            Utils.showLoading(mContext, loading);

            Call<AddUser.AddUserResponse> call = ApiInterfaceClass.callApiInterface(this).addUser(addUser);

            call.enqueue(new Callback<AddUser.AddUserResponse>() {
                @Override
                public void onResponse(Call<AddUser.AddUserResponse> call, Response<AddUser.AddUserResponse> response) {

                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        AddUser.AddUserResponse addUserResponse = response.body();
                        Intent intent = new Intent();
                        // Result code 2 tells the caller a user was saved; the same request code
                        // and result code pair is also used with the vehicle chooser below.
                        setResult(2, intent);
                        finish();
                    } else if (response.body() != null || response.code() == 500) {

                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "",
                                    Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "",
                                    Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        }else{
                            Utils.alertDialog(mContext, "",
                                    Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<AddUser.AddUserResponse> call, Throwable t) {
                    // Log error here since request failed
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext,t);
                }
            });
        }
    }


    /**
     * Sends changes to an existing user, identified by the id set in submit.
     */
    private void updateEmployee(AddUser addUser) {

        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            Utils.hideLoading(mContext, loading);
        } else {
            Utils.showLoading(mContext, loading);

            Call<AddUser.AddUserResponse> call = ApiInterfaceClass.callApiInterface(this).updateUser(addUser);

            call.enqueue(new Callback<AddUser.AddUserResponse>() {
                @Override
                public void onResponse(Call<AddUser.AddUserResponse> call, Response<AddUser.AddUserResponse> response) {

                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        AddUser.AddUserResponse addUserResponse = response.body();
                        // When the edited user is the one logged in, the cached name, mobile,
                        // photo and full name are refreshed so other screens show the new values.
                        if(addUserResponse.getData().getId().equalsIgnoreCase(AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id"))){
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "first_name", addUserResponse.getData().getFirst_name());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "last_name", addUserResponse.getData().getLast_name());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "mobile_no", addUserResponse.getData().getMobile());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "profile_pic", addUserResponse.getData().getPhoto());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "full_name", addUserResponse.getData().getFull_name());
                        }
                        Intent intent = new Intent();
                        setResult(2, intent);
                        finish();
                    } else if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "",
                                    Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "",
                                    Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "",
                                    Utils.actionBarTitle(response.body().getMessage()).toString());
                        }

                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<AddUser.AddUserResponse> call, Throwable t) {
                    // Log error here since request failed
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext,t);
                }
            });
        }
    }



    /**
     * Adds a trailing asterisk to the labels of required fields; address, zip code and state are
     * not checked on submit and stay unmarked.
     */
    private void setHintOnTextView() {
        tvFirstName.setText(getString(R.string.FirstName)+"*");
        tvLastName.setText(getString(R.string.LastName)+"*");
        tvEmail.setText(getString(R.string.Email)+"*");
        tvPassword.setText(getString(R.string.Password)+"*");
        tvMobile.setText(getString(R.string.Mobile)+"*");
        tvDateOfBirth.setText(getString(R.string.DateOfBirth)+"*");
        tvCity.setText(getString(R.string.City)+"*");
        tvCountry.setText(getString(R.string.Country)+"*");
        tvTimeZone.setText(getString(R.string.TimeZone)+"*");
        tvEmployeeImage.setText(getString(R.string.EmployeeImage)+"*");
    }

    /**
     * Initialize the view for AddEmployeeActivity screen
     */
    private void initViews() {
        // Looks up every view from add_employee_activity; they must exist before applyFonts or any
        // request callback touches them.
        loading = (ImageView) findViewById(R.id.loading);
        /*TextView Value*/
        tvFirstName = (TextView) findViewById(R.id.tvFirstName);
        tvLastName = (TextView) findViewById(R.id.tvLastName);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvPassword = (TextView) findViewById(R.id.tvPassword);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvDateOfBirth = (TextView) findViewById(R.id.tvDateOfBirth);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvZipCode = (TextView) findViewById(R.id.tvZipCode);
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvState = (TextView) findViewById(R.id.tvState);
        tvCountry = (TextView) findViewById(R.id.tvCountry);
        tvTimeZone = (TextView) findViewById(R.id.tvTimeZone);
        tvRole = (TextView) findViewById(R.id.tvRole);
        passWordLayout = (LinearLayout) findViewById(R.id.passWordLayout);

        tvEmployeeImage = (TextView) findViewById(R.id.tvEmployeeImage);
		
		
		/*EditText Value*/

        editTxtFirstNameValue = (EditText) findViewById(R.id.editTxtFirstNameValue);
        editTxtLastNameValue = (EditText) findViewById(R.id.editTxtLastNameValue);
        editTxtEmailValue = (EditText) findViewById(R.id.editTxtEmailValue);
        editTxtPasswordValue = (EditText) findViewById(R.id.editTxtPasswordValue);
        editTxtMobileValue = (EditText) findViewById(R.id.editTxtMobileValue);
        editTxtDateOfBirthValue = (EditText) findViewById(R.id.editTxtDateOfBirthValue);
        editTxtAddressValue = (EditText) findViewById(R.id.editTxtAddressValue);
        editTxtZipCodeValue = (EditText) findViewById(R.id.editTxtZipCodeValue);
        editTxtCityValue = (EditText) findViewById(R.id.editTxtCityValue);
        editTxtStateValue = (EditText) findViewById(R.id.editTxtStateValue);
        editTxtCountryValue = (EditText) findViewById(R.id.editTxtCountryValue);
        editTxtTimeZoneValue = (EditText) findViewById(R.id.editTxtTimeZoneValue);
        editTxtRoleValue = (EditText) findViewById(R.id.editTxtRoleValue);
		
		
		/*Button*/

        btnEmployeeImage = (Button) findViewById(R.id.btnEmployeeImage);
		
		
		
		/*Image View*/

        imgEmployeeImage = (ImageView) findViewById(R.id.imgEmployeeImage);
        dateOfBirthPicker = (ImageView) findViewById(R.id.dateOfBirthPicker);

        tvVehicle = (TextView) findViewById(R.id.tvVehicle);
        tvVehicle.setText(getResources().getString(R.string.vehicles));
        tvVehicle.setTypeface(FleetProAdminApplication.fontTypeFace);

        // The vehicle selector is an EditText used as a tappable field that opens the selection
        // screen.
        tvEditSelectVehicle = (EditText) findViewById(R.id.tvEditSelectVehicle);
        tvEditSelectVehicle.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEditSelectVehicle.setOnClickListener(this);

        dividerSelectVehicle = (View) findViewById(R.id.dividerSelectVehicle);

		/*Set on click listener*/
        btnEmployeeImage.setOnClickListener(this);
        editTxtRoleValue.setOnClickListener(this);
        editTxtPasswordValue.setOnClickListener(this);
        editTxtCountryValue.setOnClickListener(this);
        dateOfBirthPicker.setOnClickListener(this);
        editTxtTimeZoneValue.setOnClickListener(this);
        editTxtDateOfBirthValue.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // The vehicle selector is shown only when the saved "is_primary" value is "1"; otherwise
        // its label, field and divider are all hidden.
        if (AppSharePrefs.getInstance().readStringInSPrefs(mContext, "is_primary").equalsIgnoreCase("1")) {
            tvVehicle.setVisibility(View.VISIBLE);
            tvEditSelectVehicle.setVisibility(View.VISIBLE);
            dividerSelectVehicle.setVisibility(View.VISIBLE);

        } else {
            tvVehicle.setVisibility(View.GONE);
            tvEditSelectVehicle.setVisibility(View.GONE);
            dividerSelectVehicle.setVisibility(View.GONE);
        }

    }


    /**
     * Apply the common font
     */
    private void applyFonts() {
        tvFirstName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvLastName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEmail.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvPassword.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvMobile.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvDateOfBirth.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvAddress.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvZipCode.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvCity.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvState.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvCountry.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvTimeZone.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvRole.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSubmit.setTypeface(FleetProAdminApplication.fontTypeFace);

        editTxtFirstNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtLastNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtEmailValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtPasswordValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtMobileValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtDateOfBirthValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtAddressValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtZipCodeValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtCityValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtStateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtCountryValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtTimeZoneValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtRoleValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEmployeeImage.setTypeface(FleetProAdminApplication.fontTypeFace);
        btnEmployeeImage.setTypeface(FleetProAdminApplication.fontTypeFace);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The toolbar's up arrow finishes without setting a result, so the caller sees the default
     * cancelled result.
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
     * Finishing after super keeps back from leaving this screen open behind a dialog-free stack;
     * no result is set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Builds the country dropdown anchored under the country field; picking a row writes its name
     * into the field and keeps its id.
     */
    public void setUpCountryListValues(final List<GetTimeZone.Data> data) {

        countryListAdapter = new CountryListAdapter(mContext, R.layout.dropdown_item, data);

        popupWindowCountry = new ListPopupWindow(mContext);
        popupWindowCountry.setAnchorView(editTxtCountryValue);

        // setDropDownGravity exists only from API 19 (KitKat), hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            popupWindowCountry.setDropDownGravity(Gravity.LEFT);
        }

        popupWindowCountry.setAdapter(countryListAdapter);

        popupWindowCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was given, so the name and id belong
                // to the tapped row.
                editTxtCountryValue.setText(data.get(position).getItemName());
                selected_city_id = data.get(position).getId();

                popupWindowCountry.dismiss();

            }
        });


    }

    /**
     * Same pattern as the country dropdown, reusing CountryListAdapter because time zones come in
     * the same GetTimeZone.Data form.
     */
    public void setUpTimeZoneListValues(final List<GetTimeZone.Data> data) {

        countryListAdapter = new CountryListAdapter(mContext, R.layout.dropdown_item, data);

        popupWindowTimeZone = new ListPopupWindow(mContext);
        popupWindowTimeZone.setAnchorView(editTxtTimeZoneValue);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            popupWindowTimeZone.setDropDownGravity(Gravity.LEFT);
        }

        popupWindowTimeZone.setAdapter(countryListAdapter);

        popupWindowTimeZone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editTxtTimeZoneValue.setText(data.get(position).getItemName());
                selected_timezone_id = data.get(position).getId();

                popupWindowTimeZone.dismiss();

            }
        });
    }


    /**
     * Role dropdown; the picked row's id becomes selected_role_id, which is what submit sends as
     * the role.
     */
    public void setUpRoleListValues(final List<UserRole.Data> data) {

        userRoleListAdapter = new UserRoleListAdapter(mContext, R.layout.dropdown_item, data);

        popupWindowRole = new ListPopupWindow(mContext);
        popupWindowRole.setAnchorView(editTxtRoleValue);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            popupWindowRole.setDropDownGravity(Gravity.LEFT);
        }

        popupWindowRole.setAdapter(userRoleListAdapter);

        popupWindowRole.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editTxtRoleValue.setText(data.get(position).getItemName());
                selected_role_id = data.get(position).getId();

                popupWindowRole.dismiss();

            }
        });
    }

    /**
     * Central click handler for the photo button, date fields, dropdown fields, vehicle selector
     * and submit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEmployeeImage:
                Utils.showOptionDialog(AddEditEmployeeActivity.this);
                break;
            case R.id.dateOfBirthPicker:
            case R.id.editTxtDateOfBirthValue:
                Utils.hideKeyboard(mContext);
                // First opening has no remembered date, so today is used; later openings start on
                // the last picked date.
                if (startDay == 0) {
                    Calendar cal = Calendar.getInstance();
                    startYear = cal.get(Calendar.YEAR);
                    startMonth = cal.get(Calendar.MONTH);
                    startDay = cal.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog pickerDialog = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, startYear, startMonth, startDay);
                pickerDialog.getDatePicker().setTag("DOB");
                // Limits the picker to today or earlier, so a future date of birth cannot be
                // chosen.
                pickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                pickerDialog.show();
                break;


            case R.id.editTxtCountryValue:
                // Tapping before the list has loaded does nothing, and a popup already showing is
                // not shown again.
                if ((popupWindowCountry != null) && !popupWindowCountry.isShowing()) {
                    popupWindowCountry.show();
                }

                break;
            case R.id.editTxtRoleValue:
                if ((popupWindowRole != null) && !popupWindowRole.isShowing()) {
                    popupWindowRole.show();
                }

                break;
            case R.id.editTxtTimeZoneValue:
                if ((popupWindowTimeZone != null) && !popupWindowTimeZone.isShowing()) {
                    popupWindowTimeZone.show();
                }

                break;

            case R.id.tvEditSelectVehicle:


                // Hands over the current selection and waits on request code 2; onActivityResult
                // reads the new list only when the result code is also 2.
                Intent intent = new Intent(mContext, SelectMultipleVehicleActivity.class);
                intent.putExtra("SelectedVehicles", selectedVehicles);
                startActivityForResult(intent, 2);

                break;

            case R.id.tvSubmit:

                // All fields are trimmed, so input made only of spaces counts as empty below.
                firstName = editTxtFirstNameValue.getText().toString().trim();
                lastNameName = editTxtLastNameValue.getText().toString().trim();
                Email = editTxtEmailValue.getText().toString().trim();

                password = editTxtPasswordValue.getText().toString().trim();
                mobile = editTxtMobileValue.getText().toString().trim();
                dateOfBirth = editTxtDateOfBirthValue.getText().toString().trim();
                Address = editTxtAddressValue.getText().toString().trim();
                ZipCode = editTxtZipCodeValue.getText().toString().trim();
                City = editTxtCityValue.getText().toString().trim();
                state = editTxtStateValue.getText().toString().trim();
                country = editTxtCountryValue.getText().toString().trim();
                timeZone = editTxtTimeZoneValue.getText().toString().trim();
                role = editTxtRoleValue.getText().toString().trim();

                // Checks stop at the first failure with a single alert, in the order the fields
                // appear; address, zip code and state are never checked.
                if (TextUtils.isEmpty(firstName)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.CommonEnterFirstName)).toString());
                    return;
                }
                if (TextUtils.isEmpty(lastNameName)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.CommonEnterLastName)).toString());
                    return;
                }
                if (TextUtils.isEmpty(Email)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.CommonEnterEmailId)).toString());
                    return;
                }
                // A false result from Utils.check shows the valid-email message and stops
                // submission.
                if (!Utils.check(Email)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.CommonEnterValidEmailId)).toString());
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Utils.alertDialog(mContext, "",
                            Utils.actionBarTitle(mContext.getString(R.string.Please)+ " "+mContext.getString(R.string.PasswordMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                    return;
                }
                // Needs at least 6 characters after trimming, e.g. "abc12" fails and "abc123"
                // passes.
                if (password.length()<6) {
                    Utils.alertDialog(mContext, "", getString(R.string.CommonPasswordLength));
                    return;
                }

                if (TextUtils.isEmpty(mobile)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.CommonEnterMobileNo)).toString());
                    return;
                }
                // Needs at least 10 characters after trimming; the length is the only mobile check
                // here.
                if (mobile.trim().length()<10) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.InValidMobileNo)).toString());
                    return;
                }


                if (TextUtils.isEmpty(dateOfBirth)) {
                    Utils.alertDialog(mContext, "",
                            Utils.actionBarTitle(mContext.getString(R.string.Please)+ " "+mContext.getString(R.string.DateOfBirthMsg).toLowerCase()+ mContext.getString(R.string.Dot)).toString());
                    return;
                }
                if (TextUtils.isEmpty(City)) {
                    Utils.alertDialog(mContext, "",
                            Utils.actionBarTitle(mContext.getString(R.string.Please)+ " "+mContext.getString(R.string.CityMsg).toLowerCase()+ mContext.getString(R.string.Dot)).toString());
                    return;
                }
                if (TextUtils.isEmpty(country)) {
                    Utils.alertDialog(mContext, "",
                            Utils.actionBarTitle(mContext.getString(R.string.Please)+ " "+mContext.getString(R.string.CountryMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                    return;
                }
                if (TextUtils.isEmpty(timeZone)) {
                    Utils.alertDialog(mContext, "",
                            Utils.actionBarTitle(mContext.getString(R.string.Please)+ " "+mContext.getString(R.string.TimeZoneMsg).toLowerCase()+ mContext.getString(R.string.Dot)).toString());
                    return;
                }
                if (TextUtils.isEmpty(role)) {
                    Utils.alertDialog(mContext, "",
                            Utils.actionBarTitle(mContext.getString(R.string.Please)+ " "+mContext.getString(R.string.RoleMsg).toLowerCase()+ mContext.getString(R.string.Dot)).toString());
                    return;
                }



                // A new user must have a photo; an edit may keep the existing one, in which case a
                // null photo is sent.
                if (TextUtils.isEmpty(employeeImageEncoded) && TextUtils.isEmpty(employeeId)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.EmployeeImageImageRequired)).toString());
                    return;
                }

                AddUser addUser = new AddUser();

                addUser.setFirst_name(firstName);
                addUser.setLast_name(lastNameName);
                addUser.setEmail(Email);
                addUser.setMobile(mobile);
                addUser.setDob(dateOfBirth);
                addUser.setAddress(Address);
                addUser.setZip(ZipCode);
                addUser.setCity(City);
                addUser.setState(state);
                // Country and time zone go to the server as the displayed text, not as ids.
                addUser.setCountry(country);
                addUser.setTime_zone(timeZone);
                // Role is sent as the id chosen in the dropdown or seeded from the model, not as
                // the displayed text.
                addUser.setRole_id(selected_role_id);
                addUser.setPhoto(employeeImageEncoded);
                

                // Vehicle ids are copied in list order; with no vehicles selected the field is
                // left unset rather than given an empty array.
                if (selectedVehicles.size() > 0) {
                    ArrayList<GetGeofenceGroupList.Data> selectPickupLocationsIDsValues = new ArrayList<>();
                    for (int i = 0; i < selectedVehicles.size(); i++) {
                        selectPickupLocationsIDsValues.add(selectedVehicles.get(i));
                    }

                    String ArrayPrice[] = new String[selectPickupLocationsIDsValues.size()];
                    for (int i = 0; i < selectPickupLocationsIDsValues.size(); i++) {
                        ArrayPrice[i] = selectPickupLocationsIDsValues.get(i).getId();
                    }
                    addUser.setVehicle_ids(ArrayPrice);
                }


                // A missing employeeId means add mode, which is the only path that sends the
                // password.
                if (TextUtils.isEmpty(employeeId)) {
                    addUser.setPassword(password);
                    addUser(addUser);
                } else {
                    addUser.setId(employeeId);
                    updateEmployee(addUser);
                }

                break;

        }
    }

    /**
     * Handles the picked or captured employee image and the vehicle selection result.
     *
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two results: an image from the picker or camera (RESULT_OK) and the vehicle list
        // (result code 2); RESULT_OK is -1, so the two never match the same branch.
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == Activity.RESULT_OK) {
            // A non-null URI means a full image is available, either from the picker or from the
            // camera's output file; otherwise only the camera's thumbnail in the extras is left.
            if (getPickImageResultUri(data) != null) {
                picUri = getPickImageResultUri(data);

                try {
                    // getBitmap decodes the whole image at full size before it is scaled down
                    // below.
                    myBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), picUri);
                    if (myBitmap == null) {
                        Toast.makeText(mContext, "only image allowed", Toast.LENGTH_LONG).show();
                    } else {
                        // If reading EXIF throws, the finally block still resizes, encodes and
                        // previews the unrotated bitmap, and the IOException then reaches the
                        // outer catch, which only prints it.
                        try {
                            myBitmap = rotateImageIfRequired(myBitmap, picUri);
                        } finally {
                            // Limits the longer side to 200 pixels before encoding, keeping the
                            // Base64 request body small.
                            myBitmap = getResizedBitmap(myBitmap, 200);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument 100 has no effect.
                            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] imageBytes = baos.toByteArray();
                            // Base64.DEFAULT inserts line breaks in the encoded text; that text is
                            // sent unchanged as the photo.
                            String encodedImageString = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                            // copyImageLocalFolder points picUri at the written copy, so it must
                            // run before pathUri is read, and the preview below loads that copy.
                            // If writing fails, picUri is null and the preview uses the bitmap.
                            copyImageLocalFolder(imageBytes);
                            pathUri = picUri != null ? picUri.getPath() : "";
                            employeeImageEncoded = encodedImageString;
                            Glide.with(mContext)
                                    .setDefaultRequestOptions(requestOptions)
                                    .load(picUri != null ? pathUri : myBitmap)
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(imgEmployeeImage);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {

                // Camera thumbnail path: the small bitmap in the "data" extra is scaled to 200
                // pixels on its longer side without any EXIF rotation, then encoded and previewed
                // the same way.
                Bundle extras2 = data.getExtras();
                myBitmap = (Bitmap) extras2.get("data");
                myBitmap = getResizedBitmap(myBitmap, 200);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                String encodedImageString = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                copyImageLocalFolder(imageBytes);
                // picUri here is whatever copyImageLocalFolder just set, or null if the write
                // failed, in which case the preview uses the bitmap.
                pathUri = picUri != null ? picUri.getPath() : "";
                employeeImageEncoded = encodedImageString;
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(picUri != null ? pathUri : myBitmap)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imgEmployeeImage);
            }
        }

        // Result from the vehicle chooser; the returned list replaces the current one entirely.
        if (requestCode == 2 && resultCode == 2 && data != null) {

            selectedVehicles = (ArrayList<GetGeofenceGroupList.Data>) data.getSerializableExtra("SelectedVehicles");
            setDataOnGeoFence(selectedVehicles);

        }
    }

    /**
     * Joins the vehicle names with ", " into the selector field and refreshes selectedVehiclesIds
     * to match; an empty list clears the field.
     */
    private void setDataOnGeoFence(ArrayList<GetGeofenceGroupList.Data> selectedDataList) {
        StringBuilder stringBuilder = new StringBuilder();
        int size = selectedDataList.size();
        selectedVehiclesIds = new String[size];
        for (int i = 0; i < selectedDataList.size(); i++) {
            selectedVehiclesIds[i] = selectedDataList.get(i).getId();
            // Every name but the last gets a trailing separator, so names A, B and C give "A, B,
            // C".
            if (i < size - 1) {
                stringBuilder.append(selectedDataList.get(i).getItemName() + ", ");
            } else {
                stringBuilder.append(selectedDataList.get(i).getItemName());
            }
        }
        tvEditSelectVehicle.setText(stringBuilder);
    }

    /**
     * Saves the PNG bytes in a FleetPro folder in the app's private cache under a random UUID name, so
     * earlier copies are never overwritten. It then points picUri at the new file. mkdir creates
     * only the last folder and does nothing if it already exists.
     */
    public void copyImageLocalFolder(byte[] imageBytes) {
        try {

            // App-private cache directory, so no storage permission is needed.
            String filePath = getCacheDir().getAbsolutePath() + "/";
            File newdir = new File(filePath + "FleetPro" + File.separator);
            newdir.mkdir();
            File file = new File(filePath + "FleetPro" + File.separator + UUID.randomUUID().toString() + ".PNG");
            // Returns false without error if the file already exists; the stream below would then
            // overwrite it.
            file.createNewFile();

            OutputStream fo = new FileOutputStream(file);
            try {
                fo.write(imageBytes);
            } finally {
                fo.close();
            }

            picUri = Uri.fromFile(file);
        } catch (IOException e) {
            // picUri is cleared so callers do not reuse an earlier image.
            Log.e("TAG", "copyImageLocalFolder: " + e.getMessage());
            picUri = null;
        }
    }

    /**
     * Returns the camera output URI for a capture result (or no data),
     * otherwise the URI of the picked content.
     *
     * @param data
     */
    public Uri getPickImageResultUri(Intent data) {
        // No result intent at all is taken as a camera capture, whose output lives at the fixed
        // URI.
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            // The camera is recognised only by the ACTION_IMAGE_CAPTURE action; any other or
            // missing action means picked content.
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Returns the URI of the camera output file in the external cache directory,
     * or null if that directory is not available.
     */
    private Uri getCaptureImageOutputUri() {
        // Fixed name, so each capture overwrites the previous profile.png in the external cache.
        Uri outputFileUri = null;
        File getImage = getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "profile.png"));
        }
        return outputFileUri;
    }


    /**
     * Rotate an image if required.
     *
     * @param img           The image bitmap
     * @param selectedImage Image URI
     * @return The resulted Bitmap after manipulation
     */
    private Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        // EXIF is read through the content resolver, so file and content URIs both work; a URI
        // that cannot be opened throws.
        ExifInterface ei;
        try (InputStream input = getContentResolver().openInputStream(selectedImage)) {
            ei = new ExifInterface(input);
        }
        // Images without an orientation tag count as NORMAL and come back unchanged.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        // Only plain 90, 180 and 270 degree rotations are handled; mirrored or transposed
        // orientations fall to the default and are returned as they are.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return TransformationUtils.rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return TransformationUtils.rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return TransformationUtils.rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * Scales so the longer side equals maxSize and the aspect ratio is kept; smaller images are
     * scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        // Landscape 800x600 gives ratio 1.33, so 200x150; portrait 600x800 gives ratio 0.75, so
        // 150x200; a square takes the else branch and becomes 200x200.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        // The filter flag enables bilinear filtering, giving smoother downscaling.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Returning true consumes every touch while loading is visible, so no view receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (loading != null && loading.isShown())
            return true;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Keys, including back, are consumed while loading is visible, so the screen cannot be left
     * mid-request by a key press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (loading != null && loading.isShown())
            return true;
        return super.onKeyDown(keyCode, event);
    }

}
