/*
 * Shows a searchable, paged list of checklists fetched with Retrofit, and lets the user add or
 * delete entries. onCreateView reads stored values, wires the add button, the search field's
 * search action and a scroll listener, then loads page 1. getCheckList requests 25 rows per page.
 * Page 1 replaces the shared checkList, and later pages are appended by setAdapterForNextPage
 * while pageNo and isMorePageAvailable track paging. The loading view doubles as a busy flag: no
 * new page is requested while it is shown, and a deleted row leaves the local list only after the
 * server confirms.
 */
package com.talvania.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.talvania.AddCheckListActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.CheckListAdapter;
import com.talvania.model.DeleteCheckList;
import com.talvania.model.GetCheckList;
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

public class CheckListFragment extends Fragment {

    private static final String TAG = "TAG";

    public View view;
    private Context context;
    ImageButton addChecklist;
    EditText etSearchView;
    private ListView listView;
    private CheckListAdapter checkListAdapter;
    private String access_token, user_id, company_id;
    /**
     * Holds every row shown so far; a page-1 response replaces this reference, and later pages are
     * merged into it in place.
     */
    private ArrayList<GetCheckList.Rows> checkList;
    /**
     * One-based page counter; the scroll listener raises it before each request, and failed later
     * pages lower it again.
     */
    public int pageNo = 1;
    /**
     * True only during touch scrolling or flinging, so onScroll calls caused by layout changes are
     * ignored.
     */
    private boolean userScroll = false;
    TextView noDataFound;
    private ImageView loading;
    /**
     * Cleared when a later page comes back empty, which stops further paging until
     * getFirstCheckListPage sets it again.
     */
    public boolean isMorePageAvailable = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_check_list, container, false);
        context = getActivity();

        ((MainActivity) getActivity()).getSupportActionBar()
                .setBackgroundDrawable(
                        new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        LinearLayout searchMainLayout = (LinearLayout) view.findViewById(R.id.searchMainLayout);
        searchMainLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(context, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(context, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(context, "access_token");

        noDataFound = view.findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));

        // loading
        loading = view.findViewById(R.id.loading);
        // Once initialised, this view's shown state is what the scroll listener checks to avoid
        // overlapping page requests.
        Utils.initLoading(context, loading);

        addChecklist = view.findViewById(R.id.addChecklist);
        listView = view.findViewById(R.id.listView);

        addChecklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddCheckListActivity.class);
                intent.putExtra("Type", "AddCheckList");
                // Request code 1 is the one onActivityResult checks to reload the list after the
                // add screen returns.
                startActivityForResult(intent, 1);
            }
        });

        etSearchView = view.findViewById(R.id.etSearchView);
        etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads from page 1; other actions return
                // false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getFirstCheckListPage();
                    return true;
                }
                return false;
            }
        });
        // Must run after etSearchView is assigned, because getFirstCheckListPage reads the search
        // text from it.
        getFirstCheckListPage();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at -1 so the first scroll callback, even at position 0, counts as a change.
            private int mLastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The flag is recomputed on every state change, so it drops back to false when
                // scrolling goes idle.
                userScroll = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
                        scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!userScroll) {
                    return;
                }

                // Example: firstVisibleItem 18 with 7 visible rows gives lastItem 25, which equals
                // totalItemCount 25 after page 1, so page 2 is requested.
                int lastItem = firstVisibleItem + visibleItemCount;
                Log.i(TAG, "Post paging... firstVisibleItem: " + firstVisibleItem);
                //if data loaded has gone off the screen, prevents onscroll() from calling alot
                if (mLastFirstVisibleItem != firstVisibleItem) {
                    if (totalItemCount != 0 && lastItem == totalItemCount) {
                        //make sure no load more request is on going
                        if (!loading.isShown()) {
                            if (isMorePageAvailable) {
                                Log.i(TAG, "Post paging... lastItem: " + lastItem);
                                // The raised value is passed as the page string; getCheckList
                                // keeps it as requestedPage and later compares it with pageNo to
                                // tell whether its response is still current.
                                pageNo++;
                                Log.i("onScroll", "Post paging... pageNo: " + pageNo);
                                Log.i("onScroll", "Post paging... rowPerPage: " + 25);
                                getCheckList(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
                            }
                        }
                    }
                    mLastFirstVisibleItem = firstVisibleItem;
                }
            }
        });
        return view;
    }

    /**
     * Resets paging for a new search or a reload; a pending response for an older later page then
     * fails the requestedPage == pageNo check and is dropped.
     */
    private void getFirstCheckListPage() {
        isMorePageAvailable = true;
        pageNo = 1;
        getCheckList(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
    }

    /**
     * Null or empty input hides the list and shows the no-data text; otherwise the adapter is
     * created once and later only given new data.
     */
    private void setCheckListAdapter(ArrayList<GetCheckList.Rows> arrChecklist) {
        if (arrChecklist != null && arrChecklist.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (checkListAdapter == null) {
                checkListAdapter = new CheckListAdapter(this, context, arrChecklist);
                listView.setAdapter(checkListAdapter);
            } else {
                checkListAdapter.setData(arrChecklist);
                checkListAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called only with a non-empty later page; the rows are appended to checkList and the scroll
     * position is kept.
     */
    private void setAdapterForNextPage(List<GetCheckList.Rows> arrChecklist) {
        if (arrChecklist != null && arrChecklist.size() > 0) {
            // Old rows are copied out before checkList is cleared, since clearing first would lose
            // them; checkList is then refilled in place, so the same list object keeps being used.
            List<GetCheckList.Rows> combinedList = new CopyOnWriteArrayList<>();
            combinedList.addAll(checkList);
            combinedList.addAll(arrChecklist);
            checkList.clear();
            checkList.addAll(combinedList);

            listView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (checkListAdapter == null) {
                checkListAdapter = new CheckListAdapter(this, context, checkList);
                listView.setAdapter(checkListAdapter);
            } else {
                // Captures the top visible row and its pixel offset and restores them, so
                // refreshing with the longer list leaves the user where they were, e.g. row 20 at
                // -12 px.
                int currentFirstVisPos = listView.getFirstVisiblePosition();
                View v = listView.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();
                listView.setSelectionFromTop(currentFirstVisPos, top);

                checkListAdapter.setData(checkList);
                checkListAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 whatever resultCode the add screen returned.
        if (requestCode == 1) {
            getFirstCheckListPage();
        }
    }

    private void getCheckList(String search, String page_no) {
        // Fixed at call time, while pageNo may still change through scrolling or a reset before
        // the response arrives.
        final int requestedPage = Integer.parseInt(page_no);

        if (!CheckNet.IsInternet(context)) {
            Utils.alertDialog(context, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            // Undoes the scroll listener's increment only for a later page that is still current;
            // e.g. pageNo 3 with no network drops back to 2, so the next scroll asks for 3 again.
            if (requestedPage > 1 && requestedPage == pageNo) {
                pageNo--;
            }
            return;
        }

        GetCheckList getCheckList = new GetCheckList();
        getCheckList.setPage_no(page_no);
        getCheckList.setRow_per_page("25");
        getCheckList.setSearch_by(search);
        // Shows the loading view, which blocks further paging until hideLoading runs in either
        // callback.
        Utils.showLoading(context, loading);
        ApiInterfaceClass.callApiInterface(context).getCheckList(getCheckList).enqueue(new Callback<GetCheckList.GetCheckListResponse>() {
            @Override
            public void onResponse(Call<GetCheckList.GetCheckListResponse> call, Response<GetCheckList.GetCheckListResponse> response) {
                // Success needs HTTP 200 and a body whose success string equals "true", ignoring
                // case.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {

                    GetCheckList.GetCheckListResponse checkListResponse = response.body();
                    Log.i(TAG, "onResponse: " + checkListResponse.getMessage());
                    // This uses the page that was requested. Page 1 replaces the whole list, and
                    // a later page is appended only if it is still the current page.
                    if (requestedPage == 1) {
                        checkList = checkListResponse.getData().getRows();
                        setCheckListAdapter(checkList);
                    } else if (requestedPage == pageNo) { //Next Page
                        if (checkListResponse.getData().getRows().size() > 0) {
                            setAdapterForNextPage(checkListResponse.getData().getRows());
                        } else { //No records found in next pages
                            // pageNo stays on the empty page; isMorePageAvailable being false
                            // keeps the listener from raising it further.
                            isMorePageAvailable = false;
                        }
                    }
                } else {
                    // Rolls back the page counter on an unsuccessful reply, with the same rule as
                    // the no-network path.
                    if (requestedPage > 1 && requestedPage == pageNo) {
                        pageNo--;
                    }
                    // HTTP 200 with message "Invalid Token" opens the session-expired dialog, 500
                    // shows the server-error text, any other body shows its own message, and no
                    // body without 500 shows a generic toast.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(context, "", Utils.actionBarTitle(context.getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(context, "", Utils.actionBarTitle(context.getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(context, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(context, Utils.actionBarTitle(context.getResources().
                                getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                // Runs after both branches, so the busy state clears whatever the response was.
                Utils.hideLoading(context, loading);
            }

            @Override
            public void onFailure(Call<GetCheckList.GetCheckListResponse> call, Throwable t) {
                // Clears the busy state first, then rolls back the page counter as on the other
                // failure paths before reporting the error.
                Utils.hideLoading(context, loading);
                if (requestedPage > 1 && requestedPage == pageNo) {
                    pageNo--;
                }
                Log.i(TAG, "onFailure: " + t.getMessage());
                Utils.handleNetworkError(context, t);
            }
        });
    }

    /**
     * Sends the delete request; the row is removed from the local list only after a successful
     * reply, so a failed delete leaves the list unchanged.
     */
    public void deleteCheckList(DeleteCheckList deleteCheckList) {

        if (!CheckNet.IsInternet(context)) {
            Utils.alertDialog(context, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        Utils.showLoading(context, loading);
        ApiInterfaceClass.callApiInterface(context).deleteCheckList(deleteCheckList).enqueue(new Callback<DeleteCheckList.DeleteCheckListResponse>() {
            @Override
            public void onResponse(Call<DeleteCheckList.DeleteCheckListResponse> call, Response<DeleteCheckList.DeleteCheckListResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    DeleteCheckList.DeleteCheckListResponse responseModel = response.body();
                    Toast.makeText(context, responseModel.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "onResponse: " + responseModel.getMessage());
                    // Calls the private String overload below, which edits the local list, not
                    // this method again.
                    deleteCheckList(deleteCheckList.getChecklist_id());
                } else {
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(context, "", Utils.actionBarTitle(context.getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(context, "", Utils.actionBarTitle(context.getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(context, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(context, Utils.actionBarTitle(context.getResources().
                                getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(context, loading);
            }

            @Override
            public void onFailure(Call<DeleteCheckList.DeleteCheckListResponse> call, Throwable t) {
                Utils.hideLoading(context, loading);
                Log.i(TAG, "onFailure: " + t.getMessage());
                Utils.handleNetworkError(context, t);
            }
        });
    }

    private void deleteCheckList(String checklist_id) {
        // Removes only the first row whose id matches, ignoring case, then redraws; if the list
        // becomes empty, setCheckListAdapter shows the no-data text.
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i).getId().equalsIgnoreCase(checklist_id)) {
                checkList.remove(i);
                break;
            }
        }
        setCheckListAdapter(checkList);
    }

}
