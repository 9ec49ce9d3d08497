/*
 * Shows a paged list of trips and checklists from the server, with a search box, "auto" and
 * "assigned" tabs, a filter screen and an add screen, and has public calls that delete a
 * checklist, cancel a trip, open a checklist or assign work orders to a trip. One shared GetTrip
 * request object carries the page, search term, filters and trip type. Every list load goes
 * through getTripList, which either replaces checkList or, when the load-more hook has set
 * isLoadMore, appends to it, and then hands the list to setCheckListAdapter. Work-order assignment
 * runs in a fixed order: assignWorkOrder fetches orders, dialogShow builds a dialog and popup over
 * allOrder and selectedOrder, the popup toggles selectedOrder, and submit calls setSelectedVehicle
 * to fill order_Id before assignWorkOrderToTrip sends it. Each network method checks connectivity
 * first, shows the loading view, and hides it again in both Retrofit callbacks.
 */
package com.talvania.fragments;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvania.AddCheckListActivity;
import com.talvania.AddTripActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.TripFilterActivityNew;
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
 * Implements OnTaskCompleted so a caller can hand a list back through onTaskCompleted. It
 * implements View.OnClickListener for the two tab labels that onCreateView registers with this
 * fragment.
 */
public class TripsAndChecklistFragment extends Fragment implements OnTaskCompleted, View.OnClickListener {

    public View view;
    private RecyclerView listView;
    private TextView noDataFound, tvAuto, tvAssigned;
    private Context mContext;
    private ImageButton addChecklist;
    /**
     * Read once from shared preferences in onCreateView. company_id and user_id are later sent
     * with every AssignOrder request.
     */
    private String user_id, company_id, access_token;
    private EditText etSearchView, editTxtDriverNameValue;
    private ArrayList<OrderByVehicle.Data> data;
    private ArrayList<OrderByVehicle.Data> assign_order;
    /**
     * Rebuilt by setUpDriverNameValues each time the assign dialog opens. It is anchored to
     * editTxtDriverNameValue, and setSelectedVehicle dismisses it.
     */
    private ListPopupWindow popupWindow;
    private TripsAssignWorkOrderListAdapter dataAdapter;
    /**
     * Holds the orders from the last getOrderByVehicle response, plus the trailing "Done" entry
     * that dialogShow appends. Popup positions index straight into this list.
     */
    ArrayList<OrderByVehicle.Data> allOrder;
    /**
     * The rows currently shown. It is replaced by a fresh page or extended by load-more in
     * getTripList, and trimmed in place by the private deleteCheckList.
     */
    private ArrayList<GetTrip.InnerData> checkList;
    /**
     * The page of the latest list request. Search, tabs and the filter screen reset it to 1, and
     * onLoadMore raises it. For example, after two load-mores pageNo is 3 and the list holds up to
     * 75 rows at 25 rows per page.
     */
    public int pageNo = 1;
    public boolean isMorePageAvailable = true;
    /**
     * Set only by setSelectedVehicle and read by assignWorkOrderToTrip. It is null until
     * setSelectedVehicle first runs.
     */
    private String[] order_Id;
    /**
     * Either "auto" or "assigned". getTripList copies it into every request, so a tab choice also
     * applies to later pages and reloads.
     */
    private String strTripType = "auto";
    /**
     * Set only by onLoadMore right before it calls getTripList. getTripList reads it and clears it
     * at once, so only that one response is appended.
     */
    private boolean isLoadMore;
    private ImageView loading;
    /**
     * The orders currently chosen for the trip. It starts as the server's already-assigned orders,
     * and the popup adds to or removes from it by id.
     */
    ArrayList<OrderByVehicle.Data> selectedOrder;
    /**
     * One request object is reused for every list load. Filters, dates, driver and vehicle set
     * from the filter screen therefore stay in force across pages, tabs and searches until the
     * filter screen sets them again.
     */
    private GetTrip getTrip = new GetTrip();

    /**
     * Starts over at page 1 with the current trimmed search text. isLoadMore is not set, so
     * getTripList replaces the list instead of appending.
     */
    private void getFirstInspectionListPage() {
        isMorePageAvailable = true;
        pageNo = 1;
        getTrip.setPage_no("" + pageNo);
        getTrip.setRow_per_page("25");
        getTrip.setSearch_by(etSearchView.getText().toString().trim());
        getTripList(getTrip);
    }

    private ArrayList<OrderByVehicle.Data> selectedVehicleList = new ArrayList<>();

    /**
     * Reads the stored ids, binds the views and listeners, and only then starts the first load,
     * because getTripList needs mContext and loading already set. The action bar cast needs the
     * host activity to be MainActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        this.setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_trips_and_check_list, container, false);
        mContext = getActivity();
        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(
                        getResources().getColor(
                                R.color.mainlayoutcolor1)));

        LinearLayout searchMainLayout = (LinearLayout) view.findViewById(R.id.searchMainLayout);
        searchMainLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
        // These values come from shared preferences under fixed keys. If a key was never written,
        // whatever readStringInSPrefs returns for it is used unchanged.
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        loading = view.findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);
        addChecklist = view.findViewById(R.id.add);
        listView = view.findViewById(R.id.listView);
        // Lays the rows out in one vertical column, which the load-more hook relies on when it
        // notifies the last position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        noDataFound = view.findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        etSearchView = view.findViewById(R.id.etSearchView);
        tvAssigned = view.findViewById(R.id.tvAssigned);
        tvAuto = view.findViewById(R.id.tvAuto);
        tvAuto.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvAssigned.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvAuto.setOnClickListener(this);
        tvAssigned.setOnClickListener(this);
        etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reloads page 1 only when the box becomes empty after trimming, so "  " counts as
                // empty and clearing the search brings back the unfiltered list. Typing text
                // starts no request; searching waits for the keyboard's search action.
                if (TextUtils.isEmpty(etSearchView.getText().toString().trim())) {
                    getFirstInspectionListPage();
                }
            }
        });
        addChecklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddTripActivity.class);
                // Request code 1 reloads the list when the add screen closes (onActivityResult).
                startActivityForResult(intent, 1);
            }
        });
        etSearchView = view.findViewById(R.id.etSearchView);
        LinearLayout searchLayout = (LinearLayout) view.findViewById(R.id.searchMainLayout);
        searchLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
        etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Resets to page 1 with the trimmed text as the search term. isLoadMore is not set
                // here, so the results replace the list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNo = 1;
                    getTrip.setPage_no("" + pageNo);
                    getTrip.setRow_per_page("25");
                    getTrip.setSearch_by(etSearchView.getText().toString().trim());
                    getTripList(getTrip);
                    return true;
                }
                // Returning false lets any other editor action keep its default handling.
                return false;
            }
        });
        // The first load goes out with whatever fields a new GetTrip holds, since no page, row
        // count or search term has been set on getTrip before this point. getTripList adds the
        // trip type.
        getTripList(getTrip);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the filter menu with the host activity's MenuInflater. The inflater parameter
        // is passed only to the superclass.
        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.menu_filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Request code 0 marks the filter screen, and onActivityResult applies its extras only
            // when it returns RESULT_OK.
            case R.id.action_filter:
                Intent intent = new Intent(mContext, TripFilterActivityNew.class);
                startActivityForResult(intent, 0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    private TripAndCheckListAdapter1 tripAndCheckListAdapter1;

    /**
     * Shows the list when it has rows and the "no data" text otherwise. The adapter is created
     * only once and later gets new data through setData, which keeps the RecyclerView and its
     * scroll state.
     */
    private void setCheckListAdapter(final ArrayList<GetTrip.InnerData> checkList) {
        if (checkList != null && checkList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (tripAndCheckListAdapter1 == null) {
                tripAndCheckListAdapter1 = new TripAndCheckListAdapter1(this, mContext, checkList);
                listView.setAdapter(tripAndCheckListAdapter1);
            } else {
                tripAndCheckListAdapter1.setData(checkList);
                tripAndCheckListAdapter1.notifyDataSetChanged();
            }
            // The load-more listener is registered again on every call. Its closure refers to the
            // list passed in this time, which is used for the inserted-item position.
            tripAndCheckListAdapter1.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Notifies an insertion at the current last index before the next page is
                    // requested. With 25 rows that is position 24.
                    tripAndCheckListAdapter1.notifyItemInserted(checkList.size() - 1);
                    // Only the page number changes here. The search term, filters and trip type
                    // already on getTrip are kept, so the next page matches the current view.
                    ++pageNo;
                    getTrip.setPage_no("" + pageNo);
                    getTrip.setRow_per_page("25");
                    isLoadMore = true;
                    getTripList(getTrip);
                }
            });

        } else {
            // A null or empty list, for example a first page with no rows, hides the RecyclerView
            // and shows the "no data" text.
            listView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the filter screen and code 1 is the add-trip screen; any other request code is
        // ignored here.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    pageNo = 1;
                    getTrip.setPage_no("" + pageNo);
                    getTrip.setRow_per_page("25");
                    // The filter result clears the request's search term, although the text in the
                    // search box is left as it is.
                    getTrip.setSearch_by("");
                    // getStringExtra returns null for a missing key, so a filter value the screen
                    // did not send becomes null on getTrip.
                    getTrip.setStart_date(data.getStringExtra("start_date"));
                    getTrip.setEnd_date(data.getStringExtra("end_date"));
                    getTrip.setStatus(data.getStringExtra("status"));
                    getTrip.setDriver_id(data.getStringExtra("driver_id"));
                    getTrip.setVehicle_id(data.getStringExtra("vehicle_id"));
                    getTripList(getTrip);
                }
                break;

            // Reloads after the add screen whatever its result code. getTrip is reused as it
            // stands, including its current page number, and the response replaces the list.
            case 1:
                getTripList(getTrip);
                break;
        }
    }

    /**
     * Every list load runs through this method. It stamps the trip type, sends the request, and on
     * success either appends or replaces checkList before redrawing it.
     */
    private void getTripList(GetTrip getTrip) {
        // The flag is captured and cleared before the connectivity check. A load-more attempt that
        // returns early for lack of network therefore does not make the next unrelated load
        // append.
        final boolean append = isLoadMore;
        isLoadMore = false;
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        // The tab choice is written here, not by the callers, so every request path picks up the
        // current strTripType.
        getTrip.setTrip_type(strTripType);
        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(mContext).getTrip(getTrip).enqueue(new Callback<GetTrip.GetTripResponse>() {
            @Override
            public void onResponse(Call<GetTrip.GetTripResponse> call, Response<GetTrip.GetTripResponse> response) {
                // Success needs both HTTP 200 and a body whose success field equals "true",
                // ignoring case.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetTrip.GetTripResponse getTripResponse = response.body();
                    Log.i("TAG", "onResponse: " + getTripResponse.getMessage());
                    // The checkList field is replaced by the rows of the latest response, or has
                    // them appended when loading more, and the local delete below searches only
                    // that list.
                    ArrayList<GetTrip.InnerData> rows = getTripResponse.getData().getRows();
                    // When appending and rows is null, the list stays unchanged and is simply
                    // redrawn. When not appending, checkList may become null, and
                    // setCheckListAdapter then shows the "no data" text.
                    if (append && checkList != null) {
                        if (rows != null) checkList.addAll(rows);
                    } else {
                        checkList = rows;
                    }
                    setCheckListAdapter(checkList);
                } else {
                    // Retrofit gives a null body for non-2xx codes. A 500 therefore shows the
                    // server-error dialog, while a 404 falls to the generic toast. A 200 with
                    // success "false" shows the session-expired dialog for the message "Invalid
                    // Token" and otherwise shows the server's own message.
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
                // Reached after both the success and the error branch, so the loading view is
                // hidden however the response turned out.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetTrip.GetTripResponse> call, Throwable t) {
                // Network or parsing failures also hide the loading view before
                // Utils.handleNetworkError reports the error.
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Deletes a checklist on the server. On success it shows the server's message and removes the
     * row locally through the private overload, without fetching the list again.
     */
    public void deleteCheckList(final DeleteCheckList deleteCheckList) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(mContext).deleteCheckList(deleteCheckList).enqueue(new Callback<DeleteCheckList.DeleteCheckListResponse>() {
            @Override
            public void onResponse(Call<DeleteCheckList.DeleteCheckListResponse> call, Response<DeleteCheckList.DeleteCheckListResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {

                    DeleteCheckList.DeleteCheckListResponse deleteCheckListResponse = response.body();
                    Toast.makeText(mContext, deleteCheckListResponse.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("TAG", "onResponse: " + deleteCheckListResponse.getMessage());
                    // Uses the id from the request object that was sent, since the response is
                    // only read for its message.
                    deleteCheckList(deleteCheckList.getChecklist_id());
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
            public void onFailure(Call<DeleteCheckList.DeleteCheckListResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Removes the first row whose id matches, ignoring case, and stops there. If no row matches,
     * the list is left as it is but is still redrawn.
     */
    private void deleteCheckList(String checklist_id) {
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i).getId().equalsIgnoreCase(checklist_id)) {
                checkList.remove(i);
                break;
            }
        }
        // Redrawing goes through setCheckListAdapter. If the last row is removed, the list is
        // empty and the "no data" text appears.
        setCheckListAdapter(checkList);
    }

    @Override
    public void onTaskCompleted(ArrayList<GetTrip.InnerData> checkList) {
        setCheckListAdapter(checkList);
    }

    @Override
    public void onClick(View v) {
        // Both tabs follow the same steps: set strTripType, swap the white and grey colors between
        // the labels, and reload page 1 with the current search text.
        switch (v.getId()) {
            case R.id.tvAuto:
                // This must be set before getTripList runs, because getTripList copies strTripType
                // into the request.
                strTripType = "auto";
                tvAuto.setBackgroundColor(getResources().getColor(R.color.white));
                tvAssigned.setTextColor(getResources().getColor(R.color.white));
                tvAuto.setTextColor(getResources().getColor(R.color.black));
                tvAssigned.setBackgroundColor(getResources().getColor(R.color.grey));
                pageNo = 1;
                getTrip.setPage_no("" + pageNo);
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
                getTrip.setPage_no("" + pageNo);
                getTrip.setRow_per_page("25");
                getTrip.setSearch_by(etSearchView.getText().toString().trim());
                getTripList(getTrip);
                break;
        }
    }

    /**
     * Cancels a trip on the server. On success it only shows the server's message; the trip list
     * is not reloaded here.
     */
    public void cancelTrip(CancelTrip cancelTrip) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(mContext).cancelTrip(cancelTrip).enqueue(new Callback<CancelTrip.CancelTripResponse>() {
            @Override
            public void onResponse(Call<CancelTrip.CancelTripResponse> call, Response<CancelTrip.CancelTripResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    CancelTrip.CancelTripResponse cancelTripResponse = response.body();
                    Toast.makeText(mContext, cancelTripResponse.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("TAG", "onResponse: " + cancelTripResponse.getMessage());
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
            public void onFailure(Call<CancelTrip.CancelTripResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * First step of assignment: it fetches the orders for a vehicle and passes tripId through to
     * dialogShow, which passes it on to assignWorkOrderToTrip when the user submits.
     */
    public void assignWorkOrder(OrderByVehicle orderByVehicle, final String tripId) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(mContext).getOrderByVehicle(orderByVehicle).enqueue(new Callback<OrderByVehicle.OrderByVehicleResponse>() {
            @Override
            public void onResponse(Call<OrderByVehicle.OrderByVehicleResponse> call, Response<OrderByVehicle.OrderByVehicleResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    OrderByVehicle.OrderByVehicleResponse orderByVehicleResponse = response.body();
                    Log.i("TAG", "onResponse: " + orderByVehicleResponse.getMessage());
                    // Both lists are replaced from this response. allOrder holds the orders
                    // offered, and selectedOrder starts as the orders already assigned.
                    allOrder = orderByVehicleResponse.getData();
                    selectedOrder = orderByVehicleResponse.getAssign_order();
                    // The dialog opens if either list has entries. When both are empty, only the
                    // "no order found" toast is shown.
                    if (allOrder.size() > 0 || selectedOrder.size() > 0) {
                        dialogShow(tripId);
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.NoOrderFound)).toString(), Toast.LENGTH_LONG).show();
                    }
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
            public void onFailure(Call<OrderByVehicle.OrderByVehicleResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Fetches one checklist by id and opens AddCheckListActivity to view it.
     */
    public void getCheckList(String id) {
        if (!CheckNet.IsInternet(mContext)) {

            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        GetSingleCheckList getSingleCardModel = new GetSingleCheckList();
        getSingleCardModel.setChecklist_id(id);

        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(mContext).getSingleCheckList(getSingleCardModel).enqueue(new Callback<GetSingleCheckList.GetSingleCheckListResponse>() {
            @Override
            public void onResponse(Call<GetSingleCheckList.GetSingleCheckListResponse> call, Response<GetSingleCheckList.GetSingleCheckListResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetSingleCheckList.GetSingleCheckListResponse getSingleCheckListResponse = response.body();
                    Log.i("TAG", "onResponse: " + getSingleCheckListResponse.getMessage());
                    GetSingleCheckList.Data checkListRow = getSingleCheckListResponse.getData();
                    // The checklist is passed as a Serializable under "checkListRow", and "Type"
                    // set to "ViewCheckList" tells the screen which mode to use.
                    Intent intent = new Intent(mContext, AddCheckListActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("checkListRow", checkListRow);
                    intent.putExtras(b);
                    intent.putExtra("Type", "ViewCheckList");
                    // Started through mContext, not startActivityForResult, so closing this screen
                    // does not reach onActivityResult and does not reload the list.
                    mContext.startActivity(intent);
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
            public void onFailure(Call<GetSingleCheckList.GetSingleCheckListResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Builds the assign dialog. A read-only field opens the order popup, the already-assigned
     * orders are listed below it, and submit sends the current selection for tripId.
     */
    public void dialogShow(final String tripId) {
        final Dialog myDialog = new Dialog(mContext);
        Window window = myDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // A transparent window background lets the dialog layout draw its own shape.
        window.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        myDialog.setContentView(R.layout.dialog_assignworkorder);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        final TextView tvTitle = (TextView) myDialog.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        final ImageView close = (ImageView) myDialog.findViewById(R.id.tvClose);
        TextView tvAssignOrder = (TextView) myDialog.findViewById(R.id.tvAssignOrder);
        tvAssignOrder.setTypeface(FleetProAdminApplication.fontTypeFace);
        LinearLayout llayout = (LinearLayout) myDialog.findViewById(R.id.llayout);
        TextView tvsubmit = (TextView) myDialog.findViewById(R.id.tvsubmit);
        tvsubmit.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtDriverNameValue = myDialog.findViewById(R.id.editTxtDriverNameValue);
        editTxtDriverNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        if (allOrder != null && allOrder.size() > 1) {
            editTxtDriverNameValue.setText(allOrder.get(0).getItemName());
        }
        // Append a "Done" entry at the end of the order list
        if (allOrder != null && allOrder.size() > 0) {
            OrderByVehicle orderByVehicle = new OrderByVehicle();
            OrderByVehicle.Data data = orderByVehicle.new Data();
            data.setItemName(mContext.getString(R.string.Done));
            allOrder.add(data);
        }
        // This must run after editTxtDriverNameValue is assigned above, because the popup is
        // anchored to that field.
        setUpDriverNameValues();
        editTxtDriverNameValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the popup only when one exists and is not already showing, so repeated
                // taps do not show it twice.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.show();
                }
            }
        });
        // Adds one bullet row per assigned order, each with a grey divider above it. The rows are
        // built once when the dialog opens, so popup toggles made afterwards do not change them.
        for (OrderByVehicle.Data data : selectedOrder) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 15, 0, 15);
            TextView yourTextView = new TextView(mContext);
            yourTextView.setLayoutParams(params);
            final float scale = getContext().getResources().getDisplayMetrics().density;
            // Converts 1dp to pixels with rounding. At density 2.0 that gives (int) 2.5 = 2
            // pixels, and at density 3.0 it gives 3.
            int pixels = (int) (1 * scale + 0.5f);
            LinearLayout.LayoutParams params1 =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            pixels);
            View viewLine = new View(mContext);
            params1.setMargins(0, 15, 0, 15);
            viewLine.setLayoutParams(params1);
            viewLine.setBackgroundColor(mContext.getResources().getColor(R.color.grey));

            yourTextView.setText("\u25CF " + data.getOrder_name());
            llayout.addView(viewLine);
            llayout.addView(yourTextView);
        }
        // The dialog is shown before the close and submit listeners are attached, which is fine
        // because clicks arrive only later on the same thread.
        myDialog.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.cancel();
            }
        });
        // Submit rebuilds order_Id from the current selection through setSelectedVehicle. The
        // dialog closes right after the request is queued, without waiting for the reply.
        tvsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedVehicle();
                assignWorkOrderToTrip(tripId);
                myDialog.cancel();
            }
        });
    }

    /**
     * Creates the order adapter over allOrder and selectedOrder and a popup that lists it. The
     * popup's item listener toggles entries in selectedOrder.
     */
    public void setUpDriverNameValues() {
        dataAdapter = new TripsAssignWorkOrderListAdapter(this, mContext, allOrder, selectedOrder);
        popupWindow = new ListPopupWindow(mContext);
        popupWindow.setAnchorView(editTxtDriverNameValue);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindow.setDropDownGravity(Gravity.LEFT);
        }
        // The popup height is a fixed 600 pixels, not dp, so it looks shorter on denser screens.
        popupWindow.setHeight(600);

        popupWindow.setAdapter(dataAdapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Clicks at positions beyond allOrder, or on entries without an id, are ignored.
                // A selected order is removed by exact id; an unselected one is added as a new
                // item that copies only its id and name.
                if (allOrder.size() > position && allOrder.get(position).getId() != null) {
                    // A clicked order already in the selection is removed; any other is added.
                    // Because the "Done" entry has no id, the check above makes this listener skip
                    // it.
                    if (isItemContain(selectedOrder, allOrder.get(position).getId())) {
                        selectedOrder = removeItem(selectedOrder, allOrder.get(position).getId());
                    } else {
                        OrderByVehicle orderByVehicle = new OrderByVehicle();
                        OrderByVehicle.Data data = orderByVehicle.new Data();
                        data.setId(allOrder.get(position).getId());
                        data.setItemName(allOrder.get(position).getItemName());
                        selectedOrder.add(data);
                    }
                    // Hands the current selection to the adapter and redraws it so each row's
                    // selected state matches selectedOrder.
                    dataAdapter.setSelectedData(selectedOrder);
                    dataAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sends the order ids in order_Id for trip_id, together with the company and the assigning
     * user. It must run after setSelectedVehicle, which is the only place that fills order_Id.
     */
    public void assignWorkOrderToTrip(String trip_id) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        AssignOrder assignOrder = new AssignOrder();
        // order_Id is read from the field at call time. If it is null, it is null because
        // setSelectedVehicle has not run yet.
        assignOrder.setOrder_id(order_Id);
        assignOrder.setCompany_id(company_id);
        assignOrder.setAssigneBy(user_id);
        assignOrder.setTrip_id(trip_id);
        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(mContext).assignOrder(assignOrder).enqueue(new Callback<AssignOrder.AssignOrderResponse>() {
            @Override
            public void onResponse(Call<AssignOrder.AssignOrderResponse> call, Response<AssignOrder.AssignOrderResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {

                    AssignOrder.AssignOrderResponse assignOrderResponse = response.body();
                    Log.i("TAG", "onResponse: " + assignOrderResponse.getMessage());
                    // On success the response is only logged, and neither the trip list nor the
                    // dialog is updated afterwards.
                    assignOrderResponse.getData();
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
            public void onFailure(Call<AssignOrder.AssignOrderResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Matches ids exactly and case-sensitively, unlike the private deleteCheckList, which ignores
     * case. A null list returns false.
     */
    private static boolean isItemContain(List<OrderByVehicle.Data> list, String item) {
        if (list != null) {
            int length = list.size();
            for (int i = 0; i < length; i++) {
                if (list.get(i).getId().equals(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes only the first entry with an exactly equal id and returns the same list instance, so
     * the caller's assignment keeps the same object. A null list is returned as null.
     */
    private static ArrayList<OrderByVehicle.Data> removeItem(ArrayList<OrderByVehicle.Data> list, String itemId) {
        if (list != null) {
            int length = list.size();
            for (int i = 0; i < length; i++) {
                if (list.get(i).getId().equals(itemId)) {
                    list.remove(i);
                    return list;
                }
            }
            return list;
        }
        return list;
    }

    /**
     * Joins the selected names with ", ", for example "Oil, Tyres", and fills order_Id in the same
     * order. With no selection the text is cleared and order_Id is emptied.
     */
    public void setSelectedVehicle() {
        // Collects the names for display while the loop fills order_Id at the same indexes.
        String ID = "";

        if (selectedOrder != null && selectedOrder.size() > 0) {
            // The array is sized to the selection, so order_Id[i] is the id of the i-th selected
            // order. Two selections give a two-element array.
            this.order_Id = new String[selectedOrder.size()];
            for (int i = 0; i < selectedOrder.size(); i++) {
                // The first name is added without a separator, and every later name is added after
                // ", ".
                if (TextUtils.isEmpty(ID))
                    ID = selectedOrder.get(i).getItemName();
                else
                    ID = ID + ", " + selectedOrder.get(i).getItemName();
                this.order_Id[i] = selectedOrder.get(i).getId();
            }
            editTxtDriverNameValue.setText(ID);
        } else {
            this.order_Id = new String[0];
            editTxtDriverNameValue.setText("");
        }
        // Closes the order popup once the field text has been updated.
        if (editTxtDriverNameValue != null) {
            popupWindow.dismiss();
        }
    }

}
