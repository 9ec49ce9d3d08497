/*
 * Shows a searchable, paged list of places loaded from the remote API, with a button that opens
 * the add-place screen. onCreateView wires the views and then calls getPlaces for page one. After
 * that, the scroll listener asks for following pages, while a search action, a cleared search box
 * or a result from the add/edit screen swaps in an empty adapter so the next request starts again
 * at page one. getPlaces works out the page number from how many rows the current adapter holds,
 * and either appends the response to that adapter or replaces it. The adapter,
 * isMorePageAvailable, currentSearch and the shared static loading image tie these paths together.
 */
package com.talvania.fragments;

import android.app.Activity;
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

import com.talvania.AddEditPlaceActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.PlacesListAdapter;
import com.talvania.model.GetPlace;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentPlaces extends Fragment implements View.OnClickListener {

    private ListView listView;
    private EditText etSearchView;
    private PlacesListAdapter placesListAdapter;
    private String userId, accessToken;
    private ImageButton addPlace;
    /**
     * Static, so it outlives this instance; it is reset to 0 on each view creation and read to
     * restore the list position after an "Edit" reload.
     */
    public static int selectedPosition;
    /**
     * True only while the user is dragging or flinging, so onScroll calls caused by layout or
     * setSelection never load pages.
     */
    private boolean userScroll;
    /**
     * Its visibility doubles as the in-flight flag: the scroll listener requests nothing while it
     * is shown.
     */
    public static ImageView loading;
    private TextView  noDataFound;
    /**
     * Rows per request, and also the divisor getPageNo uses to turn a row count into a page
     * number.
     */
    private int PAGE_SIZE = 20;
    /**
     * Search text of the list currently shown, reused for scroll pages; it changes only when a
     * fresh list arrives.
     */
    private String currentSearch = "";
    /**
     * Cleared once the server's total count is reached; set back to true before every fresh search
     * or reload.
     */
    private boolean isMorePageAvailable = true;
    private Context mContext;
    private String companyId;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_places, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        mContext = getActivity();
        userId = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        companyId = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        accessToken = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        LinearLayout searchMainLayout = (LinearLayout) rootView.findViewById(R.id.searchMainLayout);
        searchMainLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
        noDataFound = (TextView) rootView.findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        addPlace = (ImageButton) rootView.findViewById(R.id.addPlace);
        addPlace.setOnClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at -1 so the first real scroll always counts as a change of the first visible
            // row.
            int mLastFirstVisibleItem = -1;
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                userScroll = scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!userScroll){
                    return;
                }
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                // Load the next page once the end of the list is reached
                if (mLastFirstVisibleItem != firstVisibleItem) {
                    // The sum equals the total only when the last row is on screen, e.g. first
                    // visible 15 plus 5 visible rows equals 20 loaded rows.
                    if (lastVisibleItem == totalItemCount) {
                        if (!loading.isShown()){
                            if (isMorePageAvailable) {
                                getPlaces(currentSearch, false, "scroll");
                            }
                        }
                    }
                    // Recorded even when nothing loads, so a page is requested at most once per
                    // change of the first visible row.
                    mLastFirstVisibleItem = firstVisibleItem;
                }
            }
        });
        etSearchView = (EditText) rootView.findViewById(R.id.etSearchView);
        etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);
        loading = (ImageView) rootView.findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);
        selectedPosition = 0;
        // The adapter is still null here, so getPageNo gets 0 and this first request asks for page
        // 1.
        getPlaces("",true,"oncreate");
        etSearchView.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    isMorePageAvailable = true;
                    // This empty adapter is not attached to the list; it only makes the next page
                    // number 1, and the old rows stay visible until the response replaces them.
                    placesListAdapter = new PlacesListAdapter(mContext, new ArrayList<GetPlace.Rows>());
                    getPlaces(etSearchView.getText().toString().trim(), true, "search");
                    return true;
                }
                return false;
            }
        });

        etSearchView.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable arg0) {

                // Reloads the unfiltered list only when the box becomes blank, so typing alone
                // sends no request.
                if (TextUtils.isEmpty(etSearchView.getText().toString().trim())){
                    isMorePageAvailable = true;
                    placesListAdapter = new PlacesListAdapter(mContext,new ArrayList<GetPlace.Rows>());
                    getPlaces(etSearchView.getText().toString().trim(), true, "textchange");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        return rootView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.addPlace:
                Intent intent = new Intent(mContext, AddEditPlaceActivity.class);
                intent.putExtra("OperationType", "Add");
                ((Activity) mContext).startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * With addFilter true the response replaces the list; with false it is a scroll page appended
     * to the current adapter. filterType decides where the list is positioned afterwards.
     */
    private void getPlaces(String searchText, final boolean addFilter, final String filterType){
        if (CheckNet.IsInternet(mContext)) {
            GetPlace getPlace = new GetPlace();
            getPlace.setRow_per_page(""+PAGE_SIZE);
            // The page comes from the rows already held; with 40 rows this asks for page 3.
            getPlace.setPage_no(getPageNo(placesListAdapter == null ? 0 : placesListAdapter.getCount()));
            getPlace.setSearch_by(searchText);
            Call<GetPlace.GetPlaceResponse> callReportDetails = ApiInterfaceClass.callApiInterface(mContext).GetPlace(getPlace);
            Utils.showLoading(mContext, loading);
            // Captured so the callback can tell whether the list was reset while this request was
            // pending.
            final PlacesListAdapter requestAdapter = placesListAdapter;

            callReportDetails.enqueue(new Callback<GetPlace.GetPlaceResponse>() {
                @Override
                public void onResponse(Call<GetPlace.GetPlaceResponse> call, Response<GetPlace.GetPlaceResponse> response) {
                    // A scroll page belongs only to the adapter it was requested for.
                    if (!addFilter && placesListAdapter != requestAdapter) {
                        Utils.hideLoading(mContext, loading);
                        return;
                    }
                    // Rows are read only on a 200 status whose success flag is "true", compared
                    // without regard to case.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        GetPlace.GetPlaceResponse getPlaceResponse = response.body();
                        Log.i("TAG", "onResponse: "+getPlaceResponse.getMessage());
                        if (placesListAdapter != null && !addFilter) {
                            // Appends in place to the adapter's own list, then hands that list
                            // back through setData.
                            ArrayList<GetPlace.Rows> tempData = placesListAdapter.data;
                            tempData.addAll(getPlaceResponse.getData().getRows());
                            placesListAdapter.setData(tempData);
                        } else {
                            isMorePageAvailable = true;
                            // searchText is the search this fresh list was fetched with, so later
                            // scroll pages keep the same filter.
                            currentSearch = searchText;
                            placesListAdapter = new PlacesListAdapter(mContext, getPlaceResponse.getData().getRows());
                            listView.setAdapter(placesListAdapter);
                        }

                        // Stops paging once everything the server reports is loaded: a total of 45
                        // with 40 rows keeps paging, and the third page bringing 45 rows ends it.
                        if (Integer.parseInt(getPlaceResponse.getData().getCount()) <= placesListAdapter.getCount())
                            isMorePageAvailable = false;

                        if(placesListAdapter.getCount()==0){
                            noDataFound.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // An "Edit" reload returns to the remembered row, an "Add" reload
                            // jumps to the top, and other loads leave the position alone.
                            if("Edit".equalsIgnoreCase(filterType))
                                listView.setSelection(selectedPosition);
                            else if ("Add".equalsIgnoreCase(filterType))
                                listView.setSelection(0);
                        }
                    } else if (response.body() != null || response.code() == 500) {
                        // A 200 with success "false" and the message "Invalid Token" opens the
                        // session-expired dialog; a 500 shows a generic server error; any other
                        // error shows the server's own message.
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        // Reached when there is no body and the status is not 500.
                        Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    // Hidden after every handled response, which lets the scroll listener load
                    // again.
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetPlace.GetPlaceResponse> call, Throwable t) {
                    // Hiding the indicator first re-enables scroll loading even though the request
                    // failed.
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: "+t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }else{
            // No request is sent, so the list stays as it was.
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and a result code of 1 are required; the adapter is reset so the
        // reload starts at page 1 with the current search text.
        if (requestCode == 1 && resultCode == 1) {
            placesListAdapter = new PlacesListAdapter(mContext, new ArrayList<GetPlace.Rows>());
            isMorePageAvailable = true;
            if(data != null) {
                String type = data.getStringExtra("OperationType");
                // The returned OperationType is passed as filterType, so an "Edit" or "Add" result
                // sets the list position when the response arrives.
                getPlaces(etSearchView.getText().toString().trim(),true,type);
            }
        }

    }

    /**
     * Maps rows already loaded to the next page number: 0 gives 1, 40 gives 3, and a count that is
     * not a whole number of pages, such as 15 or 25, gives -1.
     */
    private String getPageNo(int currentPageSize) {
        Log.i("ReportDetailsActivity", "currentPageSize: " + currentPageSize);
        int pageNo = -1;
        if (currentPageSize == 0)
            pageNo = 1;
        else if (currentPageSize < PAGE_SIZE || currentPageSize % PAGE_SIZE > 0)
            pageNo = -1;
        else
            pageNo = (currentPageSize / PAGE_SIZE) + 1;

        Log.i("ReportDetailsActivity", "pageNo: " + pageNo);
        return "" + pageNo;
    }
}
