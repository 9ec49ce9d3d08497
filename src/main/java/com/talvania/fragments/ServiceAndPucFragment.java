/*
 * Shows a paged, searchable list of service and PUC records fetched from a remote API, with an
 * optional start and end date filter, an add action and row deletion. Each reload goes through
 * getFirstServiceListPage, which resets paging and calls getService. The scroll listener requests
 * further pages of 25 rows, and onResponse either replaces the list (page "1") or appends to it.
 * The fields pageNo and isMorePageAvailable are shared by the scroll listener, the request and its
 * callbacks, and rollBackPage undoes an advanced pageNo when a load fails. The date labels
 * tvStartDate and tvEndDate both show the filter and supply the dates sent with each request.
 */
package com.talvania.fragments;

import android.app.DatePickerDialog;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talvania.AddEditServiceAndPucActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.ServiceAndPucListAdapter;
import com.talvania.model.DeleteService;
import com.talvania.model.GetService;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onClick, implemented below, handles the add button and the two date rows; the fragment registers
 * itself as their click listener in onCreateView.
 */
public class ServiceAndPucFragment extends Fragment implements View.OnClickListener{
    /**
     * Set to the hosting activity in onCreateView; requests, dialogs and toasts all use it.
     */
    private Context mContext;

    private ImageView loading;
    ListView list;
    TextView noDataFound;
    private String user_id, company_id, access_token;
    /**
     * Rows currently shown. Page 1 replaces this reference, later pages grow it in place, and
     * deletion removes from it, so the adapter and the delete path see the same list.
     */
    ArrayList<GetService.Rows> serviceAndPucList;
    ServiceAndPucListAdapter serviceAndPucListAdapter;

    /**
     * Holds the page most recently requested; it is reset to 1 by getFirstServiceListPage and
     * advanced by the scroll listener.
     */
    public int pageNo = 1;//used for pagination
    /**
     * True only during a touch scroll or fling, so onScroll calls caused by layout changes such as
     * setAdapter or notifyDataSetChanged do not start page loads.
     */
    private boolean userScroll = false;
    /**
     * Cleared when a later page comes back with no rows, which stops scroll loading until the next
     * first-page reload sets it again.
     */
    public boolean isMorePageAvailable = true;

    private EditText etSearchView;
    private ImageView add;
    private LinearLayout filterDateParent;
    private RelativeLayout rlStartDate, rlEndDate;
    private TextView tvStartDate, tvEndDate;

    private LinearLayout filterDropDownParent;

    /**
     * Scratch calendar shared by onDateSet, which writes the picked date, and updateLabel, which
     * formats it.
     */
    private Calendar myCalendar =  Calendar.getInstance();
    /**
     * A day of 0 means no date has been picked, and onClick then opens the picker on today. Months
     * are zero-based, as in Calendar.
     */
    private int startYear, startMonth, startDay;
    private int endYear, endMonth, endDay;

    /**
     * One listener serves both pickers; the tag that onClick sets on each DatePicker decides which
     * fields and which label are updated.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if ((view.getTag() != null) && ("StartDate".equalsIgnoreCase(view.getTag().toString()))) {
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                updateLabel("StartDate");

            } else if ((view.getTag() != null) && ("EndDate".equalsIgnoreCase(view.getTag().toString()))) {
                endYear = year;
                endMonth = monthOfYear;
                endDay = dayOfMonth;
                updateLabel("EndDate");
            }else {
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                updateLabel("StartDate");

                endYear = year;
                endMonth = monthOfYear;
                endDay = dayOfMonth;
                updateLabel("EndDate");
            }
        }
    };


    /**
     * Formats myCalendar as yyyy-MM-dd in the US locale into the label named by TAG. It reloads
     * page 1 only once both labels are non-empty, so picking just one end of the range sends no
     * request.
     */
    private void updateLabel(String TAG) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat, Locale.US);

        if("StartDate".equalsIgnoreCase(TAG)){
            tvStartDate.setText(dateFormat.format(myCalendar.getTime()));
        }else if("EndDate".equalsIgnoreCase(TAG)){
            tvEndDate.setText(dateFormat.format(myCalendar.getTime()));
        }

        if(!TextUtils.isEmpty(tvStartDate.getText().toString().trim())
                && !TextUtils.isEmpty(tvEndDate.getText().toString().trim())){
            getFirstServiceListPage();
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called and the filter item appears.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_inspection_assignment, container, false);
        mContext = getActivity();
        ((MainActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        LinearLayout searchMainLayout = view.findViewById(R.id.searchMainLayout);
        searchMainLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
        filterDateParent = view.findViewById(R.id.filterDateParent);
        filterDateParent.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext,"user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext,"company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext,"access_token");

        loading = view.findViewById(R.id.loading);
        // The loading view doubles as the busy flag: the scroll listener checks loading.isShown()
        // before requesting another page.
        Utils.initLoading(mContext, loading);
        list = view.findViewById(R.id.list);
        noDataFound = view.findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));

        etSearchView = view.findViewById(R.id.etSearchView);

        filterDateParent = view.findViewById(R.id.filterDateParent);
        // The date filter row stays hidden until the filter menu item is tapped.
        filterDateParent.setVisibility(View.GONE);
        rlStartDate = view.findViewById(R.id.rlStartDate);
        rlEndDate = view.findViewById(R.id.rlEndDate);
        tvStartDate = view.findViewById(R.id.tvStartDate);
        tvEndDate = view.findViewById(R.id.tvEndDate);
        tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        rlStartDate.setOnClickListener(this);
        rlEndDate.setOnClickListener(this);

        filterDropDownParent = view.findViewById(R.id.filterDropDownParent);
        // The drop-down filter from the shared layout is not used on this screen.
        filterDropDownParent.setVisibility(View.GONE);


       // Only clearing the search box triggers a reload (of the unfiltered first page). Non-empty
       // text waits for the keyboard search action, so typing does not send a request per
       // keystroke.
       etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(TextUtils.isEmpty(etSearchView.getText().toString().trim())){
                    getFirstServiceListPage();
                }
            }
        });



        add = view.findViewById(R.id.add);
        add.setOnClickListener(this);

        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action reloads from page 1 with the current text, discarding any
                // pages already appended.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getFirstServiceListPage();
                    return true; // consume.
                }
                return false; // pass on to other listeners.
            }
        });

        //Pagination...
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at -1 so the first scroll event is always evaluated. Afterwards it suppresses
            // repeated checks while the first visible row is unchanged.
            private int mLastFirstVisibleItem = -1;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                userScroll = (i == SCROLL_STATE_TOUCH_SCROLL || i == SCROLL_STATE_FLING);
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int dis_item_count) {
                if(!userScroll) {
                    return;
                }

                // The bottom is reached when first plus visible equals the total; for example 15 +
                // 10 = 25 of 25 rows, which requests page 2.
                final int lastItem = firstVisibleItem + visibleItemCount;
                Log.i("TAG", "Post paging... firstVisibleItem: "+firstVisibleItem);
                if (mLastFirstVisibleItem != firstVisibleItem) {

                    if(dis_item_count!=0) {
                        // The shown loading view means a request is in flight, so no second page
                        // load overlaps it.
                        if (lastItem == dis_item_count && !loading.isShown()) {
                            if(isMorePageAvailable){
                                Log.i("TAG", "Post paging... lastItem: "+lastItem);
                                // pageNo is advanced before the request is sent and is rolled
                                // back if the call fails, so the next scroll-triggered load asks
                                // for the same page again.
                                pageNo = pageNo + 1;
                                Log.i("onScroll", "Post paging... pageNo: "+pageNo);
                                Log.i("onScroll", "Post paging... rowPerPage: 25");
                                getService(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
                            }
                        }
                    }
                    mLastFirstVisibleItem = firstVisibleItem;
                }
            }
        });
        //End Pagination...

        getFirstServiceListPage();

        // The first page is requested before the view is returned, so the list fills as soon as
        // the response arrives.
        return view;
    }

    /**
     * Both fields must be reset before the request goes out. onResponse reads the page argument
     * to decide whether to replace the list, and the pageNo field to drop a later page of an
     * earlier search.
     */
    private void getFirstServiceListPage() {
        isMorePageAvailable = true;
        pageNo = 1;
        getService(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
    }

    /**
     * Undoes the scroll listener's advance only when the failed page is above 1 and is still the
     * current page. For example, if page 3 fails while pageNo is 3, pageNo becomes 2. If a new
     * search has meanwhile reset pageNo to 1, the failed page 3 leaves it untouched.
     */
    private void rollBackPage(String page) {
        int failedPage = Integer.parseInt(page);
        if (failedPage > 1 && pageNo == failedPage) {
            pageNo = failedPage - 1;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // Inflates the filter menu with the activity's inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.menu_filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_filter:
                // Each tap clears both dates and zeroes the stored parts, so the pickers reopen on
                // today.
                tvStartDate.setText("");
                tvEndDate.setText("");
                startDay = 0;
                startMonth = 0;
                startYear = 0;
                endDay = 0;
                endMonth = 0;
                endYear = 0;

                // Showing the filter row only clears the dates. Hiding it also reloads page 1,
                // which now goes out with empty dates.
                if(!filterDateParent.isShown()){
                    filterDateParent.setVisibility(View.VISIBLE);
                }else{
                    filterDateParent.setVisibility(View.GONE);
                    getFirstServiceListPage();
                }


                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the add screen started from onClick; a result code of 1 reloads
        // the first page.
        if(requestCode==1 && resultCode==1){
            getFirstServiceListPage();
        }

    }

    /*Get Service API Calling...*/
    // page_no - 1 for 1 to 25, 2 for 26 to 50, 3 for 51 to 75, 4 for 76 to 100
    private void getService(String searchString, String page) {
        // When offline, no request is sent; the page advance is rolled back and an alert is shown.
        if(!CheckNet.IsInternet(mContext)){
            rollBackPage(page);
            Utils.alertDialog(mContext, "",Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        }else {
            GetService getServiceReq = new GetService();
            // The 25 here must match the page size assumed by the scroll listener's logging and
            // the page-range note above.
            getServiceReq.setRow_per_page("25");
            getServiceReq.setPage_no(page);
            getServiceReq.setSearch(searchString);
            // With no filter set, the labels are empty and empty strings are sent for both dates.
            getServiceReq.setStart_date(tvStartDate.getText().toString());
            getServiceReq.setEnd_date(tvEndDate.getText().toString());

            // The loading view stays shown until onResponse or onFailure hides it, which blocks
            // further scroll loads meanwhile.
            Utils.showLoading(mContext, loading);
            ApiInterfaceClass.callApiInterface(mContext).getService(getServiceReq).enqueue(new Callback<GetService.GetServiceResponse>() {
                @Override
                public void onResponse(Call<GetService.GetServiceResponse> call, Response<GetService.GetServiceResponse> response) {
                    // Success requires HTTP 200 and a success field equal to "true", ignoring
                    // case.
                    if(response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")){
                        GetService.GetServiceResponse getService = response.body();
                        Log.i("TAG","onResponse: "+getService.getMessage());
                        // This tests the page that was asked for. A later page is appended only
                        // while it is still the current one.
                        if("1".equals(page)) {
                            // Page 1 replaces the list reference with the response's own row list.
                            serviceAndPucList = getService.getData().getRows();
                            setServiceListAdapter(serviceAndPucList);
                        }else if(String.valueOf(pageNo).equals(page)){
                            // An empty later page marks the end of the data; isMorePageAvailable
                            // turns false and scroll loading stops.
                            if(getService.getData().getRows().size()>0) {
                                setServiceListAdapterForNextPage(getService.getData().getRows());
                            }else{
                                isMorePageAvailable = false;
                            }
                        }

                    }else{
                        rollBackPage(page);
                        // Errors are handled in order: a 200 response with "Invalid Token" shows
                        // the session-expired dialog, a 500 shows the server-error alert, any
                        // other response with a body shows its message, and anything else shows a
                        // toast.
                        if(response.body()!=null || response.code()==500) {
                            if(response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                                    && (response.body().getMessage()).equalsIgnoreCase("Invalid Token")){
                                Utils.sessionExpireAlertDialog(mContext,"",Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                            }else if(response.code() == 500){
                                Utils.alertDialog(mContext, "",Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                            }else{
                                Utils.alertDialog(mContext, "",Utils.actionBarTitle(response.body().getMessage()).toString());
                            }
                        }else{
                            Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                    // Hidden on every response branch so that scroll paging can resume.
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetService.GetServiceResponse> call, Throwable t) {
                    // A transport failure also rolls back the page, so the next scroll retries the
                    // same page.
                    rollBackPage(page);
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG","onFailure: "+t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }


    //Delete Service API Calling...
    public void deleteService(final DeleteService serviceReq) {
        if(!CheckNet.IsInternet(mContext)){
            Utils.alertDialog(mContext, "",Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        }else {
            Utils.showLoading(mContext, loading);
            ApiInterfaceClass.callApiInterface(mContext).deleteService(serviceReq).enqueue(new Callback<DeleteService.DeleteServiceResponse>() {
                @Override
                public void onResponse(Call<DeleteService.DeleteServiceResponse> call, Response<DeleteService.DeleteServiceResponse> response) {
                    if(response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")){
                        DeleteService.DeleteServiceResponse serv = response.body();
                        Toast.makeText(mContext, serv.getMessage(), Toast.LENGTH_LONG).show();
                        Log.i("TAG","onResponse: "+serv.getMessage());
                        // Calls the private String overload below to update the list on screen.
                        deleteService(serviceReq.getService_id());
                    }else{
                        if(response.body()!=null || response.code()==500) {
                            if(response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                                    && (response.body().getMessage()).equalsIgnoreCase("Invalid Token")){
                                Utils.sessionExpireAlertDialog(mContext,"",Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                            }else if(response.code() == 500){
                                Utils.alertDialog(mContext, "",Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                            }else{
                                Utils.alertDialog(mContext, "",Utils.actionBarTitle(response.body().getMessage()).toString());
                            }
                        }else{
                            Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<DeleteService.DeleteServiceResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG","onFailure: "+t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }


    /**
     * Removes at most one row: the first whose parent_id equals service_id, ignoring case. It then
     * rebinds, which shows the no-data text if the list is now empty.
     */
    private void deleteService(String service_id) {
        for(int i=0; i<serviceAndPucList.size(); i++){
            if((serviceAndPucList.get(i).getParent_id()).equalsIgnoreCase(service_id)){
                serviceAndPucList.remove(i);
                break;
            }
        }
        setServiceListAdapter(serviceAndPucList);
    }

    //Service list view for the first page
    private void setServiceListAdapter(ArrayList<GetService.Rows> serviceList) {

        // A null or empty list hides the list and shows the no-data text, for example when a
        // search has no matches.
        if (serviceList != null && serviceList.size() > 0) {
            list.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            // The adapter is created once; later loads hand it new data through setData and
            // notifyDataSetChanged.
            if(serviceAndPucListAdapter == null) {
                serviceAndPucListAdapter = new ServiceAndPucListAdapter(this, mContext, serviceList);
                list.setAdapter(serviceAndPucListAdapter);
            }else{
                serviceAndPucListAdapter.setData(serviceList);
                serviceAndPucListAdapter.notifyDataSetChanged();
            }
        }else{
            list.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    //Service list view for the next page
    private void setServiceListAdapterForNextPage(List<GetService.Rows> serviceList) {

        if (serviceList != null && serviceList.size() > 0) {
            // Builds the combined list, then copies it back into serviceAndPucList. This keeps the
            // same list object that the adapter and the delete path already hold.
            List<GetService.Rows> serviceListData = new CopyOnWriteArrayList<GetService.Rows>();
            serviceListData.addAll(serviceAndPucList);
            serviceListData.addAll(serviceList);
            serviceAndPucList.clear();
            serviceAndPucList.addAll(serviceListData);
            list.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);

            if(serviceAndPucListAdapter == null) {
                serviceAndPucListAdapter = new ServiceAndPucListAdapter(this, mContext, serviceAndPucList);
                list.setAdapter(serviceAndPucListAdapter);
            }else{
                // save index and top position
                int index = list.getFirstVisiblePosition();
                View v = list.getChildAt(0);
                int top = (v == null) ? 0 : (v.getTop());

                list.setSelectionFromTop(index, top);
                serviceAndPucListAdapter.setData(serviceAndPucList);
                serviceAndPucListAdapter.notifyDataSetChanged();
            }
        }else{
            list.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    //Add and filter date actions...

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                Intent serviceIntent = new Intent(mContext, AddEditServiceAndPucActivity.class);
                // Request code 1 is the one onActivityResult checks to reload after an add.
                startActivityForResult(serviceIntent,1);
                break;
            case R.id.rlStartDate:
                // A day of 0 means no start date yet, so the picker opens on today; otherwise it
                // reopens on the last picked start date.
                if(startDay == 0) {
                    final Calendar sdc = Calendar.getInstance();
                    startYear = sdc.get(Calendar.YEAR);
                    startMonth = sdc.get(Calendar.MONTH);
                    startDay = sdc.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog sDialog = new DatePickerDialog(mContext, R.style.TimePickerTheme,
                        dateSetListener, startYear, startMonth, startDay);
                // The tag tells dateSetListener to update only the start date.
                sDialog.getDatePicker().setTag("StartDate");
                sDialog.show();
                break;
            case R.id.rlEndDate:
                // Same seeding as the start date, applied to the end date.
                if(endDay == 0) {
                    final Calendar edc = Calendar.getInstance();
                    endYear = edc.get(Calendar.YEAR);
                    endMonth = edc.get(Calendar.MONTH);
                    endDay = edc.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog eDialog = new DatePickerDialog(mContext, R.style.TimePickerTheme,
                        dateSetListener, endYear, endMonth, endDay);
                // The tag tells dateSetListener to update only the end date.
                eDialog.getDatePicker().setTag("EndDate");
                eDialog.show();
                break;
        }
    }
}
