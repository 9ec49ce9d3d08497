/*
 * Shows vehicle groups in a paged, searchable list and lets the user add or delete groups through
 * a Retrofit backend. Every load goes through getVehicleGroupLists. A reset (first view, search,
 * cleared search, return from the add screen) swaps in an empty adapter and bumps listRequestId,
 * so the request asks for page 1 and older replies are dropped. A scroll to the bottom asks for
 * the next page and appends rows not already shown. Paging state is shared through
 * isMorePageAvailable, appliedSearch and the adapter's own row count; a delete removes its row
 * locally only after the server reports success.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talvania.AddGroupActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.VehicleGroupListAdapter;
import com.talvania.model.DeleteVehicleGroup;
import com.talvania.model.GetVehicleGroupList;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the add button, and as the target the adapter is built with,
 * so adapter code can reach the public deleteVehicleGroup.
 */
public class FragmentGroupMgmt extends Fragment implements View.OnClickListener {

    private ImageButton addPlace;
    private Context mContext;
    private ListView listView;
    private TextView noDataFound;
    /**
     * Spinner shared as a static field. The scroll listener reads its visibility to avoid firing a
     * second page request while one is showing.
     */
    public static ImageView loading;
    private EditText etSearchView;
    /**
     * Row to scroll back to after an "Edit" reload; reset to 0 each time the view is created.
     */
    public static int selectedPosition;
    private VehicleGroupListAdapter vehicleGroupListAdapter;
    private String userId;
    private String companyId;
    private String accessToken;
    private boolean userScroll;
    /**
     * Rows per request, sent as row_per_page and used to turn the loaded row count into a page
     * number.
     */
    private int PAGE_SIZE = 20;
    /**
     * Cleared once the server's total count is reached; every reset path sets it back to true.
     */
    private boolean isMorePageAvailable = true;
    /**
     * Search term of the latest reset request. Scroll paging reuses it, so later pages keep the
     * filter the list was built with rather than whatever is now typed in the box.
     */
    private String appliedSearch = "";
    /**
     * Generation counter raised only by reset requests. Each request captures it, and a reply
     * whose captured value no longer matches is discarded.
     */
    private int listRequestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated from the shared places layout; this fragment only repurposes its list, search
        // box and add button.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_places, container, false);


        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        mContext = getActivity();
        userId = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        companyId = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        accessToken = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        LinearLayout searchMainLayout = rootView.findViewById(R.id.searchMainLayout);
        searchMainLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));

        noDataFound = (TextView) rootView.findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));

        addPlace = (ImageButton) rootView.findViewById(R.id.addPlace);
        addPlace.setOnClickListener(this);

        listView = rootView.findViewById(R.id.listView);
        // Infinite scroll: requests the next page when the user, not a programmatic change,
        // scrolls the last row into view.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastVisibleItem;
            int mLastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only touch and fling count as user scrolling, so layout passes and setSelection
                // calls that fire onScroll cannot trigger paging.
                userScroll = ((scrollState == SCROLL_STATE_FLING) || (scrollState == SCROLL_STATE_TOUCH_SCROLL));
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!userScroll) return;
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                // Acts only when the first visible row changes, so repeated onScroll calls at the
                // same position do not queue duplicate requests.
                if (mLastFirstVisibleItem != firstVisibleItem) {
                    if (lastVisibleItem == totalItemCount) {
                        // Example: 20 rows loaded, rows 14–19 visible gives 14 + 6 = 20 ==
                        // totalItemCount, so page 2 is fetched unless a load is running or the
                        // total is already reached.
                        if (!loading.isShown() && isMorePageAvailable) {
                            getVehicleGroupLists(appliedSearch, false, "scroll");
                        }
                    }
                    mLastFirstVisibleItem = firstVisibleItem;
                }
            }
        });

        etSearchView = (EditText) rootView.findViewById(R.id.etSearchView);
        etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);
        loading = (ImageView) rootView.findViewById(R.id.loading);
        // Must run before the first getVehicleGroupLists call, which shows this spinner, and
        // before any scroll event, which reads it.
        Utils.initLoading(mContext, loading);

        selectedPosition = 0;
        // Initial unfiltered load. With no adapter yet the loaded count is 0, giving page 1.
        getVehicleGroupLists("", true, "oncreate");

        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isMorePageAvailable = true;
                    // The new empty adapter is not attached to the list. It only makes the page
                    // number come out as 1; the reply installs a fresh adapter because this is a
                    // reset.
                    vehicleGroupListAdapter = new VehicleGroupListAdapter(FragmentGroupMgmt.this, mContext, new ArrayList<>());
                    getVehicleGroupLists(etSearchView.getText().toString().trim(), true, "search");
                    return true;
                }
                return false;
            }
        });

        etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Reloads only when the box becomes empty after trimming, restoring the unfiltered
                // list. Typing text does not search until the keyboard search action.
                if (TextUtils.isEmpty(etSearchView.getText().toString().trim())) {
                    isMorePageAvailable = true;
                    vehicleGroupListAdapter = new VehicleGroupListAdapter(FragmentGroupMgmt.this, mContext, new ArrayList<>());
                    getVehicleGroupLists(etSearchView.getText().toString().trim(), true, "textchange");
                }
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.addPlace) {
            Intent addGroup = new Intent(mContext, AddGroupActivity.class);
            addGroup.putExtra("OperationType","Add");
            // Request code 1 is matched in onActivityResult, which reloads the list when the add
            // screen returns result code 1.
            startActivityForResult(addGroup, 1);
        }
    }

    private void getVehicleGroupLists(String searchBy, boolean isReset, String operationType) {
        // Without a connection the method returns before touching appliedSearch or listRequestId,
        // so a failed reset leaves the previous search and generation in place.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        if (isReset) {
            appliedSearch = searchBy;
            listRequestId++;
        }
        // Captured per call. Scroll requests share the current generation, so they are dropped
        // only if a reset happens before they return.
        final int requestId = listRequestId;

        GetVehicleGroupList pushData = new GetVehicleGroupList();
        pushData.setRow_per_page("" + PAGE_SIZE);
        // The page number comes from how many whole pages of rows the adapter holds, so every reset
        // path swaps in a new empty adapter first, which makes this request page 1.
        int loadedCount = vehicleGroupListAdapter == null ? 0 : vehicleGroupListAdapter.getCount();
        // Example: 45 rows loaded gives 45 - 5 = 40, then 40 / 20 + 1 = page 3. The 5 rows of page
        // 3 already held are then skipped by containsGroup when appending.
        pushData.setPage_no(getPageNo(loadedCount - loadedCount % PAGE_SIZE));
        pushData.setSearch_by(searchBy);

        Call<GetVehicleGroupList.GetVehicleGroupListResponse> tokenCall = ApiInterfaceClass.callApiInterface(mContext).getVehicleGroupList(pushData);
        Utils.showLoading(mContext, loading);
        tokenCall.enqueue(new Callback<GetVehicleGroupList.GetVehicleGroupListResponse>() {
            @Override
            public void onResponse(Call<GetVehicleGroupList.GetVehicleGroupListResponse> call, Response<GetVehicleGroupList.GetVehicleGroupListResponse> response) {
                // A reply to a request issued before the latest reset is ignored.
                if (requestId != listRequestId) return;
                // Retrofit leaves body() null for non-2xx codes, so those fall to the else branch,
                // where only 500 gets its own message.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetVehicleGroupList.GetVehicleGroupListResponse res = response.body();
                    Log.i("TAG", "onResponse: " + res.getMessage());
                    // Append path, used for scroll pages. Rows are de-duplicated by id,
                    // case-insensitively, before the adapter is refreshed with the same list.
                    if (vehicleGroupListAdapter != null && !isReset) {
                        ArrayList<GetVehicleGroupList.Rows> vehicleGroupListArrayList = vehicleGroupListAdapter.groupList;
                        for (GetVehicleGroupList.Rows row : res.getData().getRows()) {
                            if (!containsGroup(vehicleGroupListArrayList, row.getId())) {
                                vehicleGroupListArrayList.add(row);
                            }
                        }
                        vehicleGroupListAdapter.setData(vehicleGroupListArrayList);
                    } else {
                        // Reset path: the reply's rows become a new adapter attached to the list,
                        // replacing whatever was shown, including the empty placeholder adapter.
                        isMorePageAvailable = true;
                        vehicleGroupListAdapter = new VehicleGroupListAdapter(FragmentGroupMgmt.this, mContext, res.getData().getRows());
                        listView.setAdapter(vehicleGroupListAdapter);
                    }

                    // count is the server's total for the current search, parsed from a string; a
                    // non-numeric value throws NumberFormatException here. Example: total 45 with
                    // 45 rows held stops further paging.
                    int totalElement = Integer.parseInt(res.getData().getCount());
                    if (totalElement <= vehicleGroupListAdapter.getCount()) {
                        isMorePageAvailable = false;
                    }

                    if (vehicleGroupListAdapter.getCount() == 0) {
                        noDataFound.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        noDataFound.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        // operationType comes from the caller. "Edit" and "Add" arrive from the
                        // add screen's result extra; "oncreate", "search", "textchange" and
                        // "scroll" leave the scroll position alone.
                        if ("Edit".equalsIgnoreCase(operationType)){
                            listView.setSelection(selectedPosition);
                        }else if ("Add".equalsIgnoreCase(operationType)){
                            listView.setSelection(0);
                        }
                    }
                } else {
                    if (response.body() != null || response.code() == 500) {
                        // A 200 reply with success "false" and the message "Invalid Token" is
                        // treated as an expired login; other server messages are shown as they
                        // are.
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        // Reached when there is no body and the code is not 500, for example a 404
                        // or any other non-2xx code except 500.
                        Toast.makeText(mContext, "" + Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetVehicleGroupList.GetVehicleGroupListResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Sends the delete request for the given payload. On success the row with pushData's id is
     * removed locally instead of reloading the list, so the loaded count and page math shift by
     * one.
     */
    public void deleteVehicleGroup(DeleteVehicleGroup pushData) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        Utils.showLoading(mContext, loading);
        Call<DeleteVehicleGroup.DeleteVehicleGroupResponse> tokenCall = ApiInterfaceClass.callApiInterface(mContext).deleteVehicleGroup(pushData);
        tokenCall.enqueue(new Callback<DeleteVehicleGroup.DeleteVehicleGroupResponse>() {
            @Override
            public void onResponse(Call<DeleteVehicleGroup.DeleteVehicleGroupResponse> call, Response<DeleteVehicleGroup.DeleteVehicleGroupResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    DeleteVehicleGroup.DeleteVehicleGroupResponse res = response.body();
                    Toast.makeText(mContext, res.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("TAG", "onResponse: " + res.getMessage());
                    // Runs only after the server confirms; on any error the list stays unchanged.
                    deleteDeleteVehicleGroup(pushData.getId());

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
                        Toast.makeText(mContext, "" + Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<DeleteVehicleGroup.DeleteVehicleGroupResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Removes the first row whose id matches case-insensitively, then refreshes the adapter with
     * the same list and toggles between the list and the empty-state text.
     */
    private void deleteDeleteVehicleGroup(String id) {
        ArrayList<GetVehicleGroupList.Rows> vehicleGroupListArrayList = vehicleGroupListAdapter.groupList;
        for (int i = 0; i < vehicleGroupListArrayList.size(); i++) {
            GetVehicleGroupList.Rows rows = vehicleGroupListArrayList.get(i);
            if (rows.getId().equalsIgnoreCase(id)) {
                vehicleGroupListArrayList.remove(i);
                break;
            }
        }
        if (vehicleGroupListArrayList.size() > 0) {
            noDataFound.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (vehicleGroupListAdapter == null) {
                vehicleGroupListAdapter = new VehicleGroupListAdapter(FragmentGroupMgmt.this, mContext, vehicleGroupListArrayList);
                listView.setAdapter(vehicleGroupListAdapter);
            } else {
                vehicleGroupListAdapter.setData(vehicleGroupListArrayList);
            }
        } else {
            noDataFound.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add screen must finish with result code 1 for a reload. A null data Intent resets
        // the adapter and paging flag but sends no request.
        if (requestCode == 1 && resultCode == 1) {
            vehicleGroupListAdapter = new VehicleGroupListAdapter(FragmentGroupMgmt.this, mContext, new ArrayList<>());
            isMorePageAvailable = true;
            if(data != null){
                String operationType = data.getStringExtra("OperationType");
                // Reloads with the current search text as a reset. The returned OperationType
                // decides whether the list scrolls to selectedPosition or to the top.
                getVehicleGroupLists(etSearchView.getText().toString().trim(), true, operationType);
            }
        }
    }

    /**
     * Linear scan by id, ignoring case; it is called once per incoming row, so the cost grows with
     * loaded rows times page size.
     */
    private boolean containsGroup(ArrayList<GetVehicleGroupList.Rows> list, String id) {
        for (GetVehicleGroupList.Rows rows : list) {
            if (rows.getId().equalsIgnoreCase(id)) return true;
        }
        return false;
    }

    // Next page to request; -1 when the loaded count is not a whole number of pages
    private String getPageNo(int currentPageSize) {
        Log.i("ReportDetailsActivity", "currentPageSize: " + currentPageSize);
        int pageNo = -1;
        // Zero rows maps to page 1. Otherwise a multiple of PAGE_SIZE, for example 40, maps to 40
        // / 20 + 1 = 3.
        if (currentPageSize == 0) {
            pageNo = 1;
        } else {
            if (currentPageSize >= PAGE_SIZE) {
                int checkMorePage = currentPageSize % PAGE_SIZE;
                if (checkMorePage <= 0) {
                    pageNo = (currentPageSize / PAGE_SIZE) + 1;
                }
            }
        }
        Log.i("ReportDetailsActivity", "pageNo: " + pageNo);
        return "" + pageNo;
    }

}
