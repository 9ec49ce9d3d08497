/*
 * Lists the trips for one vehicle, 25 rows per request, and lets the user search, filter, switch
 * between auto and assigned trips, and assign work orders to a trip. A single GetTrip request
 * object is shared by every list load: search, tab clicks, the filter result and load-more each
 * change its fields, and getTripList sends it with the current trip type. getTripList either
 * replaces or appends the returned rows in checkList, then setCheckListAdapter shows the list or
 * the empty view. Work-order assignment runs in order: assignWorkOrder fetches the orders,
 * dialogShow and setUpDriverNameValues let the user toggle a selection, and assignWorkOrderToTrip
 * posts the chosen ids.
 */
package com.talvania;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvania.adapter.TripAndCheckListAdapter1;
import com.talvania.adapter.TripsAssignWorkOrderListAdapter;
import com.talvania.interfaces.OnLoadMoreListener;
import com.talvania.interfaces.OnTaskCompleted;
import com.talvania.model.AssignOrder;
import com.talvania.model.CancelTrip;
import com.talvania.model.DeleteCheckList;
import com.talvania.model.GetSingleCheckList;
import com.talvania.model.GetTrip;
import com.talvania.model.OrderByVehicle;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every network method here handles errors the same way: a success flag of "true" is the only
 * success; an "Invalid Token" message opens the session-expired dialog; HTTP 500 shows a
 * server-error alert; any other body shows its own message; and a response with no body that is
 * not 500 shows a generic toast.
 */
public class TripsActivity extends AppCompatActivity implements OnTaskCompleted, View.OnClickListener {
    private ImageButton addChecklist;
    private ImageView loading;
    private Context mContext;
    private RecyclerView listView;
    private TextView noDataFound;
    private TripAndCheckListAdapter1 tripAndCheckListAdapter1;
    /**
     * Last page requested for the trip list. getTripList reads it when sending: a value above 1
     * appends the rows that come back, and 1 replaces the list.
     */
    public int pageNo = 1;
    private EditText editTxtDriverNameValue, etSearchView;
    /**
     * Filled by each assignWorkOrder response: allOrder holds the orders that can be picked, and
     * selectedOrder holds those already assigned. The popup toggles items in selectedOrder, and
     * assignWorkOrderToTrip sends its ids.
     */
    ArrayList<OrderByVehicle.Data> allOrder, selectedOrder;
    private TripsAssignWorkOrderListAdapter dataAdapter;
    private ListPopupWindow popupWindow;
    private String[] order_Id;
    private String user_id, company_id, access_token;
    public boolean isMorePageAvailable = true;
    private TextView tvAssigned, tvAuto;
    public String vihicleId;
    /**
     * Either "auto" or "assigned", set by the tab clicks. getTripList copies it into every
     * request, so load-more pages and reloads keep the tab that was last chosen.
     */
    private String strTripType = "auto";
    /**
     * Rows currently shown. It is replaced on a page-1 response, extended on later pages and
     * shrunk by the private deleteCheckList; it may become null if the server returns no rows.
     */
    private ArrayList<GetTrip.InnerData> checkList;
    /**
     * Reused for every trip-list request, so each field keeps its value until something overwrites
     * it. For example, dates, status and driver set from the filter screen stay in later searches,
     * tab switches and page loads.
     */
    private GetTrip getTrip = new GetTrip();
    private ArrayList<OrderByVehicle.Data> selectedVehicleList = new ArrayList<>();
    private ArrayList<OrderByVehicle.Data> data,assign_order;
    public View view;

    /**
     * Restarts paging at page 1 with the trimmed search text and 25 rows per page. Called when the
     * search box becomes empty, so clearing the text reloads the list with search_by "".
     */
    private void getFirstInspectionListPage() {
        isMorePageAvailable = true;
        pageNo = 1;
        getTrip.setPage_no("" + pageNo);
        getTrip.setRow_per_page("25");
        getTrip.setSearch_by(etSearchView.getText().toString().trim());
        getTripList(getTrip);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trips_activity);
        mContext = TripsActivity.this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.Trips);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        loading = findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);
        addChecklist = findViewById(R.id.add);
        listView = findViewById(R.id.listView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        noDataFound = findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        etSearchView = findViewById(R.id.etSearchView);
        tvAssigned = findViewById(R.id.tvAssigned);
        tvAuto = findViewById(R.id.tvAuto);
        tvAuto.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvAssigned.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvAuto.setOnClickListener(this);
        tvAssigned.setOnClickListener(this);
        etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box triggers a reload here; a non-empty search is sent only from
                // the keyboard's search action below. So typing text does not query on each
                // keystroke, but deleting the last character reloads the full list.
                if (TextUtils.isEmpty(etSearchView.getText().toString().trim())) {
                    getFirstInspectionListPage();
                }
            }
        });
        addChecklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inn = new Intent(mContext, AddTripActivity.class);
                // Request code 1 reloads the list when the add screen closes (onActivityResult).
                startActivityForResult(inn, 1);
            }
        });

        etSearchView = findViewById(R.id.etSearchView);
        LinearLayout searchMainLayout = findViewById(R.id.searchMainLayout);
        searchMainLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
        etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);
        // The keyboard search action restarts at page 1 with the trimmed text. Returning true
        // consumes the action; any other action returns false so the default handling still runs.
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNo = 1;
                    getTrip.setPage_no("1");
                    getTrip.setRow_per_page("25");
                    getTrip.setSearch_by(etSearchView.getText().toString().trim());
                    getTripList(getTrip);
                    return true;
                }
                return false;
            }
        });
        // The vehicle id from the launching intent becomes the vehicle filter. pageNo is still 1
        // here, so this first response replaces the list rather than appending to it.
        vihicleId = getIntent().getStringExtra("vehicle_id");
        getTrip.setVehicle_id(vihicleId);
        getTripList(getTrip);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu that holds the filter action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.action_filter:
                Intent inn = new Intent(mContext, TripFilterActivityNew.class);
                inn.putExtra("vehicle_id", vihicleId);
                startActivityForResult(inn, 0);
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Shows a non-empty list or the no-data view. The adapter is created on the first non-empty
     * result and only refreshed after that. The load-more listener is set again on every call, so
     * it always captures the list passed in most recently.
     */
    private void setCheckListAdapter(final ArrayList<GetTrip.InnerData> checkList) {
        if (checkList != null && checkList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (tripAndCheckListAdapter1 == null) {
                tripAndCheckListAdapter1 = new TripAndCheckListAdapter1(null, mContext, checkList);
                listView.setAdapter(tripAndCheckListAdapter1);
            } else {
                tripAndCheckListAdapter1.setData(checkList);
                tripAndCheckListAdapter1.notifyDataSetChanged();
            }
            tripAndCheckListAdapter1.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Load-more bumps pageNo and requests the next 25 rows through the same
                    // request object; getTripList then appends the returned rows to checkList.
                    tripAndCheckListAdapter1.notifyItemInserted(checkList.size() - 1);
                    // For example, after the first page pageNo goes from 1 to 2; getTripList
                    // records 2 as the requested page, so the response's rows are added to the end
                    // of checkList.
                    pageNo++;
                    getTrip.setPage_no("" + pageNo);
                    getTrip.setRow_per_page("25");
                    getTripList(getTrip);
                }
            });
        } else {
            // On null or empty rows the adapter is left as it was and only hidden, so stale rows
            // reappear if a later non-empty result reuses it.
            listView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A filter result with RESULT_OK restarts at page 1, clears search_by and copies the
        // returned dates, status, driver and vehicle. The vehicle id from the result replaces the
        // one from the launching intent for all later requests. The intent is read without a null
        // check, so the filter screen has to return one whenever it reports RESULT_OK.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                pageNo = 1;
                getTrip.setPage_no("" + pageNo);
                getTrip.setRow_per_page("25");
                getTrip.setSearch_by("");
                getTrip.setStart_date(data.getStringExtra("start_date"));
                getTrip.setEnd_date(data.getStringExtra("end_date"));
                getTrip.setStatus(data.getStringExtra("status"));
                getTrip.setDriver_id(data.getStringExtra("driver_id"));
                getTrip.setVehicle_id(data.getStringExtra("vehicle_id"));
                getTripList(getTrip);
            }
        }
        // After the add-trip screen closes, the list is reloaded for any result code, using the
        // request exactly as it stands. If load-more had moved pageNo to 3, page 3 is requested
        // again, and because 3 is above 1 its rows are appended.
        if (requestCode == 1) {
            getTripList(getTrip);

        }

    }


    /**
     * With no connection, an alert is shown and nothing is sent; the loading indicator is not
     * shown in that case, so there is nothing to hide. Otherwise the trip type is stamped onto the
     * request and the call runs asynchronously; the indicator is hidden at the end of both
     * callbacks.
     */
    private void getTripList(GetTrip getTrip) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        getTrip.setTrip_type(strTripType);
        Utils.showLoading(mContext, loading);
        // The page number is captured when the request is sent, so the response is appended or
        // used as a replacement according to the page it answers, even if pageNo has changed while
        // the call was in flight.
        final int requestedPage = pageNo;
        Call<GetTrip.GetTripResponse> call = ApiInterfaceClass.callApiInterface(mContext).getTrip(getTrip);
        call.enqueue(new Callback<GetTrip.GetTripResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetTrip.GetTripResponse> call1, @NonNull Response<GetTrip.GetTripResponse> response) {
                // Success requires HTTP 200 and a success flag of "true", compared without regard
                // to case.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetTrip.GetTripResponse result = response.body();
                    Log.i("TAG", "onResponse: " + result.getMessage());
                    // Rows are appended only for pages after the first and only when a list
                    // already exists. Otherwise they replace it: a first page, or a later page
                    // that arrives when checkList is null, becomes the whole list.
                    if (requestedPage > 1 && checkList != null) {
                        if (result.getData().getRows() != null) {
                            checkList.addAll(result.getData().getRows());
                        }
                    } else {
                        checkList = result.getData().getRows();
                    }
                    // An add_trip value of "1" hides the add button; any other value shows it.
                    if (result.getAdd_trip().equalsIgnoreCase("1")) {
                        addChecklist.setVisibility(View.GONE);
                    } else {
                        addChecklist.setVisibility(View.VISIBLE);
                    }
                    setCheckListAdapter(checkList);
                } else {
                    // Retrofit gives a null body for non-2xx codes, so this branch is entered only
                    // for HTTP 500 or for a 200 whose success flag is not "true". A 404, for
                    // example, falls through to the generic toast.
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
            public void onFailure(@NonNull Call<GetTrip.GetTripResponse> call, @NonNull Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);

            }
        });
    }

    /**
     * Asks the server to delete a checklist. Only on success does it show the server message and
     * remove the matching row from the local list, so a failed delete leaves the list unchanged.
     */
    public void deleteCheckList(final DeleteCheckList checkListObject) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<DeleteCheckList.DeleteCheckListResponse> call = ApiInterfaceClass.callApiInterface(mContext).deleteCheckList(checkListObject);
        call.enqueue(new Callback<DeleteCheckList.DeleteCheckListResponse>() {
            @Override
            public void onResponse(@NonNull Call<DeleteCheckList.DeleteCheckListResponse> call1, @NonNull Response<DeleteCheckList.DeleteCheckListResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    DeleteCheckList.DeleteCheckListResponse result = response.body();
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("TAG", "onResponse: " + result.getMessage());
                    deleteCheckList(checkListObject.getChecklist_id());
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
            public void onFailure(@NonNull Call<DeleteCheckList.DeleteCheckListResponse> call, @NonNull Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);

            }
        });
    }

    /**
     * Scans the shown rows and removes the first one whose id matches without regard to case, then
     * redraws. If no row matches, the list is still redrawn unchanged.
     */
    private void deleteCheckList(String checklistId) {
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i).getId().equalsIgnoreCase(checklistId)) {
                checkList.remove(i);
                break;
            }
        }
        setCheckListAdapter(checkList);

    }


    @Override
    public void onTaskCompleted(ArrayList<GetTrip.InnerData> value) {
        setCheckListAdapter(value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAuto:
                strTripType = "auto";
                tvAuto.setBackgroundColor(getResources().getColor(R.color.white));
                tvAssigned.setTextColor(getResources().getColor(R.color.white));
                tvAuto.setTextColor(getResources().getColor(R.color.black));
                tvAssigned.setBackgroundColor(getResources().getColor(R.color.grey));
                pageNo = 1;
                getTrip.setPage_no("1");
                getTrip.setRow_per_page("25");
                getTrip.setSearch_by(etSearchView.getText().toString().trim());
                getTripList(getTrip);
                break;
            case R.id.tvAssigned:
                strTripType = "assigned";
                tvAuto.setBackgroundColor(getResources().getColor(R.color.grey));
                tvAssigned.setBackgroundColor(getResources().getColor(R.color.white));
                tvAssigned.setTextColor(getResources().getColor(R.color.black));
                tvAuto.setTextColor(getResources().getColor(R.color.white));
                pageNo = 1;
                getTrip.setPage_no("1");
                getTrip.setRow_per_page("25");
                getTrip.setSearch_by(etSearchView.getText().toString().trim());
                getTripList(getTrip);
                break;
        }

    }


    /**
     * Posts a trip cancellation and, on success, only toasts the server message. The trip list is
     * not reloaded here.
     */
    public void cancelTrip(final CancelTrip cancelTrip) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<CancelTrip.CancelTripResponse> call = ApiInterfaceClass.callApiInterface(mContext).cancelTrip(cancelTrip);
        call.enqueue(new Callback<CancelTrip.CancelTripResponse>() {
            @Override
            public void onResponse(@NonNull Call<CancelTrip.CancelTripResponse> call1, @NonNull Response<CancelTrip.CancelTripResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    CancelTrip.CancelTripResponse result = response.body();
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("TAG", "onResponse: " + result.getMessage());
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
            public void onFailure(@NonNull Call<CancelTrip.CancelTripResponse> call, @NonNull Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);

            }
        });
    }


    /**
     * Fetches the orders for a vehicle and stores both lists in fields for the dialog to read. The
     * dialog opens if at least one list is non-empty; otherwise a no-order toast is shown. trip_Id
     * is passed through so that the dialog's submit button can post to the right trip.
     */
    public void assignWorkOrder(final OrderByVehicle orderByVehicle, final String trip_Id) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<OrderByVehicle.OrderByVehicleResponse> call = ApiInterfaceClass.callApiInterface(mContext).getOrderByVehicle(orderByVehicle);
        call.enqueue(new Callback<OrderByVehicle.OrderByVehicleResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderByVehicle.OrderByVehicleResponse> call1, @NonNull Response<OrderByVehicle.OrderByVehicleResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    OrderByVehicle.OrderByVehicleResponse result = response.body();
                    Log.i("TAG", "onResponse: " + result.getMessage());
                    allOrder = result.getData();
                    selectedOrder = result.getAssign_order();
                    if(allOrder.size() > 0 || selectedOrder.size() > 0){
                        dialogShow(trip_Id);
                    } else{
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.NoOrderFound)).toString(), Toast.LENGTH_LONG).show();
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
            public void onFailure(@NonNull Call<OrderByVehicle.OrderByVehicleResponse> call, @NonNull Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);

            }
        });
    }

    /**
     * Loads one checklist by id and, on success, opens AddCheckListActivity with the data as a
     * serialized extra and Type "ViewCheckList", so that screen opens in view mode.
     */
    public void getCheckList(String checkListId) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        final GetSingleCheckList getSingleCheckList = new GetSingleCheckList();
        getSingleCheckList.setChecklist_id(checkListId);
        Utils.showLoading(mContext, loading);
        Call<GetSingleCheckList.GetSingleCheckListResponse> call = ApiInterfaceClass.callApiInterface(mContext).getSingleCheckList(getSingleCheckList);
        call.enqueue(new Callback<GetSingleCheckList.GetSingleCheckListResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetSingleCheckList.GetSingleCheckListResponse> call1, @NonNull Response<GetSingleCheckList.GetSingleCheckListResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetSingleCheckList.GetSingleCheckListResponse result = response.body();
                    Log.i("TAG", "onResponse: " + result.getMessage());
                    GetSingleCheckList.Data checkValue = result.getData();
                    Intent inn = new Intent(mContext, AddCheckListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("checkListRow", checkValue);
                    inn.putExtras(bundle);
                    inn.putExtra("Type", "ViewCheckList");
                    mContext.startActivity(inn);
                } else {
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(@NonNull Call<GetSingleCheckList.GetSingleCheckListResponse> call, @NonNull Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);

            }
        });
    }

    /**
     * Builds the assign-work-order dialog from allOrder and selectedOrder as the last
     * assignWorkOrder response left them. The field and the popup must be set up before the
     * dialog's click handlers can use them.
     */
    public void dialogShow(final String trip_id) {
        final Dialog dialog = new Dialog(mContext);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        dialog.setContentView(R.layout.dialog_assignworkorder);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        ImageView tvClose = dialog.findViewById(R.id.tvClose);
        TextView tvAssignOrder = dialog.findViewById(R.id.tvAssignOrder);
        tvAssignOrder.setTypeface(FleetProAdminApplication.fontTypeFace);
        LinearLayout llayout = dialog.findViewById(R.id.llayout);
        TextView tvsubmit = dialog.findViewById(R.id.tvsubmit);
        tvsubmit.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtDriverNameValue = dialog.findViewById(R.id.editTxtDriverNameValue);
        editTxtDriverNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);

        // The field is prefilled with the first order's name only when there are at least two
        // orders; with exactly one order it starts empty.
        if (allOrder != null && allOrder.size() > 1) {
            editTxtDriverNameValue.setText(allOrder.get(0).getItemName());
        }

        // Appends a row named Done that has no id. The popup treats any row with a null id as the
        // confirm action, so this row closes the picker. allOrder is replaced on each fetch, so
        // each dialog gets one such row.
        if(allOrder != null && allOrder.size() > 0){
            OrderByVehicle orderVehicle = new OrderByVehicle();
            OrderByVehicle.Data workVihicleClass = orderVehicle.new Data();
            workVihicleClass.setItemName(mContext.getString(R.string.Done));
            allOrder.add(workVihicleClass);
        }

        // Must run after the Done row is appended and after editTxtDriverNameValue is assigned,
        // because the popup is anchored to that field and its adapter is given allOrder.
        setUpDriverNameValues();

        editTxtDriverNameValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.show();
                }
            }
        });

        // Each already-assigned order is shown as a bullet line preceded by a grey divider. These
        // rows reflect selectedOrder when the dialog opens and are not redrawn when the popup
        // changes the selection.
        for (OrderByVehicle.Data assignOrder : selectedOrder) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(0,15,0,15);
            TextView tv = new TextView(mContext);
            tv.setLayoutParams(params);
            // Converts 1 dp to pixels and rounds. For example, density 2.0 gives (int)(2.0 + 0.5)
            // = 2, and density 1.5 gives (int)(1.5 + 0.5) = 2.
            int height_in_pixels = (int) (1.0f * getResources().getDisplayMetrics().density + 0.5f);
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height_in_pixels);
            View view = new View(mContext);
            param1.setMargins(0,15,0,15);
            view.setLayoutParams(param1);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.grey));
            tv.setText("\u25cf" + " " + assignOrder.getOrder_name());
            llayout.addView(view);
            llayout.addView(tv);
        }
        dialog.show();
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.cancel();
            }
        });
        // Submit posts the selection as it stands at the moment of the click, then closes the
        // dialog without waiting for the server's reply.
        tvsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                assignWorkOrderToTrip(trip_id);
                dialog.cancel();
            }
        });

    }

    /**
     * Creates a new adapter and popup on each call, so the popup always shows the current
     * allOrder. The popup opens below the edit field at a fixed height of 600 pixels.
     */
    public void setUpDriverNameValues() {
        dataAdapter = new TripsAssignWorkOrderListAdapter(null, mContext, allOrder, selectedOrder);
        popupWindow = new ListPopupWindow(mContext);
        popupWindow.setAnchorView(editTxtDriverNameValue);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            popupWindow.setDropDownGravity(Gravity.LEFT);
        }
        popupWindow.setHeight(600);
        popupWindow.setAdapter(dataAdapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position is checked against allOrder before use. A row with a null id is the
                // Done row and confirms the selection; any other row toggles its id in
                // selectedOrder.
                if (allOrder.size() > position) {
                    if (allOrder.get(position).getId() == null) {
                        setSelectedVehicle();
                    } else if(isItemContain(selectedOrder,allOrder.get(position).getId())){
                        // removeItem edits the list in place and returns that same list, so this
                        // assignment keeps the same instance the adapter already has.
                        selectedOrder = removeItem(selectedOrder,allOrder.get(position).getId());
                    } else {
                        // Adds a new entry that carries only the id and name, which is enough for
                        // isItemContain, removeItem and setSelectedVehicle.
                        OrderByVehicle orderVehicle = new OrderByVehicle();
                        final OrderByVehicle.Data data = orderVehicle.new Data();
                        data.setId(allOrder.get(position).getId());
                        data.setItemName(allOrder.get(position).getItemName());
                        selectedOrder.add(data);
                    }
                    // The adapter is given the updated selection and redrawn, so its marks match
                    // selectedOrder after each tap.
                    dataAdapter.setSelectedData(selectedOrder);
                    dataAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Posts the selected order ids with the company id, the user id as assigner, and the trip id.
     * On success the reply is only logged; neither the list nor the dialog rows are refreshed.
     */
    public void assignWorkOrderToTrip(String trip_id) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        AssignOrder assignModal = new AssignOrder();
        // The ids are taken from the live selectedOrder list at submit time.
        String[] selectedIds = new String[selectedOrder.size()];
        for (int i = 0; i < selectedOrder.size(); i++) {
            selectedIds[i] = selectedOrder.get(i).getId();
        }
        assignModal.setOrder_id(selectedIds);
        assignModal.setCompany_id(company_id);
        assignModal.setAssigneBy(user_id);
        assignModal.setTrip_id(trip_id);
        Utils.showLoading(mContext, loading);
        Call<AssignOrder.AssignOrderResponse> call = ApiInterfaceClass.callApiInterface(mContext).assignOrder(assignModal);
        call.enqueue(new Callback<AssignOrder.AssignOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<AssignOrder.AssignOrderResponse> call1, @NonNull Response<AssignOrder.AssignOrderResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    AssignOrder.AssignOrderResponse result = response.body();
                    Log.i("TAG", "onResponse: " + result.getMessage());
                    result.getData();

                } else {
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(@NonNull Call<AssignOrder.AssignOrderResponse> call, @NonNull Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);

            }
        });
    }

    /**
     * Returns true if any entry's id equals the given id exactly, including case; a null list
     * returns false. This differs from the private deleteCheckList, which ignores case.
     */
    private static boolean isItemContain(final List<OrderByVehicle.Data> list, final String id) {
        if (list != null) {
            for (int i = 0, size = list.size(); i < size; ++i) {
                if (list.get(i).getId().equals(id)) {
                    return true;
                }
            }
        }
            return false;
    }

    /**
     * Removes only the first entry with a matching id and returns the list it was given. A null
     * list or an id with no match returns the input unchanged.
     */
    private static ArrayList<OrderByVehicle.Data> removeItem(final ArrayList<OrderByVehicle.Data> list, final String id) {
        if (list != null) {
            for (int i = 0, size = list.size(); i < size; ++i) {
                if (list.get(i).getId().equals(id)) {
                    list.remove(i);
                    return list;
                }
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * Runs when the Done row is tapped. It writes the selected names into the field joined by ",
     * ", so names "Oil" and "Tyres" become "Oil, Tyres", fills order_Id with the matching ids in
     * the same order, and clears the field when nothing is selected.
     */
    public void setSelectedVehicle() {
        String commaSeparateValue = "";
        if (selectedOrder != null && selectedOrder.size() > 0) {
            order_Id = new String[selectedOrder.size()];
            for (int i = 0; i < selectedOrder.size(); i++) {
                if (TextUtils.isEmpty(commaSeparateValue)) {
                    commaSeparateValue = selectedOrder.get(i).getItemName();
                } else {
                    commaSeparateValue = commaSeparateValue + ", " + selectedOrder.get(i).getItemName();
                }
                order_Id[i] = selectedOrder.get(i).getId();
            }
            editTxtDriverNameValue.setText(commaSeparateValue);
        } else {
            editTxtDriverNameValue.setText("");
        }
        // The popup is dismissed whenever the field exists, which is always the case once
        // dialogShow has run.
        if (editTxtDriverNameValue != null) {
            popupWindow.dismiss();
        }
    }

}
