/*
 * Shows the fuel records fetched from the server as a paged list, narrowed by search text and an
 * optional start/end date range. Each change of query goes through getFirstFuelPage, which resets
 * the paging state and asks getFuel for page 1. These changes are the keyboard search action,
 * clearing the search box, setting both dates, and toggling the filter. Scrolling to the bottom of
 * the list asks for the next page instead. The reply handler in getFuel replaces the list for page
 * 1 and appends for later pages, and rollBackPage undoes the page step when a request fails.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.FuelAdapter;
import com.talvania.model.GetFuel;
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
 * Implements OnClickListener so the two date rows share one onClick, which opens a date picker
 * tagged with the end of the range it edits.
 */
public class FuelFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    private String user_id, company_id, access_token;
    /**
     * Spinner image that getFuel shows and hides; the scroll listener also reads its visibility as
     * a request-in-flight flag, so no next page is asked for while one is loading.
     */
    private ImageView loading;
    private FuelAdapter fuelAdapter;
    private ListView listView;
    /**
     * Rows behind the adapter: replaced by each page-1 reply and grown in place by each later
     * page.
     */
    private ArrayList<GetFuel.Rows> fuelList;

    private EditText etSearchView;
    private LinearLayout filterDateParent;
    private RelativeLayout rlStartDate, rlEndDate, rlFilterDropDown;
    private TextView tvStartDate, tvEndDate;
    /**
     * Scratch calendar that the date listener fills with the picked day just before updateLabel
     * formats it, so those two steps must run in that order.
     */
    private Calendar myCalendar = Calendar.getInstance();
    //selected start date
    private int startYear, startMonth, startDay;
    //selected end date
    private int endYear, endMonth, endDay;
    // Variables for Pagination
    public int pageNo = 1;
    public View view;
    /**
     * True only while the user drags or flings the list, so scroll callbacks caused by layout or
     * data changes never trigger paging.
     */
    private boolean userScroll = false;
    /**
     * Cleared when a later page comes back empty, which stops further page requests until
     * getFirstFuelPage sets it again.
     */
    public boolean isMorePageAvailable = true;
    /**
     * Shown in place of the list when a load yields no rows.
     */
    TextView noDataFound;

    /**
     * Shared by both pickers; the DatePicker's tag, set in onClick, says which end of the range
     * the chosen day goes to. The month stays zero-based as Calendar uses it, so onClick can
     * reopen the picker at the same day.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Must come before updateLabel, which formats myCalendar rather than these arguments.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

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
                // A picker with no recognised tag sets both ends to the same day, giving a one-day
                // range.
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
     * The argument is the string resource naming the label to fill, not a date; any other value
     * fills no label but still runs the reload check. Locale.US keeps the yyyy-MM-dd text in ASCII
     * digits whatever the device locale.
     */
    private void updateLabel(String startDate) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        if (getString(R.string.start_date).equalsIgnoreCase(startDate)) {
            tvStartDate.setText(sdf.format(myCalendar.getTime()));
        } else if (getString(R.string.end_date).equalsIgnoreCase(startDate)) {
            tvEndDate.setText(sdf.format(myCalendar.getTime()));
        }
        // Reload only once both ends of the date range are set
        if (!TextUtils.isEmpty(tvStartDate.getText().toString()) && !TextUtils.isEmpty(tvEndDate.getText().toString())) {
            getFirstFuelPage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called and the filter item appears.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.fragment_fuel, container, false);

        mContext = getActivity();
        // The cast assumes the host activity is MainActivity.
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        loading = view.findViewById(R.id.loading);
        noDataFound = view.findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        Utils.initLoading(mContext, loading);

        listView = view.findViewById(R.id.listView);
        etSearchView = view.findViewById(R.id.etSearchView);

        filterDateParent = view.findViewById(R.id.filterDateParent);
        // The date range row starts hidden; the filter menu item toggles it.
        filterDateParent.setVisibility(View.GONE);
        rlStartDate = view.findViewById(R.id.rlStartDate);
        rlEndDate = view.findViewById(R.id.rlEndDate);
        tvStartDate = view.findViewById(R.id.tvStartDate);
        tvEndDate = view.findViewById(R.id.tvEndDate);
        tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);

        rlStartDate.setOnClickListener(this);
        rlEndDate.setOnClickListener(this);

        etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);
        // Pressing the keyboard search action reloads from page 1 with the typed text.
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getFirstFuelPage();
                    return true;
                }
                return false;
            }
        });

        // First load runs once the search box is wired, since getFuel reads its text.
        getFirstFuelPage();

        etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptying the box reloads automatically, bringing back the unfiltered list;
                // typing alone waits for the search action.
                if (TextUtils.isEmpty(etSearchView.getText().toString().trim()))
                    getFirstFuelPage();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at -1 so the first scroll callback always passes the change check below.
            private int mLastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                userScroll = ((i == SCROLL_STATE_FLING) || (i == SCROLL_STATE_TOUCH_SCROLL));
            }

            // The logic of getting next set of records based on scroll
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!userScroll)
                    return;
                // Example: first visible row 20 with 5 rows visible out of 25 gives lastItem 25,
                // the bottom of the list, so page pageNo+1 is requested.
                int lastItem = firstVisibleItem + visibleItemCount;
                Log.i("TAG", "Post paging... firstVisibleItem: " + firstVisibleItem);
                // Acting only when the first visible row changes keeps repeated callbacks at the
                // same position from asking for the same page again.
                if (this.mLastFirstVisibleItem != firstVisibleItem) {
                    if ((totalItemCount != 0) && (lastItem == totalItemCount)) {
                        if (!loading.isShown()) {
                            if (isMorePageAvailable) { // stop invoke API to get the next set if
                                // no more page available
                                Log.i("TAG", "Post paging... lastItem: " + lastItem);
                                // Incremented before the request; rollBackPage undoes it if the
                                // request fails, so the next scroll retries the same page.
                                pageNo = pageNo + 1;
                                Log.i("onScroll", "Post paging... pageNo: " + pageNo);
                                Log.i("onScroll", "Post paging... rowPerPage: " + 25);
                                getFuel(etSearchView.getText().toString().trim(), String.valueOf(pageNo));

                            }
                        }
                    }
                    this.mLastFirstVisibleItem = firstVisibleItem;
                }
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                // Clearing both labels drops the date range from the next request, and zeroing the
                // days makes onClick open the pickers at today again.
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
                }
                // Reloads on every toggle, whether the panel opens or closes.
                getFirstFuelPage();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resetting the flag and page lets scrolling page again from the new first page.
     */
    private void getFirstFuelPage() {
        isMorePageAvailable = true;
        pageNo = 1;
        getFuel(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Shows page-1 rows, or the empty-state text when the reply has none.
     */
    private void setCheckListAdapter(final ArrayList<GetFuel.Rows> mainList) {
        if (mainList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            // The adapter is created once per ListView; later loads swap its data so the ListView
            // keeps the same adapter.
            if (fuelAdapter == null || listView.getAdapter() != fuelAdapter) {
                fuelAdapter = new FuelAdapter(this, mContext, mainList);
                listView.setAdapter(fuelAdapter);
            } else {
                fuelAdapter.setData(mainList);
                fuelAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends a later page to fuelList in place, so fuelList stays the same list object after the
     * merge.
     */
    private void setAdapterForNextPage(final List<GetFuel.Rows> additionRecord) {
        if (additionRecord != null && additionRecord.size() > 0) {
            // The combined rows are built in a copy first because fuelList is cleared before it is
            // refilled.
            List<GetFuel.Rows> copyList = new CopyOnWriteArrayList<>();
            copyList.addAll(fuelList);
            copyList.addAll(additionRecord);
            fuelList.clear();
            fuelList.addAll(copyList);

            listView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (fuelAdapter == null) {
                fuelAdapter = new FuelAdapter(this, mContext, fuelList);
                listView.setAdapter(fuelAdapter);
            } else {
                // The first visible row and its pixel offset are captured and reapplied so the
                // list does not jump when rows are appended.
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                View firstChild = listView.getChildAt(0);
                final int top = (firstChild != null) ? firstChild.getTop() : 0;
                listView.setSelectionFromTop(firstVisiblePosition, top);

                fuelAdapter.setData(fuelList);
                fuelAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends one page request of 25 rows using the current search text and both date labels, which
     * are sent as-is, empty when no range is chosen. The pageNo parameter shadows the field;
     * onResponse reads the parameter to spot a page-1 reply and the field to drop a later page
     * that arrives after a reset.
     */
    private void getFuel(String search, String pageNo) {
        // With no connection, nothing is sent and the page step made by the scroll listener is
        // undone.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            rollBackPage(pageNo);
            return;
        }
        GetFuel getFuel = new GetFuel();
        getFuel.setPage_no(pageNo);
        getFuel.setRow_per_page("25");
        getFuel.setSearch(search);
        getFuel.setStart_date(tvStartDate.getText().toString());
        getFuel.setEnd_date(tvEndDate.getText().toString());

        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(mContext).getFuel(getFuel).enqueue(new Callback<GetFuel.GetFuelResponse>() {

            @Override
            public void onResponse(@NonNull Call<GetFuel.GetFuelResponse> call, @NonNull final Response<GetFuel.GetFuelResponse> response) {

                // Success needs both HTTP 200 and a success field of "true"; anything else rolls
                // the page back and reports an error.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetFuel.GetFuelResponse fuelResponse = response.body();
                    Log.i("TAG", "onResponse: " + fuelResponse.getMessage());

                    // The parameter, not the field, marks a page-1 reply, so a first-page reply
                    // always replaces the list.
                    if ("1".equals(pageNo)) {
                        fuelList = fuelResponse.getData().getRows();
                        setCheckListAdapter(fuelList);
                    } else if (FuelFragment.this.pageNo != 1) {
                        if (fuelResponse.getData().getRows().size() > 0) {
                            setAdapterForNextPage(fuelResponse.getData().getRows());
                        } else {
                            // An empty later page marks the end. The field keeps this page number,
                            // and no more pages are requested until getFirstFuelPage.
                            isMorePageAvailable = false;
                        }
                    }

                } else {
                    rollBackPage(pageNo);
                    // An expired token opens the session dialog, HTTP 500 shows a fixed message,
                    // and other replies with a body show the server's message; anything else gets
                    // a toast.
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
                // Runs after either branch, so the spinner, and with it the scroll guard, clears
                // once the reply is handled.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(@NonNull Call<GetFuel.GetFuelResponse> call, @NonNull Throwable t) {
                // A transport failure undoes the page step the same way a rejected reply does.
                rollBackPage(pageNo);
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });

    }

    /**
     * Steps the field back only when it still equals the failed page and is above 1. Example:
     * pageNo 3 with page "3" failing gives 2, so the next scroll asks for 3 again. If a reset has
     * since made pageNo 1, nothing changes, so a failed page never pushes it to 0.
     */
    private void rollBackPage(String failedPage) {
        if (pageNo > 1 && String.valueOf(pageNo).equals(failedPage)) {
            pageNo = pageNo - 1;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rlStartDate:
                // A day of 0 means no start date has been chosen yet or the filter was reset, so
                // the picker opens at today; otherwise it reopens at the last chosen start.
                if (startDay == 0) {
                    final Calendar c = Calendar.getInstance();
                    startYear = c.get(Calendar.YEAR); //Current Year
                    startMonth = c.get(Calendar.MONTH); //Current Month
                    startDay = c.get(Calendar.DAY_OF_MONTH); //Current Day
                }
                DatePickerDialog startDatePickerDialog = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, startYear, startMonth, startDay);
                // The tag tells dateSetListener which label and fields the picked day belongs to.
                startDatePickerDialog.getDatePicker().setTag(getString(R.string.start_date));
                startDatePickerDialog.show();
                break;

            case R.id.rlEndDate:
                // Same default as the start picker: today when unset, otherwise the last chosen
                // end.
                if (endDay == 0) {
                    final Calendar c = Calendar.getInstance();
                    endYear = c.get(Calendar.YEAR); //Current Year
                    endMonth = c.get(Calendar.MONTH); //Current Month
                    endDay = c.get(Calendar.DAY_OF_MONTH); //Current Day
                }
                DatePickerDialog endDatePickerDialog = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, endYear, endMonth, endDay);
                endDatePickerDialog.getDatePicker().setTag(getString(R.string.end_date));
                endDatePickerDialog.show();
                break;
        }
    }
}
