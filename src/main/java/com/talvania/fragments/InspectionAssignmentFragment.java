/*
 * Shows a server-side list of inspection assignments that grows a page at a time, filtered by
 * search text and an optional start/end date range. getFirstInspectionListPage resets the paging
 * state and fetches page 1. The scroll listener advances pageNo and fetches the next page when the
 * last row comes into view. Each request's callbacks either replace the list, append to it, or
 * step the counter back through restorePage. The date pickers, the filter menu, the search box and
 * the result from the add screen all funnel into getFirstInspectionListPage or into the same
 * request. Deleting calls the server and then removes the row from the local list instead of
 * refetching.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.talvania.AddEditAssignedInspectionActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.InspectionAssignmentListAdapter;
import com.talvania.model.DeleteAssignment;
import com.talvania.model.GetAssignCheckList;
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
 * Acts as the click listener for the start-date row, the end-date row and the add button, all
 * routed through onClick.
 */
public class InspectionAssignmentFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    ListView list;
    private ImageView loading;
    TextView noDataFound;
    private String user_id, company_id, access_token;
    InspectionAssignmentListAdapter inspectionAssignmentListAdapter;
    private EditText etSearchView;
    private LinearLayout filterDropDownParent, filterDateParent;
    private ImageButton add;
    private RelativeLayout rlStartDate, rlEndDate;
    private TextView tvStartDate, tvEndDate;

    /**
     * A day of 0 means no date has been picked since the last filter reset, so onClick opens the
     * picker on today. The month uses Calendar's zero-based numbering.
     */
    private int startDay, startMonth, startYear;
    private int endDay, endMonth, endYear;

    /**
     * Holds every row loaded so far. A page-1 response replaces the whole object; later pages and
     * deletions change it in place.
     */
    ArrayList<GetAssignCheckList.Rows> inspectionAssignmentList;
    /**
     * Counts the highest page requested. onScroll raises it before the request is sent, and
     * restorePage lowers it again when that page fails.
     */
    public int pageNo = 1;
    /**
     * True only while the finger drags or a fling runs, so onScroll ignores the scroll callbacks
     * that layout changes fire while the list is idle.
     */
    private boolean userScroll = false;

    /**
     * Cleared when a later page comes back empty; only getFirstInspectionListPage and
     * onActivityResult set it back to true.
     */
    public boolean isMorePageAvailable = true;

    /**
     * Writes myCalendar into the label named by type, for example month index 0 and day 5 give
     * "-01-05" at the end of the text. It reloads page 1 only once both labels hold text, so
     * picking only one date never filters.
     */
    private void updateLabel(String type) {
        String myFormat = "yyyy-MM-dd"; //YYYY-MM-DD
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if (getString(R.string.start_date).equalsIgnoreCase(type)) {
            tvStartDate.setText(sdf.format(myCalendar.getTime()));
        } else if (getString(R.string.end_date).equalsIgnoreCase(type)) {
            tvEndDate.setText(sdf.format(myCalendar.getTime()));
        }

        if (!TextUtils.isEmpty(tvStartDate.getText().toString().trim()) && !TextUtils.isEmpty(tvEndDate.getText().toString().trim())) {
            getFirstInspectionListPage();
        }
    }

    /**
     * Scratch calendar shared by onDateSet and updateLabel. onDateSet must set it before calling
     * updateLabel, which only reads it.
     */
    private Calendar myCalendar = Calendar.getInstance();

    public InspectionAssignmentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu would not run and the filter action would not
        // appear.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_inspection_assignment, container, false);

        mContext = getActivity();

        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));

        LinearLayout searchMainLayout = rootView.findViewById(R.id.searchMainLayout);
        searchMainLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));

        LinearLayout filterDateLayout = rootView.findViewById(R.id.filterDateParent);
        filterDateLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));

        // get login data from shared preferences
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        loading = rootView.findViewById(R.id.loading);
        // Prepares the loading image; its visibility later serves as the in-flight guard in
        // onScroll.
        Utils.initLoading(mContext, loading);

        list = rootView.findViewById(R.id.list);
        noDataFound = rootView.findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        etSearchView = rootView.findViewById(R.id.etSearchView);

        filterDateParent = rootView.findViewById(R.id.filterDateParent);
        // The date filter starts hidden; the filter menu action toggles it.
        filterDateParent.setVisibility(View.GONE);
        rlStartDate = rootView.findViewById(R.id.rlStartDate);
        rlEndDate = rootView.findViewById(R.id.rlEndDate);
        tvStartDate = rootView.findViewById(R.id.tvStartDate);
        tvEndDate = rootView.findViewById(R.id.tvEndDate);
        tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        rlStartDate.setOnClickListener(this);
        rlEndDate.setOnClickListener(this);

        filterDropDownParent = rootView.findViewById(R.id.filterDropDownParent);
        filterDropDownParent.setVisibility(View.GONE);

        etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reloads page 1 whenever the trimmed text becomes empty, so clearing the box
                // restores the unfiltered list. Typing non-empty text does not fetch until the
                // keyboard search action is pressed.
                if (TextUtils.isEmpty(etSearchView.getText().toString().trim())) {
                    getFirstInspectionListPage();
                }
            }
        });

        add = rootView.findViewById(R.id.add);
        add.setOnClickListener(this);

        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // reload the first page when the keyboard search action is pressed
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    getFirstInspectionListPage();
                    return true;
                }
                return false;
            }
        });

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Remembers the first visible row of the last handled callback, so repeated callbacks
            // at the same position do not request the same page twice.
            private int mLastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                userScroll = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                        || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (!userScroll)
                    return;

                // Index just past the last visible row. For example first 15 plus 10 visible gives
                // 25, which equals a total of 25, so the bottom has been reached.
                final int lastItem = firstVisibleItem + visibleItemCount;
                Log.i("TAG", "Post paging... firstVisibleItem: " + firstVisibleItem);

                if (mLastFirstVisibleItem != firstVisibleItem) {
                    if (totalItemCount != 0) {
                        if (lastItem == totalItemCount) {
                            // A shown loading image means a request is still running, so no
                            // further page is started until its callback hides it.
                            if (!loading.isShown()) {
                                if (isMorePageAvailable) {
                                    Log.i("TAG", "Post paging... lastItem: " + lastItem);
                                    int rowPerPage = 25;
                                    // pageNo is advanced before the request and stepped back when
                                    // that page could not be loaded.
                                    pageNo++;
                                    Log.i("onScroll", "Post paging... pageNo: " + pageNo);
                                    Log.i("onScroll", "Post paging... rowPerPage: " + rowPerPage);
                                    // The next page uses the current search text, and
                                    // getAssignCheckList reads the date labels, so every page is
                                    // fetched with the same filters as page 1.
                                    getAssignCheckList(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
                                }
                            }
                        }
                    }
                    mLastFirstVisibleItem = firstVisibleItem;
                }
            }
        });


        // The first load happens as the view is created; later reloads come from the search,
        // filter, date and result paths.
        getFirstInspectionListPage();

        return rootView;
    }

    /**
     * Resets the counter and the more-pages flag before fetching. A page-"1" response always
     * replaces the list, so the earlier pages are dropped.
     */
    private void getFirstInspectionListPage() {
        isMorePageAvailable = true;
        pageNo = 1;
        getAssignCheckList(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates through the activity's menu inflater rather than the inflater passed in.
        getActivity().getMenuInflater().inflate(R.menu.menu_filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_filter:
                // Both opening and closing clear the labels and zero the date parts. Only closing
                // reloads, so the list stays as it is after opening until both dates are picked.
                tvStartDate.setText("");
                tvEndDate.setText("");
                startDay = 0;
                startMonth = 0;
                startYear = 0;
                endDay = 0;
                endMonth = 0;
                endYear = 0;
                if (!filterDateParent.isShown()) {
                    filterDateParent.setVisibility(View.VISIBLE);
                } else {
                    filterDateParent.setVisibility(View.GONE);
                    getFirstInspectionListPage();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * One listener serves both dialogs; the tag that onClick sets on each DatePicker tells which
     * date to update.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The tag is compared case-insensitively with the same string resources that onClick
            // uses to set it.
            if (view.getTag() != null && getString(R.string.start_date).equalsIgnoreCase(view.getTag().toString())) {
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                updateLabel(getString(R.string.start_date));
            } else if (view.getTag() != null && getString(R.string.end_date).equalsIgnoreCase(view.getTag().toString())) {
                endYear = year;
                endMonth = monthOfYear;
                endDay = dayOfMonth;
                updateLabel(getString(R.string.end_date));
            } else {

                // An untagged picker sets start and end to the same day. Each updateLabel call
                // reloads whenever both labels are filled.
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                updateLabel(getString(R.string.start_date));


                endYear = year;
                endMonth = monthOfYear;
                endDay = dayOfMonth;
                updateLabel(getString(R.string.end_date));

            }
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches startActivityForResult in onClick. Only result code 1 from the
        // add/edit screen triggers the same reset and page-1 fetch as getFirstInspectionListPage.
        if (requestCode == 1 && resultCode == 1) {
            isMorePageAvailable = true;
            pageNo = 1;
            getAssignCheckList(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
        }
    }

    /**
     * Steps the counter back when the later page it points at was not loaded.
     */
    private void restorePage(String page) {
        // For example, if pageNo is 3 and page "3" fails, pageNo drops to 2 and the next scroll to
        // the bottom asks for page 3 again. A failure for a page that is no longer current, such
        // as after a reset to 1, leaves the counter alone.
        if (pageNo > 1 && String.valueOf(pageNo).equals(page)) {
            pageNo--;
        }
    }

    /**
     * Sends 25 rows per page, the page number, the search text and both date labels, which are
     * either yyyy-MM-dd or empty when no range is set. The loading image shown here is hidden in
     * every callback path.
     */
    private void getAssignCheckList(String auto_search_text, String page_no) {
        // No request is made offline, so the page that onScroll already counted is given back.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            restorePage(page_no);
            return;
        }

        GetAssignCheckList inspection = new GetAssignCheckList();

        inspection.setRow_per_page("25");
        inspection.setPage_no(page_no);
        inspection.setSearch(auto_search_text);
        inspection.setStart_date(tvStartDate.getText().toString());
        inspection.setEnd_date(tvEndDate.getText().toString());
        Utils.showLoading(mContext, loading);
        Call<GetAssignCheckList.GetAssignCheckListResponse> call = ApiInterfaceClass.callApiInterface(mContext).getAssignCheckList(inspection);
        call.enqueue(new Callback<GetAssignCheckList.GetAssignCheckListResponse>() {
            @Override
            public void onResponse(Call<GetAssignCheckList.GetAssignCheckListResponse> call, Response<GetAssignCheckList.GetAssignCheckListResponse> response) {

                // Success needs both HTTP 200 and a success field equal to "true", ignoring case.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetAssignCheckList.GetAssignCheckListResponse apiPostResponse = response.body();
                    Log.i("TAG", "onResponse: " + apiPostResponse.getMessage());


                    // Page 1 replaces the list and adapter data; a later page appends while it is
                    // still the current one. An empty later page is the only thing that stops
                    // paging, until getFirstInspectionListPage sets the flag back to true.
                    if ("1".equals(page_no)) {
                        inspectionAssignmentList = apiPostResponse.getData().getRows();
                        setInspectionAssignmentListAdapter(inspectionAssignmentList);
                    } else if (String.valueOf(pageNo).equals(page_no)) {
                        if (apiPostResponse.getData().getRows().size() > 0) {
                            setInspectionAssignmentListAdapterForNextPage(apiPostResponse.getData().getRows());
                        } else {
                            isMorePageAvailable = false;
                        }
                    }
                } else {
                    // Any failed reply returns its page to the counter before the error is shown.
                    restorePage(page_no);

                    // A reply with a body, or a 500, gets a dialog. An "Invalid Token" message
                    // opens the session-expired dialog, a 500 shows the server-error text, and any
                    // other case shows the server's own message. A reply with no body and any
                    // other code gets a generic toast.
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
                // Runs on every reply path, which clears the in-flight guard that onScroll reads.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetAssignCheckList.GetAssignCheckListResponse> call, Throwable t) {

                // Network or conversion failures also give the page back, then hide the loading
                // image and hand the error to Utils.
                restorePage(page_no);
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });

    }

    /**
     * Deletes one assignment on the server. On success it removes the matching row locally rather
     * than reloading, so pageNo and the more-pages flag stay unchanged. Offline, it shows a dialog
     * and sends nothing.
     */
    public void deleteAssignment(DeleteAssignment delete) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        Utils.showLoading(mContext, loading);
        Call<DeleteAssignment.DeleteAssignmentResponse> call = ApiInterfaceClass.callApiInterface(mContext).deleteAssignment(delete);
        call.enqueue(new Callback<DeleteAssignment.DeleteAssignmentResponse>() {
            @Override
            public void onResponse(Call<DeleteAssignment.DeleteAssignmentResponse> call, Response<DeleteAssignment.DeleteAssignmentResponse> response) {

                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    DeleteAssignment.DeleteAssignmentResponse apiPostResponse = response.body();
                    Toast.makeText(mContext, apiPostResponse.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("TAG", "onResponse: " + apiPostResponse.getMessage());

                    // The local row is found by comparing each row's parent id with the inspection
                    // id sent in the request.
                    deleteAssignedInspection(delete.getInspection_id());

                } else {

                    // Uses the same error branches as the list request, but has no page counter to
                    // restore.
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
            public void onFailure(Call<DeleteAssignment.DeleteAssignmentResponse> call, Throwable t) {

                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });

    }

    /**
     * Removes only the first row whose parent id matches, ignoring case. The list is rebound even
     * when nothing matched, and an emptied list switches to the no-data view.
     */
    private void deleteAssignedInspection(String uniqueId) {
        for (int i = 0; i < inspectionAssignmentList.size(); i++) {
            if (inspectionAssignmentList.get(i).getParent_id().equalsIgnoreCase(uniqueId)) {
                inspectionAssignmentList.remove(i);
                break;
            }
        }
        setInspectionAssignmentListAdapter(inspectionAssignmentList);
    }

    /**
     * Creates the adapter once and gives it this fragment. Later calls swap its data and notify
     * it. A null or empty list hides the list and shows the no-data text.
     */
    private void setInspectionAssignmentListAdapter(ArrayList<GetAssignCheckList.Rows> inspectionAssignmentLists) {

        if (inspectionAssignmentLists != null && inspectionAssignmentLists.size() > 0) {
            list.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (inspectionAssignmentListAdapter == null) {
                inspectionAssignmentListAdapter = new InspectionAssignmentListAdapter(this, mContext, inspectionAssignmentLists);
                list.setAdapter(inspectionAssignmentListAdapter);
            } else {
                inspectionAssignmentListAdapter.setData(inspectionAssignmentLists);
                inspectionAssignmentListAdapter.notifyDataSetChanged();
            }
        } else {
            list.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs the page-1 list to exist, because it appends into that same object. After the copy and
     * refill it holds the old rows followed by the new ones.
     */
    private void setInspectionAssignmentListAdapterForNextPage(List<GetAssignCheckList.Rows> inspectionAssignmentLists) {
        if (inspectionAssignmentLists != null && inspectionAssignmentLists.size() > 0) {

            List<GetAssignCheckList.Rows> sList = new CopyOnWriteArrayList<>();
            sList.addAll(inspectionAssignmentList);
            sList.addAll(inspectionAssignmentLists);
            inspectionAssignmentList.clear();
            inspectionAssignmentList.addAll(sList);

            list.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (inspectionAssignmentListAdapter == null) {
                inspectionAssignmentListAdapter = new InspectionAssignmentListAdapter(this, mContext, inspectionAssignmentList);
                list.setAdapter(inspectionAssignmentListAdapter);
            } else {

                // Records the first visible row and its pixel offset, then restores them, so
                // appending rows keeps the user's scroll position instead of jumping to the top.
                final int index = list.getFirstVisiblePosition();

                // Remember the position of the first item (to avoid jumping back
                // to top)
                View v = list.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();

                list.setSelectionFromTop(index, top);


                inspectionAssignmentListAdapter.setData(inspectionAssignmentList);
                inspectionAssignmentListAdapter.notifyDataSetChanged();
            }
        } else {
            list.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlStartDate:
                // With no start date chosen since the last reset, the picker opens on today's
                // date.
                if (startDay == 0) {
                    final Calendar calendar = Calendar.getInstance();
                    startYear = calendar.get(Calendar.YEAR);
                    startMonth = calendar.get(Calendar.MONTH);
                    startDay = calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialogStartDate = new DatePickerDialog(mContext, R.style.TimePickerTheme, date, startYear, startMonth, startDay);
                // The tag is what onDateSet reads to decide which date and label this dialog
                // updates.
                datePickerDialogStartDate.getDatePicker().setTag(getString(R.string.start_date));
                datePickerDialogStartDate.show();
                break;

            case R.id.rlEndDate:
                if (endDay == 0) {
                    final Calendar calendar = Calendar.getInstance();
                    endYear = calendar.get(Calendar.YEAR);
                    endMonth = calendar.get(Calendar.MONTH);
                    endDay = calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialogEndDate = new DatePickerDialog(mContext, R.style.TimePickerTheme, date, endYear, endMonth, endDay);
                datePickerDialogEndDate.getDatePicker().setTag(getString(R.string.end_date));
                datePickerDialogEndDate.show();
                break;

            case R.id.add:
                Intent intent = new Intent(mContext, AddEditAssignedInspectionActivity.class);
                // Request code 1 is what onActivityResult checks before reloading.
                startActivityForResult(intent, 1);
                break;
        }
    }
}
