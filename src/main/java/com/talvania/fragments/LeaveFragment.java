package com.talvania.fragments;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.LeaveAdapter;
import com.talvania.model.GetLeave;
import com.talvania.model.LeaveModel;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Leave requests of the company's drivers, with a free-text search and pages of 25 rows. Pending
 * requests are approved or rejected from the rows (LeaveAdapter), after which the list reloads.
 */
public class LeaveFragment extends Fragment {

    private Context mContext;
    private ImageView loading;
    private ListView listView;
    private EditText etSearchView;
    private TextView noDataFound;
    private ArrayList<GetLeave.Rows> leaveList;
    private LeaveAdapter leaveAdapter;
    /**
     * 1-based page counter. The response handler compares it with the page it asked for: page 1
     * replaces the list, a later page appends to it while it is still this one.
     */
    public int pageNo = 1;
    /**
     * True only during a touch scroll or fling, so scrolls made in code never request a page.
     */
    private boolean userScroll = false;
    /**
     * Cleared when a later page comes back empty; every first-page load sets it again.
     */
    public boolean isMorePageAvailable = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave, container, false);
        mContext = getActivity();

        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        ((LinearLayout) view.findViewById(R.id.searchMainLayout)).setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));

        loading = view.findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);

        noDataFound = view.findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));

        listView = view.findViewById(R.id.listView);

        etSearchView = view.findViewById(R.id.etSearchView);
        etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);
        // Only the keyboard's search action sends a search term.
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getFirstLeavePage();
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
                // Clearing the box brings back the unfiltered first page.
                if (TextUtils.isEmpty(etSearchView.getText().toString().trim())) {
                    getFirstLeavePage();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                userScroll = scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!userScroll) {
                    return;
                }
                int lastItem = firstVisibleItem + visibleItemCount;
                // One request per new first row at the bottom; the visible loading view marks a
                // request still running.
                if (mLastFirstVisibleItem != firstVisibleItem) {
                    if (totalItemCount != 0 && lastItem == totalItemCount && !loading.isShown() && isMorePageAvailable) {
                        pageNo++;
                        Log.i("onScroll", "Post paging... pageNo: " + pageNo);
                        getLeave(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
                    }
                    mLastFirstVisibleItem = firstVisibleItem;
                }
            }
        });

        getFirstLeavePage();
        return view;
    }

    /**
     * Starts paging over from page 1 with the current search text.
     */
    private void getFirstLeavePage() {
        isMorePageAvailable = true;
        pageNo = 1;
        getLeave(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
    }

    /**
     * Steps the counter back when the later page it points at was not loaded.
     */
    private void restorePage(String page) {
        if (pageNo > 1 && String.valueOf(pageNo).equals(page)) {
            pageNo--;
        }
    }

    private void getLeave(String search, String page) {
        if (!CheckNet.IsInternet(mContext)) {
            restorePage(page);
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        GetLeave getLeave = new GetLeave();
        getLeave.setPage_no(page);
        getLeave.setRow_per_page("25");
        getLeave.setSearch(search);

        Utils.showLoading(mContext, loading);

        ApiInterfaceClass.callApiInterface(mContext).getLeave(getLeave).enqueue(new Callback<GetLeave.GetLeaveResponse>() {
            @Override
            public void onResponse(Call<GetLeave.GetLeaveResponse> call, Response<GetLeave.GetLeaveResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetLeave.GetLeaveResponse leaveResponse = response.body();
                    Log.i("TAG", "onResponse: " + leaveResponse.getMessage());

                    // A later page is used only while it is still the current one.
                    if ("1".equals(page)) {
                        leaveList = leaveResponse.getData().getRows();
                        setLeaveAdapter(leaveList);
                    } else if (!String.valueOf(pageNo).equals(page)) {
                        Log.i("TAG", "onResponse: a page of an earlier search is not applied");
                    } else if (leaveResponse.getData().getRows().size() > 0) {
                        setAdapterForNextPage(leaveResponse.getData().getRows());
                    } else {
                        isMorePageAvailable = false;
                    }
                } else if (response.body() != null || response.code() == 500) {
                    restorePage(page);
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                            && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    restorePage(page);
                    Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                // Hidden on every path, so the scroll listener can ask for pages again.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetLeave.GetLeaveResponse> call, Throwable t) {
                restorePage(page);
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * A null or empty list shows the no-data text. The adapter is created once and refilled later.
     */
    private void setLeaveAdapter(ArrayList<GetLeave.Rows> list) {
        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (leaveAdapter == null) {
                leaveAdapter = new LeaveAdapter(this, mContext, list);
                listView.setAdapter(leaveAdapter);
            } else {
                leaveAdapter.setData(list);
            }
        } else {
            listView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends a later page, old rows first, keeping leaveList the same object and the scroll
     * position where it was.
     */
    private void setAdapterForNextPage(List<GetLeave.Rows> rows) {
        CopyOnWriteArrayList<GetLeave.Rows> merged = new CopyOnWriteArrayList<>();
        merged.addAll(leaveList);
        merged.addAll(rows);
        leaveList.clear();
        leaveList.addAll(merged);

        if (leaveAdapter == null) {
            setLeaveAdapter(leaveList);
        } else {
            int index = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();
            listView.setSelectionFromTop(index, top);
            leaveAdapter.setData(leaveList);
        }
    }

    /**
     * Sends the approval (status "1") or rejection (status "2") built by LeaveAdapter. Success
     * shows the server message and reloads page 1, so the row shows its new status.
     */
    public void approveLeave(LeaveModel leaveModel) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        Utils.showLoading(mContext, loading);

        ApiInterfaceClass.callApiInterface(mContext).approveLeave(leaveModel).enqueue(new Callback<LeaveModel.LeaveModelResponse>() {
            @Override
            public void onResponse(Call<LeaveModel.LeaveModelResponse> call, Response<LeaveModel.LeaveModelResponse> response) {
                // Hidden first, so the reload below can show it again.
                Utils.hideLoading(mContext, loading);
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    getFirstLeavePage();
                } else if (response.body() != null || response.code() == 500) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                            && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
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

            @Override
            public void onFailure(Call<LeaveModel.LeaveModelResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }
}
