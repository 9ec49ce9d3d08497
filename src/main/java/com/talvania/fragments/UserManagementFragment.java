/*
 * Shows one of three paged lists (drivers, employees or roles) in a single ListView, fetching 25
 * rows at a time from the server through Retrofit. Row adapters can delete entries, and the add
 * button opens an editor. showUserManagementData records the chosen section, search text and
 * tab-change flag in fields, then dispatches to getDriverDetail, getUser or getUserRole. Each
 * fetch either replaces the section's list on page 1 or appends to it through its ...ForNextPage
 * method. The scroll listener raises pageNo and calls the same fetch for the next page, and
 * restorePageNo steps pageNo back when a fetch fails; pageNo, isMorePageAvailable, selectedType
 * and searchKeyWord are shared by all of these, and the loading image doubles as the guard against
 * a second page request.
 */
package com.talvania.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talvania.AddEditDriverActivity;
import com.talvania.AddEditEmployeeActivity;
import com.talvania.AddEditRoleActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.PermissionEnum;
import com.talvania.R;
import com.talvania.adapter.DriverManagementAdapter;
import com.talvania.adapter.EmployeeManagementAdapter;
import com.talvania.adapter.RoleManagementAdapter;
import com.talvania.model.DashBoardCardModel;
import com.talvania.model.DeleteDriver;
import com.talvania.model.DeleteRole;
import com.talvania.model.DeleteUser;
import com.talvania.model.GetDriver;
import com.talvania.model.GetUser;
import com.talvania.model.GetUserRole;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the add button and is passed as the first constructor
 * argument to every adapter it creates.
 */
public class UserManagementFragment extends Fragment implements View.OnClickListener {
    /**
     * Activity context captured in onCreateView and used for dialogs, toasts, preferences and API
     * calls, so it is null until the view has been created.
     */
    private Context mContext;
    /**
     * list is the one ListView reused by all three sections; noDataFound is shown when the current
     * result is empty.
     */
    ListView list;    TextView noDataFound;
    /**
     * Loading image; while it is shown (isShown), the scroll listener will not request another
     * page.
     */
    private ImageView loading;
    private ImageButton add;
    /**
     * Section label, compared case-insensitively against the DriverManagement, EmployeeManagement
     * and RoleManagement strings to pick the endpoint, the adapter and the editor; it is set only
     * in showUserManagementData.
     */
    String selectedType;
    /**
     * Sent as search_by on every fetch, including next-page fetches triggered by scrolling, so
     * paging continues within the same search.
     */
    public String searchKeyWord = "";
    /**
     * True when the last showUserManagementData call came from a tab change; it resets paging and
     * makes the set...Adapter methods build a fresh adapter and attach it to the ListView.
     */
    boolean isFromTabChange;
    /**
     * Current page number, starting at 1; the fetch callbacks read this field, not the page they
     * asked for, to decide between replacing and appending.
     */
    public int pageNo = 1;
    /**
     * True only while the user drags or flings, so onScroll ignores scroll events caused by layout
     * or by setSelectionFromTop after an append.
     */
    private boolean userScroll = false;
    /**
     * Cleared when a later page comes back empty; it stays false until a tab change, an editor
     * result or a newly created view sets it again.
     */
    public boolean isMorePageAvailable = true;


    /**
     * Driver rows; a page-1 response replaces this reference, later pages extend it in place, and
     * local deletes shrink it in place.
     */
    ArrayList<GetDriver.Rows> driverList;
    /**
     * Each section keeps its own adapter; a null adapter means the next render has to create one
     * and attach it to the ListView.
     */
    DriverManagementAdapter driverManagementAdapter;
    ArrayList<GetUser.Rows> userList;
    EmployeeManagementAdapter employeeManagementAdapter;
    ArrayList<GetUserRole.Rows> roleList;
    RoleManagementAdapter roleManagementAdapter;



    /**
     * Inflates the layout, wires the list and add button, resets paging and adapters, then loads
     * the first section the user is permitted to see. The hosting activity must be a MainActivity
     * because the action bar is reached through that cast.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usermanagement, container, false);
        // mContext has to be set before Utils.initLoading and before any fetch, since both use it.
        mContext = getActivity();
        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        loading = (ImageView) view.findViewById(R.id.loading);
        noDataFound = (TextView) view.findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));

        Utils.initLoading(mContext, loading);
        list = (ListView) view.findViewById(R.id.list);
        list.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the ListView still scrolls and
                // handles clicks normally.
                return false;
            }
        });
        add = (ImageButton) view.findViewById(R.id.add);
        add.setOnClickListener(this);


        // Loads the next page when the user's own scroll brings the last row into view. Example:
        // firstVisibleItem 15 with 10 visible rows and 25 in total gives lastItem 25, which equals
        // the total, so page 2 is requested if nothing is loading and more pages remain.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // First visible position at the last handled event; onScroll fires many times for one
            // position, and this limits the bottom check to once per change of position.
            private int mLastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only touch scrolling and fling count; returning to SCROLL_STATE_IDLE clears the
                // flag, so a later programmatic scroll cannot trigger paging.
                userScroll = scrollState == SCROLL_STATE_TOUCH_SCROLL
                        || scrollState == SCROLL_STATE_FLING;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (!userScroll)
                    return;
                final int lastItem = firstVisibleItem + visibleItemCount;
                Log.i("TAG", "Post paging... firstVisibleItem: " + firstVisibleItem);
                if (mLastFirstVisibleItem != firstVisibleItem) {
                    // A totalItemCount of 0 means the list is empty or not yet filled, which never
                    // triggers paging.
                    if (totalItemCount != 0
                            && (lastItem) == totalItemCount) {
                        // A visible loader means a request is still running, and
                        // isMorePageAvailable false means an earlier page came back empty; either
                        // one skips this request.
                        if (loading.isShown() ||
                                !isMorePageAvailable) {
                            //ignore
                        } else {
                            Log.i("TAG", "Post paging... lastItem: " + lastItem);
                            // pageNo is advanced before the request is sent; if the request fails,
                            // restorePageNo takes it back so the same page is asked for again on
                            // the next scroll to the bottom.
                            pageNo++;
                            Log.i("onScroll", "Post paging... pageNo: " +
                                    pageNo);
                            Log.i("onScroll", "Post paging... rowPerPage: 25");
                            // Same dispatch as showUserManagementData, passing the current search
                            // text so the next page belongs to the same search.
                            if (selectedType.equalsIgnoreCase(getString(R.string.DriverManagement))) {
                                getDriverDetail(searchKeyWord, String.valueOf(pageNo));
                            } else if (selectedType.equalsIgnoreCase(getString(R.string.EmployeeManagement))) {
                                getUser(searchKeyWord, String.valueOf(pageNo));
                            } else if (selectedType.equalsIgnoreCase(getString(R.string.RoleManagement))) {
                                getUserRole(searchKeyWord, String.valueOf(pageNo));
                            }
                        }
                    }
                    // Updated whenever the first visible row changes, whether or not a page was
                    // requested.
                    mLastFirstVisibleItem = firstVisibleItem;
                }
            }
        });

        // Reset paging and drop any adapters built for an earlier ListView; the render methods
        // then create new ones for this view.
        isMorePageAvailable = true ;
        pageNo = 1 ;
        driverManagementAdapter = null;
        employeeManagementAdapter = null;
        roleManagementAdapter = null;
        // Permissions are checked in the order driver, employee, role. The first allowed section
        // is loaded with no search text, and if none is allowed nothing is fetched here.
        if (Utils.allowPermissionList.contains(PermissionEnum.DRIVERLIST.getId())) {
            showUserManagementData(mContext.getString(R.string.DriverManagement),"",false);
        } else if (Utils.allowPermissionList.contains(PermissionEnum.EMPLOYEELIST.getId())) {
            showUserManagementData(mContext.getString(R.string.EmployeeManagement) ,"",false);
        }else if(Utils.allowPermissionList.contains(PermissionEnum.ROLELIST.getId())){
            showUserManagementData(mContext.getString(R.string.RoleManagement),"",false);
        }

        // A notification launch also needs a string argument "type" that parses as an int, because
        // Integer.parseInt throws NumberFormatException otherwise. This fetch is issued after the
        // default section's fetch above.
        if (getArguments() != null && Boolean.valueOf(getArguments().getBoolean("Notification",false))) {
            showUserManagementDataForNotification(Integer.parseInt(getArguments().getString("type")));
        }

        return view;
    }

    /**
     * Reloads the section whose editor returned, using request codes 1, 2 and 3 from onClick; the
     * editor must return a result code equal to its request code for anything to reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reset happens only when the result code matches the request code, so a cancelled
        // return keeps the current page count.
        if (requestCode == resultCode) {
            isMorePageAvailable = true ;
            pageNo = 1 ;
        }

        // Each reload starts from page 1 with no search text, because pageNo was reset just above
        // whenever the two codes match.
        if (requestCode == 1 && resultCode == 1) {
            showUserManagementData(mContext.getString(R.string.DriverManagement),"",false);
        }
        if (requestCode == 2 && resultCode == 2) {
            showUserManagementData(mContext.getString(R.string.EmployeeManagement),"",false);
        }
        if (requestCode == 3 && resultCode == 3) {
            showUserManagementData(mContext.getString(R.string.RoleManagement),"",false);
        }
    }

    /**
     * Undoes the early increment after a failed fetch, but only if pageNo is above 1 and still
     * equals the page that was requested. Example: pageNo 3 and a failed request for "3" give
     * pageNo 2. If pageNo had already moved on to 4, a late failure for "3" leaves it at 4, and a
     * failed page 1 leaves it at 1.
     */
    private void restorePageNo(String pageno) {
        if (pageNo > 1 && String.valueOf(pageNo).equals(pageno)) {
            pageNo--;
        }
    }

    /*************************getDriverDetails**************************/
    private void getDriverDetail(String searchKeyWord, String pageno) {
        // Fetches one page of drivers. The connectivity check runs first and rolls pageNo back on
        // failure, because the scroll listener has already incremented it.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            restorePageNo(pageno);
            return;
        }

        /************Add Parameter***********/
        GetDriver getDriver = new GetDriver();
        // Page size is fixed at 25 rows and sent as a string, like the page number and the search
        // text.
        getDriver.setRow_per_page("25");
        getDriver.setPage_no(pageno);
        getDriver.setSearch_by(searchKeyWord);
        AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        // The loader is shown before enqueueing, so the scroll listener's isShown check blocks
        // further paging until a callback hides it again.
        Utils.showLoading(mContext,loading);

        ApiInterfaceClass.callApiInterface(mContext).getDriver(getDriver).enqueue(new Callback<GetDriver.GetDriverResponse>() {
            @Override
            public void onResponse(Call<GetDriver.GetDriverResponse> driverListCall, Response<GetDriver.GetDriverResponse> response) {
                // Success requires HTTP 200 and a success field equal to "true", ignoring case.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetDriver.GetDriverResponse mapData = response.body();
                    Log.i("TAG", "onResponse: " + mapData.getMessage());

                    DashBoardCardModel dashBoardCardModel = new DashBoardCardModel();
                    GetDriver.Data data = mapData.getData();

                    // pageNo is read when the response arrives: page 1 replaces driverList with
                    // the server's rows, a later non-empty page is appended, and an empty later
                    // page ends paging.
                    if (pageNo == 1) {
                        driverList = data.getRows();
                        setDriverManagementAdapter(driverList, searchKeyWord);
                    } else {
                        if (mapData.getData().getRows().size() > 0) {
                            setDriverManagementAdapterForNextPage(mapData.getData().getRows());
                        } else {
                            isMorePageAvailable = false;
                        }
                    }
                } else if (response.body() != null || response.code() == 500) {
                    restorePageNo(pageno);
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    // No body and no 500, for example another non-2xx status: roll back the page
                    // and show a generic toast.
                    restorePageNo(pageno);
                    Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                // Runs after every branch of onResponse and releases the paging guard held by the
                // loader.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetDriver.GetDriverResponse> driverListCall, Throwable t) {
                // Transport failure: hide the loader, roll back the page, and hand the throwable
                // to Utils.handleNetworkError.
                Utils.hideLoading(mContext, loading);
                restorePageNo(pageno);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }


    /*************************deleteDriver**************************/
    public void deleteDriver(DeleteDriver deleteDriver) {
        // Asks the server to delete the driver described by deleteDriver. On success the row is
        // removed locally by id instead of refetching, so pageNo and the pages already loaded are
        // kept; no page rollback is needed because deleting never changes pageNo.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext,loading);
        ApiInterfaceClass.callApiInterface(mContext).deleteDriver(deleteDriver).enqueue(new Callback<DeleteDriver.DeleteDriverResponse>() {
            @Override
            public void onResponse(Call<DeleteDriver.DeleteDriverResponse> deleteDriverResponseCall, Response<DeleteDriver.DeleteDriverResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    DeleteDriver.DeleteDriverResponse mapData = response.body();
                    // The server's own success message is shown to the user.
                    Toast.makeText(mContext, mapData.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("TAG", "onResponse: " + mapData.getMessage());
                    // Calls the String overload, which changes only the local list and sends
                    // nothing to the server.
                    deleteDriver(deleteDriver.getDriver_id());
                } else if (response.body() != null || response.code() == 500) {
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
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<DeleteDriver.DeleteDriverResponse> deleteDriverResponseCall, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }

        });
    }

    /**
     * Removes the first row whose id matches, ignoring case, then re-renders with empty search
     * text. If no row matches, the list is re-rendered unchanged; if the last row is removed, the
     * section shows noDataFound.
     */
    private void deleteDriver(String id) {
        for (int i = 0; i < driverList.size(); i++) {
            if (driverList.get(i).getId().equalsIgnoreCase(id)) {
                driverList.remove(i);
                break;
            }
        }
        setDriverManagementAdapter(driverList, "");

    }

    /**
     * Appends a later page to driverList in place: the old rows and new rows are collected in a
     * copy, then driverList is cleared and refilled, so it remains the same list object. Example:
     * 25 loaded rows plus a 25-row page leave driverList with 50 rows.
     */
    private void setDriverManagementAdapterForNextPage(List<GetDriver.Rows> rowsList) {
        if (rowsList != null && rowsList.size() > 0) {
            CopyOnWriteArrayList<GetDriver.Rows> loadFetchrowsList = new CopyOnWriteArrayList<>();
            loadFetchrowsList.addAll(driverList);
            loadFetchrowsList.addAll(rowsList);

            driverList.clear();
            driverList.addAll(loadFetchrowsList);

            // Rows exist after appending, so the list is shown and noDataFound hidden.
            list.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            // With no adapter since the last reset, one is created over driverList and attached to
            // the ListView.
            if (driverManagementAdapter == null) {
                driverManagementAdapter = new DriverManagementAdapter(this,mContext, driverList);
                list.setAdapter(driverManagementAdapter);
            } else {
                // Capture the first visible row and its pixel offset and reapply them, so the
                // user's place in the list stays put while the adapter is refreshed with the
                // longer list.
                int index = list.getFirstVisiblePosition();
                View v = list.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();
                list.setSelectionFromTop(index, top);
                driverManagementAdapter.setData(driverList);
                driverManagementAdapter.notifyDataSetChanged();
            }
        } else {
            // A null or empty batch hides the list and shows noDataFound.
            list.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders page 1 or a local delete for drivers. A new adapter over driverList is created and
     * attached every time, so afterwards the ListView always shows the driver adapter, even if it
     * held the employee or role adapter before.
     */
    private void setDriverManagementAdapter(ArrayList<GetDriver.Rows> driverList, String searchKeyWord) {
        list.setVisibility(View.VISIBLE);
        driverManagementAdapter = new DriverManagementAdapter(this, mContext, driverList);
        list.setAdapter(driverManagementAdapter);

        if (driverList != null && driverList.size() > 0) {
            list.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);

            // With rows present and no tab change, the adapter just built is refreshed in place;
            // after a tab change, another new adapter is built and attached.
            if (driverManagementAdapter != null && isFromTabChange == false) {
                driverManagementAdapter.setData(driverList);
                driverManagementAdapter.notifyDataSetChanged();
            } else {
                driverManagementAdapter = new DriverManagementAdapter(this, mContext, driverList);
                list.setAdapter(driverManagementAdapter);
            }
        } else {
            // Empty result: with search text, the adapter is refreshed with the empty list. Either
            // way the list stays visible and noDataFound is shown.
            if (!TextUtils.isEmpty(searchKeyWord)) {
                driverManagementAdapter.setData(driverList);
                driverManagementAdapter.notifyDataSetChanged();
            }
            noDataFound.setVisibility(View.VISIBLE);
        }
    }


    /*************************getUser**************************/
    private void getUser(String searchKeyWord, String pageno) {
        // Employee counterpart of getDriverDetail, with the same request fields, page rollback and
        // error handling; the employee rows come from data.getData() rather than getRows().
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            restorePageNo(pageno);
            return;
        }

        /************Add Parameter***********/
        GetUser getUser = new GetUser();
        getUser.setRow_per_page("25");
        getUser.setPage_no(pageno);
        getUser.setSearch_by(searchKeyWord);
        AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        Utils.showLoading(mContext,loading);

        ApiInterfaceClass.callApiInterface(mContext).getUser(getUser).enqueue(new Callback<GetUser.GetUserResponse>() {
            @Override
            public void onResponse(Call<GetUser.GetUserResponse> userListCall, Response<GetUser.GetUserResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetUser.GetUserResponse mapData = response.body();
                    Log.i("TAG", "onResponse: " + mapData.getMessage());

                    DashBoardCardModel dashBoardCardModel = new DashBoardCardModel();
                    GetUser.Data data = mapData.getData();

                    // Page 1 replaces userList; a later non-empty page goes through
                    // setEmployeeManagementForNextPage, and an empty later page clears
                    // isMorePageAvailable.
                    if (pageNo == 1) {
                        userList = data.getData();
                        setEmployeeManagementAdapter(userList, searchKeyWord);
                    } else {
                        if (data.getData().size() > 0) {
                            setEmployeeManagementForNextPage(data.getData());
                        } else {
                            isMorePageAvailable = false;
                        }
                    }

                } else if (response.body() != null || response.code() == 500) {
                    // Roll back before choosing the message, as in the driver fetch.
                    restorePageNo(pageno);
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    restorePageNo(pageno);
                    Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetUser.GetUserResponse> userListCall, Throwable t) {
                Utils.hideLoading(mContext, loading);
                restorePageNo(pageno);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }


    /*************************deleteUser**************************/
    public void deleteUser(DeleteUser deleteUser) {
        // Deletes an employee on the server and, on success, drops it from userList through the
        // String overload without refetching.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext,loading);
        ApiInterfaceClass.callApiInterface(mContext).deleteUser(deleteUser).enqueue(new Callback<DeleteUser.DeleteUserResponse>() {
            @Override
            public void onResponse(Call<DeleteUser.DeleteUserResponse> deleteUserResponseCall, Response<DeleteUser.DeleteUserResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    DeleteUser.DeleteUserResponse mapData = response.body();
                    Toast.makeText(mContext, mapData.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("TAG", "onResponse: " + mapData.getMessage());
                    // The id sent in the request is the one matched against row ids in the local
                    // list.
                    deleteUser(deleteUser.getUser_id());

                } else if (response.body() != null || response.code() == 500) {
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
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<DeleteUser.DeleteUserResponse> deleteUserResponseCall, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Removes the first case-insensitive id match and re-renders the employee section with no
     * search text.
     */
    private void deleteUser(String id) {
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getId().equalsIgnoreCase(id)) {
                userList.remove(i);
                break;
            }
        }
        setEmployeeManagementAdapter(userList, "");
    }

    /**
     * Unlike the driver version, this reuses the existing adapter. A new adapter is created and
     * attached only when there is none or when the call follows a tab change.
     */
    private void setEmployeeManagementAdapter(ArrayList<GetUser.Rows> userList, String searchKeyWord) {
        if (userList != null && userList.size() > 0) {
            list.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            // A tab change always rebuilds, because the ListView may still hold another section's
            // adapter and setData alone would not attach this one.
            if (employeeManagementAdapter != null && isFromTabChange == false) {
                employeeManagementAdapter.setData(userList);
                employeeManagementAdapter.notifyDataSetChanged();
            } else {
                employeeManagementAdapter = new EmployeeManagementAdapter(this, mContext, userList);
                list.setAdapter(employeeManagementAdapter);
            }
        } else {
            // Empty result: without search text, or without an adapter to update, the list is
            // hidden. With search text and an adapter, the adapter is emptied and the list left
            // visible; noDataFound shows in both cases.
            if (TextUtils.isEmpty(searchKeyWord) || employeeManagementAdapter == null) {
                list.setVisibility(View.GONE);
            } else {
                employeeManagementAdapter.setData(userList);
                employeeManagementAdapter.notifyDataSetChanged();
            }
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same append-in-place and scroll preservation as setDriverManagementAdapterForNextPage,
     * applied to userList and the employee adapter.
     */
    private void setEmployeeManagementForNextPage(List<GetUser.Rows> rowsList) {
        if (rowsList != null && rowsList.size() > 0) {
            CopyOnWriteArrayList<GetUser.Rows> loadFetchrowsList = new CopyOnWriteArrayList<>();
            loadFetchrowsList.addAll(userList);
            loadFetchrowsList.addAll(rowsList);

            userList.clear();
            userList.addAll(loadFetchrowsList);

            list.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (employeeManagementAdapter == null) {
                employeeManagementAdapter = new EmployeeManagementAdapter(this,mContext, userList);
                list.setAdapter(employeeManagementAdapter);
            } else {
                int index = list.getFirstVisiblePosition();
                View v = list.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();
                list.setSelectionFromTop(index, top);
                employeeManagementAdapter.setData(userList);
                employeeManagementAdapter.notifyDataSetChanged();
            }

        } else {
            list.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }


    /*************************getUserRole**************************/
    private void getUserRole(String searchKeyWord, String pageno) {
        // Role counterpart of getDriverDetail; rows come from data.getData() and are stored in
        // roleList.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            restorePageNo(pageno);
            return;
        }

        /************Add Parameter***********/
        GetUserRole getUserRole = new GetUserRole();
        getUserRole.setRow_per_page("25");
        getUserRole.setPage_no(pageno);
        getUserRole.setSearch_by(searchKeyWord);
        AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        Utils.showLoading(mContext,loading);

        ApiInterfaceClass.callApiInterface(mContext).getUserRole(getUserRole).enqueue(new Callback<GetUserRole.GetUserRoleResponse>() {
            @Override
            public void onResponse(Call<GetUserRole.GetUserRoleResponse> userRoleListCall, Response<GetUserRole.GetUserRoleResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetUserRole.GetUserRoleResponse mapData = response.body();
                    Log.i("TAG", "onResponse: " + mapData.getMessage());

                    GetUserRole.Data data = mapData.getData();
                    // Page 1 replaces roleList; a later page appends, or ends paging when it is
                    // empty.
                    if (pageNo == 1) {
                        roleList = data.getData();
                        setRoleManagementAdapter(roleList, searchKeyWord);
                    } else {
                        if (data.getData().size() > 0) {
                            setRoleManagementForNextPage(data.getData());
                        } else {
                            isMorePageAvailable = false;
                        }
                    }

                } else if (response.body() != null || response.code() == 500) {
                    restorePageNo(pageno);
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    restorePageNo(pageno);
                    Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetUserRole.GetUserRoleResponse> userRoleListCall, Throwable t) {
                Utils.hideLoading(mContext, loading);
                restorePageNo(pageno);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /*************************deleteGetUserRole**************************/
    public void deleteRole(DeleteRole deleteRole) {
        // Deletes a role on the server and, on success, removes it from roleList through the
        // String overload, keeping the pages already loaded.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext,loading);
        ApiInterfaceClass.callApiInterface(mContext).deleteRole(deleteRole).enqueue(new Callback<DeleteRole.DeleteRoleResponse>() {
            @Override
            public void onResponse(Call<DeleteRole.DeleteRoleResponse> deleteUserResponseCall, Response<DeleteRole.DeleteRoleResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    DeleteRole.DeleteRoleResponse mapData = response.body();
                    Toast.makeText(mContext, mapData.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("TAG", "onResponse: " + mapData.getMessage());
                    deleteRole(deleteRole.getRole_id());
                } else if (response.body() != null || response.code() == 500) {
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
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<DeleteRole.DeleteRoleResponse> deleteUserResponseCall, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Removes the first role whose id matches, ignoring case, and re-renders with no search text.
     */
    private void deleteRole(String id) {
        for (int i = 0; i < roleList.size(); i++) {
            if (roleList.get(i).getId().equalsIgnoreCase(id)) {
                roleList.remove(i);
                break;
            }
        }
        setRoleManagementAdapter(roleList, "");
    }

    /**
     * Same rules as setEmployeeManagementAdapter, applied to roles: reuse the adapter unless there
     * is none or the tab changed, and hide the list on an empty result without search text.
     */
    private void setRoleManagementAdapter(ArrayList<GetUserRole.Rows> userRoleList, String searchKeyWord) {
        if (userRoleList != null && userRoleList.size() > 0) {
            list.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (roleManagementAdapter != null && isFromTabChange == false) {
                roleManagementAdapter.setData(userRoleList);
                roleManagementAdapter.notifyDataSetChanged();
            } else {
                roleManagementAdapter = new RoleManagementAdapter(this, mContext, userRoleList);
                list.setAdapter(roleManagementAdapter);
            }
        } else {
            if (TextUtils.isEmpty(searchKeyWord) || roleManagementAdapter == null) {
                list.setVisibility(View.GONE);
            } else {
                roleManagementAdapter.setData(userRoleList);
                roleManagementAdapter.notifyDataSetChanged();
            }
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends a later page to roleList in place, with the same scroll preservation as the other
     * sections.
     */
    private void setRoleManagementForNextPage(List<GetUserRole.Rows> rowsList) {
        if (rowsList != null && rowsList.size() > 0) {
            CopyOnWriteArrayList<GetUserRole.Rows> loadFetchrowsList = new CopyOnWriteArrayList<>();
            loadFetchrowsList.addAll(roleList);
            loadFetchrowsList.addAll(rowsList);

            roleList.clear();
            roleList.addAll(loadFetchrowsList);

            list.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (roleManagementAdapter == null) {
                roleManagementAdapter = new RoleManagementAdapter(this,mContext, roleList);
                list.setAdapter(roleManagementAdapter);
            } else {
                int index = list.getFirstVisiblePosition();
                View v = list.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();
                list.setSelectionFromTop(index, top);
                roleManagementAdapter.setData(roleList);
                roleManagementAdapter.notifyDataSetChanged();
            }

        } else {
            list.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Entry point used when the view is created, after an editor returns, and by outside callers;
     * it stores the section, search text and tab flag, then fetches pageNo. Only a tab change
     * resets paging here. The other callers in this class reset it themselves first; any other
     * caller fetches the current pageNo, and when that is above 1 the response is appended rather
     * than replacing the list.
     */
    public void showUserManagementData(String selectedType, String searchKeyWord, boolean isFromTabChange) {
        this.selectedType = selectedType;
        this.searchKeyWord = searchKeyWord;
        this.isFromTabChange = isFromTabChange;
        if (this.isFromTabChange == true) {
            isMorePageAvailable = true ;
            pageNo = 1 ;
        }
        if (this.selectedType.equalsIgnoreCase(getString(R.string.DriverManagement))) {   //9
            getDriverDetail(this.searchKeyWord, String.valueOf(pageNo));
        } else if (this.selectedType.equalsIgnoreCase(getString(R.string.EmployeeManagement))) { // 12
            getUser(this.searchKeyWord, String.valueOf(pageNo));
        } else if (this.selectedType.equalsIgnoreCase(getString(R.string.RoleManagement))) { // 17
            getUserRole(this.searchKeyWord, String.valueOf(pageNo));
        }
    }

    /**
     * Fetches page 1 for the section chosen by the notification type, using the current
     * searchKeyWord: 9 leads to drivers, 12 to employees and 17 to roles, and any other value
     * sends nothing. selectedType, isFromTabChange and isMorePageAvailable are left as they were.
     */
    public void showUserManagementDataForNotification( int type) {
        pageNo = 1 ;
        switch (type) {
            case 9:
                getDriverDetail(searchKeyWord, String.valueOf(pageNo));
                break;
            case 12:
                getUser(searchKeyWord, String.valueOf(pageNo));
                break;
            case 17:
                getUserRole(searchKeyWord, String.valueOf(pageNo));
                break;
        }
    }

    /**
     * Opens the editor for the current section with request code 1, 2 or 3; onActivityResult
     * reloads that section when the editor returns the same code as its result.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                if (selectedType.equalsIgnoreCase(getString(R.string.DriverManagement))) {
                    Intent intent = new Intent(mContext, AddEditDriverActivity.class);
                    startActivityForResult(intent, 1);
                } else if (selectedType.equalsIgnoreCase(getString(R.string.EmployeeManagement))) {
                    Intent intent = new Intent(mContext, AddEditEmployeeActivity.class);
                    startActivityForResult(intent, 2);
                } else if (selectedType.equalsIgnoreCase(getString(R.string.RoleManagement))) {
                    Intent intent = new Intent(mContext, AddEditRoleActivity.class);
                    startActivityForResult(intent, 3);
                }
                break;
        }
    }

}
