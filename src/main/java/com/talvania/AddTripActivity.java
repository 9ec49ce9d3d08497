/*
 * Builds and submits a trip through popups, date and time pickers and two selection screens.
 * onCreate starts a chain of three loads (vehicles, then checklists, then places); each one builds
 * its popup and starts the next only on success, so a failure ends the chain and the later popups
 * stay null. Taps open a popup, the date-then-time pickers, or a selection screen whose answer
 * replaces selectedWayPoints or selectedOrders, and picking a different vehicle clears the work
 * orders. A TextWatcher keeps the read-only total at fare plus tax minus discount. submit checks
 * the required choices, copies every field into an AddTrip and sends it, and showError handles
 * unsuccessful replies for every call.
 */
package com.talvania;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.adapter.CustomArrayAdapter;
import com.talvania.adapter.ShortVehicleListAdapter;
import com.talvania.model.AddTrip;
import com.talvania.model.CheckListModel;
import com.talvania.model.GetAssignVehicle;
import com.talvania.model.GetPlace;
import com.talvania.model.OrderByVehicle;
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
 * Creates a trip: title, vehicle, required date and time, pickup and drop places, optional way
 * points (picked in AddTripPlaceSelectionActivity), work orders of the vehicle (picked in
 * AddTripWorkOrderSelectionActivity), checklist, duration, distance and fare. On success it returns
 * result code 1 and closes.
 */
public class AddTripActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The work order screen answers with result code 1, the place screen with 2; the request codes
     * match them.
     */
    private static final int REQUEST_WORK_ORDERS = 1;
    private static final int REQUEST_WAY_POINTS = 2;

    /**
     * Set to this activity in onCreate and used by the callbacks, pickers and popups.
     */
    public Context mContext;
    private ImageView loading;
    /**
     * Field labels; the five required ones get an asterisk in initViews.
     */
    private TextView tvTripTitle, tvVehicle, tvRequiredAt, tvPickupPoint, tvDropPoint, tvWayPoints,
            tvWorkOrders, tvCheckList, tvDuration, tvDistance, tvTripFare, tvTAX, tvDiscount, tvTotal, tvSubmit;
    /**
     * The value fields. Vehicle, required at, pickup, drop, way points, work orders and checklist
     * are opened by a tap through onClick instead of being typed into.
     */
    private EditText editTxtTripTitleValue, editTxtVehicleValue, editTxtRequiredAtValue, editTxtPickupPointValue,
            editTxtDropPointValue, editTxtWayPointsValue, editTxtWorkOrdersValue, editTxtCheckListValue,
            editTxtDurationValue, editTxtDistanceValue, editTxtTripFareValue, editTxtTAXValue,
            editTxtDiscountValue, editTxtTotalValue;
    /**
     * Each stays null until its list has loaded, and showPopup ignores a null popup.
     */
    private ListPopupWindow popupWindowVehicle, popupWindowPickup, popupWindowDrop, popupWindowCheckList;
    /**
     * Read from shared preferences in onCreate. company_id goes with the vehicle request and the
     * trip, and user_id is sent as added_by.
     */
    private String user_id, company_id;
    /**
     * Null until a popup item is chosen. Vehicle, pickup and drop are required by submit; the
     * checklist is optional.
     */
    private String selected_vehicle_id, selected_pickup_id, selected_drop_id, selected_checklist_id;
    /**
     * Empty until chosen; both selection screens need a non-null list as their starting choice.
     */
    private ArrayList<GetPlace.Rows> selectedWayPoints = new ArrayList<>();
    /**
     * Replaced, not changed in place, by the work order screen's answer, and reset to an empty
     * list when the vehicle changes.
     */
    private ArrayList<OrderByVehicle.Data> selectedOrders = new ArrayList<>();
    /**
     * Null until a date and time are picked.
     */
    private Calendar requiredAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_trip);
        // Both the pickers and the popups use this context.
        mContext = AddTripActivity.this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(mContext, getResources().getString(R.string.AddTrip)));
        initViews();
        applyFonts();
        // Runs after initViews, which is where loading is assigned.
        Utils.initLoading(mContext, loading);
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        // The pickers are loaded one after another: vehicles, then checklists, then places.
        getVehicleList();
    }

    private void initViews() {
        // Only finds and wires views; fonts follow in applyFonts.
        loading = findViewById(R.id.loading);

        tvTripTitle = findViewById(R.id.tvTripTitle);
        // The asterisk marks the fields that submit refuses to send without.
        tvTripTitle.setText(getString(R.string.TripTitle) + "*");
        tvVehicle = findViewById(R.id.tvVehicle);
        tvVehicle.setText(getString(R.string.Vehicle) + "*");
        tvRequiredAt = findViewById(R.id.tvRequiredAt);
        tvRequiredAt.setText(getString(R.string.RequiredAt) + "*");
        tvPickupPoint = findViewById(R.id.tvPickupPoint);
        tvPickupPoint.setText(getString(R.string.PickupPoint) + "*");
        tvDropPoint = findViewById(R.id.tvDropPoint);
        tvDropPoint.setText(getString(R.string.DropPoint) + "*");
        tvWayPoints = findViewById(R.id.tvWayPoints);
        tvWorkOrders = findViewById(R.id.tvWorkOrders);
        tvCheckList = findViewById(R.id.tvCheckList);
        tvDuration = findViewById(R.id.tvDuration);
        tvDistance = findViewById(R.id.tvDistance);
        tvTripFare = findViewById(R.id.tvTripFare);
        tvTAX = findViewById(R.id.tvTAX);
        tvDiscount = findViewById(R.id.tvDiscount);
        tvTotal = findViewById(R.id.tvTotal);
        tvSubmit = findViewById(R.id.tvSubmit);

        editTxtTripTitleValue = findViewById(R.id.editTxtTripTitleValue);
        editTxtVehicleValue = findViewById(R.id.editTxtVehicleValue);
        editTxtRequiredAtValue = findViewById(R.id.editTxtRequiredAtValue);
        editTxtPickupPointValue = findViewById(R.id.editTxtPickupPointValue);
        editTxtDropPointValue = findViewById(R.id.editTxtDropPointValue);
        editTxtWayPointsValue = findViewById(R.id.editTxtWayPointsValue);
        editTxtWorkOrdersValue = findViewById(R.id.editTxtWorkOrdersValue);
        editTxtCheckListValue = findViewById(R.id.editTxtCheckListValue);
        editTxtDurationValue = findViewById(R.id.editTxtDurationValue);
        editTxtDistanceValue = findViewById(R.id.editTxtDistanceValue);
        editTxtTripFareValue = findViewById(R.id.editTxtTripFareValue);
        editTxtTAXValue = findViewById(R.id.editTxtTAXValue);
        editTxtDiscountValue = findViewById(R.id.editTxtDiscountValue);
        editTxtTotalValue = findViewById(R.id.editTxtTotalValue);
        // The total is only ever worked out from fare, tax and discount.
        editTxtTotalValue.setEnabled(false);

        // One watcher serves all three amount fields, and each edit recomputes the total.
        editTxtTripFareValue.addTextChangedListener(watcher);
        editTxtTAXValue.addTextChangedListener(watcher);
        editTxtDiscountValue.addTextChangedListener(watcher);

        // These fields act as buttons; onClick decides what each tap opens.
        editTxtVehicleValue.setOnClickListener(this);
        editTxtRequiredAtValue.setOnClickListener(this);
        editTxtPickupPointValue.setOnClickListener(this);
        editTxtDropPointValue.setOnClickListener(this);
        editTxtWayPointsValue.setOnClickListener(this);
        editTxtWorkOrdersValue.setOnClickListener(this);
        editTxtCheckListValue.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    private void applyFonts() {
        // EditText is a subclass of TextView, so labels and inputs can share one array and one
        // loop.
        TextView[] views = {tvTripTitle, tvVehicle, tvRequiredAt, tvPickupPoint, tvDropPoint, tvWayPoints,
                tvWorkOrders, tvCheckList, tvDuration, tvDistance, tvTripFare, tvTAX, tvDiscount, tvTotal, tvSubmit,
                editTxtTripTitleValue, editTxtVehicleValue, editTxtRequiredAtValue, editTxtPickupPointValue,
                editTxtDropPointValue, editTxtWayPointsValue, editTxtWorkOrdersValue, editTxtCheckListValue,
                editTxtDurationValue, editTxtDistanceValue, editTxtTripFareValue, editTxtTAXValue,
                editTxtDiscountValue, editTxtTotalValue};
        for (TextView view : views) {
            view.setTypeface(FleetProAdminApplication.fontTypeFace);
        }
    }

    // Recalculates the total whenever fare, tax or discount changes
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes from all three fields, whichever one changed.
            setTotal();
        }
    };

    /**
     * Total = fare + tax - discount, tax being an amount as on the work order screen. Empty or
     * unreadable fields count as 0; a whole result is shown without decimals.
     */
    private void setTotal() {
        // Example: fare 100, tax 18 and an empty discount give 118 and show "118"; fare 99.5, tax
        // 10 and discount 0 give 109.5 and show "109.50".
        double total = parseAmount(editTxtTripFareValue) + parseAmount(editTxtTAXValue) - parseAmount(editTxtDiscountValue);
        // A discount larger than fare plus tax gives a negative total, which is shown as it is.
        if (total == Math.rint(total)) {
            editTxtTotalValue.setText(String.valueOf((long) total));
        } else {
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            editTxtTotalValue.setText(String.format(Locale.US, "%.2f", total));
        }
    }

    private double parseAmount(EditText editText) {
        // Text such as "12,5" does not parse as a double and counts as 0.
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes with no result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editTxtVehicleValue:
                showPopup(popupWindowVehicle);
                break;
            case R.id.editTxtPickupPointValue:
                showPopup(popupWindowPickup);
                break;
            case R.id.editTxtDropPointValue:
                showPopup(popupWindowDrop);
                break;
            case R.id.editTxtCheckListValue:
                showPopup(popupWindowCheckList);
                break;
            case R.id.editTxtRequiredAtValue:
                pickRequiredAt();
                break;
            case R.id.editTxtWayPointsValue:
                // Hands over the current way points so the screen opens with them chosen.
                Intent placeIntent = new Intent(mContext, AddTripPlaceSelectionActivity.class);
                placeIntent.putExtra("SelectedPlaces", selectedWayPoints);
                startActivityForResult(placeIntent, REQUEST_WAY_POINTS);
                break;
            case R.id.editTxtWorkOrdersValue:
                // Work orders belong to a vehicle, so one has to be picked first.
                if (TextUtils.isEmpty(selected_vehicle_id)) {
                    // Builds a message such as "Please" + " " + the lower-cased vehicle message +
                    // the dot string.
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.SelectVehicleMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else {
                    Intent orderIntent = new Intent(mContext, AddTripWorkOrderSelectionActivity.class);
                    // The vehicle id scopes the screen's orders to that vehicle, and the current
                    // choice is passed as its starting selection.
                    orderIntent.putExtra("vehicleId", selected_vehicle_id);
                    orderIntent.putExtra("SelectedOrder", selectedOrders);
                    startActivityForResult(orderIntent, REQUEST_WORK_ORDERS);
                }
                break;
            case R.id.tvSubmit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Popups stay null until their list has loaded, so a tap before then does nothing.
     */
    private void showPopup(ListPopupWindow popupWindow) {
        // isShowing keeps a second tap from calling show() on a popup that is already open.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving a selection screen with back gives no data; the earlier choice then stays.
        if (data == null) {
            return;
        }
        // A result code of 2 comes from the place screen, matching REQUEST_WAY_POINTS.
        if (requestCode == REQUEST_WAY_POINTS && resultCode == 2) {
            ArrayList<GetPlace.Rows> places = (ArrayList<GetPlace.Rows>) data.getSerializableExtra("SelectedPlaces");
            // The field is replaced by the returned list; a null list clears the way points.
            selectedWayPoints = places != null ? places : new ArrayList<GetPlace.Rows>();
            List<String> names = new ArrayList<>();
            for (GetPlace.Rows place : selectedWayPoints) {
                names.add(place.getItemName());
            }
            // Shows the names joined by ", ", or nothing when the list is empty.
            editTxtWayPointsValue.setText(TextUtils.join(", ", names));
        } else if (requestCode == REQUEST_WORK_ORDERS && resultCode == 1) {
            ArrayList<OrderByVehicle.Data> orders = (ArrayList<OrderByVehicle.Data>) data.getSerializableExtra("SelectedOrder");
            // A null list clears the chosen orders.
            selectedOrders = orders != null ? orders : new ArrayList<OrderByVehicle.Data>();
            showSelectedOrders();
        }
    }

    private void showSelectedOrders() {
        // Also run after a vehicle change, and then it empties the field.
        List<String> names = new ArrayList<>();
        for (OrderByVehicle.Data order : selectedOrders) {
            names.add(order.getItemName());
        }
        editTxtWorkOrdersValue.setText(TextUtils.join(", ", names));
    }

    /**
     * A date picker (from today on) followed by a 24-hour time picker; both reopen on the last
     * choice.
     */
    private void pickRequiredAt() {
        // Works on a clone, so cancelling either dialog leaves requiredAt and the shown text
        // unchanged; without an earlier choice it starts from now.
        final Calendar calendar = requiredAt != null ? (Calendar) requiredAt.clone() : Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, R.style.TimePickerTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The time dialog opens only after a date is set, and requiredAt is assigned only
                // when the time is set too.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                new TimePickerDialog(mContext, R.style.TimePickerTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        // Seconds are zeroed, so the ":ss" part of the value submit sends is "00".
                        calendar.set(Calendar.SECOND, 0);
                        requiredAt = calendar;
                        // Display format without seconds; submit formats requiredAt again with
                        // seconds for the server.
                        editTxtRequiredAtValue.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Dates before today cannot be picked; the time dialog sets no lower bound.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    private ListPopupWindow createPopup(EditText anchor, ListAdapter adapter) {
        // Builds a dropdown anchored under the field it fills.
        ListPopupWindow popupWindow = new ListPopupWindow(mContext);
        popupWindow.setAnchorView(anchor);
        // setDropDownGravity exists only from API 19 onward.
        if (Build.VERSION.SDK_INT >= 19) {
            popupWindow.setDropDownGravity(Gravity.LEFT);
        }
        popupWindow.setAdapter(adapter);
        return popupWindow;
    }

    private void setUpVehicleListValues(final List<GetAssignVehicle.Data> data) {
        // Row positions in the adapter line up with indexes in data, and the click handler relies
        // on that.
        popupWindowVehicle = createPopup(editTxtVehicleValue, new ShortVehicleListAdapter(mContext, R.layout.dropdown_item, data));
        popupWindowVehicle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data directly.
                String vehicleId = data.get(position).getId();
                // Work orders belong to the vehicle, so a different vehicle drops the chosen ones.
                if (!TextUtils.equals(vehicleId, selected_vehicle_id)) {
                    selectedOrders = new ArrayList<>();
                    showSelectedOrders();
                }
                selected_vehicle_id = vehicleId;
                editTxtVehicleValue.setText(data.get(position).getItemName());
                popupWindowVehicle.dismiss();
            }
        });
    }

    private void setUpCheckListValues(final List<CheckListModel.Data> data) {
        // names is built in the same order as data, so a click position maps straight back to its
        // item.
        List<String> names = new ArrayList<>();
        for (CheckListModel.Data checkList : data) {
            names.add(checkList.getItemName());
        }
        popupWindowCheckList = createPopup(editTxtCheckListValue, new CustomArrayAdapter(mContext, R.layout.dropdown_item, names));
        popupWindowCheckList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the id for submit and shows the name.
                selected_checklist_id = data.get(position).getId();
                editTxtCheckListValue.setText(data.get(position).getItemName());
                popupWindowCheckList.dismiss();
            }
        });
    }

    /**
     * Pickup and drop share the place list but keep their own popups and choices.
     */
    private void setUpPlaceValues(final List<GetPlace.Rows> data) {
        // One names list feeds both adapters; each popup keeps its own click handler and chosen
        // id.
        List<String> names = new ArrayList<>();
        for (GetPlace.Rows place : data) {
            names.add(place.getItemName());
        }
        popupWindowPickup = createPopup(editTxtPickupPointValue, new CustomArrayAdapter(mContext, R.layout.dropdown_item, names));
        popupWindowPickup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected_pickup_id = data.get(position).getId();
                editTxtPickupPointValue.setText(data.get(position).getItemName());
                popupWindowPickup.dismiss();
            }
        });
        // Same list as pickup, but the choice goes to selected_drop_id.
        popupWindowDrop = createPopup(editTxtDropPointValue, new CustomArrayAdapter(mContext, R.layout.dropdown_item, names));
        popupWindowDrop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected_drop_id = data.get(position).getId();
                editTxtDropPointValue.setText(data.get(position).getItemName());
                popupWindowDrop.dismiss();
            }
        });
    }

    /**
     * Shared reply handling of every call here: the session-expired dialog for "Invalid Token",
     * a server error for 500, the server's message otherwise, and a toast when there is no body.
     */
    private void showError(Response<?> response, String message, String success) {
        // With no body and code 500, message is null and the server error dialog is shown; with no
        // body and any other code, a toast is shown.
        if (response.body() != null || response.code() == 500) {
            if (response.code() == 200 && "false".equalsIgnoreCase(success) && "Invalid Token".equalsIgnoreCase(message)) {
                Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
            } else if (response.code() == 500) {
                Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
            } else {
                Utils.alertDialog(mContext, "", Utils.actionBarTitle(message).toString());
            }
        } else {
            Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the no-connection dialog and returns false so the caller stops before showing the
     * spinner.
     */
    private boolean checkInternet() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return false;
        }
        return true;
    }

    /**
     * First link of the load chain started in onCreate.
     */
    private void getVehicleList() {
        if (!checkInternet()) {
            return;
        }
        GetAssignVehicle getAssignVehicle = new GetAssignVehicle();
        getAssignVehicle.setCompany_id(company_id);
        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(mContext).getGetAssignVehicle(getAssignVehicle).enqueue(new Callback<GetAssignVehicle.GetAssignVehicleResponse>() {
            @Override
            public void onResponse(Call<GetAssignVehicle.GetAssignVehicleResponse> call, Response<GetAssignVehicle.GetAssignVehicleResponse> response) {
                // Hidden first so that the next load in the chain can show the spinner again.
                Utils.hideLoading(mContext, loading);
                GetAssignVehicle.GetAssignVehicleResponse body = response.body();
                if (response.code() == 200 && body != null && "true".equalsIgnoreCase(body.getSuccess())) {
                    // A null data list gives an empty popup rather than none.
                    setUpVehicleListValues(body.getData() != null ? body.getData() : new ArrayList<GetAssignVehicle.Data>());
                    // The checklist load starts only after the vehicles succeed.
                    getCheckListList();
                } else {
                    showError(response, body != null ? body.getMessage() : null, body != null ? body.getSuccess() : null);
                }
            }

            @Override
            public void onFailure(Call<GetAssignVehicle.GetAssignVehicleResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    private void getCheckListList() {
        if (!checkInternet()) {
            return;
        }
        Utils.showLoading(mContext, loading);
        // Second link of the chain; it sends no request body.
        ApiInterfaceClass.callApiInterface(mContext).getChecklistList().enqueue(new Callback<CheckListModel>() {
            @Override
            public void onResponse(Call<CheckListModel> call, Response<CheckListModel> response) {
                Utils.hideLoading(mContext, loading);
                CheckListModel body = response.body();
                if (response.code() == 200 && body != null && "true".equalsIgnoreCase(body.getSuccess())) {
                    setUpCheckListValues(body.getData() != null ? body.getData() : new ArrayList<CheckListModel.Data>());
                    // The place load starts only after the checklists succeed.
                    getPlaceList();
                } else {
                    showError(response, body != null ? body.getMessage() : null, body != null ? body.getSuccess() : null);
                }
            }

            @Override
            public void onFailure(Call<CheckListModel> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Loads the places for pickup and drop the same way the way point screen does: the first 25,
     * unfiltered.
     */
    private void getPlaceList() {
        if (!checkInternet()) {
            return;
        }
        // Paging values are sent as strings: 25 rows, page 1, empty search.
        GetPlace place = new GetPlace();
        place.setRow_per_page("25");
        place.setPage_no("1");
        place.setSearch_by("");
        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(mContext).GetPlace(place).enqueue(new Callback<GetPlace.GetPlaceResponse>() {
            @Override
            public void onResponse(Call<GetPlace.GetPlaceResponse> call, Response<GetPlace.GetPlaceResponse> response) {
                Utils.hideLoading(mContext, loading);
                GetPlace.GetPlaceResponse body = response.body();
                if (response.code() == 200 && body != null && "true".equalsIgnoreCase(body.getSuccess())) {
                    // Missing data or rows give empty pickup and drop popups.
                    setUpPlaceValues(body.getData() != null && body.getData().getRows() != null ? body.getData().getRows() : new ArrayList<GetPlace.Rows>());
                } else {
                    showError(response, body != null ? body.getMessage() : null, body != null ? body.getSuccess() : null);
                }
            }

            @Override
            public void onFailure(Call<GetPlace.GetPlaceResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Checks the required fields in screen order (title, vehicle, required at, pickup, drop),
     * reporting only the first one missing, then sends the trip.
     */
    private void submit() {
        // Trimmed, so a title of only spaces counts as empty.
        String title = editTxtTripTitleValue.getText().toString().trim();
        // Stays null when every required field is present.
        String message = null;
        if (TextUtils.isEmpty(title)) {
            message = getString(R.string.TripTitleMsg);
        } else if (TextUtils.isEmpty(selected_vehicle_id)) {
            message = getString(R.string.SelectVehicleMsg);
        } else if (requiredAt == null) {
            message = getString(R.string.RequiredAtMsg);
        } else if (TextUtils.isEmpty(selected_pickup_id)) {
            message = getString(R.string.PickupPointMsg);
        } else if (TextUtils.isEmpty(selected_drop_id)) {
            message = getString(R.string.DropPointMsg);
        }
        if (message != null) {
            // The chosen message is lower-cased and placed between "Please" and the dot string.
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.Please) + " " + message.toLowerCase() + getString(R.string.Dot)).toString());
            return;
        }

        AddTrip addTrip = new AddTrip();
        addTrip.setCompany_id(company_id);
        addTrip.setAdded_by(user_id);
        addTrip.setTrip_title(title);
        addTrip.setVehicle_id(selected_vehicle_id);
        // requiredAt is non-null here because of the check above.
        addTrip.setRequired_at(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(requiredAt.getTime()));
        addTrip.setPickup_point(selected_pickup_id);
        addTrip.setDrop_point(selected_drop_id);
        // Optional values are sent as typed and may be empty; the total is taken from the disabled
        // field that setTotal fills.
        addTrip.setTrip_duration(editTxtDurationValue.getText().toString().trim());
        addTrip.setTrip_distance(editTxtDistanceValue.getText().toString().trim());
        addTrip.setTrip_fare(editTxtTripFareValue.getText().toString().trim());
        addTrip.setTrip_tax(editTxtTAXValue.getText().toString().trim());
        addTrip.setTrip_discount(editTxtDiscountValue.getText().toString().trim());
        addTrip.setTrip_total(editTxtTotalValue.getText().toString().trim());
        // The checklist id is set only when one was picked.
        if (!TextUtils.isEmpty(selected_checklist_id)) {
            addTrip.setChecklist_id(selected_checklist_id);
        }
        // Way point ids keep the order the place screen returned; the field is left unset when
        // there are none.
        if (selectedWayPoints.size() > 0) {
            String[] wayPoints = new String[selectedWayPoints.size()];
            for (int i = 0; i < wayPoints.length; i++) {
                wayPoints[i] = selectedWayPoints.get(i).getId();
            }
            addTrip.setWay_points(wayPoints);
        }
        // Order ids are sent only when at least one work order was chosen.
        if (selectedOrders.size() > 0) {
            String[] orderIds = new String[selectedOrders.size()];
            for (int i = 0; i < orderIds.length; i++) {
                orderIds[i] = selectedOrders.get(i).getId();
            }
            addTrip.setOrder_id(orderIds);
        }
        // Hands over to the network call, which checks connectivity before sending.
        addTrip(addTrip);
    }

    private void addTrip(AddTrip addTrip) {
        if (!checkInternet()) {
            return;
        }
        Utils.showLoading(mContext, loading);
        // The spinner is hidden in both callbacks before the reply is handled.
        ApiInterfaceClass.callApiInterface(mContext).addTrip(addTrip).enqueue(new Callback<AddTrip.AddTripResponse>() {
            @Override
            public void onResponse(Call<AddTrip.AddTripResponse> call, Response<AddTrip.AddTripResponse> response) {
                Utils.hideLoading(mContext, loading);
                AddTrip.AddTripResponse body = response.body();
                if (response.code() == 200 && body != null && "true".equalsIgnoreCase(body.getSuccess())) {
                    Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_LONG).show();
                    // Result code 1 with an empty intent tells the caller that a trip was added.
                    setResult(1, new Intent());
                    finish();
                } else {
                    showError(response, body != null ? body.getMessage() : null, body != null ? body.getSuccess() : null);
                }
            }

            // Transport errors end here, and the form stays filled in so it can be sent again.
            @Override
            public void onFailure(Call<AddTrip.AddTripResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }
}
