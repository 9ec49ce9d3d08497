/*
 * Shows, adds or edits one vehicle record through Retrofit calls, choosing the mode from the
 * "Type" intent extra in onCreate. In add and edit mode, four list requests run; each success
 * builds a dropdown popup, and until then the popup is null and taps on its field do nothing.
 * Every click goes through onClick, which opens date pickers, drop-downs, image sources and the
 * geofence selector, or validates the form and calls addVehicle or updateVehicle. Several flows
 * share state: imgFlage links an image button to onActivityResult, and the tag on the date picker
 * steers dateSetListener to the right field. Geofence mode is held in geoFenceType, with
 * groupGeoFenceId used in group mode and selectedGeofence in per-vehicle mode.
 */
package com.talvania;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.talvania.adapter.CommonListAdapter;
import com.talvania.adapter.CustomArrayAdapter;
import com.talvania.model.AddVehicle;
import com.talvania.model.CommonDropDownModel;
import com.talvania.model.GetGeofenceGroupList;
import com.talvania.model.GetGroup;
import com.talvania.model.GetGroupGeoFenceList;
import com.talvania.model.GetOwnershipType;
import com.talvania.model.GetVehicleCategory;
import com.talvania.model.InnerDataModel;
import com.talvania.model.UpdateVehicle;
import com.talvania.model.VehicleDetailsModel;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Path of the local PNG copy that the last image preview loaded from. onActivityResult sets it
     * to the path of picUri, or to an empty string when picUri is null. It is static, so it is
     * shared by every instance of the activity.
     */
    public static String pathUri = "";
    /**
     * URI of the image being processed. onActivityResult first sets it to the camera or gallery
     * source. copyImageLocalFolder then replaces it with the file URI of the cache copy, or with
     * null if that write failed.
     */
    static Uri picUri;
    /**
     * Base64 text of the resized PNG for each of the three image slots, empty until an image is
     * picked for that slot. All three are sent as the image fields of the add and update requests.
     * Only the registration one is checked before an add.
     */
    public String imgInsuranceEncoded = "";
    public String imgRegistrationEncoded = "";
    public String imgVehicalEncoded = "";
    public AlertDialog alertDialog;
    /**
     * Id of the vehicle being edited, set by setEditValue and sent by updateVehicle. The
     * view-by-id path in onCreate uses a local variable of the same name, so that path leaves this
     * field unset.
     */
    public String vehicleId;
    /**
     * Raw text of the "gps_id" preference. When it equals "true", ignoring case, the GPS id and
     * SIM number rows are shown, checked on submit and added to the request.
     */
    public String gpsId;
    /**
     * Id of the geofence group chosen from popupGroupGeoFence, or taken from the model in edit
     * mode. Submit clears it to an empty string in per-vehicle mode, so an add or update request
     * carries either this id or a list of geofence ids, not both.
     */
    public String groupGeoFenceId;
    public Context mContext;
    public TextView tvVehicleName;
    public EditText tvEditVehicle;
    public TextView tvcity;
    public EditText tvEditcity;
    public TextView tvGroupName;
    public EditText tvEditGroupName;
    public TextView tvRegistrationNumber;
    public EditText tvEditRegistrationNumber;
    public TextView tvInsuranceNumber;
    public EditText tvEditInsuranceNumber;
    public TextView tvCategory;
    public EditText tvEditCategory;
    public TextView tvColor;
    public EditText tvEditColor;
    public TextView tvBodyType;
    public EditText tvEditBodyType;
    public TextView tvCapacity;
    public EditText tvEditCapacity;
    public TextView tvOwnership;
    public EditText tvEditOwnership;
    public TextView tvModel;
    public EditText tvEditModel;
    public TextView tvsubmit;
    public InnerDataModel data;
    public ImageView imgInsuranceImage;
    public ImageView imgRegistrationImage;
    public ImageView imgVehicalImage;
    public TextView tvInsuranceImage;
    public TextView tvVehiclaImage;
    public TextView tvRegistrationImage;
    public Button btnInsurance;
    public Button btnRegistration;
    public Button btnVehical;
    /**
     * Image slot for the next picked image: 1 is insurance, 2 is registration and 3 is the
     * vehicle. The button handlers set it before opening the source dialog, and onActivityResult
     * reads it to choose the field and view. At its default of 0, a picked image is encoded but
     * stored in no slot.
     */
    public int imgFlage;
    public TextView tvGpsId;
    public EditText tvEditGpsId;
    public TextView tvSimNumber;
    public EditText tvEditSimNumber;
    public TextView tvInsuranceDue;
    public EditText edTxtInsuranceDue;
    public TextView tvServiceDistance;
    public EditText edTxtServiceDistance;
    public TextView tvServiceDue;
    public EditText edTxtServiceDue;
    public TextView tvLastServiceDate;
    public EditText edTxtLastServiceDate;
    public TextView tvTravelledDistance;
    public EditText edTxtTravelledDistance;
    public TextView tvSelectType;
    public EditText tvEditSelectType;
    public ImageView ivInsuranceDue;
    public ImageView ivServiceDue;
    public ImageView ivLastServiceDate;
    public TextView tvSelectFenceType;
    public RelativeLayout rlInsuranceDue;
    public RelativeLayout rlServiceDue;
    public RelativeLayout rlLastServiceDate;
    public View viewGpsId;
    public View viewSimNumber;
    /**
     * Session values read from shared preferences in onCreate. ownership and insuranceNumber are
     * instead filled from the form when submit is tapped.
     */
    String access_token, user_id, company_id, ownership, insuranceNumber;
    String gpsIdValue, simNumberValue;
    String insuranceDue, serviceDistance, serviceDue, lastServiceDate, travelledDistance;
    ImageView loading;
    CustomArrayAdapter dataAdapter;
    CommonListAdapter commonListAdapter;
    /**
     * Drop-downs built by the setUp methods when their list request succeeds. Each stays null
     * until then, which is why onClick checks for null before showing one.
     */
    ListPopupWindow popupWindowCategory, popupWindowGroupName, popupWindowOwnership, popupGroupGeoFence;
    /**
     * Trimmed snapshot of the form, taken on each submit tap. addVehicle and updateVehicle read
     * these fields rather than the views, so they must run after the snapshot.
     */
    String VehicleName, city, groupName, registrationNumber, Model;
    String category, colorValue, capacity, bodyType;
    RequestOptions requestOptions;
    Bitmap myBitmap;
    TextView tvTitle;
    ImageView imageView;

    RadioButton radioByVehicle, radioByGroup;
    RadioGroup radioButtonGroup;

    /**
     * Mode taken from the "Type" extra: "EditVehicle" and "ViewVehicle" are matched ignoring case,
     * and any other value means add. If the extra is missing, the first comparison throws and the
     * try in onCreate prints it, leaving no mode set up.
     */
    private String type;
    /**
     * The start fields seed the insurance picker. The end fields are shared by the service due and
     * last service pickers, so reopening either of those starts at the date last picked in the
     * other. A day of 0 means nothing has been picked yet, because Calendar never reports day 0.
     */
    private int startYear, startMonth, startDay;
    private int endYear, endMonth, endDay;
    /**
     * Single calendar shared by every picker. dateSetListener writes the chosen date into it, and
     * updateLabel formats it straight away, so it only has to hold one date at a time.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private List<Integer> userTypeListVehicle;
    private List<Integer> userTypeListDriver;
    private List<Integer> userTypeList;
    private String[] selectedGeofenceIds;
    /**
     * Sends a picked date to one field, chosen by the tag that onClick put on the DatePicker. The
     * tag is compared, ignoring case, with the string resource of each field. The month comes
     * zero-based from the picker and goes to Calendar.MONTH as is, and the remembered fields keep
     * it the same way for the next picker.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month,
                              int day) {

            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, day);
            // Insurance due: remembers the choice in the start fields, so the next insurance
            // picker opens on it.
            if (datePicker.getTag() != null && getString(R.string.InsuranceDueDate).equalsIgnoreCase(datePicker.getTag().toString())) {
                startYear = year;
                startMonth = month;
                startDay = day;

                String myFormat = getString(R.string.InsuranceDueDate);
                updateLabel(myFormat);
            } else if (datePicker.getTag() != null && getString(R.string.ServiceDueDate).equalsIgnoreCase(datePicker.getTag().toString())) {
                endYear = year;
                endMonth = month;
                endDay = day;
                String myFormat = getString(R.string.ServiceDueDate);
                updateLabel(myFormat);
            } else if (datePicker.getTag() != null && getString(R.string.LastServiceDueDate).equalsIgnoreCase(datePicker.getTag().toString())) {
                // Last service date writes the same end fields as service due, so the two pickers
                // share one remembered date.
                endYear = year;
                endMonth = month;
                endDay = day;
                String myFormat = getString(R.string.LastServiceDueDate);
                updateLabel(myFormat);
            } else {
                startYear = year;
                startMonth = month;
                startDay = day;

                String myFormat = getString(R.string.InsuranceDueDate);
                updateLabel(myFormat);
                endYear = year;
                endMonth = month;
                endDay = day;

                String myFormat1 = getString(R.string.ServiceDueDate);
                updateLabel(myFormat1);

                endYear = year;
                endMonth = month;
                endDay = day;

                String myFormat2 = getString(R.string.LastServiceDueDate);
                updateLabel(myFormat2);
            }

        }
    };
    /**
     * Starts as "1", but init overwrites it with the Group string before anything reads it. Later
     * it holds either the Group or the VehicleReports string, and that text is sent as
     * geofence_category.
     */
    String geoFenceType = "1";
    /**
     * Geofences chosen for per-vehicle mode, each with an id and a display name. The selection
     * activity replaces it, setDataOnGeoFence shows it, and the add and update requests send its
     * ids as geofence_ids when it is not empty.
     */
    private ArrayList<GetGeofenceGroupList.Data> selectedGeofence = new ArrayList<>();
    /**
     * Formats myCalendar as yyyy-MM-dd with Locale.US, so the digits and separators do not depend
     * on the device language. The label picks the field by the same resource comparison used in
     * dateSetListener, and a label that matches none changes nothing.
     */
    private void updateLabel(String label) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (getString(R.string.InsuranceDueDate).equalsIgnoreCase(label)) {
            edTxtInsuranceDue.setText(sdf.format(myCalendar.getTime()));
        } else if (getString(R.string.ServiceDueDate).equalsIgnoreCase(label)) {
            edTxtServiceDue.setText(sdf.format(myCalendar.getTime()));
        } else if (getString(R.string.LastServiceDueDate).equalsIgnoreCase(label)) {
            edTxtLastServiceDate.setText(sdf.format(myCalendar.getTime()));
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detail);
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Must run before the checks below, because they toggle views that init looks up, and
        // because init sets geoFenceType before the edit branch may override it.
        init();

        // Shared Glide options: a placeholder and error drawable, with disk and memory caching
        // turned off, so every load goes back to the URL or file instead of a cached copy.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.users_new);
        requestOptions.error(R.drawable.users_new);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);


        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        gpsId = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "gps_id");

        // With the flag off, the rows are GONE and take no space. Submit then skips their checks,
        // and the requests leave their two fields unset.
        if (gpsId.equalsIgnoreCase("true")) {
            tvGpsId.setVisibility(View.VISIBLE);
            tvSimNumber.setVisibility(View.VISIBLE);
            tvEditGpsId.setVisibility(View.VISIBLE);
            tvEditSimNumber.setVisibility(View.VISIBLE);
            viewGpsId.setVisibility(View.VISIBLE);
            viewSimNumber.setVisibility(View.VISIBLE);
        } else {
            tvGpsId.setVisibility(View.GONE);
            tvSimNumber.setVisibility(View.GONE);
            tvEditGpsId.setVisibility(View.GONE);
            tvEditSimNumber.setVisibility(View.GONE);
            viewGpsId.setVisibility(View.GONE);
            viewSimNumber.setVisibility(View.GONE);
        }

        // Any exception in the mode setup below is printed, and the screen stays in whatever state
        // was reached before it.
        try {
            type = getIntent().getStringExtra("Type");
            // In edit mode the list requests and setEditValue run together. Fields are
            // filled at once, but the category, ownership, group and geofence-group popups stay null
            // until their responses arrive.
            if (type.equalsIgnoreCase("EditVehicle")) {
                getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.edit_vehicle_detail)));
                data = (InnerDataModel) getIntent().getSerializableExtra("VehicleModel");
                // Each of the four requests shows the loading view and hides it in its own
                // callback, so the view can be hidden while other requests are still running.
                Utils.initLoading(mContext, loading);
                getCategory();
                getOwnership();
                getGroupName();
                getGroupGeoFenceList();
                setEditValue();
            } else if (type.equalsIgnoreCase("ViewVehicle")) {
                getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.vehicle_detail)));
                data = (InnerDataModel) getIntent().getSerializableExtra("VehicleModel");
                // View mode can start without a model. The vehicle is then fetched by the
                // "vehicleId" extra, and setViewDetailValue runs from the response instead of
                // here.
                if (data == null) {
                    String vehicleId = getIntent().getStringExtra("vehicleId");
                    getVehicle(vehicleId);
                } else {
                    setViewDetailValue();
                }

            } else {
                getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.add_vehicle)));
                // Add mode starts with empty fields, shows the submit button labelled Submit, and
                // fetches the same four lists as edit mode.
                tvsubmit.setVisibility(View.VISIBLE);
                tvsubmit.setText(getResources().getString(R.string.Submit));
                Utils.initLoading(mContext, loading);
                getCategory();
                getOwnership();
                getGroupName();
                getGroupGeoFenceList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the editable form from data and relabels submit as Update. Fields whose values come
     * from popups get the stored text straight away, even though the popups themselves may not be
     * built yet.
     */
    public void setEditValue() {
        tvEditVehicle.setText(data.getVehicle_name());
        // Places the cursor after the last character of the vehicle name.
        tvEditVehicle.setSelection(data.getVehicle_name().length());
        tvEditcity.setText(data.getCity_id());
        tvEditGroupName.setText(data.getGroup_name());
        tvEditRegistrationNumber.setText(data.getRegistration_number());
        tvEditInsuranceNumber.setText(data.getInsurance_number());
        tvEditCategory.setText(data.getVehicle_type());
        tvEditColor.setText(data.getColor());
        tvEditBodyType.setText(data.getBody_type_id());
        tvEditCapacity.setText(data.getCapacity());
        tvEditOwnership.setText(data.getOwnership());
        tvEditModel.setText(data.getVehicle_model_id());
        tvEditGpsId.setText(data.getGps_id());
        tvEditSimNumber.setText(data.getSim_number());
        edTxtInsuranceDue.setText(data.getInsurance_expiry_date());
        edTxtServiceDistance.setText(data.getService_due_distance());
        edTxtServiceDue.setText(data.getService_due_date());
        edTxtLastServiceDate.setText(data.getLast_service_date());
        edTxtTravelledDistance.setText(data.getTravelled_distance());
        tvsubmit.setVisibility(View.VISIBLE);
        tvsubmit.setText(getResources().getString(R.string.Update));
        tvEditSelectType.setText(data.getGeofence_title());
        // The category from the model replaces the Group default from init only when it is not
        // empty.
        if (!TextUtils.isEmpty(data.getGeofence_category())) {
            geoFenceType = data.getGeofence_category();
        }
        // setChecked changes only the radio state and does not call the click listener.
        // changeGeoFenceType therefore does not run here, and the select field keeps the title set
        // above.
        if (geoFenceType.equalsIgnoreCase(getString(R.string.Group))) {
            radioByVehicle.setChecked(false);
            radioByGroup.setChecked(true);
        } else {
            radioByVehicle.setChecked(true);
            radioByGroup.setChecked(false);
        }


        // Group mode needs only the group id. Per-vehicle mode copies each stored geofence into
        // selectedGeofence, appending to what the list already holds, and setDataOnGeoFence
        // replaces the title with the joined names.
        if (geoFenceType.equalsIgnoreCase(getString(R.string.Group))) {
            groupGeoFenceId = data.getGeofence_group_id();

        } else {
            for (InnerDataModel.Geofence geofence : data.getGeofences()) {
                // This loop-local data is a new selection item and not the model field, which it
                // hides for the rest of the loop body.
                GetGeofenceGroupList.Data data = new GetGeofenceGroupList().new Data();
                data.setId(geofence.getId());
                data.setItemName(geofence.getGeofence_title());
                selectedGeofence.add(data);
            }
            setDataOnGeoFence(selectedGeofence);
        }

        vehicleId = data.getId();
        // Image URLs are the "image_base_url" preference, a slash and the relative path from the
        // model. Slots with an empty path keep the image the layout already shows.
        if (!TextUtils.isEmpty(data.getInsurance_image_url())) {
            String imgUrl = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + data.getInsurance_image_url();
            Glide.with((mContext)).setDefaultRequestOptions(requestOptions).load(imgUrl).apply(RequestOptions.circleCropTransform()).into(imgInsuranceImage);
        }

        if (!TextUtils.isEmpty(data.getRegistration_image_url())) {
            String imgUrl = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + data.getRegistration_image_url();
            Glide.with((mContext)).setDefaultRequestOptions(requestOptions).load(imgUrl).apply(RequestOptions.circleCropTransform()).into(imgRegistrationImage);
        }
        if (!TextUtils.isEmpty(data.getVehicle_image_url())) {
            String imgUrl = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + data.getVehicle_image_url();
            Glide.with((mContext)).setDefaultRequestOptions(requestOptions).load(imgUrl).apply(RequestOptions.circleCropTransform()).into(imgVehicalImage);
        }

    }

    /**
     * Copies the ids into selectedGeofenceIds and shows the names joined by a comma and a space.
     * For items named A, B and C the text is "A, B, C", with no trailing separator after the last
     * name. An empty list gives an empty field and a zero-length array.
     */
    private void setDataOnGeoFence(ArrayList<GetGeofenceGroupList.Data> selectedGeofence) {

        StringBuilder sb = new StringBuilder();
        selectedGeofenceIds = new String[selectedGeofence.size()];
        for (int i = 0; i < selectedGeofence.size(); i++) {
            selectedGeofenceIds[i] = selectedGeofence.get(i).getId();
            if (i < (selectedGeofenceIds.length - 1)) {
                sb.append(selectedGeofence.get(i).getItemName() + ", ");
            } else {
                sb.append(selectedGeofence.get(i).getItemName());
            }
        }
        tvEditSelectType.setText(sb);

    }

    /**
     * Read-only display: fills every field from data, then disables it and removes its click
     * listeners. Required labels are reset without the star that init added, and the submit button
     * is hidden.
     */
    public void setViewDetailValue() {
        tvVehicleName.setText(getResources().getString(R.string.vehicle_name));
        tvEditVehicle.setText(data.getVehicle_name());
        tvEditVehicle.setEnabled(false);
        tvEditVehicle.setFocusable(false);
        tvEditcity.setText(data.getCity_id());
        tvEditcity.setEnabled(false);
        tvEditcity.setFocusable(false);
        tvEditGroupName.setText(data.getGroup_name());
        tvEditGroupName.setEnabled(false);
        tvEditGroupName.setFocusable(false);
        tvRegistrationNumber.setText(getResources().getString(R.string.RegistrationNumber));
        tvRegistrationImage.setText(getResources().getString(R.string.uploadRegistrationImg));
        tvEditRegistrationNumber.setText(data.getRegistration_number());
        tvEditRegistrationNumber.setEnabled(false);
        tvEditRegistrationNumber.setFocusable(false);
        tvEditInsuranceNumber.setText(data.getInsurance_number());
        tvEditInsuranceNumber.setEnabled(false);
        tvEditInsuranceNumber.setFocusable(false);
        tvCategory.setText(getResources().getString(R.string.Category));
        tvEditCategory.setText(data.getVehicle_type());
        tvEditCategory.setEnabled(false);
        tvEditCategory.setFocusable(false);
        tvEditColor.setText(data.getColor());
        tvEditColor.setEnabled(false);
        tvEditColor.setFocusable(false);
        tvEditBodyType.setText(data.getBody_type_id());
        tvEditBodyType.setEnabled(false);
        tvEditBodyType.setFocusable(false);
        tvEditCapacity.setText(data.getCapacity());
        tvEditCapacity.setEnabled(false);
        tvEditCapacity.setFocusable(false);
        tvOwnership.setText(getResources().getString(R.string.Ownership));
        tvEditOwnership.setText(data.getOwnership());
        tvEditOwnership.setEnabled(false);
        tvEditOwnership.setFocusable(false);
        tvModel.setText(getResources().getString(R.string.Model));
        tvEditModel.setText(data.getVehicle_model_id());
        tvEditModel.setEnabled(false);
        tvEditModel.setFocusable(false);
        tvEditGpsId.setText(data.getGps_id());
        tvEditGpsId.setEnabled(false);
        tvEditGpsId.setFocusable(false);
        tvEditSimNumber.setText(data.getSim_number());
        tvEditSimNumber.setEnabled(false);
        tvEditSimNumber.setFocusable(false);
        edTxtInsuranceDue.setText(data.getInsurance_expiry_date());
        edTxtInsuranceDue.setEnabled(false);
        edTxtInsuranceDue.setFocusable(false);
        edTxtServiceDistance.setText(data.getService_due_distance());
        edTxtServiceDistance.setEnabled(false);
        edTxtServiceDistance.setFocusable(false);
        edTxtServiceDue.setText(data.getService_due_date());
        edTxtServiceDue.setEnabled(false);
        edTxtServiceDue.setFocusable(false);
        edTxtLastServiceDate.setText(data.getLast_service_date());
        edTxtLastServiceDate.setEnabled(false);
        edTxtLastServiceDate.setFocusable(false);
        edTxtTravelledDistance.setText(data.getTravelled_distance());
        edTxtTravelledDistance.setEnabled(false);
        edTxtTravelledDistance.setFocusable(false);
        tvEditSelectType.setText(data.getGeofence_title());
        tvEditSelectType.setEnabled(false);
        tvEditSelectType.setFocusable(false);
        // Half-transparent calendar icons show that the date rows cannot be used.
        ivInsuranceDue.setAlpha(0.5f);
        ivServiceDue.setAlpha(0.5f);
        ivLastServiceDate.setAlpha(0.5f);

        tvsubmit.setVisibility(View.GONE);
        // Unlike setEditValue, the category is taken from the model without an empty check, and
        // decides which single radio button stays visible.
        geoFenceType = data.getGeofence_category();

        if (geoFenceType.equalsIgnoreCase(getString(R.string.Group))) {
            radioByVehicle.setVisibility(View.GONE);
            radioByGroup.setVisibility(View.VISIBLE);

        } else {
            radioByVehicle.setVisibility(View.VISIBLE);
            radioByGroup.setVisibility(View.GONE);
        }

        // Every geofence of the model goes into selectedGeofence. setDataOnGeoFence then writes
        // the joined names over the text set from getGeofence_title above.
        for (InnerDataModel.Geofence geofence : data.getGeofences()) {
            GetGeofenceGroupList.Data data = new GetGeofenceGroupList().new Data();
            data.setId(geofence.getId());
            data.setItemName(geofence.getGeofence_title());
            selectedGeofence.add(data);
        }

        setDataOnGeoFence(selectedGeofence);
        radioByGroup.setEnabled(false);
        radioByGroup.setFocusable(false);
        radioByVehicle.setEnabled(false);
        radioByVehicle.setFocusable(false);
        // Disabling alone does not cover the RelativeLayout rows, which stay enabled, so each
        // listener is removed to stop pickers and selectors from opening.
        radioByVehicle.setOnClickListener(null);
        radioByGroup.setOnClickListener(null);
        rlInsuranceDue.setOnClickListener(null);
        rlServiceDue.setOnClickListener(null);
        rlLastServiceDate.setOnClickListener(null);
        edTxtLastServiceDate.setOnClickListener(null);
        edTxtServiceDue.setOnClickListener(null);
        edTxtInsuranceDue.setOnClickListener(null);
        tvEditSelectType.setOnClickListener(null);
        // A transparent background hides the drop-down look of the selector fields in read-only
        // mode.
        tvEditCategory.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        tvEditOwnership.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        tvEditGroupName.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        tvEditSelectType.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        if (!TextUtils.isEmpty(data.getInsurance_image_url())) {
            String imgUrl = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + data.getInsurance_image_url();
            Glide.with((mContext)).setDefaultRequestOptions(requestOptions).load(imgUrl).apply(RequestOptions.circleCropTransform()).into(imgInsuranceImage);
        }
        if (!TextUtils.isEmpty(data.getRegistration_image_url())) {
            String imgUrl = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + data.getRegistration_image_url();
            Glide.with((mContext)).setDefaultRequestOptions(requestOptions).load(imgUrl).apply(RequestOptions.circleCropTransform()).into(imgRegistrationImage);
        }
        if (!TextUtils.isEmpty(data.getVehicle_image_url())) {
            String imgUrl = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + data.getVehicle_image_url();
            Glide.with((mContext)).setDefaultRequestOptions(requestOptions).load(imgUrl).apply(RequestOptions.circleCropTransform()).into(imgVehicalImage);
        }

        // INVISIBLE rather than GONE keeps the space of the buttons, so the layout does not shift.
        btnInsurance.setVisibility(View.INVISIBLE);
        btnVehical.setVisibility(View.INVISIBLE);
        btnRegistration.setVisibility(View.INVISIBLE);
    }

    /**
     * Looks up the views, applies the shared typeface, appends the star resource to required
     * labels, and makes this activity the click listener for every interactive view.
     * setViewDetailValue later undoes the stars and the listeners for view mode.
     */
    public void init() {
        // Group is the default geofence mode. setEditValue and setViewDetailValue may replace it
        // with the category of the model.
        geoFenceType = getString(R.string.Group);
        loading = (ImageView) findViewById(R.id.loading);

        tvVehicleName = (TextView) findViewById(R.id.tvVehicleName);
        tvVehicleName.setText(getResources().getString(R.string.vehicle_name) + getResources().getString(R.string.star));
        tvVehicleName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvcity = (TextView) findViewById(R.id.tvcity);
        tvcity.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvGroupName = (TextView) findViewById(R.id.tvGroupName);
        tvGroupName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvRegistrationNumber = (TextView) findViewById(R.id.tvRegistrationNumber);
        tvRegistrationNumber.setText(getResources().getString(R.string.registration_number) + getResources().getString(R.string.star));
        tvRegistrationNumber.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvInsuranceNumber = (TextView) findViewById(R.id.tvInsuranceNumber);
        tvInsuranceNumber.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvCategory.setText(getResources().getString(R.string.Category) + getResources().getString(R.string.star));
        tvCategory.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvColor = (TextView) findViewById(R.id.tvColor);
        tvColor.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvBodyType = (TextView) findViewById(R.id.tvBodyType);
        tvBodyType.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvCapacity = (TextView) findViewById(R.id.tvCapacity);
        tvCapacity.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvModel = (TextView) findViewById(R.id.tvModel);
        tvModel.setText(getResources().getString(R.string.VehicleModel) + getResources().getString(R.string.star));
        tvModel.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvsubmit = (TextView) findViewById(R.id.tvsubmit);
        tvsubmit.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvOwnership = (TextView) findViewById(R.id.tvOwnership);
        tvOwnership.setText(getResources().getString(R.string.Ownership) + getResources().getString(R.string.star));
        tvOwnership.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvInsuranceImage = (TextView) findViewById(R.id.tvInsuranceImage);
        tvInsuranceImage.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvVehiclaImage = (TextView) findViewById(R.id.tvVehiclaImage);
        tvVehiclaImage.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvRegistrationImage = (TextView) findViewById(R.id.tvRegistrationImage);
        tvRegistrationImage.setText(getResources().getString(R.string.uploadRegistrationImg) + getResources().getString(R.string.star));
        tvRegistrationImage.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvGpsId = (TextView) findViewById(R.id.tvGpsId);
        tvGpsId.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvGpsId.setText(getResources().getString(R.string.gpsId) + getResources().getString(R.string.star));
        tvSimNumber = (TextView) findViewById(R.id.tvSimNumber);
        tvSimNumber.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSimNumber.setText(getResources().getString(R.string.simNumber) + getResources().getString(R.string.star));
        viewSimNumber = (View) findViewById(R.id.viewSimNumber);
        viewGpsId = (View) findViewById(R.id.viewGpsId);
        tvInsuranceDue = (TextView) findViewById(R.id.tvInsuranceDue);
        tvInsuranceDue.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvServiceDistance = (TextView) findViewById(R.id.tvServiceDistance);
        tvServiceDistance.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvServiceDue = (TextView) findViewById(R.id.tvServiceDue);
        tvServiceDue.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvLastServiceDate = (TextView) findViewById(R.id.tvLastServiceDate);
        tvLastServiceDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvTravelledDistance = (TextView) findViewById(R.id.tvTravelledDistance);
        tvTravelledDistance.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSelectType = (TextView) findViewById(R.id.tvSelectType);
        tvSelectType.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSelectFenceType = (TextView) findViewById(R.id.tvSelectFenceType);
        tvSelectFenceType.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEditGpsId = (EditText) findViewById(R.id.tvEditGpsId);
        tvEditGpsId.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEditSimNumber = (EditText) findViewById(R.id.tvEditSimNumber);
        tvEditSimNumber.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvEditVehicle = (EditText) findViewById(R.id.tvEditVehicle);
        tvEditVehicle.setTypeface(FleetProAdminApplication.fontTypeFace);
        edTxtInsuranceDue = (EditText) findViewById(R.id.edTxtInsuranceDue);
        edTxtInsuranceDue.setTypeface(FleetProAdminApplication.fontTypeFace);
        edTxtServiceDue = (EditText) findViewById(R.id.edTxtServiceDue);
        edTxtServiceDue.setTypeface(FleetProAdminApplication.fontTypeFace);
        edTxtServiceDistance = (EditText) findViewById(R.id.edTxtServiceDistance);
        edTxtServiceDistance.setTypeface(FleetProAdminApplication.fontTypeFace);
        edTxtLastServiceDate = (EditText) findViewById(R.id.edTxtLastServiceDate);
        edTxtLastServiceDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        edTxtTravelledDistance = (EditText) findViewById(R.id.edTxtTravelledDistance);
        edTxtTravelledDistance.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEditSelectType = (EditText) findViewById(R.id.tvEditSelectType);
        tvEditSelectType.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEditcity = (EditText) findViewById(R.id.tvEditcity);
        tvEditcity.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEditGroupName = (EditText) findViewById(R.id.tvEditGroupName);
        tvEditGroupName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEditRegistrationNumber = (EditText) findViewById(R.id.tvEditRegistrationNumber);
        tvEditRegistrationNumber.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEditInsuranceNumber = (EditText) findViewById(R.id.tvEditInsuranceNumber);
        tvEditInsuranceNumber.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEditCategory = (EditText) findViewById(R.id.tvEditCategory);
        tvEditCategory.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEditColor = (EditText) findViewById(R.id.tvEditColor);
        tvEditColor.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEditBodyType = (EditText) findViewById(R.id.tvEditBodyType);
        tvEditBodyType.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEditCapacity = (EditText) findViewById(R.id.tvEditCapacity);
        tvEditCapacity.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEditOwnership = (EditText) findViewById(R.id.tvEditOwnership);
        tvEditOwnership.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEditModel = (EditText) findViewById(R.id.tvEditModel);
        tvEditModel.setTypeface(FleetProAdminApplication.fontTypeFace);
        imgInsuranceImage = (ImageView) findViewById(R.id.imgInsuranceImage);
        imgRegistrationImage = (ImageView) findViewById(R.id.imgRegistrationImage);
        imgVehicalImage = (ImageView) findViewById(R.id.imgVehicalImage);
        // Tapping an image opens it in a larger dialog through dialogShow. The buttons, by
        // contrast, pick a new image.
        imgInsuranceImage.setOnClickListener(this);
        imgRegistrationImage.setOnClickListener(this);
        imgVehicalImage.setOnClickListener(this);

        ivInsuranceDue = findViewById(R.id.ivInsuranceDue);
        ivServiceDue = findViewById(R.id.ivServiceDue);
        ivLastServiceDate = findViewById(R.id.ivLastServiceDate);
        rlInsuranceDue = findViewById(R.id.rlInsuranceDue);
        rlServiceDue = findViewById(R.id.rlServiceDue);
        rlLastServiceDate = findViewById(R.id.rlLastServiceDate);
        radioButtonGroup = findViewById(R.id.radioButtonGroup);
        radioByVehicle = findViewById(R.id.radioByVehicle);
        radioByGroup = findViewById(R.id.radioByGroup);
        radioByVehicle.setTypeface(FleetProAdminApplication.fontTypeFace);
        radioByGroup.setTypeface(FleetProAdminApplication.fontTypeFace);
        radioByVehicle.setOnClickListener(this);
        radioByGroup.setOnClickListener(this);
        rlInsuranceDue.setOnClickListener(this);
        rlServiceDue.setOnClickListener(this);
        rlLastServiceDate.setOnClickListener(this);
        edTxtLastServiceDate.setOnClickListener(this);
        edTxtServiceDue.setOnClickListener(this);
        edTxtInsuranceDue.setOnClickListener(this);


        btnInsurance = (Button) findViewById(R.id.btnInsurance);
        btnInsurance.setTypeface(FleetProAdminApplication.fontTypeFace);
        btnRegistration = (Button) findViewById(R.id.btnRegistration);
        btnRegistration.setTypeface(FleetProAdminApplication.fontTypeFace);
        btnVehical = (Button) findViewById(R.id.btnVehical);
        btnVehical.setTypeface(FleetProAdminApplication.fontTypeFace);


        tvEditCategory.setOnClickListener(this);
        tvEditGroupName.setOnClickListener(this);
        tvEditOwnership.setOnClickListener(this);
        tvEditSelectType.setOnClickListener(this);
        btnInsurance.setOnClickListener(this);
        btnRegistration.setOnClickListener(this);
        btnVehical.setOnClickListener(this);
        tvsubmit.setOnClickListener(this);
    }

    /**
     * The mode comes from the text of the checked radio button: text equal to the ByGroup string
     * means group mode, and any other text means per-vehicle mode. The select field is emptied
     * either way, and its hint and label are switched to match.
     */
    private void changeGeoFenceType() {
        int selectedId = radioButtonGroup.getCheckedRadioButtonId();

        // find the radiobutton by returned id
        View radioButton = radioButtonGroup.findViewById(selectedId);
        int index = radioButtonGroup.indexOfChild(radioButton);

        // Get the instance of the RadioButton
        RadioButton btn = (RadioButton) radioButtonGroup.getChildAt(index);
        String selection = btn.getText().toString();
        tvEditSelectType.setText("");
        if (selection.equalsIgnoreCase(getString(R.string.ByGroup))) {
            //by group
            geoFenceType = getString(R.string.Group);
            tvEditSelectType.setHint(getString(R.string.SelectGroup));
            tvSelectType.setText(getString(R.string.SelectGroup));
            // Switching to group mode drops the per-vehicle list. Switching to per-vehicle mode
            // keeps groupGeoFenceId, which submit clears.
            selectedGeofence = new ArrayList<>();
            selectedGeofenceIds = new String[0];

        } else {
            //by vehicle
            geoFenceType = getString(R.string.VehicleReports);
            tvEditSelectType.setHint(getString(R.string.SelectVehicle));
            tvSelectType.setText(getString(R.string.SelectVehicle));
        }
    }

    /**
     * Opens a full-width, centred dialog that closes on back or on a tap outside it. imgType uses
     * the same 1 to 3 numbering as imgFlage. When the model has a URL for that slot, the server
     * image is loaded; otherwise the dialog shows the drawable passed in from the tapped view.
     */
    public void dialogShow(Drawable img, int imgType) {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.image_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        imageView = dialog.findViewById(R.id.image);
        tvTitle.setText(R.string.ViewAttachment);

        if (imgType == 1) {
            if (data != null && !TextUtils.isEmpty(data.getInsurance_image_url())) {
                String imgUrl = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + data.getInsurance_image_url();
                Glide.with((mContext)).setDefaultRequestOptions(requestOptions).load(imgUrl).apply(RequestOptions.circleCropTransform()).into(imageView);
            } else {
                imageView.setImageDrawable(img);
            }
        }
        // Types 2 and 3 follow the same rule as type 1.
        if (imgType == 2) {
            if (data != null && !TextUtils.isEmpty(data.getRegistration_image_url())) {
                String imgUrl = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + data.getRegistration_image_url();
                Glide.with((mContext)).setDefaultRequestOptions(requestOptions).load(imgUrl).apply(RequestOptions.circleCropTransform()).into(imageView);
            } else {
                imageView.setImageDrawable(img);
            }
        }
        if (imgType == 3) {
            if (data != null && !TextUtils.isEmpty(data.getVehicle_image_url())) {
                String imgUrl = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + data.getVehicle_image_url();
                Glide.with((mContext)).setDefaultRequestOptions(requestOptions).load(imgUrl).apply(RequestOptions.circleCropTransform()).into(imageView);
            } else {
                imageView.setImageDrawable(img);
            }
        }
        dialog.show();
    }

    /**
     * Builds the category popup from the names in the response and anchors it to the category
     * field. A tap writes only the chosen name into the field, and that text is later sent as
     * vehicle_type_name.
     */
    public void setUpCategoryValues(ArrayList<GetVehicleCategory.Data> data) {
        List<String> category = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            category.add(data.get(i).getItemName());
        }
        // dataAdapter is reassigned by each of the three name popups. Each popup keeps its own
        // adapter through setAdapter, so the field only ever refers to the one built last.
        dataAdapter = new CustomArrayAdapter(mContext, R.layout.dropdown_item, category);
        popupWindowCategory = new ListPopupWindow(mContext);
        popupWindowCategory.setAnchorView(tvEditCategory);
        // setDropDownGravity exists only from API 19, so older devices keep the default gravity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindowCategory.setDropDownGravity(Gravity.LEFT);
        }
        popupWindowCategory.setAdapter(dataAdapter);
        popupWindowCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                tvEditCategory.setText(category.get(position));
                popupWindowCategory.dismiss();

            }
        });
    }

    /**
     * Unlike the name-only popups, each item here keeps its id. A tap shows the group title and
     * stores the id in groupGeoFenceId, which submit checks and the requests send.
     */
    public void setUpGeoGroupFenceValue(ArrayList<GetGroupGeoFenceList.Rows> data) {
        List<CommonDropDownModel> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CommonDropDownModel model = new CommonDropDownModel(data.get(i).getId(), data.get(i).getGroup_title());
            list.add(model);
        }
        commonListAdapter = new CommonListAdapter(mContext, R.layout.dropdown_item, list);
        popupGroupGeoFence = new ListPopupWindow(mContext);
        popupGroupGeoFence.setAnchorView(tvEditSelectType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupGroupGeoFence.setDropDownGravity(Gravity.LEFT);
        }
        popupGroupGeoFence.setAdapter(commonListAdapter);
        popupGroupGeoFence.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                tvEditSelectType.setText(list.get(position).getItemName());
                groupGeoFenceId = list.get(position).getId();
                popupGroupGeoFence.dismiss();

            }
        });
    }


    /**
     * Builds the group popup from group names only. The chosen name stays as text in the field,
     * and the requests send that text as group_id.
     */
    public void setUpGroupNameValues(ArrayList<GetGroup.Rows> data) {
        List<String> category = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            category.add(data.get(i).getGroup_name());
        }
        dataAdapter = new CustomArrayAdapter(mContext, R.layout.dropdown_item, category);
        popupWindowGroupName = new ListPopupWindow(mContext);
        popupWindowGroupName.setAnchorView(tvEditGroupName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindowGroupName.setDropDownGravity(Gravity.LEFT);
        }
        popupWindowGroupName.setAdapter(dataAdapter);
        popupWindowGroupName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                tvEditGroupName.setText(category.get(position));
                popupWindowGroupName.dismiss();

            }
        });
    }

    /**
     * Builds the ownership popup from names only. A tap writes the chosen name, and that text is
     * sent as ownership.
     */
    public void setUpOwnershipValues(ArrayList<GetOwnershipType.Data> data) {
        List<String> category = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            category.add(data.get(i).getItemName());
        }
        dataAdapter = new CustomArrayAdapter(mContext, R.layout.dropdown_item, category);
        popupWindowOwnership = new ListPopupWindow(mContext);
        popupWindowOwnership.setAnchorView(tvEditOwnership);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindowOwnership.setDropDownGravity(Gravity.LEFT);
        }
        popupWindowOwnership.setAdapter(dataAdapter);
        popupWindowOwnership.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                tvEditOwnership.setText(category.get(position));
                popupWindowOwnership.dismiss();

            }
        });
    }

    /**
     * Single dispatcher for every view that init registers, chosen by view id. Cases for views
     * that view mode has detached can no longer be reached in that mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // imgFlage must be set before the source dialog opens, because onActivityResult reads
            // it to decide which slot receives the image.
            case R.id.btnInsurance: {
                imgFlage = 1;
                Utils.showOptionDialog(VehicleDetailActivity.this);
                break;
            }
            case R.id.rlServiceDue:
            case R.id.edTxtServiceDue: {
                // The first opening seeds the picker with today's date. Later openings start at
                // the date last picked in either of the two service pickers.
                if (endDay == 0) {
                    final Calendar c = Calendar.getInstance();
                    endYear = c.get(Calendar.YEAR);
                    endMonth = c.get(Calendar.MONTH);
                    endDay = c.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(this.mContext, R.style.TimePickerTheme
                        , dateSetListener, endYear, endMonth, endDay);

                // The tag is what dateSetListener compares to decide which field receives the
                // date.
                datePickerDialog.getDatePicker().setTag(getString(R.string.ServiceDueDate));
                datePickerDialog.show();
                break;
            }
            case R.id.rlLastServiceDate:
            case R.id.edTxtLastServiceDate: {
                if (endDay == 0) {
                    final Calendar c = Calendar.getInstance();
                    endYear = c.get(Calendar.YEAR);
                    endMonth = c.get(Calendar.MONTH);
                    endDay = c.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(this.mContext, R.style.TimePickerTheme
                        , dateSetListener, endYear, endMonth, endDay);

                datePickerDialog.getDatePicker().setTag(getString(R.string.LastServiceDueDate));
                datePickerDialog.show();
                break;
            }

            case R.id.edTxtInsuranceDue:
            case R.id.rlInsuranceDue: {
                // The insurance picker uses its own start fields, so its remembered date is
                // separate from the two service pickers.
                if (startDay == 0) {
                    final Calendar c = Calendar.getInstance();
                    startYear = c.get(Calendar.YEAR);
                    startMonth = c.get(Calendar.MONTH);
                    startDay = c.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(this.mContext, R.style.TimePickerTheme
                        , dateSetListener, startYear, startMonth, startDay);

                datePickerDialog.getDatePicker().setTag(getString(R.string.InsuranceDueDate));
                datePickerDialog.show();
                break;
            }

            case R.id.btnRegistration: {
                imgFlage = 2;
                Utils.showOptionDialog(VehicleDetailActivity.this);
                break;
            }
            case R.id.btnVehical: {
                imgFlage = 3;
                Utils.showOptionDialog(VehicleDetailActivity.this);
                break;
            }
            case R.id.imgInsuranceImage: {
                dialogShow(imgInsuranceImage.getDrawable(), 1);
                break;
            }
            case R.id.imgRegistrationImage: {
                dialogShow(imgRegistrationImage.getDrawable(), 2);
                break;
            }
            case R.id.imgVehicalImage: {
                dialogShow(imgVehicalImage.getDrawable(), 3);
                break;
            }
            case R.id.radioByGroup: {
                changeGeoFenceType();
                break;
            }
            case R.id.radioByVehicle: {
                changeGeoFenceType();
                break;
            }
            case R.id.tvEditCategory: {
                // A tap before the category list arrives, or while the popup is already showing,
                // does nothing.
                if (popupWindowCategory != null && !popupWindowCategory.isShowing()) {
                    popupWindowCategory.show();
                }

                break;
            }
            case R.id.tvEditGroupName: {
                if (popupWindowGroupName != null && !popupWindowGroupName.isShowing()) {
                    popupWindowGroupName.show();
                }
                break;
            }
            case R.id.tvEditOwnership: {
                if (popupWindowOwnership != null && !popupWindowOwnership.isShowing()) {
                    popupWindowOwnership.show();
                }
                break;
            }
            case R.id.tvEditSelectType: {
                // Group mode shows the group popup. Per-vehicle mode starts the selection activity
                // with the current list and request code 1, and onActivityResult handles its reply
                // only when resultCode is 1.
                if (geoFenceType.equalsIgnoreCase(getString(R.string.Group))) {
                    if (popupGroupGeoFence != null && !popupGroupGeoFence.isShowing()) {
                        popupGroupGeoFence.show();
                    }
                } else {
                    Intent intent = new Intent(mContext, MultipleGeofenceSelectionActivity.class);
                    intent.putExtra("selectedGeofence", selectedGeofence);
                    startActivityForResult(intent, 1);
                }
                break;
            }
            case R.id.tvsubmit: {
                // Snapshot of every form value, trimmed so that input made only of spaces counts
                // as empty in the checks below.
                VehicleName = tvEditVehicle.getText().toString().trim();
                city = tvEditcity.getText().toString().trim();
                groupName = tvEditGroupName.getText().toString().trim();
                registrationNumber = tvEditRegistrationNumber.getText().toString().trim();
                insuranceNumber = tvEditInsuranceNumber.getText().toString().trim();
                category = tvEditCategory.getText().toString().trim();
                colorValue = tvEditColor.getText().toString().trim();
                bodyType = tvEditBodyType.getText().toString().trim();
                capacity = tvEditCapacity.getText().toString().trim();
                ownership = tvEditOwnership.getText().toString().trim();
                Model = tvEditModel.getText().toString().trim();
                gpsIdValue = tvEditGpsId.getText().toString().trim();
                simNumberValue = tvEditSimNumber.getText().toString().trim();
                insuranceDue = edTxtInsuranceDue.getText().toString().trim();
                serviceDistance = edTxtServiceDistance.getText().toString().trim();
                serviceDue = edTxtServiceDue.getText().toString().trim();
                lastServiceDate = edTxtLastServiceDate.getText().toString().trim();
                travelledDistance = edTxtTravelledDistance.getText().toString().trim();


                // Clears the selection that the current mode does not use, so the request carries
                // either a group id or geofence ids.
                if (geoFenceType.equalsIgnoreCase(getString(R.string.Group))) {
                    selectedGeofence = new ArrayList<>();
                    selectedGeofenceIds = new String[0];
                } else {
                    groupGeoFenceId = "";
                }


                // Checks run in a fixed order and stop at the first failure, which shows one alert
                // and sends nothing. Example: a filled name with an empty registration number
                // stops at the registration message, and category and later fields are not
                // checked.
                if (TextUtils.isEmpty(VehicleName)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.VehicleNameMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else if (TextUtils.isEmpty(registrationNumber)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.RegistrationMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else if (TextUtils.isEmpty(category)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.CategoryMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else if (TextUtils.isEmpty(ownership)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.OwnershipMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else if (TextUtils.isEmpty(Model)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.ModelMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else if (gpsId.equalsIgnoreCase("true")) {

                    if (TextUtils.isEmpty(gpsIdValue)) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.gpsIdPh).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                    } else if (TextUtils.isEmpty(simNumberValue)) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.simNumberPh).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                    } else if (geoFenceType.equalsIgnoreCase(getString(R.string.Group)) && TextUtils.isEmpty(groupGeoFenceId)) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.SelectAtLeastGeoFence).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                    } else if (geoFenceType.equalsIgnoreCase(getString(R.string.VehicleReports)) && selectedGeofence.size() == 0) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.SelectAtLeastGeoFence).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                    } else if (type.equalsIgnoreCase("EditVehicle")) {
                        updateVehicle();
                    } else if (TextUtils.isEmpty(imgRegistrationEncoded)) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.RegistrationImageRequired)).toString());
                    } else {
                        addVehicle();
                    }
                } else if (type.equalsIgnoreCase("EditVehicle")) {
                    updateVehicle();
                } else if (TextUtils.isEmpty(imgRegistrationEncoded)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.RegistrationImageRequired)).toString());
                } else {
                    addVehicle();
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The home arrow closes the screen. Other items go to the superclass.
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
     * Fetches one vehicle for view mode. Without a network it shows an alert and returns before
     * any request. On success it stores the model in data and fills the read-only view.
     */
    private void getVehicle(String vehicleId) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        } else {

            HashMap<String, String> req = new HashMap<>();

            req.put("vehicle_id", vehicleId);

            Utils.showLoading(mContext, loading);
            Call<VehicleDetailsModel> call = ApiInterfaceClass.callApiInterface(mContext).getSingleVehicle(req);
            call.enqueue(new Callback<VehicleDetailsModel>() {
                @Override
                public void onResponse(Call<VehicleDetailsModel> call, Response<VehicleDetailsModel> response) {
                    // Shared response rule, repeated in each request below. Success needs HTTP 200
                    // and success "true". A null body with any code but 500 shows a toast. A 200
                    // with success "false" and the message "Invalid Token" shows the
                    // session-expired dialog. A 500 shows the server-error alert, and anything
                    // else shows the message from the body.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        VehicleDetailsModel vehicleDetailsModel = response.body();
                        Log.i("TAG", "onResponse: " + vehicleDetailsModel.getMessage());
                        data = vehicleDetailsModel.getData();
                        setViewDetailValue();
                    } else {
                        // Example: a 500 with a null body fails this test, then fails the code
                        // check in the next one before the body is read, and reaches the
                        // server-error alert. A 404 with a null body shows the toast.
                        if (response.body() == null && response.code() != 500) {
                            Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        } else {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && (response.body().getMessage()).equalsIgnoreCase("Invalid Token")) {
                                Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                            } else if (response.code() == 500) {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                            } else {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                            }
                        }
                    }
                    // The loading view is hidden after every branch of the response. onFailure
                    // hides it before reporting the network error.
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<VehicleDetailsModel> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });


        }
    }

    /**
     * Builds the add request from the submit snapshot and the Base64 image fields. GPS and SIM
     * values are set only when the flag is on, and geofence ids only when the list is not empty.
     * The group geofence id is always set, and is empty in per-vehicle mode. On success the server
     * message is shown and the screen closes.
     */
    private void addVehicle() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        } else {

            AddVehicle req = new AddVehicle();
            req.setVehicle_name(VehicleName);
            req.setInsurance_number(insuranceNumber);
            req.setColor(colorValue);
            req.setBody_type_id(bodyType);
            req.setVehicle_type_name(category);
            req.setCapacity(capacity);
            req.setOwnership(ownership);
            req.setVehicle_model_id(Model);
            req.setCity_id(city);
            // The group field holds the group name chosen from the popup, and that text is what
            // goes into group_id.
            req.setGroup_id(groupName);
            req.setRegistration_number(registrationNumber);
            req.setInsurance_image_url(imgInsuranceEncoded);
            req.setRegistration_image_url(imgRegistrationEncoded);
            req.setVehicle_image_url(imgVehicalEncoded);
            if (gpsId.equalsIgnoreCase("true")) {
                req.setSim_number(simNumberValue);
                req.setGps_id(gpsIdValue);
            }
            req.setInsurance_expiry_date(insuranceDue);
            req.setService_due_distance(serviceDistance);
            req.setService_due_date(serviceDue);
            req.setLast_service_date(lastServiceDate);
            req.setTravelled_distance(travelledDistance);
            req.setGeofence_category(geoFenceType);
            req.setGeofence_group_id(groupGeoFenceId);
            if (selectedGeofence.size() > 0) {
                // This local list hides the selectedGeofenceIds field and is built straight from
                // selectedGeofence, so the array filled by setDataOnGeoFence is not sent.
                ArrayList<String> selectedGeofenceIds = new ArrayList<>();
                for (int i = 0; i < selectedGeofence.size(); i++) {

                    selectedGeofenceIds.add(selectedGeofence.get(i).getId());

                }
                req.setGeofence_ids(selectedGeofenceIds);
            }
            Utils.showLoading(mContext, loading);
            Call<AddVehicle.AddVehicleResponse> call = ApiInterfaceClass.callApiInterface(VehicleDetailActivity.this).addVehicle(req);
            call.enqueue(new Callback<AddVehicle.AddVehicleResponse>() {
                @Override
                public void onResponse(Call<AddVehicle.AddVehicleResponse> call, Response<AddVehicle.AddVehicleResponse> response) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        AddVehicle.AddVehicleResponse addVehicleResponse = response.body();
                        Log.i("TAG", "onResponse: " + addVehicleResponse.getMessage());

                        Toast.makeText(mContext, addVehicleResponse.getMessage(), Toast.LENGTH_LONG).show();
                        finish();

                    } else {
                        if (response.body() == null && response.code() != 500) {
                            Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        } else {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && (response.body().getMessage()).equalsIgnoreCase("Invalid Token")) {
                                Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                            } else if (response.code() == 500) {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                            } else {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                            }
                        }
                    }
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<AddVehicle.AddVehicleResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });


        }
    }

    /**
     * Same request shape as addVehicle, plus the id that setEditValue stored. Image fields hold
     * empty strings for slots with no new image picked in this session.
     */
    private void updateVehicle() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        } else {

            UpdateVehicle req = new UpdateVehicle();
            req.setId(vehicleId);
            req.setVehicle_name(VehicleName);
            req.setVehicle_type_name(category);
            req.setInsurance_number(insuranceNumber);
            req.setColor(colorValue);
            req.setBody_type_id(bodyType);
            req.setCapacity(capacity);
            req.setOwnership(ownership);
            req.setVehicle_model_id(Model);
            req.setCity_id(city);
            req.setGroup_id(groupName);
            req.setRegistration_number(registrationNumber);
            req.setInsurance_image_url(imgInsuranceEncoded);
            req.setRegistration_image_url(imgRegistrationEncoded);
            req.setVehicle_image_url(imgVehicalEncoded);
            if (gpsId.equalsIgnoreCase("true")) {
                req.setSim_number(simNumberValue);
                req.setGps_id(gpsIdValue);
            }
            req.setInsurance_expiry_date(insuranceDue);
            req.setService_due_distance(serviceDistance);
            req.setService_due_date(serviceDue);
            req.setLast_service_date(lastServiceDate);
            req.setTravelled_distance(travelledDistance);
            req.setGeofence_category(geoFenceType);
            req.setGeofence_group_id(groupGeoFenceId);

            if (selectedGeofence.size() > 0) {
                ArrayList<String> selectedGeofenceIds = new ArrayList<>();
                for (int i = 0; i < selectedGeofence.size(); i++) {

                    selectedGeofenceIds.add(selectedGeofence.get(i).getId());

                }
                req.setGeofence_ids(selectedGeofenceIds);
            }

            Utils.showLoading(mContext, loading);
            Call<UpdateVehicle.UpdateVehicleResponse> call = ApiInterfaceClass.callApiInterface(VehicleDetailActivity.this).updateVehicle(req);
            call.enqueue(new Callback<UpdateVehicle.UpdateVehicleResponse>() {
                @Override
                public void onResponse(Call<UpdateVehicle.UpdateVehicleResponse> call, Response<UpdateVehicle.UpdateVehicleResponse> response) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        UpdateVehicle.UpdateVehicleResponse updateVehicleResponse = response.body();
                        Log.i("TAG", "onResponse: " + updateVehicleResponse.getMessage());

                        Toast.makeText(mContext, updateVehicleResponse.getMessage(), Toast.LENGTH_LONG).show();
                        finish();

                    } else {
                        if (response.body() == null && response.code() != 500) {
                            Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        } else {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && (response.body().getMessage()).equalsIgnoreCase("Invalid Token")) {
                                Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                            } else if (response.code() == 500) {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                            } else {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                            }
                        }
                    }
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<UpdateVehicle.UpdateVehicleResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });


        }
    }

    /**
     * Fetches the geofence groups with no parameters. Its rows feed setUpGeoGroupFenceValue, which
     * needs an id and a group title from each row.
     */
    private void getGroupGeoFenceList() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        } else {

            Utils.showLoading(mContext, loading);
            Call<GetGroupGeoFenceList> call = ApiInterfaceClass.callApiInterface(VehicleDetailActivity.this).getGroupGeoFenceList();

            call.enqueue(new Callback<GetGroupGeoFenceList>() {
                @Override
                public void onResponse(Call<GetGroupGeoFenceList> call, Response<GetGroupGeoFenceList> response) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        GetGroupGeoFenceList getGroupGeoFenceList = response.body();
                        setUpGeoGroupFenceValue(getGroupGeoFenceList.getData().getRows());
                        Log.i("TAG", "onResponse: " + getGroupGeoFenceList.getMessage());
                    } else {
                        if (response.body() == null && response.code() != 500) {
                            Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        } else {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && (response.body().getMessage()).equalsIgnoreCase("Invalid Token")) {
                                Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                            } else if (response.code() == 500) {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                            } else {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                            }
                        }
                    }
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetGroupGeoFenceList> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });


        }
    }

    /**
     * Fetches the vehicle categories, whose data list feeds setUpCategoryValues.
     */
    private void getCategory() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        } else {

            Utils.showLoading(mContext, loading);
            Call<GetVehicleCategory> call = ApiInterfaceClass.callApiInterface(VehicleDetailActivity.this).getVehicleCategory();

            call.enqueue(new Callback<GetVehicleCategory>() {
                @Override
                public void onResponse(Call<GetVehicleCategory> call, Response<GetVehicleCategory> response) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        GetVehicleCategory getVehicleCategory = response.body();
                        setUpCategoryValues(getVehicleCategory.getData());
                        Log.i("TAG", "onResponse: " + getVehicleCategory.getMessage());
                    } else {
                        if (response.body() == null && response.code() != 500) {
                            Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        } else {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && (response.body().getMessage()).equalsIgnoreCase("Invalid Token")) {
                                Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                            } else if (response.code() == 500) {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                            } else {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                            }
                        }
                    }
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetVehicleCategory> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });


        }
    }

    /**
     * Fetches the groups with fixed paging values and an empty search. The rows feed the group
     * name popup.
     */
    private void getGroupName() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        } else {

            GetGroup req = new GetGroup();
            req.setPage_no("1");
            req.setRow_per_page("0");
            req.setSearch_by("");
            Utils.showLoading(mContext, loading);
            Call<GetGroup.GetGroupResponse> call = ApiInterfaceClass.callApiInterface(VehicleDetailActivity.this).getGroup(req);

            call.enqueue(new Callback<GetGroup.GetGroupResponse>() {
                @Override
                public void onResponse(Call<GetGroup.GetGroupResponse> call, Response<GetGroup.GetGroupResponse> response) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        GetGroup.GetGroupResponse getGroupResponse = response.body();
                        setUpGroupNameValues(getGroupResponse.getData().getRows());
                        Log.i("TAG", "onResponse: " + getGroupResponse.getMessage());
                    } else {
                        if (response.body() == null && response.code() != 500) {
                            Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        } else {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && (response.body().getMessage()).equalsIgnoreCase("Invalid Token")) {
                                Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                            } else if (response.code() == 500) {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                            } else {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                            }
                        }
                    }
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetGroup.GetGroupResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });


        }
    }

    /**
     * Fetches the ownership types, whose data list feeds setUpOwnershipValues.
     */
    private void getOwnership() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        } else {

            Utils.showLoading(mContext, loading);
            Call<GetOwnershipType> call = ApiInterfaceClass.callApiInterface(VehicleDetailActivity.this).getOwnershipType();

            call.enqueue(new Callback<GetOwnershipType>() {
                @Override
                public void onResponse(Call<GetOwnershipType> call, Response<GetOwnershipType> response) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        GetOwnershipType getOwnershipType = response.body();
                        setUpOwnershipValues(getOwnershipType.getData());
                        Log.i("TAG", "onResponse: " + getOwnershipType.getMessage());
                    } else {
                        if (response.body() == null && response.code() != 500) {
                            Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        } else {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && (response.body().getMessage()).equalsIgnoreCase("Invalid Token")) {
                                Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                            } else if (response.code() == 500) {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                            } else {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                            }
                        }
                    }
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetOwnershipType> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });


        }
    }


    /**
     * Every RESULT_OK result is treated as an image, whatever the request code. RESULT_OK is -1,
     * so the geofence selector has to reply with resultCode 1 for its branch below to be reached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A camera result maps to the fixed capture file, and a gallery result to its content
            // URI. A null URI falls through to the thumbnail branch below.
            Uri imageUri = getPickImageResultUri(data);
            if (getPickImageResultUri(data) != null) {
                picUri = imageUri;

                try {
                    // Reads the full-size image through the content resolver before rotating,
                    // shrinking and encoding it.
                    myBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), imageUri);
                    if (myBitmap == null) {
                        Toast.makeText(mContext, "only image allowed", Toast.LENGTH_LONG).show();
                    } else {
                        // If reading EXIF throws, the finally block still shrinks, encodes and
                        // stores the unrotated image. The exception then reaches the outer catch
                        // and is printed.
                        try {
                            myBitmap = rotateImageIfRequired(myBitmap, picUri);
                        } finally {
                            // Shrinks the image so its longer side is 200 pixels before encoding.
                            // This keeps the Base64 text in the request small.
                            myBitmap = getResizedBitmap(myBitmap, 200);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // PNG is lossless, so Android ignores the quality value of 100.
                            // Base64.DEFAULT breaks the encoded text into lines.
                            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] byte_arr = stream.toByteArray();
                            String encodedImage = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                            // This must run before picUri is read below, because it replaces
                            // picUri with the file it just wrote. The preview therefore loads the
                            // resized local copy, not the picked source. If writing fails, picUri
                            // is null and the preview falls back to the default image.
                            copyImageLocalFolder(byte_arr);

                            pathUri = picUri != null ? picUri.getPath() : "";

                            // imgFlage decides which slot receives the image. With any value other
                            // than 1 to 3, the image is encoded and copied, but no field or view
                            // changes.
                            if (imgFlage == 1) {
                                imgInsuranceEncoded = encodedImage;
                                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(pathUri).apply(RequestOptions.circleCropTransform()).into(imgInsuranceImage);
                            }
                            if (imgFlage == 2) {
                                imgRegistrationEncoded = encodedImage;
                                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(pathUri).apply(RequestOptions.circleCropTransform()).into(imgRegistrationImage);
                            }
                            if (imgFlage == 3) {
                                imgVehicalEncoded = encodedImage;
                                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(pathUri).apply(RequestOptions.circleCropTransform()).into(imgVehicalImage);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // No URI was available, so the small bitmap in the "data" extra is used. This
                // assumes the extras are present and include that bitmap.
                myBitmap = (Bitmap) data.getExtras().get("data");

                myBitmap = getResizedBitmap(myBitmap, 200);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byte_arr = stream.toByteArray();
                String encodedImage = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                copyImageLocalFolder(byte_arr);

                // picUri here is the cache copy just written, or null if writing failed, which
                // leaves an empty path and makes Glide show the error drawable.
                pathUri = picUri != null ? picUri.getPath() : "";

                if (imgFlage == 1) {
                    imgInsuranceEncoded = encodedImage;
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(pathUri).apply(RequestOptions.circleCropTransform()).into(imgInsuranceImage);
                }
                if (imgFlage == 2) {
                    imgRegistrationEncoded = encodedImage;
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(pathUri).apply(RequestOptions.circleCropTransform()).into(imgRegistrationImage);
                }
                if (imgFlage == 3) {
                    imgVehicalEncoded = encodedImage;
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(pathUri).apply(RequestOptions.circleCropTransform()).into(imgVehicalImage);
                }
            }

        } else if (requestCode == 1 && resultCode == 1) {

            if (data != null) {
                // The cast is unchecked. The extra must be the same ArrayList type that onClick
                // sent to the selector.
                selectedGeofence = (ArrayList<GetGeofenceGroupList.Data>) data.getSerializableExtra("selectedGeofence");
                setDataOnGeoFence(selectedGeofence);

            }
        }

    }


    /**
     * Writes the encoded PNG bytes to the app cache and points picUri at the new file, so the
     * preview loads exactly what will be uploaded.
     */
    public void copyImageLocalFolder(byte[] bytes) {
        OutputStream fOut = null;
        File file;
        // An IOException is printed and clears picUri.
        try {
            String cacheDirectory = getCacheDir().getAbsolutePath() + "/";
            File folder = new File(cacheDirectory, "FleetPro");
            // The result of mkdir is ignored. After the first call the folder already exists and
            // the call does nothing.
            folder.mkdir();
            // Each image gets a new random file name in the FleetPro folder in the app's cache,
            // so earlier copies are never overwritten.
            file = new File(cacheDirectory + "FleetPro" + File.separator + UUID.randomUUID().toString() + ".PNG");
            file.createNewFile();
            fOut = new FileOutputStream(file);
            fOut.write(bytes);
            // The stream is closed here on success and again in finally. A second close of a
            // FileOutputStream that is already closed has no effect.
            fOut.close();
            picUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            picUri = null;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns the camera output URI when the result came from a capture (or carried no intent),
     * otherwise the URI of the picked image.
     *
     * @param data the returned data of the activity result
     */
    public Uri getPickImageResultUri(Intent data) {
        // A null intent counts as a camera result. A non-null intent counts as one only when its
        // action is ACTION_IMAGE_CAPTURE.
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // For a non-camera intent the picked URI is returned, and it may be null, which sends
        // onActivityResult to its thumbnail branch.
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Get URI to image received from capture by camera.
     */
    private Uri getCaptureImageOutputUri() {
        // Every capture maps to the same "profile.png" in the external cache directory.
        // getExternalCacheDir returns null when that storage is unavailable, and so does this
        // method then.
        Uri outputFileUri = null;
        File getImage = getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "profile.png"));
        }
        return outputFileUri;
    }

    private Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        // EXIF is read through the content resolver, from a camera file or a gallery content URI.
        // A failed read throws IOException to the caller, and the image is kept unrotated.
        ExifInterface ei;
        try (InputStream input = getContentResolver().openInputStream(selectedImage)) {
            ei = new ExifInterface(input);
        }
        // An image with no orientation tag reads as normal and is returned unchanged.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        // Only the three plain rotations are corrected. Mirrored and transposed orientations fall
        // to the default and keep the original bitmap.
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
     * Scales so the longer side equals maxSize. Example with 200: 400x300 gives a ratio of about
     * 1.33, so the result is 200x150. 300x600 gives a ratio of 0.5, so the result is 100x200. A
     * square stays square at 200x200, and 100x50 grows to 200x100, because smaller images are
     * enlarged as well.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        // A bitmap of height 0 would make this ratio infinite or NaN. Android bitmaps always have
        // positive dimensions.
        float aspRatio = width / (float) height;

        // Fit the longer side to maxSize and keep the aspect ratio
        int mWidth = maxSize;
        int mHeight = maxSize;
        if (aspRatio > 1)
            mHeight = (int) (maxSize / aspRatio);
        else
            mWidth = (int) (maxSize * aspRatio);

        // filter set to true asks for bilinear filtering, which smooths the scaled result.
        return Bitmap.createScaledBitmap(bm, mWidth, mHeight, true);
    }


}
