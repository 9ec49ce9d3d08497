/*
 * Runs a form screen that creates, edits or shows a work order: title, vehicle, odometer, status,
 * costs and comment. The "Model" and "From" intent extras pick the mode. A passed order fills the
 * form, and "View" makes it read-only. The status dropdown is built locally. The vehicle dropdown
 * is built only after the company's vehicle list arrives from the server. Editing any of the four
 * cost fields recomputes the total. Submit checks the required fields, then posts an add or an
 * update depending on whether orderId was taken from a passed order, and closes the screen with
 * result code 1 on success.
 */
package com.talvania;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.adapter.CustomArrayAdapter;
import com.talvania.adapter.ShortVehicleListAdapter;
import com.talvania.model.AddOrder;
import com.talvania.model.GetAssignVehicle;
import com.talvania.model.GetOrder;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;
import com.talvania.utility.WorkOrderStatusEnum;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEditWorkOrderActivity extends AppCompatActivity implements View.OnClickListener {
    public Context mContext;
    /**
     * Overwritten in onCreate by the "From" extra, which can be null, so each comparison either
     * puts the literal first or checks isEmpty before calling a method on it.
     */
    String from = "";
    /**
     * The order passed in the "Model" extra; it stays null when the screen is opened to add a new
     * order.
     */
    GetOrder.Rows orderModel;
    ImageView loading;
    TextView tvTitle, tvVehicle, tvOdometer, tvStatus, tvLabourCost, tvWorkOrderCost,
            tvDiscount, tvTAX, tvTotal, tvComment, tvSubmit;
    /**
     * Status dropdown anchored under the status field; built once in onCreate by
     * setUpStatusValues.
     */
    ListPopupWindow popupWindow;
    CustomArrayAdapter dataAdapter;
    //--Vehicles--
    ListPopupWindow popupWindowVehicle;
    /**
     * The vehicle popup and this adapter stay null until the vehicle request succeeds, which is
     * why onClick checks the popup for null before showing it.
     */
    ShortVehicleListAdapter shortVehicleListAdapter;
    EditText editTxtTitleValue, editTxtVehicleValue, editTxtOdometerValue, editTxtStatusValue,
            editTxtLabourCostValue, editTxtWorkOrderCostValue, editTxtDiscountValue, editTxtTAXValue,
            editTxtTotalValue, editTxtCommentValue;
    /**
     * Session values read from shared preferences in onCreate; only company_id is sent by the code
     * shown, in the vehicle-list request.
     */
    String user_id, company_id, access_token;
    /**
     * Set only from a passed order; at submit, an empty value means "add" and a non-empty one
     * means "update".
     */
    String orderId;
    /**
     * Snapshot of the trimmed field texts, refreshed on every submit tap and copied into the
     * request model.
     */
    String title, vehicleName, selected_vehicle_id, Odometer, status, labourCost, workOrderCost, discount, tax, total, comment;
    /**
     * The vehicle list from the last successful response; the vehicle popup's item listener reads
     * the same list to resolve a tapped row.
     */
    List<GetAssignVehicle.Data> vehicleData;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_workorder_activity);
        mContext = AddEditWorkOrderActivity.this;
        // The toolbar is made the action bar, given a gradient background and a back arrow, and
        // titled for "add" until the mode is known below.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(mContext, getResources().getString(R.string.AddWorkOrder)));
        // initViews must run first: applyFonts, the loading indicator and setUpStatusValues all
        // dereference the view fields it assigns.
        initViews();
        applyFonts();
        Utils.initLoading(mContext, loading);
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        // The status popup is built before the vehicle request goes out; the vehicle popup is
        // built later, from inside the asynchronous callback.
        setUpStatusValues();
        // Returns at once; the response is handled after onCreate has finished, so the form below
        // is filled before the vehicle list exists.
        getVehicleShortDetail();

        try {
            // getExtras() is null when the intent carries no extras, and the cast fails if "Model"
            // holds another type; the catch covers both and leaves orderModel null, so the screen
            // falls back to add mode.
            orderModel = (GetOrder.Rows) getIntent().getExtras().getSerializable("Model");

        } catch (Exception e) {
            e.printStackTrace();
        }

        from = getIntent().getStringExtra("From");

        // "View" changes the title even without a model, but "Edit" takes effect only when an
        // order was passed; otherwise the default "add" title and button text remain.
        if ("View".equalsIgnoreCase(from)) {
            getSupportActionBar().setTitle(Constant.actionBarTitle(mContext, getResources().getString(R.string.WorkOrderDetail)));
        } else if ("Edit".equalsIgnoreCase(from) && orderModel != null) {
            getSupportActionBar().setTitle(Constant.actionBarTitle(mContext, getResources().getString(R.string.EditWorkOrder)));
            tvSubmit.setText(getResources().getString(R.string.Update));
        }

        // The form is filled from orderModel here, whether or not the vehicle list loads.
        if (orderModel != null) {
            setValuesOnVies(orderModel);
        }
    }

    /**
     * Remembers the order id and vehicle id so a later submit updates this order and keeps its
     * vehicle even if the dropdown is never touched. It also copies each field into its input.
     */
    private void setValuesOnVies(GetOrder.Rows orderModel) {

        orderId = orderModel.getId();
        selected_vehicle_id = orderModel.getVehicle_id();

        editTxtTitleValue.setText(orderModel.getOrder_name());
        editTxtVehicleValue.setText(orderModel.getVehicle_name());
        editTxtOdometerValue.setText(orderModel.getOdometer_reading());
        editTxtStatusValue.setText(orderModel.getStatus());
        // Each of these four setText calls fires the cost watcher and recomputes the total. The
        // explicit setText on the total field comes last, so the screen shows the server's total
        // until the user edits a cost.
        editTxtLabourCostValue.setText(orderModel.getLabor_cost());
        editTxtWorkOrderCostValue.setText(orderModel.getOrder_cost());
        editTxtDiscountValue.setText(orderModel.getDiscount());
        editTxtTAXValue.setText(orderModel.getTax());
        editTxtTotalValue.setText(orderModel.getTotal());
        editTxtCommentValue.setText(orderModel.getComment());

        // Colors the status label to match the loaded status, just as picking a status from the
        // dropdown does.
        Utils.setStatusColor(mContext, orderModel.getStatus(), tvStatus);

        // Read-only mode: every input is disabled and made multi-line so long values wrap. The two
        // dropdown fields lose their background, and the submit button is hidden, so nothing can
        // be sent.
        if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("View")) {
            editTxtTitleValue.setEnabled(false);
            editTxtTitleValue.setEnabled(false);
            editTxtVehicleValue.setEnabled(false);
            editTxtOdometerValue.setEnabled(false);
            editTxtStatusValue.setEnabled(false);
            editTxtLabourCostValue.setEnabled(false);
            editTxtWorkOrderCostValue.setEnabled(false);
            editTxtDiscountValue.setEnabled(false);
            editTxtTAXValue.setEnabled(false);
            editTxtTotalValue.setEnabled(false);
            editTxtCommentValue.setEnabled(false);

            editTxtTitleValue.setSingleLine(false);
            editTxtTitleValue.setSingleLine(false);
            editTxtVehicleValue.setSingleLine(false);
            editTxtOdometerValue.setSingleLine(false);
            editTxtStatusValue.setSingleLine(false);
            editTxtLabourCostValue.setSingleLine(false);
            editTxtWorkOrderCostValue.setSingleLine(false);
            editTxtDiscountValue.setSingleLine(false);
            editTxtTAXValue.setSingleLine(false);
            editTxtTotalValue.setSingleLine(false);
            editTxtCommentValue.setSingleLine(false);

            editTxtVehicleValue.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
            editTxtStatusValue.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));

            tvSubmit.setVisibility(View.GONE);
        } else {
            // In edit or add mode with a model, the cursor is placed after the existing title
            // text.
            editTxtTitleValue.setSelection(orderModel.getOrder_name().length());
        }
    }

    /**
     * Fetches the vehicles for company_id and turns them into the vehicle dropdown. Only a 200
     * response whose success flag is "true" builds the popup. Any other outcome shows a message
     * and leaves the popup null, so tapping the vehicle field then does nothing.
     */
    private void getVehicleShortDetail() {

        // Without a connection, no request is made and only an alert is shown; the loading
        // indicator was never started, so nothing needs hiding.
        if (CheckNet.IsInternet(mContext)) {

            GetAssignVehicle getAssignVehicle = new GetAssignVehicle();
            getAssignVehicle.setCompany_id(company_id);
            Utils.showLoading(mContext, loading);

            Call<GetAssignVehicle.GetAssignVehicleResponse> call = ApiInterfaceClass.callApiInterface(AddEditWorkOrderActivity.this).getGetAssignVehicle(getAssignVehicle);
            // Retrofit on Android delivers these callbacks on the main thread, so they can touch
            // views and build the popup directly.
            call.enqueue(new Callback<GetAssignVehicle.GetAssignVehicleResponse>() {
                @Override
                public void onResponse(Call<GetAssignVehicle.GetAssignVehicleResponse> call, Response<GetAssignVehicle.GetAssignVehicleResponse> response) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {

                        GetAssignVehicle.GetAssignVehicleResponse getVehicleShortListResponse = response.body();
                        vehicleData = getVehicleShortListResponse.getData();
                        setUpVehicleListValues(vehicleData);

                    } else {
                        // Retrofit gives no body for non-2xx codes. For example, a 404 skips this
                        // branch and ends in the generic toast, while a 500 gets the server-error
                        // alert even without a body.
                        if (response.body() != null || response.code() == 500) {
                            // A 200 reply with success "false" and the message "Invalid Token"
                            // (case-insensitive) is treated as an expired login and gets a session
                            // dialog instead of a plain alert.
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

                    // Reached on every response path, so the loading indicator started above is
                    // always hidden; onFailure hides it separately.
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetAssignVehicle.GetAssignVehicleResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    // Network-level failures such as timeouts or no route reach here instead of
                    // onResponse and are reported through the shared helper.
                    Utils.handleNetworkError(mContext, t);
                }
            });
        } else
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
    }

    /**
     * Posts a new order, with no id, using the same connectivity check, loading indicator and
     * error branches as the vehicle request. On success it shows the server's message, sets result
     * code 1 with an empty intent so the caller can tell something changed, and finishes.
     */
    private void addWorkOrder(AddOrder order) {
        if (CheckNet.IsInternet(mContext)) {
            Utils.showLoading(mContext, loading);

            Call<AddOrder.AddOrderResponse> call = ApiInterfaceClass.callApiInterface(AddEditWorkOrderActivity.this).addOrder(order);
            call.enqueue(new Callback<AddOrder.AddOrderResponse>() {
                @Override
                public void onResponse(Call<AddOrder.AddOrderResponse> call, Response<AddOrder.AddOrderResponse> response) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();

                        AddOrder.AddOrderResponse orderResponse = response.body();

                        Intent intent = new Intent();
                        // The caller sees result code 1 for both add and update; the intent
                        // carries no data, so the caller must reload to see the saved order.
                        setResult(1, intent);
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

                @Override
                public void onFailure(Call<AddOrder.AddOrderResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        } else {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        }
    }

    /**
     * Same flow as addWorkOrder but calls the update endpoint; the caller must have set the order
     * id on the model, which onClick does from orderId.
     */
    private void updateWorkOrder(AddOrder order) {
        if (CheckNet.IsInternet(mContext)) {
            Utils.showLoading(mContext, loading);

            Call<AddOrder.AddOrderResponse> call = ApiInterfaceClass.callApiInterface(AddEditWorkOrderActivity.this).updateOrder(order);
            call.enqueue(new Callback<AddOrder.AddOrderResponse>() {
                @Override
                public void onResponse(Call<AddOrder.AddOrderResponse> call, Response<AddOrder.AddOrderResponse> response) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();

                        AddOrder.AddOrderResponse orderResponse = response.body();

                        Intent intent = new Intent();
                        setResult(1, intent);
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

                @Override
                public void onFailure(Call<AddOrder.AddOrderResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        } else {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        }
    }

    /**
     * Looks up every view, marks the title, vehicle and status labels as required with a trailing
     * "*", and wires the cost watcher and the click handlers.
     */
    private void initViews() {
        loading = (ImageView) findViewById(R.id.loading);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.WorkOrderTitle) + "*");
        tvVehicle = (TextView) findViewById(R.id.tvVehicle);
        tvVehicle.setText(getString(R.string.Vehicle) + "*");
        tvOdometer = (TextView) findViewById(R.id.tvOdometer);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvStatus.setText(getString(R.string.Status) + "*");
        tvLabourCost = (TextView) findViewById(R.id.tvLabourCost);
        tvWorkOrderCost = (TextView) findViewById(R.id.tvWorkOrderCost);
        tvDiscount = (TextView) findViewById(R.id.tvDiscount);
        tvTAX = (TextView) findViewById(R.id.tvTAX);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvComment = (TextView) findViewById(R.id.tvComment);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);

        editTxtTitleValue = (EditText) findViewById(R.id.editTxtTitleValue);
        editTxtVehicleValue = (EditText) findViewById(R.id.editTxtVehicleValue);
        editTxtOdometerValue = (EditText) findViewById(R.id.editTxtOdometerValue);
        editTxtStatusValue = (EditText) findViewById(R.id.editTxtStatusValue);

        editTxtLabourCostValue = (EditText) findViewById(R.id.editTxtLabourCostValue);
        editTxtWorkOrderCostValue = (EditText) findViewById(R.id.editTxtWorkOrderCostValue);
        editTxtDiscountValue = (EditText) findViewById(R.id.editTxtDiscountValue);
        editTxtTAXValue = (EditText) findViewById(R.id.editTxtTAXValue);

        editTxtTotalValue = (EditText) findViewById(R.id.editTxtTotalValue);
        // The total is disabled so the user cannot type it; it is written only by setTotal or when
        // a passed order is loaded.
        editTxtTotalValue.setEnabled(false);

        // The watcher field's initializer runs when the activity object is constructed, before
        // onCreate, so it is already non-null here.
        editTxtLabourCostValue.addTextChangedListener(watcher);
        editTxtWorkOrderCostValue.addTextChangedListener(watcher);
        editTxtDiscountValue.addTextChangedListener(watcher);
        editTxtTAXValue.addTextChangedListener(watcher);

        editTxtCommentValue = (EditText) findViewById(R.id.editTxtCommentValue);

        // The vehicle and status fields act as dropdown triggers: a tap opens their popup through
        // onClick, and the chosen value is written into the field.
        editTxtVehicleValue.setOnClickListener(this);
        editTxtStatusValue.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    // Recalculates the total whenever one of the cost fields changes
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setTotal();
        }
    };

    /**
     * Reads the four cost fields as whole numbers, counting an empty field as 0, and writes order
     * cost + labour + tax − discount into the total. For example, 500, 200, 50 and 30 give 720. A
     * discount of 100 with nothing else gives -100.
     */
    private void setTotal() {
        int workOrderCost = editTxtWorkOrderCostValue.getText().toString().isEmpty() ? 0 : Integer.parseInt(editTxtWorkOrderCostValue.getText().toString());
        int labourCost = editTxtLabourCostValue.getText().toString().isEmpty() ? 0 : Integer.parseInt(editTxtLabourCostValue.getText().toString());
        int tax = editTxtTAXValue.getText().toString().isEmpty() ? 0 : Integer.parseInt(editTxtTAXValue.getText().toString());
        int discount = editTxtDiscountValue.getText().toString().isEmpty() ? 0 : Integer.parseInt(editTxtDiscountValue.getText().toString());
        int total = workOrderCost + labourCost + tax - discount;
        editTxtTotalValue.setText(String.valueOf(total));
    }

    /**
     * Applies the application-wide typeface to every label and input so the whole form uses one
     * font.
     */
    private void applyFonts() {
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvVehicle.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvOdometer.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvStatus.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvLabourCost.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvWorkOrderCost.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvDiscount.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvTAX.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvTotal.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvComment.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSubmit.setTypeface(FleetProAdminApplication.fontTypeFace);

        editTxtTitleValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtVehicleValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtOdometerValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtStatusValue.setTypeface(FleetProAdminApplication.fontTypeFace);

        editTxtLabourCostValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtWorkOrderCostValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtDiscountValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtTAXValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtTotalValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtCommentValue.setTypeface(FleetProAdminApplication.fontTypeFace);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // The toolbar back arrow closes the screen without a result, so the caller sees no
            // change.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Closing by the back button likewise sets no result.
        super.onBackPressed();
        finish();
    }

    /**
     * Offers exactly three statuses, in the order pending, in progress and completed, using the
     * enum's string form as both label and submitted value.
     */
    public void setUpStatusValues() {

        final List<String> partsStatus = new ArrayList<>();
        partsStatus.add(WorkOrderStatusEnum.PENDING.toString());
        partsStatus.add(WorkOrderStatusEnum.IN_PROGRESS.toString());
        partsStatus.add(WorkOrderStatusEnum.COMPLETED.toString());

        dataAdapter = new CustomArrayAdapter(mContext, R.layout.dropdown_item, partsStatus);

        popupWindow = new ListPopupWindow(mContext);
        popupWindow.setAnchorView(editTxtStatusValue);
        // setDropDownGravity exists only from API 19, so older devices keep the popup's default
        // alignment.
        if (Build.VERSION.SDK_INT >= 19) {
            popupWindow.setDropDownGravity(Gravity.LEFT);
        }
        popupWindow.setAdapter(dataAdapter);

        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen status is written into the field that submit later reads, and the
                // status label is recolored to match it.
                editTxtStatusValue.setText(partsStatus.get(position));
                Utils.setStatusColor(mContext, partsStatus.get(position), tvStatus);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Called only from the successful vehicle response. Each call builds a fresh adapter and popup
     * over the given list, and a picked row sets both the visible vehicle name and
     * selected_vehicle_id.
     */
    public void setUpVehicleListValues(final List<GetAssignVehicle.Data> data) {

        shortVehicleListAdapter = new ShortVehicleListAdapter(mContext, R.layout.dropdown_item, data);

        popupWindowVehicle = new ListPopupWindow(mContext);
        popupWindowVehicle.setAnchorView(editTxtVehicleValue);

        if (Build.VERSION.SDK_INT >= 19) {
            popupWindowVehicle.setDropDownGravity(Gravity.LEFT);
        }
        popupWindowVehicle.setAdapter(shortVehicleListAdapter);

        popupWindowVehicle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                editTxtVehicleValue.setText(data.get(position).getItemName());
                // This id is what submit sends as the vehicle; typing a name into the field
                // without picking a row does not change it.
                selected_vehicle_id = data.get(position).getId();
                popupWindowVehicle.dismiss();
            }
        });

        // Opens the soft keyboard once the list is ready, except in read-only mode, where nothing
        // can be edited.
        if (!"View".equalsIgnoreCase(from))
            Utils.openKeyboard(mContext);
    }

    /**
     * Handles the two dropdown fields and the submit button, which are the only views registered
     * with this listener.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.editTxtVehicleValue:
                // Skips showing when the list has not loaded yet (popup still null) or when the
                // popup is already open.
                if (popupWindowVehicle != null && !popupWindowVehicle.isShowing()) {
                    popupWindowVehicle.show();
                }
                break;

            case R.id.editTxtStatusValue:
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.show();
                }
                break;

            case R.id.tvSubmit:

                // Every field is trimmed, so text made only of spaces counts as empty in the
                // checks below.
                title = editTxtTitleValue.getText().toString().trim();
                vehicleName = editTxtVehicleValue.getText().toString().trim();
                Odometer = editTxtOdometerValue.getText().toString().trim();
                status = editTxtStatusValue.getText().toString().trim();

                labourCost = editTxtLabourCostValue.getText().toString().trim();
                workOrderCost = editTxtWorkOrderCostValue.getText().toString().trim();
                discount = editTxtDiscountValue.getText().toString().trim();
                tax = editTxtTAXValue.getText().toString().trim();
                total = editTxtTotalValue.getText().toString().trim();
                comment = editTxtCommentValue.getText().toString().trim();

                // Required fields are checked in the order title, vehicle, status; the first empty
                // one produces an alert and nothing is sent.
                if (TextUtils.isEmpty(title)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.WorkOrderTitleMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else if (TextUtils.isEmpty(vehicleName)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.SelectVehicleMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else if (TextUtils.isEmpty(status)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.SelectStatusMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else {
                    AddOrder addOrderModel = new AddOrder();
                    addOrderModel.setOrder_name(title);
                    addOrderModel.setVehicle_name(vehicleName);

                    // The vehicle id is set only when one is known, either from a passed order or
                    // a dropdown pick; a typed vehicle name alone is sent without an id.
                    if (!TextUtils.isEmpty(selected_vehicle_id))
                        addOrderModel.setVehicle_id(selected_vehicle_id);

                    // Odometer, costs, total and comment are optional and are sent as their
                    // trimmed text, which may be empty.
                    addOrderModel.setOdometer_reading(Odometer);
                    addOrderModel.setStatus(status);

                    addOrderModel.setLabor_cost(labourCost);
                    addOrderModel.setOrder_cost(workOrderCost);
                    addOrderModel.setDiscount(discount);
                    addOrderModel.setTax(tax);
                    addOrderModel.setTotal(total);
                    addOrderModel.setComment(comment);

                    // An order id means the screen was opened on an existing order, so the same
                    // model goes to the update call with that id attached; otherwise it is added
                    // as new.
                    if (TextUtils.isEmpty(orderId)) {
                        addWorkOrder(addOrderModel);
                    } else {
                        addOrderModel.setId(orderId);
                        updateWorkOrder(addOrderModel);
                    }
                }
                break;

            default:
                break;
        }
    }
}
