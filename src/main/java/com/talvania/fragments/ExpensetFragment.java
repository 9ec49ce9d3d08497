/*
 * Shows a searchable, paged list of expense rows with an optional start/end date filter, fetched
 * from a remote API through Retrofit in pages of 25. A fresh query resets paging to page 1 and
 * replaces the list. This happens at first load, on the keyboard search action, when the search
 * box becomes empty, when both dates have been picked, and when the filter panel is closed.
 * Scrolling to the last row asks for the next page and appends it. The fields pageNo, queryId,
 * isMorePageAvailable and the loading spinner's visibility are shared between the scroll listener,
 * the request callbacks and the reset path. The spinner doubles as the "request in flight" flag
 * that blocks further paging.
 */
package com.talvania.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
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

import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.ExpenseAdapter;
import com.talvania.model.GetExpense;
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
 * Acts as its own click listener for the two date rows; onClick opens a date picker tagged with
 * which end of the range it edits.
 */
public class ExpensetFragment extends Fragment implements View.OnClickListener{

    public View view;
    private Context mContext;
    private ImageView loading;
    private String user_id = "";
    private String company_id = "";
    private String access_token = "";
    private ListView listView;
    private EditText etSearchView;
    private LinearLayout filterDateParent;
    private RelativeLayout rlStartDate,rlEndDate;
    private RelativeLayout rlFilterDropDown;
    private TextView tvStartDate, tvEndDate;
    /**
     * Holds the rows currently shown. Page 1 replaces it with the response's row list, later pages
     * are appended to it in place. It stays null until the first successful page-1 response.
     */
    private ArrayList<GetExpense.Rows> expenseList;
    /**
     * Scratch calendar shared by dateSetListener and updateLabel: the listener stores the picked
     * date here first, and updateLabel formats it into a label.
     */
    private Calendar myCalendar = Calendar.getInstance();
    TextView noDataFound;
    private ExpenseAdapter expenseAdapter;

    /**
     * A day of 0 marks a range end as unset, since a real day of month is never 0; the filter menu
     * action resets all six to 0. Months are 0-based as in Calendar.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called and the filter item appears in the action bar.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_expense, container, false);
        mContext = getActivity();
        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        loading = (ImageView) view.findViewById(R.id.loading);
        noDataFound = (TextView) view.findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);

        Utils.initLoading(mContext, loading);
        listView = (ListView) view.findViewById(R.id.listView);
        etSearchView = (EditText)view.findViewById(R.id.etSearchView);
        filterDateParent = (LinearLayout) view.findViewById(R.id.filterDateParent);
        // The date filter panel starts hidden; the filter menu item toggles it.
        filterDateParent.setVisibility(View.GONE);
        rlStartDate = (RelativeLayout)view.findViewById(R.id.rlStartDate);
        rlEndDate = (RelativeLayout)view.findViewById(R.id.rlEndDate);
        tvStartDate = (TextView)view.findViewById(R.id.tvStartDate);
        tvEndDate = (TextView)view.findViewById(R.id.tvEndDate);

        tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        rlStartDate.setOnClickListener(this);
        rlEndDate.setOnClickListener(this);

        etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);

        // Pressing the keyboard search key starts a fresh query with the trimmed search text;
        // other editor actions are left to the default handling.
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getFirstExpensePage();
                    return true;
                }
                return false;
            }
        });

        // Initial load: both date labels are still empty here, so no date filter is sent.
        getFirstExpensePage();
        etSearchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty (after trimming) box triggers a reload, so typing does not query
                // until the search key is pressed. Typing only spaces keeps the trimmed text
                // empty, so each space starts another fresh query.
                if (TextUtils.isEmpty(etSearchView.getText().toString().trim())) {
                    getFirstExpensePage();
                }
            }
        });

        /***************************** paging ***********************************/
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Keeps the last calculated state.
            private int mLastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // userScroll is true only while the user drags or flings. onScroll calls caused by
                // layout or data changes while the list is idle therefore never trigger paging.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    userScroll = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    userScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!userScroll) {
                    return;
                }
                // Example: first visible 20 and 5 rows visible gives lastItem 25; with 25 rows
                // loaded this equals totalItemCount, meaning the last row is on screen.
                int lastItem = firstVisibleItem + visibleItemCount;
                Log.i("TAG", "Post paging... firstVisibleItem: " + firstVisibleItem);
                // onScroll fires many times at the same position; comparing with the last
                // first-visible index makes the check run once per position change.
                if (mLastFirstVisibleItem != firstVisibleItem) {
                    if (totalItemCount != 0) {
                        if (lastItem == totalItemCount) {
                            // A visible spinner means a request is still pending.
                            // isMorePageAvailable turns false after a later page comes back empty.
                            if (!loading.isShown() && isMorePageAvailable) {
                                Log.i("TAG", "Post paging... lastItem: " + lastItem);
                                // The page number is advanced before the request;
                                // restorePageAfterFailure steps it back if that request fails, so
                                // the next scroll retries the same page.
                                pageNo++;
                                Log.i("onScroll", "Post paging... pageNo: " + pageNo);
                                Log.i("onScroll", "Post paging... rowPerPage: " + "25");
                                getExpense(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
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
     * pageNo is the last page requested for the current query; the response handler reads this
     * field, not its own parameter, to decide between replace and append.
     */
    public int pageNo = 1;
    /**
     * Generation counter for queries. Each fresh query bumps it, and callbacks of requests made
     * under an older value are ignored.
     */
    private int queryId = 0;
    private boolean userScroll = false;
    public boolean isMorePageAvailable = true;
    /**
     * Resets paging for a new search or filter. Bumping queryId first makes any still-pending
     * response from the previous query a no-op, so it cannot overwrite or append to the new list.
     */
    private void getFirstExpensePage() {
        isMorePageAvailable = true;
        pageNo = 1;
        queryId++;
        getExpense(etSearchView.getText().toString().trim(), String.valueOf(pageNo));

    }
    /**
     * Undoes the increment made by the scroll listener. Example: pageNo 3, request for "3" fails,
     * so pageNo becomes 2 and the next scroll asks for 3 again. Page 1 is never rolled back, and
     * nothing changes if pageNo no longer matches the requested page.
     */
    private void restorePageAfterFailure(String requestedPage) {
        if (!"1".equals(requestedPage) && String.valueOf(pageNo).equals(requestedPage)) {
            pageNo--;
        }
    }
    /********************FILTER DATE WORK START ***********/
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // myCalendar must be set before updateLabel runs, because updateLabel formats whatever
            // date it currently holds.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The tag set in onClick tells which range end the picker edits. With no matching tag,
            // the branch below applies the date to both ends.
            if(view.getTag()!=null && getString(R.string.start_date).equalsIgnoreCase(view.getTag().toString())) {
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                updateLabel(getString(R.string.start_date));
            }else if(view.getTag()!=null && getString(R.string.end_date).equalsIgnoreCase(view.getTag().toString())){
                endYear = year;
                endMonth = monthOfYear;
                endDay = dayOfMonth;
                updateLabel(getString(R.string.end_date));
            }else{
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
    /**
     * Writes myCalendar as zero-padded year-month-day into the label named by the argument. A
     * query is started only once both labels are filled, so picking just one end of the range does
     * not refetch.
     */
    private void updateLabel(String date) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if(getString(R.string.start_date).equalsIgnoreCase(date))
            tvStartDate.setText(sdf.format(myCalendar.getTime()));
        else if(getString(R.string.end_date).equalsIgnoreCase(date))
            tvEndDate.setText(sdf.format(myCalendar.getTime()));

        // Intentionally empty branch: with either date missing, the list keeps its current
        // contents.
        if(TextUtils.isEmpty(tvStartDate.getText().toString().trim()) || TextUtils.isEmpty(tvEndDate.getText().toString().trim())){
        }else {
            getFirstExpensePage();
        }
    }
    /********************FILTER DATE WORK END ***********/

    /************ ActionBar menu item work start **********************/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated with the activity's inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.menu_filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Clears both dates and their backing fields each time the item is pressed. Opening
            // the panel does not refetch, so the previous results stay visible until both dates
            // are picked again. Closing it refetches page 1 with no date filter.
            case R.id.action_filter:
                tvStartDate.setText("");
                tvEndDate.setText("");
                startYear = 0;
                startMonth = 0;
                startDay = 0;
                endYear = 0;
                endMonth = 0;
                endDay  = 0;
                if (!filterDateParent.isShown()) {
                    filterDateParent.setVisibility(View.VISIBLE);
                } else {
                    filterDateParent.setVisibility(View.GONE);
                    getFirstExpensePage();
                }
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
    }
    /************ ActionBar menu item work end **********************/

    /************ List View Creation start *************/
    private void setCheckListAdapter(ArrayList<GetExpense.Rows> myExpenseList) {
        if (myExpenseList.size () > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if(expenseAdapter == null) {
                expenseAdapter = new ExpenseAdapter(ExpensetFragment.this, mContext, myExpenseList);
                listView.setAdapter(expenseAdapter);

            }else{
                expenseAdapter.setData(myExpenseList);
                expenseAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Appends a later page. The old and new rows are merged into a temporary copy, then
     * expenseList is refilled in place and handed to the adapter again.
     */
    private void setAdapterForNextPage(List<GetExpense.Rows> nextPageList) {
        if (nextPageList != null && nextPageList.size () > 0) {
            CopyOnWriteArrayList<Object> listOfLatestPost = new CopyOnWriteArrayList<Object>();
            listOfLatestPost.addAll(expenseList);
            listOfLatestPost.addAll(nextPageList);
            expenseList.clear();
            expenseList.addAll((List)listOfLatestPost);
            listView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if(expenseAdapter == null) {
                expenseAdapter = new ExpenseAdapter(ExpensetFragment.this, mContext, expenseList);
                listView.setAdapter(expenseAdapter);
            }else {
                // Keep the current scroll position while the list grows
                int index = listView.getFirstVisiblePosition();
                View v = listView.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();
                listView.setSelectionFromTop(index, top);
                expenseAdapter.setData(expenseList);
                expenseAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }
    /***********************LIST VIEW Creation end **************/

    /*************************** Api Call GetExpense start **************************/
    private void getExpense(String searchText, String pageNo) {
        // Offline: no request is made. The page number is rolled back and the spinner hidden so
        // paging is not left blocked.
        if (!CheckNet.IsInternet(mContext)) {
            restorePageAfterFailure(pageNo);
            Utils.hideLoading(mContext, loading);
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            GetExpense getExpense = new GetExpense();
            getExpense.setPage_no(pageNo);
            // Page size is fixed at 25, matching the value logged by the scroll listener.
            getExpense.setRow_per_page("25");
            getExpense.setSearch(searchText);
            // Date labels are sent as displayed, empty strings when no filter range is set.
            getExpense.setStart_date(tvStartDate.getText().toString());
            getExpense.setEnd_date(tvEndDate.getText().toString());
            Utils.showLoading(mContext, loading);
            // Snapshot of the query generation this request belongs to, compared against queryId
            // when the callback arrives.
            final int requestQueryId = queryId;
            Call<GetExpense.GetExpenseResponse> call = ApiInterfaceClass.callApiInterface(mContext).getExpense(getExpense);
            call.enqueue(new Callback<GetExpense.GetExpenseResponse>() {
                @Override
                public void onResponse(Call<GetExpense.GetExpenseResponse> call,Response<GetExpense.GetExpenseResponse> response) {
                    // A newer query has started since this request. Returning before hideLoading
                    // leaves the spinner to the newer request that showed it.
                    if (requestQueryId != queryId) {
                        return;
                    }
                    // Success requires HTTP 200 and a success flag of "true" in the body.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        GetExpense.GetExpenseResponse expenseResponse = response.body();
                        Log.i("TAG", "onResponse: "+expenseResponse.getMessage());
                        // Page 1 replaces the whole list; any later page is appended below the
                        // current rows.
                        if(ExpensetFragment.this.pageNo == 1) {
                            expenseList = expenseResponse.getData().getRows();
                            setCheckListAdapter(expenseList);
                        }else {
                            if(expenseResponse.getData().getRows().size()>0) {
                                setAdapterForNextPage(expenseResponse.getData().getRows());
                            }else {
                                // An empty later page ends paging until the next fresh query
                                // resets the flag. The advanced pageNo is left as is because no
                                // further page is requested.
                                isMorePageAvailable=false;
                            }
                        }
                    }else if (response.body() != null || response.code() == 500) {
                        restorePageAfterFailure(pageNo);
                        // A 200 response with success "false" and message "Invalid Token" gets the
                        // session-expired dialog. Other bodies show their own message, and 500
                        // shows the server-error text.
                        if ((response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token"))) {
                            Utils.sessionExpireAlertDialog(mContext, "",
                                    Utils.actionBarTitle(mContext.getResources()
                                            .getString(R.string.LoginSessionExpired))
                                            .toString());

                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "",
                                    Utils.actionBarTitle(mContext.getResources()
                                            .getString(
                                                    R.string.InternalServerError))
                                            .toString());
                        } else {
                            Utils.alertDialog(
                                    mContext,
                                    "",
                                    Utils.actionBarTitle(response.body()
                                            .getMessage()).toString());
                        }
                    } else {
                        // Any other response, such as a non-200 code without a body, only shows a
                        // generic toast after rolling back the page.
                        restorePageAfterFailure(pageNo);
                        Toast.makeText(
                                mContext,
                                Utils.actionBarTitle(mContext.getResources().getString(
                                        R.string.SomethingWentWrongError))
                                        .toString(), Toast.LENGTH_LONG).show();
                    }
                    // The spinner is hidden on every response branch of the current query and in onFailure. Its
                    // visibility gates paging, so leaving it shown would block all later pages.
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetExpense.GetExpenseResponse> call,Throwable t) {
                    // Same stale-query guard as onResponse: failures of superseded requests change
                    // nothing.
                    if (requestQueryId != queryId) {
                        return;
                    }
                    // Rolls the page back and hides the spinner so the next scroll can retry.
                    restorePageAfterFailure(pageNo);
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: "+t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }


    }
    /*************************** Api Call GetExpense end **************************/

    @Override
    public void onClick(View view) {
        // Each date row opens a picker preset to the previously chosen date, or to today when that
        // end is unset.
        switch (view.getId()) {
            case R.id.rlStartDate:
                if(startDay == 0) {
                    Calendar cal = Calendar.getInstance();
                    startYear = cal.get(Calendar.YEAR);
                    startMonth = cal.get(Calendar.MONTH);
                    startDay = cal.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog dialog = new DatePickerDialog(mContext,
                        R.style.TimePickerTheme, dateSetListener, startYear, startMonth, startDay);
                // The tag lets dateSetListener tell which field to fill, since both dialogs share
                // one listener.
                dialog.getDatePicker().setTag(getString(R.string.start_date));
                dialog.show();
                break;
            case R.id.rlEndDate:
                if(endDay == 0) {
                    Calendar cal = Calendar.getInstance();
                    endYear = cal.get(Calendar.YEAR);
                    endMonth = cal.get(Calendar.MONTH);
                    endDay = cal.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog dialog1 = new DatePickerDialog(mContext,
                        R.style.TimePickerTheme, dateSetListener, endYear, endMonth, endDay);
                // Tagged as the end date, so the shared listener updates endYear/endMonth/endDay
                // and the end label.
                dialog1.getDatePicker().setTag(getString(R.string.end_date));
                dialog1.show();
                break;
        }
    }
}
