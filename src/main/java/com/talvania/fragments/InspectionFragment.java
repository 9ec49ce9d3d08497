/*
 * Shows a paged, searchable list of inspections fetched from a remote API, with a button to add
 * one and support for deleting one. onCreateView reads stored credentials, wires the search box,
 * scroll and add listeners, then loads page one. getFirstInspectionListPage resets the paging
 * state and calls getUserInspection, whose Retrofit callback either replaces the list or appends
 * rows to it. Scroll paging depends on shared state: pageNo, isMorePageAvailable, userScroll, and
 * whether the loading image is shown, which acts as the in-flight flag. Deleting calls the API
 * and, on success, removes the row locally and rebinds the adapter.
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
import android.view.MotionEvent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talvania.AddInspectionActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.InspectionListAdapter;
import com.talvania.model.DeleteInspection;
import com.talvania.model.GetInspection;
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

public class InspectionFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    /**
     * Rows behind the adapter. Page one replaces this reference with the response rows, later
     * pages are appended into it in place, and a successful delete removes from it.
     */
    ArrayList<GetInspection.Rows> inspectionList;
    ListView list;
    InspectionListAdapter inspectionListAdapter;
    TextView noDataFound;
    private ImageButton add;
    /**
     * Read from shared preferences each time the view is created.
     */
    private String user_id, company_id, access_token;
    /**
     * One-based page counter. The response handler drops a reply for any other page, then reads
     * this field to decide between replacing and appending, so it must already hold the page being
     * requested.
     */
    public int pageNo = 1;
    /**
     * True only while the list is being dragged or flung, so onScroll ignores callbacks that come
     * from layout changes such as an adapter refresh.
     */
    private boolean userScroll = false;
    /**
     * Set false when a later page comes back with no rows, which stops further scroll requests;
     * getFirstInspectionListPage sets it true again.
     */
    public boolean isMorePageAvailable = true;
    private EditText etSearchView;
    /**
     * Besides showing progress, its visibility tells onScroll whether a request is still running.
     */
    private ImageView loading;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspection, container, false);
        mContext = getActivity();

        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        LinearLayout searchMainLayout = view.findViewById(R.id.searchMainLayout);
        searchMainLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        loading = view.findViewById(R.id.loading);
        // Prepares the loading image before any showLoading call made by the first page request
        // below.
        Utils.initLoading(mContext, loading);
        list = view.findViewById(R.id.list);
        noDataFound = view.findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace); //Add a font to the view
        noDataFound.setText(getString(R.string.nodatafound));

        etSearchView = view.findViewById(R.id.etSearchView);

        etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box, or leaving only spaces, reloads the unfiltered first page.
                // Typing text does not search; that waits for the keyboard search action.
                if (TextUtils.isEmpty(etSearchView.getText().toString().trim())) {
                    getFirstInspectionListPage();
                }
            }
        });

        list.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside a scrolling parent
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the ListView still scrolls and
                // handles item touches itself.
                return false;
            }
        });

        add = view.findViewById(R.id.add);
        add.setOnClickListener(this);
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search always restarts at page one with the current trimmed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getFirstInspectionListPage();
                    return true;
                }
                return false;
            }
        });

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at -1 so the first qualifying scroll always passes. Repeated onScroll calls
            // at the same position then cannot request the same next page twice.
            private int mLastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if ((scrollState == SCROLL_STATE_TOUCH_SCROLL) || (scrollState == SCROLL_STATE_FLING)) {
                    userScroll = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    userScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                if (!userScroll)
                    return;

                // Example: with firstVisibleItem 20, visibleItemCount 5 and totalItemCount 25,
                // lastItem is 25 and equals the total, so the bottom has been reached.
                int lastItem = firstVisibleItem + visibleItemCount;
                Log.i("TAG", "Post paging... firstVisibleItem: " + firstVisibleItem);

                if (mLastFirstVisibleItem != firstVisibleItem) {
                    // if user scrolls to last item on ListView, load the next page
                    if ((totalItemCount != 0) && ((lastItem) == totalItemCount)) {
                        // If the loading image is showing, a request is still running, so no
                        // further page is asked for.
                        if (!loading.isShown()) {
                            if (isMorePageAvailable) {
                                Log.i("TAG", "Post paging... lastItem: " + lastItem);
                                // The counter moves before the request so that the response
                                // handler's page check matches. For example, it goes from 1 to 2
                                // and then "2" is requested; if that fails, revertPage brings it
                                // back to 1.
                                pageNo += 1;
                                Log.i("onScroll", "Post paging... pageNo: " + pageNo);
                                Log.i("onScroll", "Post paging... rowPerPage: " + 25);
                                getUserInspection(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
                            }
                        }
                    }
                    // Updated whether or not a page was requested, so the next page only loads
                    // after the first visible row changes.
                    mLastFirstVisibleItem = firstVisibleItem;
                }
            }
        });

        getFirstInspectionListPage();
        return view;
    }

    private void getFirstInspectionListPage() {
        // Clearing the end-of-data flag lets scrolling page again through the results of a new
        // query.
        isMorePageAvailable = true;
        pageNo = 1;
        getUserInspection(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
    }

    /**
     * Steps the page counter back when a later page that is still current could not be loaded,
     * so the next scroll asks for the same page again.
     */
    private void revertPage(String requestedPage) {
        // Example: page 3 fails while pageNo is still 3, so pageNo becomes 2. If a new search has
        // already reset pageNo to 1, the stale failure for "3" does not match and nothing changes.
        // Page 1 is never stepped below.
        if (this.pageNo > 1 && String.valueOf(this.pageNo).equals(requestedPage)) {
            this.pageNo -= 1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used in onClick. A result code of 1 from the add screen
        // reloads page one so the new inspection appears.
        if (requestCode == 1) {// when it is AddInspection request
            if (resultCode == 1) {
                getFirstInspectionListPage();
            }
        }
    }

    /**
     * The pageNo parameter hides the field. Inside the callback, pageNo is the page this call
     * requested, while InspectionFragment.this.pageNo is the current page.
     */
    private void getUserInspection(String searchKey, String pageNo) {
        // With no network, an alert is shown and the counter is stepped back; no request is sent
        // and the loading image is not shown.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            revertPage(pageNo);
            return;
        }

        GetInspection inspectionRequest = new GetInspection();
        // Always 25 rows per page, the same figure that onScroll logs.
        inspectionRequest.setRow_per_page("25");
        inspectionRequest.setPage_no(pageNo);
        inspectionRequest.setSearch(searchKey);
        // Shown before the call is queued, which blocks scroll paging until a callback hides it.
        Utils.showLoading(mContext, loading);
        Call<GetInspection.GetInspectionResponse> getMobilisationCall = ApiInterfaceClass
                .callApiInterface(mContext).getInspection(inspectionRequest);
        getMobilisationCall.enqueue(new Callback<GetInspection.GetInspectionResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetInspection.GetInspectionResponse> call,
                                   @NonNull Response<GetInspection.GetInspectionResponse> response) {
                // Success requires HTTP 200 and a success field equal to "true", ignoring case.
                // Anything else goes to the error branch.
                if ((response.code() == 200) && response.body().getSuccess().equalsIgnoreCase("true")) {
                    // A page other than the current one belongs to an earlier query and is dropped;
                    // the newer call hides the loading image.
                    if (!pageNo.equals(String.valueOf(InspectionFragment.this.pageNo)))
                        return;
                    GetInspection.GetInspectionResponse getInspectionResponse = response.body();
                    Log.i("TAG", "onResponse: " + getInspectionResponse.getMessage());

                    // Page one replaces the list with the response rows. An empty result switches
                    // the screen to the no-data text.
                    if (((InspectionFragment.this.pageNo) == 1))
                    {
                        inspectionList = getInspectionResponse.getData().getRows();
                        setInspectionListAdapter(inspectionList);
                    }
                    else
                    {
                        // An empty later page marks the end of the data and leaves the rows
                        // already shown in place.
                        if (getInspectionResponse.getData().getRows().size() > 0)
                            setInspectionListAdapterForNextPage(getInspectionResponse.getData().getRows());
                        else {
                            isMorePageAvailable=false;
                        }
                    }
                } else {
                    // The counter is stepped back before any dialog so that the next scroll
                    // retries the failed page.
                    revertPage(pageNo);
                    if (response.body() != null || response.code() == 500) {
                        // A 200 reply with success false and the message "Invalid Token" opens the
                        // session-expired dialog. A 500 shows a generic server error, other
                        // replies that have a body show the server's message, and a reply with no
                        // body that is not a 500 shows a toast.
                        if ((response.code() == 200) && (response.body().getSuccess().equalsIgnoreCase("false"))
                                && (response.body().getMessage().equalsIgnoreCase("Invalid Token"))) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().
                                    getString(R.string.LoginSessionExpired)).toString());

                        } else if ((response.code() == 500)) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().
                                    getString(R.string.InternalServerError)).toString());

                        } else
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().
                                getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                // This runs after the error branch and a current page's success. Hiding the loading image
                // here is what lets the next page request through.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetInspection.GetInspectionResponse> call, Throwable t) {
                // A transport failure also steps the counter back and hides the loading image, so
                // paging can resume.
                revertPage(pageNo);
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Sends the delete request. On success it shows the server's message and removes the matching
     * row locally, so the list updates without fetching the pages again. Paging state is not
     * touched.
     */
    public void deleteInspection(DeleteInspection deleteInspection) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<DeleteInspection.DeleteInspectionResponse> getLoginCall = ApiInterfaceClass.callApiInterface(mContext).deleteInspection(deleteInspection);
        getLoginCall.enqueue(new Callback<DeleteInspection.DeleteInspectionResponse>() {
            @Override
            public void onResponse(@NonNull Call<DeleteInspection.DeleteInspectionResponse> call, @NonNull Response<DeleteInspection.DeleteInspectionResponse> response) {
                if ((response.code() == 200) && response.body().getSuccess().equalsIgnoreCase("true")) {
                    DeleteInspection.DeleteInspectionResponse deleteInspectionResponse = response.body();
                    Toast.makeText(mContext, deleteInspectionResponse.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("TAG", "onResponse: " + deleteInspectionResponse.getMessage());
                    // Calls the private overload with the deleted row's id to update the list that
                    // is already loaded.
                    deleteInspection(deleteInspection.getInspection_id());
                } else {
                    if (response.body() != null || response.code() == 500) {
                        if ((response.code() == 200) && (response.body().getSuccess().equalsIgnoreCase("false")) && (response.body().getMessage().equalsIgnoreCase("Invalid Token"))) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().
                                    getString(R.string.LoginSessionExpired)).toString());
                        } else if ((response.code() == 200) && (response.body().getSuccess().equalsIgnoreCase("false"))) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        } else if ((response.code() == 500)) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().
                                    getString(R.string.InternalServerError)).toString());
                        } else
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<DeleteInspection.DeleteInspectionResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Removes only the first row whose id matches, ignoring case, then rebinds. If that empties
     * the list, the no-data text is shown.
     */
    private void deleteInspection(String inspection_id) {
        for (int i = 0; i < inspectionList.size(); i++) {
            if (inspectionList.get(i).getId().equalsIgnoreCase(inspection_id)) {
                inspectionList.remove(i);
                break;
            }
        }

        setInspectionListAdapter(inspectionList);
    }

    private void setInspectionListAdapter(ArrayList<GetInspection.Rows> rows) {
        // A null or empty list hides the ListView and shows the no-data text. Otherwise the
        // adapter is created once and afterwards only given new data.
        if (rows != null && rows.size() > 0) {
            list.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (inspectionListAdapter == null) {
                inspectionListAdapter = new InspectionListAdapter(this, mContext, rows);
                list.setAdapter(inspectionListAdapter);
            } else {
                inspectionListAdapter.setData(rows);
                inspectionListAdapter.notifyDataSetChanged();
            }
        } else {
            list.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends a later page while keeping inspectionList the same object. For example, 25 rows plus
     * 25 new rows become 50 in that list.
     */
    private void setInspectionListAdapterForNextPage(List<GetInspection.Rows> rows)
    {
        if (rows != null && rows.size() > 0)
        {
            CopyOnWriteArrayList newList = new CopyOnWriteArrayList();
            newList.addAll(inspectionList);
            newList.addAll(rows);
            inspectionList.clear();
            inspectionList.addAll(newList);

            list.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (inspectionListAdapter == null) {
                inspectionListAdapter = new InspectionListAdapter(this, mContext, inspectionList);
                list.setAdapter(inspectionListAdapter);
            } else {
                // Saves the first visible row and its pixel offset and applies them again, so the
                // view stays where the user was instead of jumping.
                int index = list.getFirstVisiblePosition();
                View v = list.getChildAt(0);
                int top = (v == null) ? 0 : (v.getTop());
                list.setSelectionFromTop(index, top);

                inspectionListAdapter.setData(inspectionList);
                inspectionListAdapter.notifyDataSetChanged();
            }
        } else {
            list.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled. It opens the add screen with Type "AddInspection" and
        // request code 1, which onActivityResult checks.
        switch (v.getId()) {
            case R.id.add:
                Intent AddInspection = new Intent(mContext, AddInspectionActivity.class);
                AddInspection.putExtra("Type", "AddInspection");
                startActivityForResult(AddInspection, 1);
                break;
        }
    }
}
