/*
 * Shows a searchable, status-filtered list of work orders that the server returns 25 rows at a
 * time. A search key press, an emptied search box, a filter choice and an add result with code 1
 * each call getFirstWorkOrderPage, which bumps queryGeneration, resets paging and requests page 1.
 * A user scroll that reaches the last row advances pageNo and requests the next page.
 * getWorkOrder's callback replaces the list for page 1, or merges a later page through
 * setAdapterForNextPage, which removes duplicate ids and sorts newest first. Replies tagged with
 * an older generation are dropped, and an unsent or failed request rewinds pageNo through
 * undoPageAdvance.
 */
package com.talvania.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talvania.AddEditWorkOrderActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.WorkOrderAdapter;
import com.talvania.adapter.WorkOrderStatusAdapter;
import com.talvania.model.DeleteOrder;
import com.talvania.model.GetOrder;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkOrderFragment extends Fragment implements View.OnClickListener {

    /**
     * Number of the last requested page. It is reset to 1 for each new query, incremented by the
     * scroll listener and decremented by undoPageAdvance. The response callback reads this field,
     * not the request's parameter.
     */
    public int pageNo = 1;
    /**
     * Counter that getFirstWorkOrderPage bumps for every new query. Each request captures its
     * value so that its callbacks can tell whether they still belong to the current query.
     */
    private int queryGeneration;
    /**
     * True only while the list is flinging or being touch-scrolled, so onScroll ignores scroll
     * events that come from layout or adapter changes.
     */
    private boolean userScroll = false;
    /**
     * Cleared when a later page comes back with zero rows, which stops further scroll requests
     * until getFirstWorkOrderPage sets it again.
     */
    public boolean isMorePageAvailable = true;
    private EditText etSearchView;
    private ImageButton add_work_order;
    private Context mContext;
    private String user_id, company_id, access_token;
    private ListView listView;
    private ImageView loading;
    /**
     * Rows on screen. A page 1 reply swaps in the server's list object, and later pages are merged
     * into this same list in place.
     */
    private ArrayList<GetOrder.Rows> orderList;
    private WorkOrderAdapter workOrderAdapter;
    private RelativeLayout rlFilterDropDown;
    private ListPopupWindow listPopupWindow;
    TextView noDataFound, tvFilterDropdown;
    String status;
    /**
     * String resource id of the chosen status, not its label. getStrInEnglish turns it into the
     * fixed English value sent to the server, whatever the device language.
     */
    int statusFilter;
    LinearLayout filterDropDownParent;
    WorkOrderStatusAdapter dropdownListAdapter;
    /**
     * Resource ids in the same order as the labels in statusList, so one popup position indexes
     * both lists.
     */
    ArrayList<Integer> statusFilterList;
    private ArrayList<String> statusList;

    /**
     * Reads the stored ids and token, wires the search box, scroll paging, add button and status
     * dropdown, sets the filter to All and requests the first page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_work_order, container, false);

        mContext = getActivity();

        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        ((LinearLayout) view.findViewById(R.id.searchMainLayout)).setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));

        filterDropDownParent = (LinearLayout) view.findViewById(R.id.filterDropDownParent);
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        // Fields can keep their values when the view is created again for the same fragment
        // instance, so paging and the list start fresh here.
        pageNo = 1;
        isMorePageAvailable = true;
        orderList = new ArrayList<>();

        loading = (ImageView) view.findViewById(R.id.loading);
        noDataFound = (TextView) view.findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        Utils.initLoading(mContext, loading);

        listView = (ListView) view.findViewById(R.id.listView);

        add_work_order = (ImageButton) view.findViewById(R.id.add_work_order);
        add_work_order.setOnClickListener(this);

        rlFilterDropDown = (RelativeLayout) view.findViewById(R.id.rlFilterDropDown);
        rlFilterDropDown.setOnClickListener(this);

        tvFilterDropdown = (TextView) view.findViewById(R.id.tvFilterDropdown);
        tvFilterDropdown.setTypeface(FleetProAdminApplication.fontTypeFace);

        etSearchView = (EditText) view.findViewById(R.id.etSearchView);
        etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key starts a new query from page 1 with the trimmed text. The key
                // press is consumed, and other editor actions are passed on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getFirstWorkOrderPage();
                    return true;
                }
                return false;
            }
        });

        etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing text never queries by itself; the search key must be pressed. Only an
                // edit that leaves the box empty or whitespace-only reloads the unfiltered first
                // page.
                if (TextUtils.isEmpty(etSearchView.getText().toString().trim())) {
                    getFirstWorkOrderPage();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView lw, int scrollState) {

                userScroll = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING ||
                        scrollState == SCROLL_STATE_TOUCH_SCROLL;

            }

            // First visible position at the last check. Repeated onScroll calls at the same
            // position send no second request, and the -1 start lets the first check through.
            private int mLastFirstVisibleItem = -1;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                if (!userScroll) return;

                // One past the last visible index. For example, firstVisibleItem 20 and
                // visibleItemCount 5 give 25, which equals a totalItemCount of 25, so the end has
                // been reached.
                int lastItem = firstVisibleItem + visibleItemCount;

                Log.i("TAG", "Post paging... firstVisibleItem: " + firstVisibleItem);

                if (mLastFirstVisibleItem != firstVisibleItem) {

                    if (totalItemCount != 0 && lastItem == totalItemCount) {
                        // The loading view's visibility acts as the in-flight guard. showLoading
                        // runs before each request and hideLoading in every callback, so no second
                        // page is requested while one is pending.
                        if (!loading.isShown()) {
                            if (isMorePageAvailable) {
                                Log.i("TAG", "Post paging... lastItem: " + lastItem);

                                // The page is advanced before the request is sent, and
                                // undoPageAdvance rewinds it if the request is not sent or fails.
                                pageNo++;
                                Log.i("onScroll", "Post paging... pageNo: " + pageNo);
                                Log.i("onScroll", "Post paging... rowPerPage: " + "25");

                                getWorkOrder(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
                            }
                        }
                    }
                    // Updated whether or not a request was made, so the same position is not
                    // checked again.
                    mLastFirstVisibleItem = firstVisibleItem;
                }
            }
        });

        // The filter starts at All. statusFilter keeps the resource id and status keeps the label
        // shown in the dropdown.
        statusFilter = R.string.all;
        status = getString(statusFilter);
        tvFilterDropdown.setText(status);
        statusList = new ArrayList<>();
        statusList.add(getString(R.string.all));
        statusList.add(getString(R.string.Pending));
        statusList.add(getString(R.string.InProgress));
        statusList.add(getString(R.string.Completed));
        statusFilterList = new ArrayList<>();
        statusFilterList.add(R.string.all);
        statusFilterList.add(R.string.Pending);
        statusFilterList.add(R.string.InProgress);
        statusFilterList.add(R.string.Completed);

        setListPopupWindow(statusList);

        getFirstWorkOrderPage();

        return view;
    }

    /**
     * Bumping queryGeneration first means any reply still pending from the earlier query is
     * ignored. The old rows stay on screen until the new page 1 reply replaces them.
     */
    private void getFirstWorkOrderPage() {
        queryGeneration++;
        isMorePageAvailable = true;
        pageNo = 1;
        getWorkOrder(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
    }

    /**
     * A next page that was not loaded is requested again on the next scroll.
     */
    private void undoPageAdvance(int requestGeneration) {
        // Only the current query's counter is rewound, so a late failure cannot move a newer
        // query's page, and page 1 never goes lower. For example, a scroll moves pageNo from 2 to
        // 3 and the request fails, so pageNo returns to 2 and the next scroll asks for page 3
        // again.
        if (requestGeneration == queryGeneration && pageNo > 1) {
            pageNo--;
        }
    }

    /**
     * Builds the status dropdown anchored to the filter row. The clicked position indexes both
     * data and statusFilterList, so data must keep the same order as those ids.
     */
    public void setListPopupWindow(final List<String> data) {

        dropdownListAdapter = new WorkOrderStatusAdapter(mContext, R.layout.reports_dropdown_item, data);

        listPopupWindow = new ListPopupWindow(mContext);
        listPopupWindow.setAnchorView(rlFilterDropDown);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setAdapter(dropdownListAdapter);

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                listPopupWindow.dismiss();
                // The label goes to the dropdown text and the id to the request, and then the list
                // reloads from page 1 under the new status.
                status = data.get(position);
                statusFilter = statusFilterList.get(position);
                tvFilterDropdown.setText(status);
                getFirstWorkOrderPage();
            }
        });
    }


    /**
     * Merges a later page into orderList. If the adapter already exists, the first visible row and
     * its top offset are reapplied before the data changes, so merging does not jump the list. A
     * null or empty input hides the list and shows the no-data text.
     */
    private void setAdapterForNextPage(List<GetOrder.Rows> orderNewList) { //For page 2 onwards

        if (orderNewList != null && orderNewList.size() > 0) {

            CopyOnWriteArrayList<GetOrder.Rows> copyOnWriteArrayList = new CopyOnWriteArrayList<>();
            copyOnWriteArrayList.addAll(orderList);
            copyOnWriteArrayList.addAll(orderNewList);
            // orderList is cleared only after its rows have been copied, because it is one of the
            // two sources of the merge.
            orderList.clear();

            // Removing duplicates by id means a row that came back on two pages appears once in
            // the list.
            orderList.addAll(sortingNotificationList(copyOnWriteArrayList));

            listView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);

            if (workOrderAdapter == null) {
                workOrderAdapter = new WorkOrderAdapter(WorkOrderFragment.this, mContext, orderList);
                listView.setAdapter(workOrderAdapter);
            } else {

                int currentPosition = listView.getFirstVisiblePosition();
                View v = listView.getChildAt(0);
                int topPosition = (v == null) ? 0 : v.getTop();
                listView.setSelectionFromTop(currentPosition, topPosition);
                workOrderAdapter.setData(orderList);
                workOrderAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Duplicates are removed before sorting. removeDuplicatePost returns rows in hash order, so
     * the sort alone sets the final order.
     */
    private List<GetOrder.Rows> sortingNotificationList(List<GetOrder.Rows> dataList) {

        List<GetOrder.Rows> list = removeDuplicatePost(dataList);

        try {
            // Rows are sorted newest first by comparing getCreatedAt values. When either value is
            // null, that row is placed last. If sorting throws, the finally block still returns
            // the list, deduplicated but not sorted.
            Collections.sort(list, new Comparator<GetOrder.Rows>() {
                @Override
                public int compare(GetOrder.Rows lhs, GetOrder.Rows rhs) {

                    if (rhs.getCreatedAt() != null && lhs.getCreatedAt() != null) {
                        return rhs.getCreatedAt().compareTo(lhs.getCreatedAt());
                    }
                    if (rhs.getCreatedAt() == null && lhs.getCreatedAt() == null) {
                        return 0;
                    }
                    return lhs.getCreatedAt() == null ? 1 : -1;
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            //returning sorted list
            return list;
        }
    }

    /**
     * Remove duplicate post.
     *
     * @param items the items
     * @return the list
     */
    private List<GetOrder.Rows> removeDuplicatePost(List<GetOrder.Rows> items) {

        // The key is the lowercased id, so ids that differ only in case collapse into one row.
        // When keys repeat, the later row in the input wins.
        Map<String, GetOrder.Rows> itemsMap = new HashMap<>();
        int size = items.size();

        for (int i = 0; i < size; i++) {

            GetOrder.Rows post = items.get(i);
            // Rows whose id is null or empty are dropped entirely. An empty input gives an empty
            // list.
            if (!TextUtils.isEmpty(post.getId()))
                itemsMap.put(post.getId().toLowerCase(), post);
        }

        List<GetOrder.Rows> result = new ArrayList<GetOrder.Rows>(itemsMap.values());
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one used by the add button. Only result code 1 from that screen
        // reloads page 1.
        if (requestCode == 1 && resultCode == 1) {
            getFirstWorkOrderPage();
        }
    }

    /**
     * The pageNo parameter hides the field of the same name and is what goes into the request.
     * With no connection the page advance is undone and an alert is shown, and no loading view
     * appears.
     */
    private void getWorkOrder(String search, String pageNo) {

        if (!CheckNet.IsInternet(mContext)) {
            undoPageAdvance(queryGeneration);
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        // Request body: the page number, a fixed 25 rows per page, the trimmed search text and the
        // English status literal.
        GetOrder getOrder = new GetOrder();
        getOrder.setPage_no(pageNo);
        getOrder.setRow_per_page("25");
        getOrder.setSearch_by(search);
        getOrder.setStatus(getStrInEnglish(statusFilter));

        Utils.showLoading(mContext, loading);
        // Captured so that both callbacks can compare it with queryGeneration once the reply
        // arrives.
        final int requestGeneration = queryGeneration;

        ApiInterfaceClass
                .callApiInterface(mContext)
                .getOrder(getOrder)
                .enqueue(new Callback<GetOrder.GetOrderResponse>() {
                    @Override
                    public void onResponse(Call<GetOrder.GetOrderResponse> call, Response<GetOrder.GetOrderResponse> response) {

                        // Success needs both HTTP 200 and a success field equal to "true",
                        // ignoring case.
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {

                            GetOrder.GetOrderResponse getOrderResponse = response.body();
                            Log.i("TAG", "onResponse: " + getOrderResponse.getMessage());

                            // The field pageNo is read here, not the parameter of the same name.
                            // Page 1 replaces the whole list and any later page is merged into it.
                            // A reply to an earlier search or filter is not applied.
                            if (requestGeneration != queryGeneration) {
                                Log.i("TAG", "onResponse: reply for an earlier query not applied");
                            } else if (WorkOrderFragment.this.pageNo == 1) {
                                orderList = getOrderResponse.getData().getRows();
                                setOrderAdapter(orderList);
                            } else {
                                // An empty later page marks the end of the data. pageNo stays
                                // advanced, but isMorePageAvailable now blocks further scroll
                                // requests.
                                if (getOrderResponse.getData().getRows().size() > 0) {
                                    setAdapterForNextPage(getOrderResponse.getData().getRows());
                                } else {
                                    isMorePageAvailable = false;
                                }
                            }
                        } else {
                            // Any unsuccessful reply rewinds the page advance, so the same page
                            // can be requested again.
                            undoPageAdvance(requestGeneration);

                            // An invalid token gives the session-expired dialog, a 500 gives the
                            // server-error alert, any other body shows its own message, and a
                            // reply with no body that is not a 500 gives a toast.
                            if (response.body() != null || response.code() == 500) {

                                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {

                                    Utils.sessionExpireAlertDialog(mContext, "",
                                            Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                                } else if (response.code() == 500) {

                                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                                } else {

                                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                                }
                            } else {

                                Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                        // Runs on every response path, including a stale reply, which lets the
                        // scroll guard request again.
                        Utils.hideLoading(mContext, loading);
                    }

                    @Override
                    public void onFailure(Call<GetOrder.GetOrderResponse> call, Throwable t) {

                        // A transport failure also rewinds the page advance, but only if its query
                        // is still the current one.
                        undoPageAdvance(requestGeneration);
                        Utils.hideLoading(mContext, loading);
                        Log.i("TAG", "onFailure: " + t.getMessage());
                        Utils.handleNetworkError(mContext, t);
                    }
                });
    }

    /**
     * Asks the server to delete one order. On success it shows the server's message and removes
     * the row locally through the private overload, without reloading from the server.
     */
    public void deleteWorkOrder(final DeleteOrder deleteOrder) {

        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        Utils.showLoading(mContext, loading);

        ApiInterfaceClass
                .callApiInterface(mContext)
                .deleteOrder(deleteOrder)
                .enqueue(new Callback<DeleteOrder.DeleteOrderResponse>() {
                    @Override
                    public void onResponse(Call<DeleteOrder.DeleteOrderResponse> call, Response<DeleteOrder.DeleteOrderResponse> response) {

                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {

                            DeleteOrder.DeleteOrderResponse deleteOrderResponse = response.body();
                            Toast.makeText(mContext, deleteOrderResponse.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("TAG", "onResponse: " + deleteOrderResponse.getMessage());

                            // This calls the private String overload, which removes the row from
                            // the current list.
                            deleteWorkOrder(deleteOrder.getOrder_id());
                        } else {

                            if (response.body() != null || response.code() == 500) {

                                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {

                                    Utils.sessionExpireAlertDialog(mContext, "",
                                            Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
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
                    public void onFailure(Call<DeleteOrder.DeleteOrderResponse> call, Throwable t) {

                        Utils.hideLoading(mContext, loading);
                        Log.i("TAG", "onFailure: " + t.getMessage());
                        Utils.handleNetworkError(mContext, t);
                    }
                });
    }

    /**
     * Removes only the first row whose id matches, ignoring case. If nothing matches, the list is
     * unchanged but the adapter is still refreshed.
     */
    private void deleteWorkOrder(String _id) {

        for (int i = 0; i < orderList.size(); i++) {

            if (orderList.get(i).getId().equalsIgnoreCase(_id)) {
                orderList.remove(i);
                break;
            }
        }
        setOrderAdapter(orderList);
    }

    /**
     * The adapter is created once, bound to the given list, and later calls pass the new list
     * through setData. A null or empty list hides the list view and shows the no-data text.
     */
    private void setOrderAdapter(ArrayList<GetOrder.Rows> orderList) {

        if (orderList != null && orderList.size() > 0) {

            listView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);

            if (workOrderAdapter == null) {
                workOrderAdapter = new WorkOrderAdapter(WorkOrderFragment.this, mContext, orderList);
                listView.setAdapter(workOrderAdapter);
            } else {
                workOrderAdapter.setData(orderList);
                workOrderAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        // The add button opens the edit screen in Add mode with request code 1, which
        // onActivityResult checks. The filter row opens the status popup.
        switch (view.getId()) {
            case R.id.add_work_order:

                Intent intent = new Intent(mContext, AddEditWorkOrderActivity.class);
                intent.putExtra("From", "Add");
                startActivityForResult(intent, 1);
                break;

            case R.id.rlFilterDropDown:
                listPopupWindow.show();
                break;
        }
    }

    /**
     * Maps a status resource id to the fixed English value the server expects. For example,
     * R.string.InProgress gives "In-progress", and any id other than the three handled, including
     * R.string.all, gives "All".
     */
    public String getStrInEnglish(int status) {
        String strStatus = "All";
        switch (status) {
            case R.string.Pending:
                strStatus = "Pending";
                break;

            case R.string.InProgress:
                strStatus = "In-progress";
                break;

            case R.string.Completed:
                strStatus = "Completed";
                break;
        }
        return strStatus;
    }
}
