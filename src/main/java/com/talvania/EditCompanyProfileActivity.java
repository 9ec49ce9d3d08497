/*
 * Loads the company profile for editing and sends the edited record back to the server through
 * Retrofit. onCreate starts a chain of three requests: the country list, then on success the
 * industry list, then the company record. Industry ids can only be turned into names after the
 * industry list has arrived, so the order matters. The two lists feed dropdown popups whose
 * choices are written into the form. A picked or captured image is scaled, PNG-encoded and kept as
 * Base64 for the submit step. Submit merges the form with fields copied from the loaded record,
 * sends the update, and finishes with result code 3 on success.
 */
package com.talvania;

import android.app.Activity;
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
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.adapter.CountryListAdapter;
import com.talvania.adapter.IndustryListAdapter;
import com.talvania.model.CompanyModel;
import com.talvania.model.GetIndustry;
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
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditCompanyProfileActivity extends AppCompatActivity implements View.OnClickListener {

    public Context mContext;
    Bitmap myBitmap;
    public AlertDialog alertDialog;
    /**
     * Base64 text of the last picked image, set in onActivityResult; submit sends it as the logo
     * only when it is non-empty, so the server logo stays untouched if no new image was chosen.
     */
    public String CompanyImageEncoded;
    ImageView loading;
    String from = "";
    ImageView imgCompanyImage, imgCompanyImageEdit;
    TextView tvSubmit, tvCompanyName, tvIndustry, tvAddress, tvZipPostalCode, tvCity, tvWorkingHour, tvCountry, tvPhoneNo, tvStateProvinceRegion;
    EditText editTxtCityValue, editTxtWorkingHourValue, editTxtCompanyNameValue, editTxtStateProvinceRegionValue, editTxtPhoneNoValue, editTxtAddressValue, editTxtZipPostalCodeValue, editTxtCountryValue, editTxtIndustryValue, editTxtAutoTripValue;
    TextView editTxtAutoTrip;
    private LinearLayout llAutoTrip;
    /**
     * Filled by getIndustryList before getCompany runs; getIndustryNameFromId searches it to show
     * the loaded industry id as a name.
     */
    private List<GetIndustry.Data> industryList;
    private List<GetTimeZone.Data> countryList;
    CountryListAdapter countryListAdapter;
    IndustryListAdapter industryListAdapter;
    ListPopupWindow popupWindowCountry, popupWindowIndustry;
    /**
     * Static, so it outlives this instance; it first holds the picked or captured image URI, and
     * is then replaced by the cache copy from copyImageLocalFolder, or by null if that write
     * fails.
     */
    static Uri picUri;
    String companyName, phoneNo, StateProvinceRegion, Address, ZipPostalCode, City, workingHour, country, industry, endBufferTime, access_token, user_id, company_id, selected_industry_id, selected_city_id;
    /**
     * Path of picUri after the cache copy, or "" when picUri is null; onActivityResult hands it to
     * Glide in place of the in-memory bitmap.
     */
    public static String pathUri = "";
    RequestOptions requestOptions;
    /**
     * Company record from getCompany; submit copies its non-form fields into the outgoing object
     * so they are sent back unchanged. It stays null if loading failed.
     */
    CompanyModel.Data companyModel;

    /**
     * Sets up the toolbar with a back arrow, binds views and fonts, and prepares Glide options. It
     * then starts the loading chain with getCountryList, which in turn triggers the industry and
     * company requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_company_profile);
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this,getResources().getString(R.string.EditCompanySettings)));

        initViews();
        applyFonts();

        // Shared Glide options; the placeholder and error drawables apply both to the server logo
        // and to a newly picked image.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.users_new);
        requestOptions.error(R.drawable.users_new);
        RequestOptions.circleCropTransform();

        // The loading view also acts as an input lock: dispatchTouchEvent and onKeyDown ignore
        // input while it is shown.
        Utils.initLoading(mContext, loading);
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        // Only the first request is started here; getIndustryList and getCompany are started from
        // the success callbacks of the request before them.
        getCountryList();
    }

    /**
     * Copies the loaded record into the form. selected_industry_id is seeded from the record so
     * that a submit without a new industry choice resends the same id.
     */
    private void setValuesOnVies(CompanyModel.Data data) {
        selected_industry_id = data.getIndustry();
        editTxtCompanyNameValue.setText(data.getCompany_name());
        // Puts the cursor after the last character of the name; this assumes getCompany_name() is
        // non-null.
        editTxtCompanyNameValue.setSelection(data.getCompany_name().length());
        editTxtStateProvinceRegionValue.setText(data.getState());
        editTxtPhoneNoValue.setText(data.getContact_number());
        editTxtAddressValue.setText(data.getAddress());
        editTxtZipPostalCodeValue.setText(data.getZip());
        editTxtCityValue.setText(data.getCity());
        editTxtWorkingHourValue.setText(data.getWorking_hour());
        editTxtCountryValue.setText(data.getCountry());
        // Gives "" when the industry list is missing or has no entry with this id, which leaves
        // the field blank even though selected_industry_id still holds the id.
        editTxtIndustryValue.setText(getIndustryNameFromId(data.getIndustry()));
        // String concatenation turns the numeric buffer into text; submit parses it back with
        // Integer.parseInt.
        editTxtAutoTripValue.setText("" + data.getTrip_end_buffer());

        //auto trip case
        String gps_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "gps_id");
        // Boolean.parseBoolean is true only for "true", ignoring case. So the auto-trip row shows
        // for any stored non-empty value other than that, for example "false", and stays hidden
        // when the value is empty or "true".
        if (!TextUtils.isEmpty(gps_id) && !Boolean.parseBoolean(gps_id)) {
            llAutoTrip.setVisibility(View.VISIBLE);
        } else {
            llAutoTrip.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(data.getLogo())) {
            String image_base_url = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url");
            // The image URL is built as the stored base, a slash, and the logo name; a base "B"
            // and logo "L" give "B/L".
            String vehicle_image = image_base_url + "/" + data.getLogo();

            Glide.with(getApplicationContext())
                    .setDefaultRequestOptions(requestOptions)
                    .load(vehicle_image)
                    .into(imgCompanyImage);
        }
    }

    /**
     * Linear search by exact id match that returns the first matching item's name, or "" when the
     * list is null, empty or has no match.
     */
    private String getIndustryNameFromId(String industryId) {
        if (industryList != null && industryList.size() > 0) {
            for (int i = 0; i < industryList.size(); i++) {
                if (industryList.get(i).getId().equals(industryId)) {
                    return industryList.get(i).getItemName();
                }
            }
        }
        return "";
    }


    /**
     * Fetches countries and builds the country popup; getIndustryList runs only on success. A
     * failed check for a network connection shows a dialog and stops the chain, leaving both
     * popups null.
     */
    private void getCountryList() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            Utils.showLoading(mContext, loading);
            Call<GetTimeZone> callbackApi = ApiInterfaceClass.callApiInterface(this).getCountryList();
            callbackApi.enqueue(new Callback<GetTimeZone>() {

                public void onResponse(Call<GetTimeZone> call, Response<GetTimeZone> response) {
                    // The indicator is hidden before handling the result because getIndustryList
                    // shows it again straight away.
                    Utils.hideLoading(mContext, loading);
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        GetTimeZone getCountry = response.body();
                        countryList = getCountry.getData();
                        setUpCountryListValues(countryList);

                        getIndustryList();
                    } else {
                        // Error branching, repeated in each request: with a body or a 500 status,
                        // a 200 reply carrying "Invalid Token" opens the session-expired dialog, a
                        // 500 shows the server-error dialog, and anything else shows the server's
                        // message. A non-500 failure with no body only shows a generic toast.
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

                public void onFailure(Call<GetTimeZone> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    /**
     * Same pattern as getCountryList, for industries; it builds the industry popup and then
     * requests the company record.
     */
    private void getIndustryList() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {

            Utils.showLoading(mContext, loading);
            Call<GetIndustry> callbackApi = ApiInterfaceClass.callApiInterface(this).getIndustry();
            callbackApi.enqueue(new Callback<GetIndustry>() {

                public void onResponse(Call<GetIndustry> call, Response<GetIndustry> response) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        GetIndustry getIndustry = response.body();
                        industryList = getIndustry.getData();
                        setUpIndustryListValues(industryList);
                        // Called only after industryList is set, so setValuesOnVies can show the
                        // industry name.
                        getCompany();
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
                    // Here the indicator is hidden after the branch; on success getCompany has
                    // already shown it again, so it is hidden before getCompany's reply arrives.
                    Utils.hideLoading(mContext, loading);
                }

                public void onFailure(Call<GetIndustry> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    /**
     * Fetches the company record, keeps it in companyModel, and fills the form. The last step of
     * the loading chain.
     */
    private void getCompany() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {

            Utils.showLoading(mContext, loading);
            Call<CompanyModel> callbackApi = ApiInterfaceClass.callApiInterface(this).getCompany();
            callbackApi.enqueue(new Callback<CompanyModel>() {

                public void onResponse(Call<CompanyModel> call, Response<CompanyModel> response) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        CompanyModel companyList = response.body();
                        companyModel = companyList.getData();
                        // When the reply is successful but has no data, the form stays empty, and
                        // submit sends only the form fields without the copied ones.
                        if (companyModel != null) {
                            setValuesOnVies(companyModel);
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

                public void onFailure(Call<CompanyModel> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    /**
     * Sends the merged record. On success it shows the server message, sets result code 3 with an
     * empty intent, and closes the screen. On failure it stays open so the user can retry.
     */
    private void updateCompany(CompanyModel.Data dataBean) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            Utils.showLoading(mContext, loading);
            Call<CompanyModel> callbackApi = ApiInterfaceClass.callApiInterface(this).updateCompany(dataBean);
            callbackApi.enqueue(new Callback<CompanyModel>() {

                public void onResponse(Call<CompanyModel> call, Response<CompanyModel> response) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        CompanyModel companyList = response.body();
                        Intent intent = new Intent();
                        // The result code is the only signal back to the calling activity; the
                        // intent carries no extras.
                        setResult(3, intent);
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
                        } else {
                            Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        }
                    }

                    Utils.hideLoading(mContext, loading);
                }

                public void onFailure(Call<CompanyModel> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    /**
     * Binds all views. Only the image edit button, the two dropdown fields and submit get click
     * listeners, and onClick handles exactly those four ids.
     */
    private void initViews() {
        loading = (ImageView) findViewById(R.id.loading);
        llAutoTrip = findViewById(R.id.llAutoTrip);
        tvCompanyName = findViewById(R.id.tvCompanyName);
        // The asterisk marks company name as the one field that submit rejects when empty.
        tvCompanyName.setText(getString(R.string.CompanyName) + "*");
        tvStateProvinceRegion = findViewById(R.id.tvStateProvinceRegion);
        tvPhoneNo = findViewById(R.id.tvPhoneNo);
        tvAddress = findViewById(R.id.tvAddress);
        tvZipPostalCode = findViewById(R.id.tvZipPostalCode);
        tvCity = findViewById(R.id.tvCity);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvWorkingHour = findViewById(R.id.tvWorkingHour);
        tvCountry = findViewById(R.id.tvCountry);
        tvIndustry = findViewById(R.id.tvIndustry);

        editTxtCompanyNameValue = (EditText) findViewById(R.id.editTxtCompanyNameValue);
        editTxtStateProvinceRegionValue = (EditText) findViewById(R.id.editTxtStateProvinceRegionValue);
        editTxtPhoneNoValue = (EditText) findViewById(R.id.editTxtPhoneNoValue);
        editTxtAddressValue = (EditText) findViewById(R.id.editTxtAddressValue);
        editTxtZipPostalCodeValue = (EditText) findViewById(R.id.editTxtZipPostalCodeValue);
        editTxtCityValue = (EditText) findViewById(R.id.editTxtCityValue);
        editTxtWorkingHourValue = (EditText) findViewById(R.id.editTxtWorkingHourValue);
        editTxtCountryValue = (EditText) findViewById(R.id.editTxtCountryValue);
        editTxtIndustryValue = (EditText) findViewById(R.id.editTxtIndustryValue);

        editTxtAutoTrip = findViewById(R.id.editTxtAutoTrip);
        editTxtAutoTripValue = (EditText) findViewById(R.id.editTxtAutoTripValue);


        imgCompanyImage = (ImageView) findViewById(R.id.imgCompanyImage);
        imgCompanyImageEdit = (ImageView) findViewById(R.id.imgCompanyImageEdit);
        imgCompanyImageEdit.setOnClickListener(this);
        editTxtIndustryValue.setOnClickListener(this);
        editTxtCountryValue.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }


    /**
     * Applies the application-wide typeface to each label and input. A view added to the layout
     * needs a line here to match.
     */
    private void applyFonts() {
        tvCompanyName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvStateProvinceRegion.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvPhoneNo.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvAddress.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvZipPostalCode.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvCity.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvWorkingHour.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvCountry.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvIndustry.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSubmit.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtCompanyNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtStateProvinceRegionValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtPhoneNoValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtAddressValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtZipPostalCodeValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtCityValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtWorkingHourValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtCountryValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtIndustryValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtAutoTrip.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtAutoTripValue.setTypeface(FleetProAdminApplication.fontTypeFace);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The toolbar up arrow closes the screen without saving; other items fall through to the
     * default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home: // back button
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
     * Builds the country dropdown anchored under the country field. Until this runs,
     * popupWindowCountry is null and clicks on the field do nothing.
     */
    public void setUpCountryListValues(List<GetTimeZone.Data> data) {
        countryListAdapter = new CountryListAdapter(mContext, R.layout.dropdown_item, data);
        popupWindowCountry = new ListPopupWindow(mContext);
        popupWindowCountry.setAnchorView(editTxtCountryValue);
        // setDropDownGravity is only called on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            popupWindowCountry.setDropDownGravity(Gravity.LEFT);
        }
        popupWindowCountry.setAdapter(countryListAdapter);

        popupWindowCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The visible country name is what submit sends; the id goes to selected_city_id,
                // which the submit branch does not read.
                editTxtCountryValue.setText(data.get(position).getItemName());
                selected_city_id = data.get(position).getId();
                popupWindowCountry.dismiss();
            }
        });
    }


    /**
     * Builds the industry dropdown. A choice replaces both the shown name and the id that submit
     * sends.
     */
    public void setUpIndustryListValues(List<GetIndustry.Data> data) {
        industryListAdapter = new IndustryListAdapter(mContext, R.layout.dropdown_item, data);
        popupWindowIndustry = new ListPopupWindow(mContext);
        popupWindowIndustry.setAnchorView(editTxtIndustryValue);
        if (Build.VERSION.SDK_INT >= 19) {
            popupWindowIndustry.setDropDownGravity(Gravity.LEFT);
        }
        popupWindowIndustry.setAdapter(industryListAdapter);

        popupWindowIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                editTxtIndustryValue.setText(data.get(position).getItemName());
                // This id, not the field text, becomes the record's industry on submit.
                selected_industry_id = data.get(position).getId();
                popupWindowIndustry.dismiss();
            }
        });

    }

    /**
     * Routes the four clickable views: the two dropdowns, the image edit button and submit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.editTxtCountryValue:
                // The popup is null until its list has loaded, and the check on isShowing avoids
                // calling show again while it is already open.
                if (null != popupWindowCountry && !popupWindowCountry.isShowing()) {
                    popupWindowCountry.show();
                }
                break;
            case R.id.editTxtIndustryValue:
                if (null != popupWindowIndustry && !popupWindowIndustry.isShowing()) {
                    popupWindowIndustry.show();
                }
                break;

            case R.id.imgCompanyImageEdit:
                Utils.showOptionDialog(EditCompanyProfileActivity.this);
                break;

            case R.id.tvSubmit:
                // All inputs are trimmed, so a name of only spaces becomes empty and is rejected
                // below.
                companyName = editTxtCompanyNameValue.getText().toString().trim();
                StateProvinceRegion = editTxtStateProvinceRegionValue.getText().toString().trim();
                phoneNo = editTxtPhoneNoValue.getText().toString().trim();
                Address = editTxtAddressValue.getText().toString().trim();
                ZipPostalCode = editTxtZipPostalCodeValue.getText().toString().trim();
                City = editTxtCityValue.getText().toString().trim();
                workingHour = editTxtWorkingHourValue.getText().toString().trim();
                country = editTxtCountryValue.getText().toString().trim();
                industry = editTxtIndustryValue.getText().toString().trim();
                endBufferTime = editTxtAutoTripValue.getText().toString().trim();

                // Company name is the only required field; every other field may be sent empty.
                if (TextUtils.isEmpty(companyName)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.CompanyNameMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                    return;
                }

                // Data is an inner class of CompanyModel, so an outer instance is created only to
                // build it. A fresh object is sent, not the loaded one.
                CompanyModel.Data companyModel = new CompanyModel().new Data();
                companyModel.setCompany_name(companyName);
                // When no new image was picked, the logo is never set on this object and the copy
                // block below does not copy it either.
                if (!TextUtils.isEmpty(CompanyImageEncoded)) {
                    companyModel.setLogo(CompanyImageEncoded);
                }
                companyModel.setState(StateProvinceRegion);
                companyModel.setContact_number(phoneNo);
                companyModel.setAddress(Address);
                companyModel.setZip(ZipPostalCode);
                companyModel.setCity(City);
                companyModel.setWorking_hour(workingHour);
                companyModel.setCountry(country);
                // Industry is sent as the id chosen from the popup or seeded from the loaded
                // record; country is sent as its displayed text.
                companyModel.setIndustry(selected_industry_id);

                try {
                    // Copies server-side fields that the form does not show, such as id, user,
                    // timestamps, GPS and coordinates. this.companyModel is the loaded field,
                    // while the local companyModel above hides it.
                    if (this.companyModel != null) {
                        companyModel.setId(this.companyModel.getId());
                        companyModel.setUser_id(this.companyModel.getUser_id());
                        companyModel.setCreated_at(this.companyModel.getCreated_at());
                        companyModel.setUpdated_at(this.companyModel.getUpdated_at());
                        companyModel.setDeleted_at(this.companyModel.getDeleted_at());
                        companyModel.setEmail(this.companyModel.getEmail());
                        companyModel.setNuumber_of_users(this.companyModel.getNuumber_of_users());
                        companyModel.setWebsite(this.companyModel.getWebsite());
                        companyModel.setDescription(this.companyModel.getDescription());
                        companyModel.setTrip_start_buffer(this.companyModel.getTrip_start_buffer());
                        companyModel.setTrip_end_buffer(this.companyModel.getTrip_end_buffer());
                        companyModel.setModified_by(this.companyModel.getModified_by());
                        companyModel.setGps(this.companyModel.getGps());
                        companyModel.setLat(this.companyModel.getLat());
                        companyModel.setLng(this.companyModel.getLng());
                        companyModel.setUser_count(this.companyModel.getUser_count());
                        companyModel.setLanguage(this.companyModel.getLanguage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the copy so the form value wins over the loaded buffer; for example,
                // "15" replaces a loaded 10 with 15. When the field is empty, the loaded value
                // stays.
                if (!TextUtils.isEmpty(endBufferTime)) {
                    companyModel.setTrip_end_buffer(Integer.parseInt(endBufferTime));
                }

                // The request runs asynchronously; the screen stays open until updateCompany's
                // callback finishes it.
                updateCompany(companyModel);
                break;
        }
    }

    /**
     * Handles any RESULT_OK result regardless of requestCode. It turns the image into a
     * 200-pixel-wide PNG, keeps its Base64 in CompanyImageEncoded, copies it to the cache, and
     * shows it round-cropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String encodedImage;
        if (resultCode == Activity.RESULT_OK) {
            // A null or camera intent resolves to the fixed capture file; otherwise the picked
            // content URI is used. A null result falls to the thumbnail branch below.
            Uri imageUri = getPickImageResultUri(data);
            if (imageUri != null) {
                picUri = imageUri;

                try {
                    // Loads the full-size image through the content resolver so that EXIF rotation
                    // can be applied before scaling.
                    myBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), picUri);
                    if (myBitmap == null) {
                        Toast.makeText(mContext, "only image allowed", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            myBitmap = rotateImageIfRequired(myBitmap, picUri);
                        } finally {
                            ByteArrayOutputStream outputStream;
                            myBitmap = getResizedBitmap(myBitmap, 200);
                            outputStream = new ByteArrayOutputStream();
                            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            byte[] b = outputStream.toByteArray();
                            encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                            // This replaces picUri with the cache copy, so the next line takes the
                            // copy's path, or "" if the write failed.
                            copyImageLocalFolder(b);
                            pathUri = picUri != null ? picUri.getPath() : "";
                            CompanyImageEncoded = encodedImage;
                            // When picUri is non-null Glide loads the cached file path; after a
                            // failed copy it loads the in-memory bitmap instead.
                            Glide.with(mContext)
                                    .setDefaultRequestOptions(requestOptions)
                                    .load(picUri != null ? pathUri : myBitmap)
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(imgCompanyImage);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Fallback for a camera result without a usable URI: the small bitmap in the
                // "data" extra is scaled and encoded the same way as above.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                myBitmap = photo;
                myBitmap = getResizedBitmap(myBitmap, 200);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                byte[] b = outputStream.toByteArray();
                encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                copyImageLocalFolder(b);
                // picUri here is the cache copy just written, or null if that write failed.
                pathUri = picUri != null ? picUri.getPath() : "";
                CompanyImageEncoded = encodedImage;
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(picUri != null ? pathUri : myBitmap)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imgCompanyImage);
            }
        }
    }

    /**
     * Writes the PNG bytes to a new UUID-named file in a FleetPro folder in the app's private cache
     * and makes picUri point at it. When the write fails, the error is printed and picUri
     * is set to null.
     */
    public void copyImageLocalFolder(byte[] data) {
        try {
            String basePath = getCacheDir().getAbsolutePath() + "/";
            // mkdir's result is ignored, so an existing folder is fine; a failure shows up as an
            // IOException from createNewFile.
            new File(basePath + "FleetPro" + File.separator).mkdir();
            File to = new File(basePath + "FleetPro" + File.separator + UUID.randomUUID().toString() + ".PNG");
            to.createNewFile();
            try (OutputStream out = new FileOutputStream(to)) {
                out.write(data);
            }
            picUri = Uri.fromFile(to);
        } catch (IOException e) {
            e.printStackTrace();
            picUri = null;
        }
    }

    /**
     * Treats a null intent, or one whose action is the image-capture action, as a camera result
     * and returns the fixed capture URI; otherwise it returns the intent's data URI, which may be
     * null.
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
     * Points at profile.png in the external cache directory; it returns null when that directory
     * is unavailable, which sends onActivityResult to its thumbnail branch.
     */
    private Uri getCaptureImageOutputUri() {
        File getImage = getExternalCacheDir();
        if (getImage != null) {
            return Uri.fromFile(new File(getImage.getPath(), "profile.png"));
        }
        return null;
    }

    /**
     * EXIF is read through the content resolver, from file or content URIs. The 90, 180 and 270
     * tags rotate the bitmap by that amount; any other value returns it unchanged.
     */
    private Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        ExifInterface ei;
        try (InputStream input = getContentResolver().openInputStream(selectedImage)) {
            ei = new ExifInterface(input);
        }
        // An image with no orientation tag reads as ORIENTATION_NORMAL and is returned unrotated.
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
     * Width and height come out positive for any real bitmap, so their ratio is positive: width
     * becomes newSize and height is scaled to keep the aspect. For example, 400x300 gives a ratio
     * of 1.333 and a height of 150, while 300x400 gives 0.75 and (int) 266.67, which is 266.
     * Smaller images are enlarged to the same width.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float aspRatio = (float) width / (float) height;
        if (aspRatio > 0) {
            width = newSize;
            height = (int) (newSize / aspRatio);
        } else {
            height = newSize;
            width = (int) (newSize * aspRatio);
        }

        // The filter flag true makes createScaledBitmap smooth the pixels while scaling.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, width, height, true);
        return resizedBitmap;
    }

    /**
     * Swallows every touch while the loading indicator is visible, so fields, popups and submit
     * cannot be used mid-request.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (loading != null && loading.isShown()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Key presses are likewise consumed while the loading indicator is visible.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (loading != null && loading.isShown()) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
