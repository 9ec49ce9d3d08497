/*
 * Lets the signed-in user view and edit their own profile, then saves it through the API. On
 * create it runs four requests in a strict chain: country list, then time zone list, then role
 * list, then the user's own record. Each step starts only from the previous step's success
 * callback, so the role names exist before the loaded role id is turned into text. A picked or
 * captured photo is turned upright from its EXIF tag, scaled so its longer side is 200 pixels,
 * stored as PNG bytes and kept as Base64 for upload. Submit checks the fields in a fixed order and
 * sends one update; on success it copies returned values into shared preferences and finishes with
 * result code 2. While the loading indicator is visible, touches and key presses are swallowed.
 */
package com.talvania;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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
import com.talvania.model.GetSingleUser;
import com.talvania.model.GetTimeZone;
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
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single onClick handles every view registered in initViews, dispatching on the view id; photo
 * results come back through onActivityResult.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used by every dialog, toast and network callback below.
     */
    public Context mContext;
    TextView tvFirstName,tvLastName,tvEmail,tvPassword,tvMobile,tvDateOfBirth,tvAddress,tvZipCode,tvCity,tvState,tvCountry,tvTimeZone,tvRole,tvSubmit;
    EditText editTxtFirstNameValue,editTxtLastNameValue,editTxtEmailValue,editTxtDateOfBirthValue,editTxtMobileValue,editTxtAddressValue,editTxtZipCodeValue,editTxtCityValue,editTxtStateValue,editTxtCountryValue,editTxtTimeZoneValue,editTxtRoleValue,editTxtPasswordValue;
    ImageView loading;
    ImageView imgEmployeeImage;
    ImageView imgEmployeeImageEdit;
    ImageView dateOfBirthPicker;
    /**
     * Filled from the date-of-birth field only when Submit is pressed, then copied into the update
     * request.
     */
    String dateOfBirth;

    /**
     * Base64 text of the last picked photo's PNG bytes; stays null until a photo is chosen, and
     * submit only attaches a photo when this is non-empty.
     */
    public String employeeImageEncoded;
    String from = "";

    Bitmap myBitmap;
    /**
     * Static, so it is shared by every instance of this activity; after a pick it points at the
     * saved cache copy, or is null if saving failed.
     */
    static Uri picUri;

    /**
     * Path of the saved cache copy of the last photo, or "" when there is no copy; it is static
     * like picUri.
     */
    public static String pathUri = "";
    /**
     * Placeholder and error drawables for the avatar, with Glide's disk and memory caches both
     * bypassed so each load is fetched again.
     */
    RequestOptions requestOptions;
    String firstName, lastNameName, Email, mobile, Address, ZipCode, City, state, country, timeZone, role;
    /**
     * Read from shared preferences in onCreate; user_id is the id that getSingleUser asks the
     * server for.
     */
    String user_id, company_id, access_token;
    /**
     * Country and time zone entries share the GetTimeZone.Data type and the same adapter class.
     */
    private List<GetTimeZone.Data> countryList;
    ListPopupWindow popupWindowCountry,popupWindowTimeZone,popupWindowRole;
    CountryListAdapter countryListAdapter;
    UserRoleListAdapter userRoleListAdapter;
    /**
     * selected_city_id receives the id of the country picked in the country popup, and
     * selected_timezone_id the picked time zone id. selected_role_id starts as the loaded user's
     * role and is replaced by a popup pick. Of the three, only the role id goes into the update
     * request.
     */
    String selected_city_id, selected_timezone_id, selected_role_id;
    private List<GetTimeZone.Data> timeZoneList;

    private List<UserRole.Data> roleList;
    LinearLayout passWordLayout;
    /**
     * Set by getSingleUser. employeeId stays null until that load succeeds, and submit uses this
     * to decide whether a photo is required.
     */
    GetSingleUser.Data employeeModel;
    String employeeId;

    public AlertDialog alertDialog;

    /**
     * Holds the last picked date. It starts at the current moment, so the updateLabel call in
     * onCreate shows today's date until the server's value replaces it.
     */
    private Calendar myCalendar = Calendar.getInstance();

    /**
     * Formats myCalendar as yyyy-MM-dd with Locale.US so the digits stay ASCII on any device
     * locale; for example, 5 March 2001 becomes "2001-03-05". Only the tag "DOB" (any case) writes
     * the field; any other tag changes nothing.
     */
    private void updateLabel(String fromViewTag) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        if("DOB".equalsIgnoreCase(fromViewTag)) {
            editTxtDateOfBirthValue.setText(sdf.format(myCalendar.getTime()));
        }
    }

    /**
     * Initial selection for the next date picker. startDay of 0 means no date has been picked yet,
     * and onClick then seeds all three from today. startMonth is zero-based like Calendar.MONTH,
     * so March is 2.
     */
    private int startYear;
    private int startMonth;
    private int startDay;

    /**
     * All three branches store the picked year, month and day the same way and refresh the DOB
     * field, so the picker's tag does not change the outcome.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // DatePicker passes a zero-based month, which matches Calendar.MONTH, so no offset is
            // added before formatting.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            if(view.getTag() != null) {
                if ("DOB".equalsIgnoreCase(view.getTag().toString())) {
                    startYear = year;
                    startMonth = monthOfYear;
                    startDay = dayOfMonth;
                    updateLabel("DOB");
                }else{
                    startYear = year;
                    startMonth = monthOfYear;
                    startDay = dayOfMonth;
                    updateLabel("DOB");
                }
            }else{
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                updateLabel("DOB");
            }
        }
    };




    /**
     * The call order matters: views are found before fonts and labels touch them, the loading view
     * exists before initLoading, and user_id is read before the request chain that ends in
     * getSingleUser starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar has just installed
        // the toolbar.
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(EditProfileActivity.this,getResources().getString(R.string.EditProfile)));

        // Must run first: applyFonts and setHintOnTextView dereference the view fields this
        // assigns.
        initViews();
        applyFonts();
        setHintOnTextView();

        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.users_new);
        requestOptions.error(R.drawable.users_new);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.skipMemoryCache(true);
        Utils.initLoading(mContext, loading);
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        // Starts the chain country, then time zone, then role, then user; a failure at any step
        // stops the later ones.
        getCountryList();
        // Puts today's date into the DOB field; setValuesOnVies overwrites it once the user record
        // arrives.
        updateLabel("DOB");


    }

    /**
     * Returning true consumes every touch while the loader is visible, so the form cannot be
     * edited or submitted again during a request.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (loading!=null && loading.isShown()) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * The same guard for hardware keys: returning true stops the default key handling while a
     * request is running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (loading!=null && loading.isShown()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //Set Hint(字段样式)
    private void setHintOnTextView() {
        tvFirstName.setText(getString(R.string.FirstName) + "*");
        tvLastName.setText(getString(R.string.LastName) + "*");
        tvEmail.setText(getString(R.string.Email) + "*");
        tvPassword.setText(getString(R.string.Password) + "*");
        tvMobile.setText(getString(R.string.Mobile) + "*");
        tvDateOfBirth.setText(getString(R.string.DateOfBirth) + "*");
        tvCity.setText(getString(R.string.City) + "*");
        tvCountry.setText(getString(R.string.Country) + "*");
        tvTimeZone.setText(getString(R.string.TimeZone) + "*");
    }

    //Set value on vies
    private void setValuesOnVies(GetSingleUser.Data employeeModel) {

        employeeId = employeeModel.getId();
        selected_role_id = employeeModel.getRole_id();
        editTxtFirstNameValue.setText(employeeModel.getFirst_name());
        // Puts the cursor at the end of the first name, so typing continues after the existing
        // text.
        editTxtFirstNameValue.setSelection(employeeModel.getFirst_name().length());
        editTxtLastNameValue.setText(employeeModel.getLast_name());
        editTxtEmailValue.setText(employeeModel.getEmail());
        editTxtPasswordValue.setText(employeeModel.getPassword());
        editTxtMobileValue.setText(employeeModel.getMobile());
        editTxtDateOfBirthValue.setText(employeeModel.getDob());
        editTxtAddressValue.setText(employeeModel.getAddress());
        editTxtZipCodeValue.setText(employeeModel.getZip());
        editTxtCityValue.setText(employeeModel.getCity());
        editTxtStateValue.setText(employeeModel.getState());
        editTxtCountryValue.setText(employeeModel.getCountry());
        editTxtTimeZoneValue.setText(employeeModel.getTime_zone());
        String roleName = getRoleNameFromId(employeeModel.getRole_id());
        editTxtRoleValue.setText(roleName);
        passWordLayout.setVisibility(View.GONE);

        // The photo is loaded only when the record names one. Its URL is the stored
        // image_base_url, a slash, then the photo value; for example, base "B" and photo "p.png"
        // give "B/p.png".
        if (!TextUtils.isEmpty(employeeModel.getPhoto())) {
            String image_base_url = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url");
            String logo_full_url = image_base_url+"/"+employeeModel.getPhoto();
            // Uses the application context, so this Glide request follows the application's
            // lifecycle rather than this activity's.
            Glide.with(getApplicationContext())
                    .setDefaultRequestOptions(requestOptions)
                    .load(logo_full_url)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imgEmployeeImage);
        }

    }
    /**
     * Linear scan in which the first id match wins. It returns "" when the list is null or empty
     * or no id matches, which leaves the role field blank; submit then asks for a role.
     */
    private String getRoleNameFromId(String roleId) {
        String roleName = "";
        if (roleList != null && roleList.size() > 0) {
            for (int i = 0; i < roleList.size(); i++) {
                if (roleList.get(i).getId().equals(roleId)) {
                    roleName = roleList.get(i).getItemName();
                    break;
                }
            }
        }
        return roleName;
    }

    //API
    private void getCountryList() {
        // With no connection an alert is shown and the method returns, so nothing later in the
        // chain runs.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<GetTimeZone> call =
                ApiInterfaceClass.callApiInterface(this)
                        .getCountryList();

        call.enqueue(new Callback<GetTimeZone>() {
            @Override
            public void onResponse(Call<GetTimeZone> call, Response<GetTimeZone> response) {
                // The loader is hidden before the body is handled; on success the next request
                // shows it again.
                Utils.hideLoading(mContext, loading);

                // Success needs HTTP 200 and a success field equal to "true" in any case; anything
                // else goes to the error branches below.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetTimeZone pojoCountryList = response.body();
                    countryList = pojoCountryList.getData();
                    setUpCountryListValues(countryList);
                    getTimeZoneList();
                } else {
                    // With a body or an HTTP 500 there are three cases: an "Invalid Token" message
                    // leads to the session-expired dialog, a 500 to the server-error alert, and
                    // anything else shows the server's own message. With no body and any other
                    // code, a generic toast is shown.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                                && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) { //Internal Server Error
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            String message = response.body().getMessage();
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(message).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetTimeZone> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                // Only the throwable's message is logged, under the tag "TAG".
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Second link: on success it builds the time zone popup and starts getRoleList. Unlike
     * getCountryList, hideLoading here runs after the response is handled, which is also after the
     * next request has started.
     */
    private void getTimeZoneList() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);

        Call<GetTimeZone> call =
                ApiInterfaceClass.callApiInterface(this)
                        .getTimeZone();

        call.enqueue(new Callback<GetTimeZone>() {
            @Override
            public void onResponse(Call<GetTimeZone> call, Response<GetTimeZone> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetTimeZone pojoCountryList = response.body();
                    timeZoneList = pojoCountryList.getData();
                    setUpTimeZoneListValues(timeZoneList);
                    getRoleList();
                } else {
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                                && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) { //Internal Server Error
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            String message = response.body().getMessage();
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(message).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetTimeZone> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Third link. It must finish before getSingleUser so the loaded role id can be shown by name.
     */
    private void getRoleList() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);

        Call<UserRole> call =
                ApiInterfaceClass.callApiInterface(this)
                        .userRole();

        call.enqueue(new Callback<UserRole>() {
            @Override
            public void onResponse(Call<UserRole> call, Response<UserRole> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    UserRole pojoCountryList = response.body();
                    roleList = pojoCountryList.getData();
                    setUpRoleListValues(roleList);
                    getSingleUser();
                } else {
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                                && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) { //Internal Server Error
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            String message = response.body().getMessage();
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(message).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<UserRole> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Last link. The request body is a GetSingleUser with only its id set to user_id from
     * preferences.
     */
    private void getSingleUser() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        GetSingleUser getSingleUser = new GetSingleUser();
        getSingleUser.setId(user_id);
        Utils.showLoading(mContext, loading);
        Call<GetSingleUser.GetSingleUserResponse> call =
                ApiInterfaceClass.callApiInterface(this).
                        getSingleUser(getSingleUser);
        call.enqueue(new Callback<GetSingleUser.GetSingleUserResponse>() {
            @Override
            public void onResponse(Call<GetSingleUser.GetSingleUserResponse> call, Response<GetSingleUser.GetSingleUserResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetSingleUser.GetSingleUserResponse pojoDriverList = response.body();
                    employeeModel = pojoDriverList.getData();
                    // A success with null data leaves the form as it is, holding the today's date
                    // put there by onCreate.
                    if (employeeModel != null) {
                        setValuesOnVies(employeeModel);
                    }

                } else {
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                                && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) { //Internal Server Error
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            String message = response.body().getMessage();
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(message).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetSingleUser.GetSingleUserResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Sends the finished form. On success it shows the server's message, saves selected returned
     * fields, sets result code 2 with an empty intent and closes. On any failure the activity
     * stays open with the form intact, so the user can submit again.
     */
    private void updateEmployee(AddUser addDriver) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<AddUser.AddUserResponse> call =
                ApiInterfaceClass.callApiInterface(this)
                        .updateUser(addDriver);

        call.enqueue(new Callback<AddUser.AddUserResponse>() {
            @Override
            public void onResponse(Call<AddUser.AddUserResponse> call, Response<AddUser.AddUserResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    AddUser.AddUserResponse addEmployeeResponse = response.body();

                    // These values come from the response data, not from the form, and are stored
                    // under the keys first_name, last_name, full_name, mobile_no and profile_pic.
                    AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "first_name", addEmployeeResponse.getData().getFirst_name());
                    AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "last_name", addEmployeeResponse.getData().getLast_name());
                    AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "full_name", addEmployeeResponse.getData().getFull_name());
                    AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "mobile_no", addEmployeeResponse.getData().getMobile());
                    AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "profile_pic", addEmployeeResponse.getData().getPhoto());

                    Intent returnIntent = new Intent();
                    setResult(2,returnIntent);
                    finish();

                } else {
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                                && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) { //Internal Server Error
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {

                            String message = response.body().getMessage();
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(message).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<AddUser.AddUserResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    //Initialize vies
    private void initViews() {
        loading = findViewById(R.id.loading);
        tvFirstName = findViewById(R.id.tvFirstName);
        tvLastName = findViewById(R.id.tvLastName);
        tvEmail = findViewById(R.id.tvEmail);
        tvPassword = findViewById(R.id.tvPassword);
        tvMobile = findViewById(R.id.tvMobile);
        tvDateOfBirth = findViewById(R.id.tvDateOfBirth);
        tvAddress = findViewById(R.id.tvAddress);
        tvZipCode = findViewById(R.id.tvZipCode);
        tvCity = findViewById(R.id.tvCity);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvState = findViewById(R.id.tvState);
        tvCountry = findViewById(R.id.tvCountry);
        tvTimeZone = findViewById(R.id.tvTimeZone);
        tvRole = findViewById(R.id.tvRole);
        passWordLayout  = findViewById(R.id.passWordLayout);

        editTxtFirstNameValue = findViewById(R.id.editTxtFirstNameValue);
        editTxtLastNameValue = findViewById(R.id.editTxtLastNameValue);
        editTxtEmailValue = findViewById(R.id.editTxtEmailValue);
        editTxtPasswordValue = findViewById(R.id.editTxtPasswordValue);
        editTxtMobileValue = findViewById(R.id.editTxtMobileValue);
        editTxtDateOfBirthValue = findViewById(R.id.editTxtDateOfBirthValue);
        editTxtAddressValue = findViewById(R.id.editTxtAddressValue);
        editTxtZipCodeValue = findViewById(R.id.editTxtZipCodeValue);
        editTxtCityValue = findViewById(R.id.editTxtCityValue);
        editTxtStateValue = findViewById(R.id.editTxtStateValue);
        editTxtCountryValue = findViewById(R.id.editTxtCountryValue);
        editTxtTimeZoneValue = findViewById(R.id.editTxtTimeZoneValue);
        editTxtRoleValue = findViewById(R.id.editTxtRoleValue);

        imgEmployeeImage = findViewById(R.id.imgEmployeeImage);
        imgEmployeeImageEdit = findViewById(R.id.imgEmployeeImageEdit);
        dateOfBirthPicker = findViewById(R.id.dateOfBirthPicker);

        imgEmployeeImageEdit.setOnClickListener(this);
        editTxtRoleValue.setOnClickListener(this);
        editTxtPasswordValue.setOnClickListener(this);
        editTxtCountryValue.setOnClickListener(this);
        dateOfBirthPicker.setOnClickListener(this);
        editTxtDateOfBirthValue.setOnClickListener(this);
        editTxtTimeZoneValue.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }

    //Apply font family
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
    }

    //Action Bar options
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up arrow finishes without calling setResult, so the caller receives RESULT_CANCELED
     * rather than code 2.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //setupCountryListValues
    public void setUpCountryListValues(final List<GetTimeZone.Data> countryList) {
        countryListAdapter = new CountryListAdapter(mContext, R.layout.dropdown_item, countryList);
        popupWindowCountry = new ListPopupWindow(mContext);
        popupWindowCountry.setAnchorView(editTxtCountryValue);
        // setDropDownGravity exists only from KitKat (API 19), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindowCountry.setDropDownGravity(Gravity.LEFT);
        }
        popupWindowCountry.setAdapter(countryListAdapter);

        popupWindowCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View view1, int i, long l) {
                editTxtCountryValue.setText(countryList.get(i).getItemName());
                selected_city_id = countryList.get(i).getId();
                popupWindowCountry.dismiss();
            }
        });
    }

    //setupTimeZoneListValues
    public void setUpTimeZoneListValues(final List<GetTimeZone.Data> timeZoneList) {
        // The countryListAdapter field is reused here, so after this runs it refers to the time
        // zone adapter; each popup still keeps the adapter given to its own setAdapter.
        countryListAdapter = new CountryListAdapter(mContext, R.layout.dropdown_item, timeZoneList);
        popupWindowTimeZone = new ListPopupWindow(mContext);
        popupWindowTimeZone.setAnchorView(editTxtTimeZoneValue);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindowTimeZone.setDropDownGravity(Gravity.LEFT);
        }
        popupWindowTimeZone.setAdapter(countryListAdapter);

        popupWindowTimeZone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View view1, int i, long l) {
                editTxtTimeZoneValue.setText(timeZoneList.get(i).getItemName());
                selected_timezone_id = timeZoneList.get(i).getId();
                popupWindowTimeZone.dismiss();
            }
        });
    }

    //setupRoleListValues
    public void setUpRoleListValues(final List<UserRole.Data> roleList) {
        // Role dropdown under the role field; a click shows the role's name and stores its id for
        // the update request.
        userRoleListAdapter = new UserRoleListAdapter(mContext, R.layout.dropdown_item, roleList);
        popupWindowRole= new ListPopupWindow(mContext);
        popupWindowRole.setAnchorView(editTxtRoleValue);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindowRole.setDropDownGravity(Gravity.LEFT);
        }
        popupWindowRole.setAdapter(userRoleListAdapter);

        popupWindowRole.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View view1, int i, long l) {
                editTxtRoleValue.setText(roleList.get(i).getItemName());
                selected_role_id = roleList.get(i).getId();
                popupWindowRole.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgEmployeeImageEdit:
                // Lets the user choose a photo source; the chosen image comes back through
                // onActivityResult.
                Utils.showOptionDialog(EditProfileActivity.this);
                break;
            case R.id.editTxtDateOfBirthValue:
            case R.id.dateOfBirthPicker:
                // Before the first pick, startDay is 0, and the picker opens on today even when
                // the field already holds a loaded birth date.
                if (startDay == 0) {
                    final Calendar cldr = Calendar.getInstance();
                    startYear = cldr.get(Calendar.YEAR);
                    startMonth = cldr.get(Calendar.MONTH);
                    startDay = cldr.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, startYear, startMonth, startDay);
                // This tag is what dateSetListener reads from the picker's view.
                datePickerDialog.getDatePicker().setTag("DOB");
                // Disallows future dates: the newest selectable day is today.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            case R.id.editTxtTimeZoneValue:
                // Each popup is null until its list has loaded, so a tap before then does nothing;
                // the isShowing check avoids showing it twice.
                if (popupWindowTimeZone != null && !popupWindowTimeZone.isShowing()) {
                    popupWindowTimeZone.show();
                }
                break;
            case R.id.editTxtCountryValue:
                if (popupWindowCountry != null && !popupWindowCountry.isShowing()) {
                    popupWindowCountry.show();
                }
                break;
            case R.id.editTxtRoleValue:
                if (popupWindowRole != null && !popupWindowRole.isShowing()) {
                    popupWindowRole.show();
                }
                break;


            // Every field is trimmed, then checked in a fixed order, and only the first failure is
            // reported. For example, an empty last name together with a bad email reports only the
            // last name.
            case R.id.tvSubmit:
                firstName = editTxtFirstNameValue.getText().toString().trim();
                lastNameName = editTxtLastNameValue.getText().toString().trim();
                Email = editTxtEmailValue.getText().toString().trim();
                mobile = editTxtMobileValue.getText().toString().trim();
                dateOfBirth = editTxtDateOfBirthValue.getText().toString().trim();
                Address = editTxtAddressValue.getText().toString().trim();
                ZipCode = editTxtZipCodeValue.getText().toString().trim();
                City = editTxtCityValue.getText().toString().trim();
                state = editTxtStateValue.getText().toString().trim();
                country = editTxtCountryValue.getText().toString().trim();
                timeZone = editTxtTimeZoneValue.getText().toString().trim();
                role = editTxtRoleValue.getText().toString().trim();

                if (TextUtils.isEmpty(firstName)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.CommonEnterFirstName)).toString());
                } else if (TextUtils.isEmpty(lastNameName)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.CommonEnterLastName)).toString());
                } else if (TextUtils.isEmpty(Email)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.CommonEnterEmailId)).toString());
                } else if (!Utils.check(Email)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.CommonEnterValidEmailId)).toString());
                } else if (TextUtils.isEmpty(mobile)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.CommonEnterMobileNo)).toString());
                } else if (!(mobile.trim().length() >= 10)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.InValidMobileNo)).toString());
                } else if (TextUtils.isEmpty(dateOfBirth)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.DateOfBirthMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else if (TextUtils.isEmpty(City)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.CityMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else if (TextUtils.isEmpty(country)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.CountryMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else if (TextUtils.isEmpty(timeZone)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.TimeZoneMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else if (TextUtils.isEmpty(role)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.RoleMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else if (TextUtils.isEmpty(employeeImageEncoded) && TextUtils.isEmpty(employeeId)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.EmployeeImageImageRequired)).toString());
                } else {
                    final AddUser getEmployeeRequest = new AddUser();
                    getEmployeeRequest.setFirst_name(firstName);
                    getEmployeeRequest.setLast_name(lastNameName);
                    // Without a new pick both photo fields stay unset in the request; with one,
                    // the same Base64 text goes into both.
                    if (!TextUtils.isEmpty(employeeImageEncoded)) {
                        getEmployeeRequest.setEmployee_photo(employeeImageEncoded);
                        getEmployeeRequest.setPhoto(employeeImageEncoded);
                    }
                    getEmployeeRequest.setEmail(Email);
                    getEmployeeRequest.setMobile(mobile);
                    getEmployeeRequest.setDob(dateOfBirth);
                    getEmployeeRequest.setAddress(Address);
                    getEmployeeRequest.setZip(ZipCode);
                    getEmployeeRequest.setCity(City);
                    getEmployeeRequest.setState(state);
                    getEmployeeRequest.setCountry(country);
                    // Country and time zone are sent as their displayed text, while the role is
                    // sent as an id.
                    getEmployeeRequest.setTime_zone(timeZone);
                    getEmployeeRequest.setRole_id(selected_role_id);

                    // The id from the loaded user record tells the server which user to update.
                    getEmployeeRequest.setId(employeeId);
                    updateEmployee(getEmployeeRequest);

                }
                break;
            default:
                break;
        }
    }

    //open Gallery and camera
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode == RESULT_OK) {
            if (getPickImageResultUri(imageReturnedIntent) != null) {
                picUri = getPickImageResultUri(imageReturnedIntent);
                try {
                    // An unreadable URI throws IOException, which the outer catch prints; the
                    // photo fields then keep their earlier values.
                    myBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), picUri);

                    if (myBitmap == null) {
                        Toast.makeText(mContext, "only image allowed", Toast.LENGTH_LONG).show();
                    } else {
                        //rotate
                        try {
                            // If reading EXIF throws, the finally block still scales and encodes
                            // the unrotated bitmap. The exception then reaches the outer catch, so
                            // the photo is used without being turned upright.
                            myBitmap = rotateImageIfRequired(myBitmap, picUri);
                        } finally {
                            myBitmap = getResizedBitmap(myBitmap, 200);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // bytes.
                            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] imageBytes = baos.toByteArray();
                            // Base64.DEFAULT wraps the output with line breaks, so the uploaded
                            // text contains newlines.
                            final String imgString = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                            // Replaces picUri with the saved copy, so pathUri and the preview come
                            // from that file rather than the picked source. If saving fails,
                            // picUri is cleared and the preview is drawn from the encoded bytes.
                            copyImageLocalFolder(imageBytes);
                            // After a successful copy this is the cache file's path; after a
                            // failed copy picUri is null and pathUri becomes "".
                            pathUri = picUri != null ? picUri.getPath() : "";

                            employeeImageEncoded = imgString;

                            Glide.with(mContext)
                                    .setDefaultRequestOptions(requestOptions)
                                    .load(picUri != null ? pathUri : imageBytes)
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(imgEmployeeImage);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // The camera's small thumbnail from the "data" extra is used here; no EXIF
                // rotation is applied in this branch.
                myBitmap = (Bitmap) imageReturnedIntent.getExtras().get("data");
                myBitmap = getResizedBitmap(myBitmap, 200);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                final String imgString = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                copyImageLocalFolder(imageBytes);
                // picUri here is whatever copyImageLocalFolder just left: the new file's URI, or
                // null.
                pathUri = picUri != null ? picUri.getPath() : "";
                employeeImageEncoded = imgString;
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(picUri != null ? pathUri : imageBytes)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imgEmployeeImage);
            }
        }
    }
    /**
     * Writes a PNG named with a random UUID under a FleetPro folder in the app's private cache, so every
     * pick leaves a new file. mkdir's result is ignored because the folder may already exist. On
     * IOException the error is logged and picUri is cleared.
     */
    public void copyImageLocalFolder(byte[] imgBytes) {

        try {
            File imgFile;
            String path = getCacheDir().getAbsolutePath() + "/";
            File folder = new File(path + "FleetPro" + File.separator);
            folder.mkdir();
            imgFile = new File(path + "FleetPro" + File.separator + UUID.randomUUID().toString() + ".PNG");

            imgFile.createNewFile();
            try (OutputStream fo = new FileOutputStream(imgFile)) {
                fo.write(imgBytes);
            }


            // Uri.fromFile gives a file: URI whose getPath is the absolute file path, which
            // onActivityResult stores in pathUri and hands to Glide.
            picUri = Uri.fromFile(imgFile);

        } catch (IOException e) {
            e.printStackTrace();
            picUri = null;
        }
    }
    /**
     * Treats the result as a camera capture when the intent is null or its action is
     * ACTION_IMAGE_CAPTURE, and then returns the fixed profile.png location whatever the intent
     * carries. Otherwise it returns the intent's data URI, as a gallery pick does.
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }
    /**
     * Points at profile.png inside the external cache directory. getExternalCacheDir returns null
     * when shared storage is unavailable, and this method then returns null.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = getExternalCacheDir();

        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "profile.png"));
        }
        return outputFileUri;
    }
    //check image is rotated or not.. if rotated then rotate it to current position
    private Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        ExifInterface ei;
        try (InputStream input = getContentResolver().openInputStream(selectedImage)) {
            ei = new ExifInterface(input);
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                // Glide's rotateImage turns the bitmap clockwise by the given degrees, which
                // undoes an EXIF ROTATE_90 tag.
                return TransformationUtils.rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return TransformationUtils.rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return TransformationUtils.rotateImage(img, 270);
            default:
                return img;
        }
    }
    //Resizebitmap in 200 and convert it to bitmap
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        // The filter flag asks for bilinear smoothing while scaling.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

}
