/*
 * Shows a searchable, paged list of geofences fetched from a remote API, with a button that opens
 * an activity for adding one. onCreateView loads the first page. A scroll listener requests the
 * next page when the end of the list is reached. Pressing search, or clearing the search text,
 * swaps in an empty adapter and reloads. A result from the add/edit activity also reloads the
 * list. getPlaces derives the page number from the adapter's row count through getPageNo, enqueues
 * a Retrofit call, then either appends to or replaces the adapter. The static loading image
 * doubles as the busy flag that stops overlapping page requests.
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

import com.talvania.AddEditGeofenceActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.GeofenceListAdapter;
import com.talvania.model.GetGeoFenceList;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentGeofenceMgmt extends Fragment implements View.OnClickListener {
    private EditText etSearchView;
    private ImageButton addPlace;
    private ListView listView;
    private TextView noDataFound;
    /**
     * Static so other classes can reach it; while it is shown, the scroll listener sends no
     * further page request, and it is cleared in onDestroyView.
     */
    public static ImageView loading;
    private Context mContext;
    /**
     * True only during touch scrolling or a fling, so layout-driven onScroll calls never trigger
     * paging.
     */
    private boolean userScroll;
    private String userId, companyId,accessToken;
    /**
     * Static and reset to 0 on each view creation; after an "Edit" result the list scrolls back to
     * this row.
     */
    public static int selectedPosition;
    private GeofenceListAdapter geofenceListAdapter;
    /**
     * Rows requested per page; getPageNo relies on full pages being exactly this size.
     */
    private int PAGE_SIZE = 20;
    private boolean isMorePageAvailable = true;
    /**
     * Updated only when a replacing load succeeds, so scroll paging keeps the filter that actually
     * produced the visible rows.
     */
    private String currentSearch = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_places, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        mContext = getActivity();
		userId=AppSharePrefs.getInstance().readStringInSPrefs(mContext,"user_id");
        companyId=AppSharePrefs.getInstance().readStringInSPrefs(mContext,"company_id");
        accessToken=AppSharePrefs.getInstance().readStringInSPrefs(mContext,"access_token");
        LinearLayout searchMainLayout= rootView.findViewById(R.id.searchMainLayout);
        searchMainLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
        noDataFound = rootView.findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        addPlace = rootView.findViewById(R.id.addPlace);
        addPlace.setOnClickListener(this);
        listView= rootView.findViewById(R.id.listView);
	    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
			    userScroll = SCROLL_STATE_TOUCH_SCROLL == scrollState || (SCROLL_STATE_FLING == scrollState);
		    }
		    // onScroll fires many times for the same position, so a page is requested only when
		    // the first visible row has changed.
		    private int mLastFirstVisibleItem =-1;
		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			    int lastVisibleItem;
			    if (userScroll) {
				    lastVisibleItem = firstVisibleItem + visibleItemCount;

				    // load the next page once the end of the list is reached
				    if (mLastFirstVisibleItem != firstVisibleItem) {
					    // Example: first 12, visible 8, total 20 gives 12 + 8 == 20, so the next
					    // page is requested.
					    if (lastVisibleItem == totalItemCount) {
						    if (!FragmentGeofenceMgmt.loading.isShown() && isMorePageAvailable) {
							    getPlaces(currentSearch, false,"scroll");
						    }
					    }
					    mLastFirstVisibleItem = firstVisibleItem;
				    }
			    }
		    }
	    });
        etSearchView= rootView.findViewById(R.id.etSearchView);
        etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);
        loading= rootView.findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);
        selectedPosition=0;
        // An initial load with an empty search; the adapter is still null, so page 1 is requested.
        getPlaces("",true,"oncreate");

        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isMorePageAvailable = true;
                    // The fresh adapter is not attached to the list, so old rows stay visible
                    // until the response arrives. Its count of 0 makes getPageNo request page 1,
                    // and isAdd true makes the response replace the list.
                    geofenceListAdapter = new GeofenceListAdapter(mContext, new ArrayList<>(), FragmentGeofenceMgmt.this);
                    getPlaces(etSearchView.getText().toString().trim(), true, "search");
                    return true;
                }
                return false;
            }
        });
        etSearchView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // A reload happens only when the field becomes empty, restoring the unfiltered
                // list; other typing does not search.
                if (TextUtils.isEmpty(etSearchView.getText().toString().trim())) {
                    isMorePageAvailable = true;
                    geofenceListAdapter = new GeofenceListAdapter(mContext, new ArrayList<>(), FragmentGeofenceMgmt.this);
                    getPlaces(etSearchView.getText().toString().trim(), true, "textchange");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is static, so it must be cleared here or it would keep the destroyed view
        // alive.
        loading = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addPlace) {
            Intent addPlace = new Intent(mContext, AddEditGeofenceActivity.class);
            addPlace.putExtra("OperationType","Add");
            // Request code 1 is the code onActivityResult checks for.
            startActivityForResult(addPlace, 1);
        }
    }
    /**
     * With isAdd true the response replaces the adapter; with false it appends rows. strmode
     * selects where the list scrolls afterwards.
     */
    private void getPlaces(String searchValue,final boolean isAdd,final String strmode) {
        if(!CheckNet.IsInternet(mContext)){
            Utils.alertDialog(mContext,"",Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            GetGeoFenceList getGeoFenceList=new GetGeoFenceList();
            getGeoFenceList.setRow_per_page(PAGE_SIZE+"");
            // The page to fetch comes from how many rows are already loaded; a null adapter counts
            // as 0.
            int currentPageSize=0;
            if(geofenceListAdapter!=null) {
                currentPageSize=geofenceListAdapter.getCount();
            }
            getGeoFenceList.setPage_no(getPageNo(currentPageSize));
            getGeoFenceList.setSearch_by(searchValue);
            Call<GetGeoFenceList.GetVehicleGeofenceResponse> vehicleGeofencelist=ApiInterfaceClass.callApiInterface(mContext).getVehicleGeofencelist(getGeoFenceList);
            Utils.showLoading(mContext, loading);
            vehicleGeofencelist.enqueue(new Callback<GetGeoFenceList.GetVehicleGeofenceResponse>() {
                @Override
                public void onResponse(Call<GetGeoFenceList.GetVehicleGeofenceResponse> call, Response<GetGeoFenceList.GetVehicleGeofenceResponse> response) {
                    // Success needs HTTP 200 and a success field equal to "true".
                    if((response.code()==200) && (response.body().getSuccess().equalsIgnoreCase("true"))) {
                        GetGeoFenceList.GetVehicleGeofenceResponse getgeoFenceList = response.body();
                        Log.i("TAG", "onResponse: "+getgeoFenceList.getMessage());
                        if((geofenceListAdapter!=null)&&!isAdd){
                            // Append path: the new rows are added to the adapter's own list, which
                            // is then passed back through setData.
                            ArrayList<GetGeoFenceList.Rows>  rows=geofenceListAdapter.data;
                            rows.addAll(getgeoFenceList.getData().getRows());
                            geofenceListAdapter.setData(rows);
                        }else{
                            // Replace path: this resets paging, records the search that produced
                            // these rows, and attaches a new adapter.
                            isMorePageAvailable = true;
                            currentSearch = searchValue;
                            geofenceListAdapter=new GeofenceListAdapter(mContext, getgeoFenceList.getData().getRows(),FragmentGeofenceMgmt.this);
                            listView.setAdapter(geofenceListAdapter);
                        }
                        // The server count is the total number of matches, given as a string.
                        // Example: a total of 45 with 45 rows loaded stops paging. A non-numeric
                        // value makes parseInt throw.
                        if (Integer.parseInt(getgeoFenceList.getData().getCount()) <= geofenceListAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        if (geofenceListAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // After "Edit" the list returns to the remembered row and after "Add"
                            // it jumps to the top; scroll, search and initial loads leave the
                            // position unchanged.
                            if ("Edit".equalsIgnoreCase(strmode))
                                listView.setSelection(selectedPosition);
                            else if ("Add".equalsIgnoreCase(strmode))
                                listView.setSelection(0);
                        }
                    } else if(response.body()!=null || response.code()==500) {
                        // A 200 reply whose body says success "false" with message "Invalid Token"
                        // is handled as an expired login.
                        if((response.code()==200) && (response.body().getSuccess().equalsIgnoreCase("false"))&& (response.body().getMessage().equalsIgnoreCase("Invalid Token"))) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if(response.code()==500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        // Reached for a non-200, non-500 reply that has no body.
                        Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    // Hiding the loader after every branch clears the isShown guard, so scroll
                    // paging can resume.
                    Utils.hideLoading(mContext, loading);
                }
                @Override
                public void onFailure(Call<GetGeoFenceList.GetVehicleGeofenceResponse> call, Throwable t) {
                    // The loader must be hidden on failure too, or paging would stay blocked.
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: "+t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if(resultCode == 1){
                // Resetting the adapter makes the reload start again at page 1; with null data the
                // adapter is reset but nothing is reloaded.
                geofenceListAdapter=new GeofenceListAdapter(mContext, new ArrayList<>(),FragmentGeofenceMgmt.this);
                isMorePageAvailable = true;
                if(data!=null) {
                    String OperationType = data.getStringExtra("OperationType");
                    // The returned OperationType becomes strmode, so "Edit" restores
                    // selectedPosition and "Add" scrolls to the top.
                    getPlaces(etSearchView.getText().toString().trim(),true, OperationType);
                }
            }
        }
    }
    /**
     * A count of 0 gives page 1, and an exact multiple of PAGE_SIZE gives the next page, e.g. 40
     * gives 40/20 + 1 = 3. Any other count, e.g. 35 after a short last page, gives -1.
     */
    private String getPageNo(int currentPageSize) {
        Log.i("ReportDetailsActivity", "currentPageSize: "+currentPageSize);
        int pageNo=-1;
        if(currentPageSize==0) {
            pageNo=1;
        } else if (currentPageSize >= PAGE_SIZE && currentPageSize % PAGE_SIZE <= 0) {
            pageNo = (currentPageSize / PAGE_SIZE) + 1;
        }
        Log.i("ReportDetailsActivity", "pageNo: "+pageNo);
        return pageNo+"";
    }
}
