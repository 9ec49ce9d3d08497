/*
 * Shows a form for adding a driver, editing one passed in as the "Model" extra, or viewing one
 * read-only when the "From" extra is "View". onCreate starts the country lookup; on success it
 * chains the time-zone lookup, and only that callback fills the form from the passed record, so
 * the form stays empty if either lookup fails. On submit, onClick checks the fields in a fixed
 * order, builds an AddDriver and sends it to addDriver when driverId is empty, or to updateDriver
 * otherwise. imgFlage records which of three image slots the next onActivityResult fills with a
 * resized Base64 PNG. Touches and keys are swallowed while the loading view is visible.
 */
package com.talvania;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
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
import com.talvania.model.AddDriver;
import com.talvania.model.GetDriver;
import com.talvania.model.GetTimeZone;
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
 * One onClick serves every view registered in initViews and tells them apart by view id.
 */
public class AddEditDriverActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used for dialogs, toasts, Glide and the network checks.
     */
    public Context mContext;
    TextView tvFirstName, tvLastName, tvEmail, tvPassword, tvMobile, tvAlternateMobile, tvDateOfBirth, tvAddress, tvZipCode,
            tvCity, tvSubmit, tvState, tvCountry, tvTimeZone, tvLicenceNo, tvLicenceValidity, tvLicenceImage,
            tvIdProofImage, tvDriverImage;

    EditText editTxtFirstNameValue, editTxtLastNameValue, editTxtEmailValue, editTxtPasswordValue, editTxtMobileValue, editTxtAlternateMobileValue, editTxtDateOfBirthValue, editTxtAddressValue,
            editTxtZipCodeValue, editTxtCityValue, editTxtStateValue, editTxtCountryValue, editTxtTimeZoneValue,
            editTxtLicenceNoValue, editTxtLicenceValidityValue;
    ImageView licenceValidityPicker, dateOfBirthPicker;
    Button btnLicenceImage, btnIdProofImage, btnDriverImage;
    ImageView imgLicenceImage, imgIdProofImage, imgDriverImage;
    ListPopupWindow popupWindowCountry, popupWindowTimeZone;
    /**
     * selected_city_id receives the id of the item tapped in the country popup, and
     * selected_timezone_id receives the id of the item tapped in the time-zone popup.
     */
    String selected_city_id, selected_timezone_id;
    /**
     * Static, so it is shared by every instance of this activity. It holds the source image Uri
     * while a picked image is decoded, then the cached copy that copyImageLocalFolder writes, or
     * null if that write failed.
     */
    static Uri picUri;
    /**
     * The file path Glide loads for the preview after an image is picked. It is null when picUri
     * is null.
     */
    public static String pathUri = "";
    /**
     * Base64 PNG strings for the licence, ID proof and driver photo slots. An empty value means no
     * new image was chosen. onClick requires all three only when driverId is empty.
     */
    public String licenceImageEncoded, idProofImageEncoded, driverImageEncoded;
    public AlertDialog alertDialog;
    /**
     * Image slot selector: 1 is the licence, 2 the ID proof and 3 the driver photo. onClick sets
     * it before the picker dialog opens, and onActivityResult reads it to decide which encoded
     * field and preview to fill.
     */
    public int imgFlage;

    String user_id, company_id, access_token;

    /**
     * The spinner that Utils shows and hides around requests. While it is visible,
     * dispatchTouchEvent and onKeyDown consume all input.
     */
    ImageView loading;
    Bitmap myBitmap;

    /**
     * Trimmed copies of the form fields, refreshed from the EditTexts on every submit tap.
     */
    String firstName, lastNameName, Email, password, mobile, alternateMobile, dateOfBirth, Address, ZipCode, City, state, country, timeZone,
            licenceNo, licenceValidity;
    /**
     * Stays null in add mode. setValuesOnVies copies the record id into it, and its emptiness then
     * selects add or update and decides whether the three images are required.
     */
    String driverId;
    /**
     * Built in onCreate with a users_new placeholder and error image and with disk and memory
     * caching off, so each load reads its source again instead of a cached result.
     */
    RequestOptions requestOptions;

    CountryListAdapter countryListAdapter;
    /**
     * Both lists come from GetTimeZone responses and back the country and time-zone popups.
     */
    private List<GetTimeZone.Data> countryList, timeZoneList;
    /**
     * The record passed in the "Model" extra. It is null in add mode.
     */
    GetDriver.Rows orderModel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters here. The views are bound first, then styled, then the session
        // values are read and the lookups start, and the mode is decided from the intent extras
        // last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_driver_activity);
        mContext = AddEditDriverActivity.this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title starts as Add Driver and is replaced below for the edit and view modes.
        getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString((R.string.AddDriver))));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);


        // initViews must run before applyFonts and before anything else that touches the views,
        // because both rely on the fields it assigns.
        initViews();
        applyFonts();
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.users_new);
        requestOptions.error(R.drawable.users_new);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        // This must follow initViews, because loading is assigned there.
        Utils.initLoading(mContext, loading);

        // Session values are kept in shared preferences under these keys.
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        // The lookup is only queued here. Retrofit delivers callbacks on the main thread after
        // onCreate returns, so orderModel is already assigned below when the time-zone callback
        // checks it. With no network, this returns early, and the edit form is never filled.
        getCountryList();

        try {
            // getExtras() is null when the activity is started without extras. The resulting
            // NullPointerException, or a ClassCastException from a different type, is caught, so
            // orderModel stays null and the screen works in add mode.
            orderModel = (GetDriver.Rows) getIntent().getExtras().getSerializable("Model");

        } catch (Exception e) {

            e.printStackTrace();

        }

        // Edit mode: the title changes and the submit label becomes Update. The fields are filled
        // later by the time-zone callback.
        if (orderModel != null) {
            getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString((R.string.EditDriver))));
            tvSubmit.setText(getResources().getString(R.string.Update));
        }
        // Any "From" extra switches the title to Driver Detail. Only the value "View" makes the
        // form read-only, which is checked here and in setValuesOnVies.
        if (getIntent().hasExtra("From")) {
            from = getIntent().getStringExtra("From");
            getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString((R.string.DriverDetail))));
        }
        // Required-field asterisks are added to the labels in add and edit modes, but not in view
        // mode.
        if (TextUtils.isEmpty(from) || !from.equalsIgnoreCase("View")) {
            setHintOnTextView();

        }
    }


    /**
     * Copies the record into the form and loads the three stored images. In view mode it then
     * locks every input. It runs only after both lookups succeed.
     */
    private void setValuesOnVies(GetDriver.Rows rows) {
        driverId = rows.getId();
        editTxtFirstNameValue.setText(rows.getFirst_name());
        editTxtLastNameValue.setText(rows.getLast_name());
        editTxtEmailValue.setText(rows.getEmail());
        editTxtPasswordValue.setText(rows.getPassword());
        editTxtMobileValue.setText(rows.getMobile());
        editTxtAlternateMobileValue.setText(rows.getAlternate_mobile());
        editTxtDateOfBirthValue.setText(rows.getDob());
        editTxtAddressValue.setText(rows.getAddress());
        editTxtZipCodeValue.setText(rows.getZip());
        editTxtCityValue.setText(rows.getCity_id());
        editTxtStateValue.setText(rows.getState());
        editTxtCountryValue.setText(rows.getCountry());
        editTxtTimeZoneValue.setText(rows.getTime_zone());
        editTxtLicenceNoValue.setText(rows.getLicence_no());
        editTxtLicenceValidityValue.setText(rows.getValidity());
        // The password row is hidden, but onClick still validates this field. The value loaded
        // above must therefore be non-empty and at least six characters, or the update is blocked.
        // Update requests never carry it.
        passWordLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(rows.getLicence_image())) {
            // The image URL is the stored "image_base_url" preference, then a slash, then the file
            // name the record holds.
            String url = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url")+ "/" +rows.getLicence_image();
            // Uses the application context, so the load is not tied to this activity's lifecycle.
            // The result is circle-cropped, and the placeholder is shown until it arrives.
            Glide.with(getApplicationContext())
                    .setDefaultRequestOptions(requestOptions)
                    .load(url)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imgLicenceImage);
        }
        if (!TextUtils.isEmpty(rows.getId_proof())) {
            String url = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url")+ "/" +rows.getId_proof();
            Glide.with(getApplicationContext())
                    .setDefaultRequestOptions(requestOptions)
                    .load(url)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imgIdProofImage);
        }
        if (!TextUtils.isEmpty(rows.getPhoto())) {
            String url = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url")+ "/" +rows.getPhoto();
            Glide.with(getApplicationContext())
                    .setDefaultRequestOptions(requestOptions)
                    .load(url)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imgDriverImage);
        }
        // The pickers are reset to full opacity here; view mode dims them to half below.
        dateOfBirthPicker.setAlpha(1f);
        licenceValidityPicker.setAlpha(1f);

        // View mode disables every input, image button and picker, turns off single-line mode so
        // long values wrap, clears the dropdown field backgrounds and hides the submit button.
        if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("View")) {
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
            editTxtLicenceNoValue.setEnabled(false);
            editTxtLicenceValidityValue.setEnabled(false);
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
            editTxtLicenceNoValue.setSingleLine(false);
            editTxtLicenceValidityValue.setSingleLine(false);
            editTxtCountryValue.setSingleLine(false);
            editTxtTimeZoneValue.setSingleLine(false);
            editTxtCountryValue.setEnabled(false);
            editTxtTimeZoneValue.setEnabled(false);

            btnLicenceImage.setEnabled(false);
            btnIdProofImage.setEnabled(false);
            btnDriverImage.setEnabled(false);
            editTxtAlternateMobileValue.setEnabled(false);
            editTxtAlternateMobileValue.setSingleLine(false);
            dateOfBirthPicker.setEnabled(false);
            licenceValidityPicker.setEnabled(false);
            editTxtCountryValue.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            editTxtTimeZoneValue.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            dateOfBirthPicker.setAlpha(0.5f);
            licenceValidityPicker.setAlpha(0.5f);
            tvSubmit.setVisibility(View.GONE);
        } else {
            // Puts the cursor at the end of the first name. This relies on the record having a
            // non-null first name.
            editTxtFirstNameValue.setSelection(rows.getFirst_name().length());
        }

    }


    /**
     * Step one of the lookup chain. It checks connectivity, shows the spinner, and on success
     * stores the list, builds the country popup and starts getTimeZoneList. The spinner is hidden
     * first thing in onResponse, and the next call shows it again.
     */
    private void getCountryList() {
        // check network connection
        if (!CheckNet.IsInternet(mContext)) {
            // notify user
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        Utils.showLoading(mContext, loading);
        Call<GetTimeZone> request = ApiInterfaceClass.callApiInterface(this).getCountryList();
        request.enqueue(new Callback<GetTimeZone>() {
            @Override
            public void onResponse(Call<GetTimeZone> call, Response<GetTimeZone> response) {
                Utils.hideLoading(mContext, loading);
                // Success needs HTTP 200 and a success flag of "true", in any case.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetTimeZone getTimeZone = response.body();
                    countryList = getTimeZone.getData();
                    setUpCountryListValues(countryList);
                    getTimeZoneList();
                } else {
                    // Error routing: an "Invalid Token" message on a 200 response opens the
                    // session-expired dialog, and a 500 shows the server-error alert. Any other
                    // response with a body shows the server's own message. A non-500 error with no
                    // body, such as a 404 whose body Retrofit leaves null, falls to the generic
                    // toast.
                    if (response.body() != null || response.code() == 500) {

                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }

                    } else
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<GetTimeZone> call, Throwable t) {
                // Reached on transport or parsing errors, where no HTTP response is available.
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Step two of the chain. It builds the time-zone popup, then fills the form when a record was
     * passed. In this callback the spinner is hidden only after the result has been handled.
     */
    private void getTimeZoneList() {
        // check network connection
        if (!CheckNet.IsInternet(mContext)) {
            // notify user
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        Utils.showLoading(mContext, loading);
        Call<GetTimeZone> request = ApiInterfaceClass.callApiInterface(this).getTimeZone();
        request.enqueue(new Callback<GetTimeZone>() {
            @Override
            public void onResponse(Call<GetTimeZone> call, Response<GetTimeZone> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetTimeZone getTimeZone = response.body();
                    timeZoneList = getTimeZone.getData();
                    setUpTimeZoneListValues(timeZoneList);
                    // This is the only call to setValuesOnVies, so edit and view screens are
                    // populated only when both lookups succeed.
                    if (orderModel != null) {
                        setValuesOnVies(orderModel);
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

                    } else
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();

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
     * Sends a new driver. On success it toasts the server message, returns result code 1 to the
     * caller and closes. The error routing matches getCountryList.
     */
    private void addDriver(final AddDriver addDriver) {
        // check network connection
        if (!CheckNet.IsInternet(mContext)) {
            // notify user
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        Utils.showLoading(mContext, loading);
        Call<AddDriver.AddDriverResponse> request = ApiInterfaceClass.callApiInterface(this).addDriver(addDriver);
        request.enqueue(new Callback<AddDriver.AddDriverResponse>() {
            @Override
            public void onResponse(Call<AddDriver.AddDriverResponse> call, Response<AddDriver.AddDriverResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();

                    AddDriver.AddDriverResponse addDriver = response.body();

                    Intent returnIntent = new Intent();
                    // Result code 1 is set only on success. The back and home paths finish without
                    // setting one, which leaves the default RESULT_CANCELED.
                    setResult(1, returnIntent);
                    finish();
                } else {
                    if (response.body() != null || response.code() == 500) {

                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }

                    } else
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();

                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<AddDriver.AddDriverResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });


    }

    /**
     * Defaults to an empty string, which means add or edit. Only "View" (case-insensitive) gives
     * the read-only form.
     */
    String from = "";


    /**
     * Sends changes to an existing driver. The payload carries driverId and no password, and
     * success and error handling are the same as in addDriver.
     */
    private void updateDriver(final AddDriver updateDriver) {
        // check network connection
        if (!CheckNet.IsInternet(mContext)) {
            // notify user
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        Utils.showLoading(mContext, loading);
        Call<AddDriver.AddDriverResponse> request = ApiInterfaceClass.callApiInterface(this).updateDriver(updateDriver);
        request.enqueue(new Callback<AddDriver.AddDriverResponse>() {
            @Override
            public void onResponse(Call<AddDriver.AddDriverResponse> call, Response<AddDriver.AddDriverResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();

                    AddDriver.AddDriverResponse addDriver = response.body();

                    Intent returnIntent = new Intent();
                    setResult(1, returnIntent);
                    finish();
                } else {
                    if (response.body() != null || response.code() == 500) {

                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }

                    } else
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();

                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<AddDriver.AddDriverResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });


    }

    /**
     * Marks the labels of the fields that onClick requires with an asterisk. Alternate mobile,
     * address, zip code and state get none: the first is checked only when filled in, and the
     * other three are not checked.
     */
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
        tvLicenceNo.setText(getString(R.string.LicenceNo) + "*");
        tvLicenceValidity.setText(getString(R.string.LicenceValidity) + "*");
        tvLicenceImage.setText(getString(R.string.LicenceImage) + "*");
        tvIdProofImage.setText(getString(R.string.IdProofImage) + "*");
        tvDriverImage.setText(getString(R.string.DriverImage) + "*");
    }

    /**
     * Binds every view and registers this activity as the click listener. Only views registered
     * here can reach onClick, and an id with no matching case in the switch does nothing.
     */
    private void initViews() {
        loading = (ImageView) findViewById(R.id.loading);

        tvFirstName = (TextView) findViewById(R.id.tvFirstName);
        tvLastName = (TextView) findViewById(R.id.tvLastName);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvPassword = (TextView) findViewById(R.id.tvPassword);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvAlternateMobile = (TextView) findViewById(R.id.tvAlternateMobile);
        tvDateOfBirth = (TextView) findViewById(R.id.tvDateOfBirth);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvZipCode = (TextView) findViewById(R.id.tvZipCode);
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvState = (TextView) findViewById(R.id.tvState);
        tvCountry = (TextView) findViewById(R.id.tvCountry);
        tvTimeZone = (TextView) findViewById(R.id.tvTimeZone);
        tvLicenceNo = (TextView) findViewById(R.id.tvLicenceNo);
        tvLicenceValidity = (TextView) findViewById(R.id.tvLicenceValidity);
        tvLicenceImage = (TextView) findViewById(R.id.tvLicenceImage);
        tvIdProofImage = (TextView) findViewById(R.id.tvIdProofImage);
        tvDriverImage = (TextView) findViewById(R.id.tvDriverImage);

        editTxtFirstNameValue = (EditText) findViewById(R.id.editTxtFirstNameValue);
        editTxtLastNameValue = (EditText) findViewById(R.id.editTxtLastNameValue);
        editTxtEmailValue = (EditText) findViewById(R.id.editTxtEmailValue);
        editTxtPasswordValue = (EditText) findViewById(R.id.editTxtPasswordValue);
        editTxtMobileValue = (EditText) findViewById(R.id.editTxtMobileValue);
        editTxtAlternateMobileValue = (EditText) findViewById(R.id.editTxtAlternateMobileValue);
        editTxtDateOfBirthValue = (EditText) findViewById(R.id.editTxtDateOfBirthValue);
        editTxtAddressValue = (EditText) findViewById(R.id.editTxtAddressValue);
        editTxtZipCodeValue = (EditText) findViewById(R.id.editTxtZipCodeValue);
        editTxtCityValue = (EditText) findViewById(R.id.editTxtCityValue);
        // passWordLayout is declared further down the class. It is the row that setValuesOnVies
        // hides in edit and view modes.
        passWordLayout = (LinearLayout) findViewById(R.id.passWordLayout);
        editTxtStateValue = (EditText) findViewById(R.id.editTxtStateValue);
        editTxtCountryValue = (EditText) findViewById(R.id.editTxtCountryValue);
        editTxtTimeZoneValue = (EditText) findViewById(R.id.editTxtTimeZoneValue);
        editTxtLicenceNoValue = (EditText) findViewById(R.id.editTxtLicenceNoValue);
        editTxtLicenceValidityValue = (EditText) findViewById(R.id.editTxtLicenceValidityValue);
        licenceValidityPicker = (ImageView) findViewById(R.id.licenceValidityPicker);
        dateOfBirthPicker = (ImageView) findViewById(R.id.dateOfBirthPicker);


        btnLicenceImage = (Button) findViewById(R.id.btnLicenceImage);
        btnIdProofImage = (Button) findViewById(R.id.btnIdProofImage);
        btnDriverImage = (Button) findViewById(R.id.btnDriverImage);
        imgLicenceImage = (ImageView) findViewById(R.id.imgLicenceImage);
        imgIdProofImage = (ImageView) findViewById(R.id.imgIdProofImage);
        imgDriverImage = (ImageView) findViewById(R.id.imgDriverImage);

        btnLicenceImage.setOnClickListener(this);
        btnIdProofImage.setOnClickListener(this);
        btnDriverImage.setOnClickListener(this);

        editTxtLastNameValue.setOnClickListener(this);
        editTxtPasswordValue.setOnClickListener(this);

        editTxtCountryValue.setOnClickListener(this);
        editTxtTimeZoneValue.setOnClickListener(this);

        editTxtDateOfBirthValue.setOnClickListener(this);
        editTxtTimeZoneValue.setOnClickListener(this);
        licenceValidityPicker.setOnClickListener(this);
        dateOfBirthPicker.setOnClickListener(this);
        editTxtLicenceValidityValue.setOnClickListener(this);
        editTxtDateOfBirthValue.setOnClickListener(this);


        tvSubmit.setOnClickListener(this);

    }


    /**
     * Applies the shared application typeface to the labels, inputs and buttons. It needs the view
     * fields that initViews assigns.
     */
    private void applyFonts() {
        tvFirstName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvLastName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEmail.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvPassword.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvMobile.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvAlternateMobile.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvDateOfBirth.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvAddress.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvZipCode.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvCity.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvState.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvCountry.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvTimeZone.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvLicenceNo.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvLicenceValidity.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSubmit.setTypeface(FleetProAdminApplication.fontTypeFace);

        editTxtFirstNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtLastNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtEmailValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtPasswordValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtMobileValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtAlternateMobileValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtDateOfBirthValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtAddressValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtZipCodeValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtCityValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtStateValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtCountryValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtTimeZoneValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtLicenceNoValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtLicenceValidityValue.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvLicenceImage.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvIdProofImage.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvDriverImage.setTypeface(FleetProAdminApplication.fontTypeFace);

        btnLicenceImage.setTypeface(FleetProAdminApplication.fontTypeFace);
        btnIdProofImage.setTypeface(FleetProAdminApplication.fontTypeFace);
        btnDriverImage.setTypeface(FleetProAdminApplication.fontTypeFace);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the action bar shows only the home arrow.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {


            // The home arrow closes the screen without setting a result.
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


    @Override
    public void onClick(View v) {

        // Dispatches on the id of the tapped view: submit, the three image buttons, the two date
        // fields or pickers, and the two dropdown fields.
        switch (v.getId()) {

            case R.id.tvSubmit:
                // All fields are re-read and trimmed on each tap, so values typed with leading or
                // trailing spaces are validated and sent without them.
                firstName = editTxtFirstNameValue.getText().toString().trim();
                lastNameName = editTxtLastNameValue.getText().toString().trim();
                Email = editTxtEmailValue.getText().toString().trim();
                password = editTxtPasswordValue.getText().toString().trim();
                mobile = editTxtMobileValue.getText().toString().trim();
                alternateMobile = editTxtAlternateMobileValue.getText().toString().trim();
                dateOfBirth = editTxtDateOfBirthValue.getText().toString().trim();
                Address = editTxtAddressValue.getText().toString().trim();
                ZipCode = editTxtZipCodeValue.getText().toString().trim();
                City = editTxtCityValue.getText().toString().trim();
                state = editTxtStateValue.getText().toString().trim();
                country = editTxtCountryValue.getText().toString().trim();
                timeZone = editTxtTimeZoneValue.getText().toString().trim();
                licenceNo = editTxtLicenceNoValue.getText().toString().trim();
                licenceValidity = editTxtLicenceValidityValue.getText().toString().trim();

                // The checks run in order, and the first failure shows its message and returns, so
                // each tap reports only one problem.
                if (TextUtils.isEmpty(firstName)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CommonEnterFirstName)).toString());
                    return;
                } else if (TextUtils.isEmpty(lastNameName)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CommonEnterLastName)).toString());
                    return;
                } else if (TextUtils.isEmpty(Email)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CommonEnterEmailId)).toString());
                    return;
                } else if (!Utils.check(Email)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CommonEnterValidEmailId)).toString());
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.Please) + " " + getString(R.string.PasswordMsg).toLowerCase() + getString(R.string.Dot)).toString());
                    return;
                } else if (password.length() < 6) {
                    Utils.alertDialog(mContext, "", getString(R.string.CommonPasswordLength));
                    return;
                } else if (TextUtils.isEmpty(mobile)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CommonEnterMobileNo)).toString());
                    return;
                } else if (mobile.trim().length()<10) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.InValidMobileNo)).toString());
                    return;
                } else if (!TextUtils.isEmpty(alternateMobile) && alternateMobile.trim().length()<10) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CommonEnterAlternateMobileNoValidMsg)).toString());
                    return;
                } else if (alternateMobile.trim().equalsIgnoreCase(mobile.trim())) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CommonEnterAlternateMobileNoValidMsg2)).toString());
                    return;
                } else if (TextUtils.isEmpty(dateOfBirth)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.Please) + " " + getString(R.string.DateOfBirthMsg).toLowerCase() + getString(R.string.Dot)).toString());
                    return;
                } else if (TextUtils.isEmpty(City)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.Please) + " " + getString(R.string.CityMsg).toLowerCase() + getString(R.string.Dot)).toString());
                    return;
                } else if (TextUtils.isEmpty(country)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.Please) + " " + getString(R.string.CountryMsg).toLowerCase() + getString(R.string.Dot)).toString());
                    return;
                } else if (TextUtils.isEmpty(timeZone)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.Please) + " " + getString(R.string.TimeZoneMsg).toLowerCase() + getString(R.string.Dot)).toString());
                    return;
                } else if (TextUtils.isEmpty(licenceNo)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.Please) + " " + getString(R.string.LicenceNoMsg).toLowerCase() + getString(R.string.Dot)).toString());
                    return;
                } else if (TextUtils.isEmpty(licenceValidity)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.Please) + " " + getString(R.string.LicenceValidityMsg).toLowerCase() + getString(R.string.Dot)).toString());
                    return;
                } else if (TextUtils.isEmpty(licenceImageEncoded) && TextUtils.isEmpty(driverId)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.LicenceImageRequired)).toString());
                    return;
                } else if (TextUtils.isEmpty(idProofImageEncoded) && TextUtils.isEmpty(driverId)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.IdProofImageRequired)).toString());
                    return;
                } else if (TextUtils.isEmpty(driverImageEncoded) && TextUtils.isEmpty(driverId)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.DriverImageImageRequired)).toString());
                    return;
                }

                // Address, zip code and state are sent even when empty, since they are not
                // validated.
                AddDriver addDriver = new AddDriver();
                addDriver.setFirst_name(firstName);
                addDriver.setLast_name(lastNameName);
                addDriver.setEmail(Email);
                addDriver.setMobile(mobile);
                addDriver.setAlternate_mobile(alternateMobile);
                addDriver.setDob(dateOfBirth);
                addDriver.setAddress(Address);
                addDriver.setZip(ZipCode);
                addDriver.setCity(City);
                addDriver.setState(state);
                addDriver.setCountry(country);
                addDriver.setTime_zone(timeZone);
                addDriver.setLicence_no(licenceNo);
                addDriver.setValidity(licenceValidity);


                // Image fields are set only when a new image was chosen, so an update request
                // omits images the user did not replace.
                if (!TextUtils.isEmpty(licenceImageEncoded)) {
                    addDriver.setLicence_image(licenceImageEncoded);
                }
                if (!TextUtils.isEmpty(idProofImageEncoded)) {
                    addDriver.setId_proof(idProofImageEncoded);
                }
                if (!TextUtils.isEmpty(driverImageEncoded)) {
                    addDriver.setPhoto(driverImageEncoded);
                }

                // Add requests carry the password. Update requests carry the driver id instead and
                // never include the password.
                if (TextUtils.isEmpty(driverId)) {
                    addDriver.setPassword(password);
                    addDriver(addDriver);
                } else {
                    addDriver.setId(driverId);
                    updateDriver(addDriver);
                }

                break;

            case R.id.btnLicenceImage:
                // The slot number must be set before the dialog opens, because onActivityResult
                // reads it when the image comes back.
                imgFlage = 1;
                Utils.showOptionDialog(this);

                break;

            case R.id.btnIdProofImage:
                imgFlage = 2;
                Utils.showOptionDialog(this);
                break;

            case R.id.btnDriverImage:
                imgFlage = 3;
                Utils.showOptionDialog(this);
                break;

            case R.id.editTxtDateOfBirthValue:
            case R.id.dateOfBirthPicker:
                // current Date
                Utils.hideKeyboard(mContext);
                // A day of 0 means no date has been picked yet, so the dialog opens on today.
                // After a pick, the day is at least 1, and the dialog reopens on the chosen date.
                if (startDay == 0) {
                    Calendar c = Calendar.getInstance();
                    startYear = c.get(Calendar.YEAR);
                    startMonth = c.get(Calendar.MONTH);
                    startDay = c.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog startDialog = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, startYear, startMonth, startDay);
                // The tag tells dateSetListener which field the chosen date belongs to.
                startDialog.getDatePicker().setTag("DOB");
                // The upper limit of now keeps birth dates from being in the future.
                startDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                startDialog.show();
                break;

            case R.id.editTxtTimeZoneValue:
                // The popup stays null until its lookup succeeds, so taps before then do nothing.
                // A popup that is already showing is not shown again.
                if (popupWindowTimeZone != null && !popupWindowTimeZone.isShowing()) {

                    popupWindowTimeZone.show();
                }
                break;

            case R.id.editTxtLicenceValidityValue:
            case R.id.licenceValidityPicker:
                // current Date
                Utils.hideKeyboard(mContext);
                // Same default-to-today rule as the birth date, kept in a separate set of fields.
                if (validityEndDay == 0) {
                    Calendar c = Calendar.getInstance();
                    validityEndYear = c.get(Calendar.YEAR);
                    validityEndMonth = c.get(Calendar.MONTH);
                    validityEndDay = c.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog endDialog = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, validityEndYear, validityEndMonth, validityEndDay);
                endDialog.getDatePicker().setTag("Validity");
                // The lower limit of now means the licence validity can only be today or later.
                endDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                endDialog.show();
                break;

            case R.id.editTxtCountryValue:
                if (popupWindowCountry != null && !popupWindowCountry.isShowing()) {

                    popupWindowCountry.show();
                }
                break;

        }
    }

    /**
     * Shared by both date dialogs. It stores the chosen date in myCalendar, saves it as the reopen
     * default for the matching field, and writes the text through updateLabel. A picker with no
     * recognised tag fills both fields.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Month numbers here are 0-based, as in Calendar, and are stored unchanged.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if (view.getTag() != null && "DOB".equalsIgnoreCase(view.getTag().toString())) {
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                updateLabel("DOB");
            } else if (view.getTag() != null && "Validity".equalsIgnoreCase(view.getTag().toString())) {
                validityEndYear = year;
                validityEndMonth = monthOfYear;
                validityEndDay = dayOfMonth;
                updateLabel("Validity");
            } else {
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                updateLabel("DOB");

                validityEndYear = year;
                validityEndMonth = monthOfYear;
                validityEndDay = dayOfMonth;
                updateLabel("Validity");
            }
        }

    };


    /**
     * Formats myCalendar as yyyy-MM-dd. Locale.US keeps the digits ASCII on any device. For
     * example, year 2021, month 2 and day 5 become "2021-03-05", because the formatter turns the
     * 0-based month into a 1-based one.
     */
    private void updateLabel(String mode) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        if ("DOB".equalsIgnoreCase(mode)) {
            editTxtDateOfBirthValue.setText(sdf.format(myCalendar.getTime()));
        } else if ("Validity".equalsIgnoreCase(mode)) {
            editTxtLicenceValidityValue.setText(sdf.format(myCalendar.getTime()));
        }
    }

    LinearLayout passWordLayout;
    /**
     * Reopen defaults for the two date dialogs. A day of 0 means the field has not been picked
     * yet.
     */
    private int startYear, startMonth, startDay;
    private int validityEndYear, validityEndMonth, validityEndDay;
    /**
     * Scratch calendar that dateSetListener fills and updateLabel formats. The two must run in
     * that order.
     */
    private Calendar myCalendar = Calendar.getInstance();


    /**
     * Builds the country dropdown anchored to its field. Tapping an item writes its name into the
     * field, stores its id and closes the popup.
     */
    public void setUpCountryListValues(final List<GetTimeZone.Data> countryList) {
        countryListAdapter = new CountryListAdapter(mContext, R.layout.dropdown_item, countryList);

        popupWindowCountry = new ListPopupWindow(mContext);
        popupWindowCountry.setAnchorView(editTxtCountryValue);
        // setDropDownGravity exists only from API 19, so older devices use the default gravity.
        if (Build.VERSION.SDK_INT >= 19) {
            popupWindowCountry.setDropDownGravity(Gravity.LEFT);
        }
        popupWindowCountry.setAdapter(countryListAdapter);
        popupWindowCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, so the text and id
                // come from the tapped entry.
                editTxtCountryValue.setText(countryList.get(position).getItemName());
                selected_city_id = countryList.get(position).getId();
                popupWindowCountry.dismiss();
            }
        });
    }

    public void setUpTimeZoneListValues(final List<GetTimeZone.Data> countryList) {
        // This reassigns countryListAdapter to the time-zone adapter. The country popup still
        // keeps the adapter it was given. The parameter shadows the field of the same name, so the
        // click listener reads the time-zone list.
        countryListAdapter = new CountryListAdapter(mContext, R.layout.dropdown_item, countryList);

        popupWindowTimeZone = new ListPopupWindow(mContext);
        popupWindowTimeZone.setAnchorView(editTxtTimeZoneValue);
        if (Build.VERSION.SDK_INT >= 19) {
            popupWindowTimeZone.setDropDownGravity(Gravity.LEFT);
        }
        popupWindowTimeZone.setAdapter(countryListAdapter);
        popupWindowTimeZone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editTxtTimeZoneValue.setText(countryList.get(position).getItemName());
                selected_timezone_id = countryList.get(position).getId();
                popupWindowTimeZone.dismiss();
            }
        });
    }

    //image Work

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Turns a returned image into a 200-pixel-wide PNG, Base64-encodes it into the slot chosen
        // by imgFlage, caches a copy and previews that copy.
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave every slot unchanged.
        if (resultCode == RESULT_OK) {
            // A non-null Uri means either the camera's profile.png output or a gallery Uri. A null
            // Uri means the result carries only an in-memory bitmap, handled in the else branch.
            if (getPickImageResultUri(data) != null) {
                picUri = getPickImageResultUri(data);
                try {
                    // Decoding failures throw IOException, which is caught below, and then no slot
                    // changes.
                    myBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(),
                            picUri);

                    if (myBitmap == null) {
                        Toast.makeText(mContext, "only image allowed", Toast.LENGTH_LONG).show();
                    } else {
                        // If reading the EXIF data throws, the finally block still resizes,
                        // encodes and stores the unrotated bitmap before the exception reaches the
                        // catch below.
                        try {
                            myBitmap = rotateImageIfRequired(myBitmap, picUri);
                        } finally {
                            // The width is fixed at 200 and the height follows the aspect ratio.
                            // See getResizedBitmap.
                            myBitmap = getResizedBitmap(myBitmap, 200);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] imageBytes = baos.toByteArray();
                            // Base64.DEFAULT wraps the output with line breaks, and the string is
                            // sent in that form.
                            String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                            // This replaces picUri with the cached copy, or with null if the write
                            // failed. That makes the preview below load the resized PNG rather
                            // than the source.
                            copyImageLocalFolder(imageBytes);

                            pathUri = picUri != null ? picUri.getPath() : null;
                            // Only the slot that matches imgFlage is filled. Any other value
                            // encodes the image but stores it nowhere.
                            if (imgFlage == 1) {
                                licenceImageEncoded = encodedImage;
                                Glide.with(mContext)
                                        .setDefaultRequestOptions(requestOptions)
                                        .load(pathUri)
                                        .apply(RequestOptions.circleCropTransform())
                                        .into(imgLicenceImage);
                            }
                            if (imgFlage == 2) {
                                idProofImageEncoded = encodedImage;
                                Glide.with(mContext)
                                        .setDefaultRequestOptions(requestOptions)
                                        .load(pathUri)
                                        .apply(RequestOptions.circleCropTransform())
                                        .into(imgIdProofImage);
                            }
                            if (imgFlage == 3) {
                                driverImageEncoded = encodedImage;
                                Glide.with(mContext)
                                        .setDefaultRequestOptions(requestOptions)
                                        .load(pathUri)
                                        .apply(RequestOptions.circleCropTransform())
                                        .into(imgDriverImage);
                            }
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // The thumbnail bitmap from the "data" extra. This branch has no file to read EXIF
                // from, so no rotation is applied.
                myBitmap = (Bitmap) data.getExtras().get("data");
                // The thumbnail is scaled to a width of 200, which may enlarge it.
                myBitmap = getResizedBitmap(myBitmap, 200);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                copyImageLocalFolder(imageBytes);

                // picUri here holds the file just written by copyImageLocalFolder. If that write
                // failed, it is null and the preview falls back to the default image.
                pathUri = picUri != null ? picUri.getPath() : null;
                if (imgFlage == 1) {
                    licenceImageEncoded = encodedImage;
                    Glide.with(mContext)
                            .setDefaultRequestOptions(requestOptions)
                            .load(pathUri)
                            .apply(RequestOptions.circleCropTransform())
                            .into(imgLicenceImage);
                }
                if (imgFlage == 2) {
                    idProofImageEncoded = encodedImage;
                    Glide.with(mContext)
                            .setDefaultRequestOptions(requestOptions)
                            .load(pathUri)
                            .apply(RequestOptions.circleCropTransform())
                            .into(imgIdProofImage);
                }
                if (imgFlage == 3) {
                    driverImageEncoded = encodedImage;
                    Glide.with(mContext)
                            .setDefaultRequestOptions(requestOptions)
                            .load(pathUri)
                            .apply(RequestOptions.circleCropTransform())
                            .into(imgDriverImage);
                }
            }
        }
    }

    /**
     * Writes the encoded PNG under a "FleetPro" folder in the app's private cache. mkdir does nothing
     * when the folder already exists.
     */
    public void copyImageLocalFolder(byte[] image) {

        try {

            // The copy is written to internal cache storage, under a "FleetPro" subfolder.
            String path = getCacheDir().getAbsolutePath() + "/";
            File dir = new File(path + "FleetPro" + File.separator);
            dir.mkdir();
            // A random UUID name gives each call a new file. Earlier copies are left in place.
            File file = new File(path + "FleetPro" + File.separator + UUID.randomUUID().toString() + ".PNG");
            // createNewFile returns false when the file already exists, and the stream below
            // writes it either way.
            file.createNewFile();
            // Try-with-resources closes the stream even when the write throws.
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(image);
            }

            // picUri is reassigned only when the write succeeds. An IOException is logged and
            // clears picUri.
            picUri = Uri.fromFile(file);


        } catch (IOException e) {
            Log.e("TAG", "copyImageLocalFolder: " + e.getMessage());
            picUri = null;
        }
    }


    /**
     * Null data, or an intent whose action is image capture, counts as a camera result and maps to
     * the fixed profile.png Uri. Any other intent yields its own data Uri, which may be null.
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null
                    && action.equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // Because null data is always treated as a camera result, data.getData() is reached only
        // when data is non-null.
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Points at profile.png in the external cache. It returns null when external cache storage is
     * unavailable.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "profile.png"));
        }
        return outputFileUri;
    }


    /**
     * Rotates the bitmap to match the EXIF orientation. Only the 90, 180 and 270 degree tags are
     * handled; flipped, transposed and missing orientations return the bitmap unchanged.
     */
    private Bitmap rotateImageIfRequired(Bitmap img, Uri imgUri) throws IOException {
        // EXIF is read through the content resolver, which opens both the camera's file Uris and
        // the gallery's content Uris.
        ExifInterface ei;
        // openInputStream throws FileNotFoundException, an IOException, when the Uri cannot be
        // opened. That is the exception onActivityResult's finally block passes on.
        try (InputStream input = getContentResolver().openInputStream(imgUri)) {
            ei = new ExifInterface(input);
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
     * Scales to the given width and keeps the aspect ratio. A 4000x3000 image has a ratio of about
     * 1.333, so its height is (int)(200 / 1.333) = 150, giving 200x150. A 3000x4000 image has a
     * ratio of 0.75 and becomes 200x266.
     */
    public Bitmap getResizedBitmap(Bitmap image, int bitmapWidth) {
        float ratioBitmap = (float) image.getWidth() / image.getHeight();

        int finalHeight;
        // The else branch runs only if the ratio is not positive, and then the roles of width and
        // height are swapped.
        if (ratioBitmap > 0.0f) {
            finalHeight = (int) (bitmapWidth / ratioBitmap);
        } else {
            finalHeight = bitmapWidth;
            bitmapWidth = (int) (bitmapWidth * ratioBitmap);
        }
        return Bitmap.createScaledBitmap(image, bitmapWidth, finalHeight, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the spinner is visible, this returns true without dispatching, so no view gets
        // touches. Otherwise, or when loading is still null, touches are dispatched normally.
        return loading != null && loading.isShown() || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The same gate applies to key presses that reach onKeyDown while the spinner is visible.
        return loading != null && loading.isShown() || super.onKeyDown(keyCode, event);
    }
}
