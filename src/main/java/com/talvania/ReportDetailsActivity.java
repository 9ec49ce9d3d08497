/*
 * Shows one server report as a paged, searchable list, and can export that report as a spreadsheet
 * or PDF file. The report is chosen once, from the "SelectedItem" intent extra. performSearch
 * sends every search, filter change, date pick, scroll to the bottom and export to the fetch
 * method for that report. Each fetch method builds a Retrofit request from the search text, the
 * date labels and a page number, then appends rows to that report's adapter, replaces the adapter,
 * or passes a returned download path to DownloadFileAsyncTask, which saves the file and opens a
 * share chooser. Callers run resetAdapter before a fresh first-page search so that paging starts
 * over.
 */
package com.talvania;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.adapter.AcMisuseListReportAdapter;
import com.talvania.adapter.DriverAttendanceListReportAdapter;
import com.talvania.adapter.DriverLeaveListReportAdapter;
import com.talvania.adapter.DriverListReportAdapter;
import com.talvania.adapter.DriverPerformanceListReportAdapter;
import com.talvania.adapter.IgnitionSummaryReportListAdapter;
import com.talvania.adapter.ReportFilterDropdownListAdapter;
import com.talvania.adapter.StoppageReportListAdapter;
import com.talvania.adapter.TripReportListAdapter;
import com.talvania.adapter.UserReportListAdapter;
import com.talvania.adapter.VehicleDetailListReportAdapter;
import com.talvania.adapter.VehicleInspectionListReportAdapter;
import com.talvania.adapter.VehicleListReportAdapter;
import com.talvania.adapter.VehicleSummaryReportListAdapter;
import com.talvania.adapter.VehicleWiseFuelListReportAdapter;
import com.talvania.adapter.VehicleWisePartsListReportAdapter;
import com.talvania.adapter.VehicleWiseServiceListReportAdapter;
import com.talvania.model.GetDriverAttendanceReport;
import com.talvania.model.GetDriverPerformance;
import com.talvania.model.GetDriverReport;
import com.talvania.model.GetIgnitionSummary;
import com.talvania.model.GetLeave;
import com.talvania.model.GetStoppageReport;
import com.talvania.model.GetTripReport;
import com.talvania.model.GetUserReport;
import com.talvania.model.GetVehicleAcMisuseReport;
import com.talvania.model.GetVehicleDetailReport;
import com.talvania.model.GetVehicleInspectionReport;
import com.talvania.model.GetVehicleReport;
import com.talvania.model.GetVehicleSummary;
import com.talvania.model.GetVehicleWiseFuel;
import com.talvania.model.GetVehicleWisePart;
import com.talvania.model.GetVehicleWiseService;
import com.talvania.model.ReportFilterModel;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps one adapter field per report type, but only the adapter for selectedItem is ever attached
 * to lvReportDetails. The paging flags, the date fields, the search box and the loading view are
 * shared by whichever report is active. Clicks on the start-date, end-date and dropdown rows
 * arrive through the View.OnClickListener registered in init.
 */
public class ReportDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Labels for the export-format dialog, loaded from the android_versions string array each time
     * displaySingleSelectionDialog opens. Position 0 maps to the export flag "true" and position 1
     * maps to "pdf".
     */
    public String[] androidVersions;
    /**
     * Index of the last format picked in the export dialog. It starts at 0 and is passed back as
     * the preselected choice, so the dialog reopens on the previous selection.
     */
    public int checkedItem;
    /**
     * Export flag sent when the dialog's Done button is pressed. DownloadFileAsyncTask also reads
     * it to choose the file extension: "true" gives .xls and anything else gives .pdf. The default
     * "true" matches the preselected index 0, so pressing Done without touching the list exports
     * the spreadsheet form.
     */
    public String checkedItems = "true";
    /**
     * Set to the activity in onCreate before init runs, because init and every fetch method pass
     * it to views, adapters and Utils helpers.
     */
    public Context mContext;
    /**
     * selectedItem is the report title taken from the intent, and it decides the layout, the menu
     * and every dispatch. init calls equalsIgnoreCase on it, so the "SelectedItem" extra must be
     * present when the activity starts.
     */
    private String userId, companyId, accessToken, selectedItem;
    /**
     * A single calendar shared by the date-picker callback and updateLabel. onDateSet writes the
     * chosen date into it and updateLabel formats it, so a label always shows the date that was
     * set last. In init it still holds the time of creation, which becomes the default attendance
     * date.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private RelativeLayout rlFilterDropDown, rlStartDate, rlEndDate;
    private ListView lvReportDetails;
    private ListPopupWindow listPopupWindow;
    /**
     * noDataFound takes the place of the list whenever the active adapter ends up with zero rows.
     * tvFilterDropdown carries the chosen performance id as its view tag.
     */
    private TextView tvFilterDropdown, tvStartDate, tvEndDate, noDataFound;
    private LinearLayout filterDateParent, filterDropDownParent, searchMainLayout;
    private EditText etSearchView;
    private ReportFilterDropdownListAdapter dropdownListAdapter;
    /**
     * Date parts used to reopen each DatePickerDialog on the day picked before. A day of 0 means
     * nothing has been picked yet, because Calendar days start at 1; onClick then substitutes
     * today.
     */
    private int startYear, startMonth, startDay, endYear, endMonth, endDay;
    private DriverPerformanceListReportAdapter driverPerformanceListReportAdapter;
    private DriverLeaveListReportAdapter driverLeaveListReportAdapter;
    private DriverAttendanceListReportAdapter driverAttendanceListReportAdapter;
    private TripReportListAdapter tripReportListAdapter;
    private DriverListReportAdapter driverListReportAdapter;
    /**
     * The two dropdown choices for the driver performance report, built by createPerformanceList.
     * Their ids "Top" and "Non" go into the request; the names are only displayed.
     */
    private ArrayList<ReportFilterModel> performanceFilterOption;
    /**
     * Rows requested per page. It is also the divisor in getPageNo, so changing it changes which
     * page number follows a given row count.
     */
    private int PAGE_SIZE = 20;
    /**
     * userScroll is true only during a touch scroll or a fling, and it gates paging in onScroll.
     * isMorePageAvailable becomes false once the loaded row count equals the server total, and
     * resetAdapter sets it back to true.
     */
    private boolean userScroll, isMorePageAvailable = true;
    /**
     * Progress image passed to Utils.showLoading and Utils.hideLoading around each request and
     * download. onScroll checks whether it is shown so that a second page request is not started
     * while one is pending.
     */
    private ImageView loading;
    private UserReportListAdapter userReportListAdapter;
    private VehicleListReportAdapter vehicleListReportAdapter;
    private VehicleInspectionListReportAdapter vehicleInspectionListReportAdapter;
    private VehicleWiseFuelListReportAdapter vehicleWiseFuelListReportAdapter;
    private VehicleWisePartsListReportAdapter vehicleWisePartsListReportAdapter;
    private VehicleWiseServiceListReportAdapter vehicleWiseServiceListReportAdapter;
    private VehicleSummaryReportListAdapter vehicleSummaryReportListAdapter;
    private StoppageReportListAdapter stoppageReportListAdapter;
    private IgnitionSummaryReportListAdapter ignitionSummaryReportListAdapter;
    private VehicleDetailListReportAdapter vehicleDetailListReportAdapter;
    private AcMisuseListReportAdapter acMisuseListReportAdapter;
    /**
     * Receives dates from both pickers. The DatePicker tag set in onClick tells which label a date
     * belongs to; a picker with no recognised tag sets start and end to the same day. The calendar
     * fields are written first because updateLabel formats myCalendar, not the arguments.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The tag holds the text of R.string.start_date or R.string.end_date, and it is
            // compared case-insensitively with those same strings. The null check covers pickers
            // created without a tag.
            if ((view.getTag() != null) && getString(R.string.start_date).equalsIgnoreCase(view.getTag().toString())) {
                startYear = year;
                // monthOfYear is zero-based, like Calendar.MONTH, so it is stored as it is and
                // passed straight back to DatePickerDialog when the picker reopens.
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                updateLabel(getString(R.string.start_date));
            } else if ((view.getTag() != null) && getString(R.string.end_date).equalsIgnoreCase(view.getTag().toString())) {
                // Same bookkeeping for the end date. The end picker in onClick reads these fields
                // to open on the last chosen end day.
                endYear = year;
                endMonth = monthOfYear;
                endDay = dayOfMonth;
                updateLabel(getString(R.string.end_date));
            } else {
                // Untagged picker: start and end both take the chosen day. Each updateLabel call
                // below checks the labels again on its own and may start its own fetch.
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
     * Reads the preference values and the report title, sets up the toolbar, binds views through
     * init, attaches the search listeners, builds the performance dropdown and then loads the
     * first page. The order matters: init needs selectedItem, the listeners need the views from
     * init, and the first fetch needs the dropdown tag set by createPerformanceList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_details);
        mContext = this;
        userId = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        companyId = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        accessToken = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        // The report title must be read before the toolbar title is set and before init, because
        // both branch on it.
        selectedItem = getIntent().getStringExtra("SelectedItem");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this, selectedItem));

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        // init assigns every view field, including etSearchView, so the listeners below must be
        // attached after it.
        init();

        // Pressing the keyboard's search action starts a new first-page search. resetAdapter
        // clears the paging state, and reset=true makes the response replace the list instead of
        // appending to it.
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    resetAdapter();
                    performSearch(etSearchView.getText().toString().trim(), "false", true);
                    // Returning true consumes the search action; any other action returns false
                    // and gets the default handling.
                    return true;
                }
                return false;
            }
        });

        // Typing alone sends nothing. Only a field that becomes empty after trimming triggers a
        // fetch, so clearing the text brings back the unfiltered list without pressing search.
        etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etSearchView.getText().toString().trim())) {
                    // Same reset-then-search pair as the search action, here with an empty
                    // keyword.
                    resetAdapter();
                    performSearch(etSearchView.getText().toString().trim(), "false", true);

                }
            }
        });

        // An empty popup is created first so that listPopupWindow is not null, which onBackPressed
        // depends on. createPerformanceList then replaces it with the real options.
        setListPopupWindow(new ArrayList<ReportFilterModel>());
        // Must run before the first performSearch because it sets tvFilterDropdown's tag to "Top",
        // which the driver performance request reads with getTag().toString().
        createPerformanceList();

        // First load for the report, sent with reset=true as page "0". The date labels are as init
        // left them: today's date in the start label for attendance, empty for every other report.
        performSearch(etSearchView.getText().toString().trim(), "false", true);
    }

    /**
     * Starts a fresh search. Paging is re-enabled, and each of the thirteen list adapters listed
     * here is replaced by an empty one that is not attached to the list view. An unattached empty
     * adapter has a count of 0, so the next response builds and attaches a new adapter. The
     * summary, stoppage and ignition adapters are not touched here; for them, a reset-flagged
     * fetch still replaces the adapter because the append branch requires !reset.
     */
    private void resetAdapter() {
        // Without this, a previous search that reached its last page would leave paging switched
        // off for the new search.
        isMorePageAvailable = true;
        vehicleListReportAdapter = new VehicleListReportAdapter(mContext, new ArrayList<GetVehicleReport.Rows>());
        vehicleDetailListReportAdapter = new VehicleDetailListReportAdapter(mContext, new ArrayList<GetVehicleDetailReport.Rows>());
        vehicleInspectionListReportAdapter = new VehicleInspectionListReportAdapter(mContext, new ArrayList<GetVehicleInspectionReport.Rows>());
        acMisuseListReportAdapter = new AcMisuseListReportAdapter(mContext, new ArrayList<GetVehicleAcMisuseReport.Rows>());
        vehicleWiseServiceListReportAdapter = new VehicleWiseServiceListReportAdapter(mContext, new ArrayList<GetVehicleWiseService.Rows>());
        vehicleWiseFuelListReportAdapter = new VehicleWiseFuelListReportAdapter(mContext, new ArrayList<GetVehicleWiseFuel.Rows>());
        vehicleWisePartsListReportAdapter = new VehicleWisePartsListReportAdapter(mContext, new ArrayList<GetVehicleWisePart.Rows>());
        driverListReportAdapter = new DriverListReportAdapter(mContext, new ArrayList<GetDriverReport.Rows>());
        driverPerformanceListReportAdapter = new DriverPerformanceListReportAdapter(mContext, new ArrayList<GetDriverPerformance.Rows>());
        driverLeaveListReportAdapter = new DriverLeaveListReportAdapter(mContext, new ArrayList<GetLeave.Rows>());
        driverAttendanceListReportAdapter = new DriverAttendanceListReportAdapter(mContext, new ArrayList<GetDriverAttendanceReport.Rows>());
        tripReportListAdapter = new TripReportListAdapter(mContext, new ArrayList<GetTripReport.Rows>());
        userReportListAdapter = new UserReportListAdapter(mContext, new ArrayList<GetUserReport.Rows>());
    }

    /**
     * Binds the views, applies the application typeface and chooses which filter rows are visible
     * for the current report. The vehicle summary, stoppage and ignition reports hide the search
     * bar. Attendance shows only the start-date row, prefilled with today. Every other report
     * starts with the date row hidden until the filter menu item toggles it.
     */
    private void init() {
        noDataFound = (TextView) findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        loading = (ImageView) findViewById(R.id.loading);
        // Utils.initLoading prepares the loading image once. showLoading and hideLoading later
        // toggle it for each request.
        Utils.initLoading(mContext, loading);
        searchMainLayout = (LinearLayout) findViewById(R.id.searchMainLayout);
        searchMainLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
        rlFilterDropDown = (RelativeLayout) findViewById(R.id.rlFilterDropDown);
        rlFilterDropDown.setOnClickListener(this);
        filterDateParent = (LinearLayout) findViewById(R.id.filterDateParent);
        rlStartDate = (RelativeLayout) findViewById(R.id.rlStartDate);
        rlStartDate.setOnClickListener(this);
        rlEndDate = (RelativeLayout) findViewById(R.id.rlEndDate);

        tvStartDate = (TextView) findViewById(R.id.tvStartDate);
        tvEndDate = (TextView) findViewById(R.id.tvEndDate);
        tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        rlEndDate.setOnClickListener(this);
        filterDropDownParent = (LinearLayout) findViewById(R.id.filterDropDownParent);
        tvFilterDropdown = (TextView) findViewById(R.id.tvFilterDropdown);
        tvFilterDropdown.setTypeface(FleetProAdminApplication.fontTypeFace);
        lvReportDetails = (ListView) findViewById(R.id.lvReportDetails);

        // The three per-vehicle reports have no search bar; their requests still carry the search
        // text, which is whatever the hidden field holds.
        if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleSummary))) {
            searchMainLayout.setVisibility(View.GONE);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleStoppage))) {
            searchMainLayout.setVisibility(View.GONE);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleignition))) {
            searchMainLayout.setVisibility(View.GONE);
        } else {
            searchMainLayout.setVisibility(View.VISIBLE);
        }
        // Infinite scrolling: when the user scrolls so that the last row becomes visible, the next
        // page is requested and appended to the current adapter.
        lvReportDetails.setOnScrollListener(new AbsListView.OnScrollListener() {
            // mLastFirstVisibleItem starts at -1 so the first real scroll event is always treated
            // as a change of position.
            int lastVisibleItem, mLastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only touch scrolls and flings count as user scrolling. SCROLL_STATE_IDLE clears
                // the flag, so onScroll calls that come from layout passes are ignored.
                userScroll = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll also fires when an adapter is attached or a layout pass runs. Skipping
                // those calls keeps a first page shorter than the screen from requesting another
                // page on its own.
                if (!userScroll)
                    return;
                // Index one past the last visible row. Example: firstVisibleItem 12 and
                // visibleItemCount 8 give 20, which equals a totalItemCount of 20 when one full
                // page is loaded.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
                // Requests are considered only when the first visible row changes, so repeated
                // onScroll calls at the same position cannot send the same page twice.
                if (mLastFirstVisibleItem != firstVisibleItem) {
                    // Three guards together: the bottom has been reached, the loading image is not
                    // shown (no request in flight), and the server has not yet reported that all
                    // rows are loaded.
                    if (lastVisibleItem == totalItemCount && !loading.isShown() && isMorePageAvailable) {
                        // reset=false makes the fetch method derive the page number from the
                        // adapter's row count and append the rows it gets.
                        performSearch(etSearchView.getText().toString().trim(), "false", false);
                    }
                    // Updated whether or not a request was sent, so the next request needs the
                    // list to move first.
                    mLastFirstVisibleItem = firstVisibleItem;
                }
            }
        });
        // etSearchView is assigned only here, after the scroll listener above was registered. The
        // listener reads the field when it fires, not when it is created, so the order works.
        etSearchView = (EditText) findViewById(R.id.etSearchView);
        etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);

        // The performance dropdown row starts hidden for every report. Only the filter menu item
        // shows it, and only for the driver performance report.
        filterDropDownParent.setVisibility(View.GONE);
        if (selectedItem.equalsIgnoreCase(getString(R.string.TitleAttendance))) {
            filterDateParent.setVisibility(View.VISIBLE);
            rlEndDate.setVisibility(View.GONE);
            // Attendance is fetched for a single day, so the end-date row is hidden. The start
            // label is prefilled with today in yyyy-MM-dd, and the start fields are set to match
            // so the picker opens on the same day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            tvStartDate.setText(sdf.format(myCalendar.getTime()));
            startYear = myCalendar.get(Calendar.YEAR);
            startMonth = myCalendar.get(Calendar.MONTH);
            startDay = myCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            filterDateParent.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the formatted myCalendar date into the label named by complainType, then reloads from
     * page "0" once the needed dates are present. Example: on the trip report, picking only a
     * start date leaves the end label empty, so nothing is sent; picking the end date fills both
     * labels and the list reloads. Attendance needs only the start label.
     */
    private void updateLabel(String complainType) {
        // Locale.US keeps the digits and separators in ASCII on every device locale, which matters
        // because the label text itself is sent as the request's date value.
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if (getString(R.string.start_date).equalsIgnoreCase(complainType)) {
            tvStartDate.setText(sdf.format(myCalendar.getTime()));
        } else if (getString(R.string.end_date).equalsIgnoreCase(complainType)) {
            tvEndDate.setText(sdf.format(myCalendar.getTime()));
        }
        // The list reloads only with a complete range, so a half-chosen range is never sent for
        // ranged reports.
        if (!TextUtils.isEmpty(tvStartDate.getText().toString()) && !TextUtils.isEmpty(tvEndDate.getText().toString())) {
            resetAdapter();
            performSearch(etSearchView.getText().toString().trim(), "false", true);

        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleAttendance)) && (!TextUtils.isEmpty(tvStartDate.getText().toString()))) {
            // Attendance has no end label, so a start date alone is enough to reload.
            resetAdapter();
            performSearch(etSearchView.getText().toString().trim(), "false", true);
        }
    }

    /**
     * Opens the date picker for the start or end row, or shows the performance dropdown. Each
     * picker carries a tag so the shared dateSetListener knows which date it received.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlStartDate:
                // A day of 0 means no start date has been picked yet, or the filter menu cleared
                // it. The picker then opens on today instead of on the zeroed fields.
                if (startDay == 0) {
                    final Calendar c = Calendar.getInstance();
                    startYear = c.get(Calendar.YEAR);
                    startMonth = c.get(Calendar.MONTH);
                    startDay = c.get(Calendar.DAY_OF_MONTH);
                }
                // R.style.TimePickerTheme styles the dialog; the initial year, month and day come
                // from the start fields.
                DatePickerDialog dialog = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, startYear, startMonth, startDay);
                // Without this tag, dateSetListener would fall into its untagged branch and set
                // both dates.
                dialog.getDatePicker().setTag(getString(R.string.start_date));
                dialog.show();
                break;
            case R.id.rlEndDate:
                // Same default-to-today rule as the start date, applied to the end fields.
                if (endDay == 0) {
                    final Calendar c = Calendar.getInstance();
                    endYear = c.get(Calendar.YEAR);
                    endMonth = c.get(Calendar.MONTH);
                    endDay = c.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog dialog1 = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, endYear, endMonth, endDay);
                // Tagged with the end-date string so the listener updates only the end label and
                // end fields.
                dialog1.getDatePicker().setTag(getString(R.string.end_date));
                dialog1.show();
                break;
            case R.id.rlFilterDropDown:
                // Shows the options built by createPerformanceList; setListPopupWindow anchored
                // the popup to this row.
                listPopupWindow.show();
                break;
        }
    }

    /**
     * Builds a new popup over the given options and replaces the previous listPopupWindow on every
     * call. Picking an option closes the popup, shows the option's name, stores its id as
     * tvFilterDropdown's tag for the performance request, and reloads from the first page.
     */
    public void setListPopupWindow(final List<ReportFilterModel> data) {
        // The adapter lays out each option with reports_dropdown_item.
        dropdownListAdapter = new ReportFilterDropdownListAdapter(mContext, R.layout.reports_dropdown_item, data);
        listPopupWindow = new ListPopupWindow(mContext);

        // The popup is positioned relative to the dropdown row that onClick listens on.
        listPopupWindow.setAnchorView(rlFilterDropDown);

        // setDropDownGravity exists only from API 19 (KitKat), hence the version check; older
        // devices keep the default gravity.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            listPopupWindow.setDropDownGravity(Gravity.LEFT);
        }
        // MATCH_PARENT width and WRAP_CONTENT height make the popup as wide as its anchor's parent
        // and as tall as its options.
        listPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setAdapter(dropdownListAdapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The popup is dismissed before the label changes and the reload starts, so the
                // list refreshes behind a closed popup.
                listPopupWindow.dismiss();
                tvFilterDropdown.setText(data.get(position).getName());
                // The id stored here, "Top" or "Non", is what getDriverPerformanceListReports
                // reads and sends; the visible name is never sent.
                tvFilterDropdown.setTag(data.get(position).getId());
                // A new performance choice changes the result set, so paging starts over at page
                // "0".
                resetAdapter();
                performSearch(etSearchView.getText().toString().trim(), "false", true);
            }
        });
    }

    /**
     * Shows the filter item for reports that take a date range, and for driver performance, where
     * it opens the dropdown. Attendance, the vehicle detail list, and any title not matched here
     * keep it hidden. This method does not change the export item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_reports_filter supplies both the export item and the filter item handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_reports_filter, menu);
        if (selectedItem.equalsIgnoreCase(getString(R.string.TitleLeave))) {
            menu.findItem(R.id.action_filter).setVisible(true);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleAcMisuseTime))) {
            menu.findItem(R.id.action_filter).setVisible(true);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleAttendance))) {
            // Attendance already shows its single date row from init, so no filter toggle is
            // offered.
            menu.findItem(R.id.action_filter).setVisible(false);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleTripList))) {
            menu.findItem(R.id.action_filter).setVisible(true);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleDetailList))) {
            menu.findItem(R.id.action_filter).setVisible(false);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleTopPerformingDrivers))) {
            menu.findItem(R.id.action_filter).setVisible(true);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleInspectionList))) {
            menu.findItem(R.id.action_filter).setVisible(true);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleWiseService))) {
            menu.findItem(R.id.action_filter).setVisible(true);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleWiseParts))) {
            menu.findItem(R.id.action_filter).setVisible(true);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleWiseFuel))) {
            menu.findItem(R.id.action_filter).setVisible(true);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleSummary))) {
            menu.findItem(R.id.action_filter).setVisible(true);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleStoppage))) {
            menu.findItem(R.id.action_filter).setVisible(true);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleignition))) {
            menu.findItem(R.id.action_filter).setVisible(true);
        } else {
            // Titles not matched above, such as the vehicle list, driver list and user list, get
            // no filter item.
            menu.findItem(R.id.action_filter).setVisible(false);
        }
        return true;
    }

    /**
     * Handles export, the filter toggle and the up button. Every item, handled or not, returns the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_export:
                // The export dialog only picks a format; the request is sent when its Done button
                // is pressed.
                displaySingleSelectionDialog();
                break;
            // Driver performance toggles the dropdown row; every other report toggles the date
            // row. In both cases the date labels are cleared afterwards.
            case R.id.action_filter:
                if (selectedItem.equalsIgnoreCase(getString(R.string.TitleTopPerformingDrivers))) {
                    if (!filterDropDownParent.isShown()) {
                        filterDropDownParent.setVisibility(View.VISIBLE);
                    } else {
                        filterDropDownParent.setVisibility(View.GONE);
                    }
                } else {
                    // isShown also requires the parents to be visible, which they are while the
                    // activity is displayed, so it acts as a visibility toggle here.
                    if (!filterDateParent.isShown()) {
                        filterDateParent.setVisibility(View.VISIBLE);
                    } else {
                        filterDateParent.setVisibility(View.GONE);
                    }
                }
                // Both labels are cleared on every toggle, including when the row is being hidden.
                // The list is not fetched again until a new date completes a range through
                // updateLabel.
                tvStartDate.setText("");
                tvEndDate.setText("");
                // Zeroing the parts makes onClick open the next picker on today rather than on the
                // cleared range.
                startDay = 0;
                startMonth = 0;
                startYear = 0;
                endDay = 0;
                endMonth = 0;
                endYear = 0;
                break;

            case android.R.id.home:
                try {
                    // getCurrentFocus() returns null when no view has focus. The catch absorbs
                    // that case, so finish() still runs.
                    InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closes the activity; the preceding step hides the keyboard first so it does not
                // linger over the previous screen.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a single-choice dialog of export formats. Choosing an item records both its index and
     * its export flag; Done sends an export request for the current report.
     */
    private void displaySingleSelectionDialog() {

        // The array is loaded on every opening. Its first two positions are the only ones the
        // click handler maps to a flag.
        androidVersions = getResources().getStringArray(R.array.android_versions);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(Utils.actionBarTitle("Which format you want?"));
        // checkedItem preselects the last choice, so checkedItems and the highlighted row stay in
        // step across openings.
        alert.setSingleChoiceItems(androidVersions, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Index 0 maps to "true" (saved as .xls) and index 1 to "pdf". Any further index
                // leaves checkedItems as it was but still updates checkedItem.
                switch (item) {
                    case 0:
                        checkedItems = "true";
                        break;
                    case 1:
                        checkedItems = "pdf";
                        break;
                }
                checkedItem = item;
            }
        });
        alert.setPositiveButton(Utils.actionBarTitle("Done"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Done sends an export with reset=false, so the page number comes from the current
                // adapter's row count. The response goes to the export branch when the server
                // returns a download path.
                performSearch(etSearchView.getText().toString().trim(), checkedItems, false);
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Back first closes an open dropdown popup; only a second press leaves the activity.
     */
    @Override
    public void onBackPressed() {
        // listPopupWindow is set in onCreate before the user can press back, so the isShowing call
        // has an object to act on.
        if (listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        } else
            super.onBackPressed();
    }

    /**
     * Builds the two fixed performance choices, makes the first one the default label and tag, and
     * installs them in a new popup through setListPopupWindow.
     */
    private void createPerformanceList() {

        performanceFilterOption = new ArrayList<>();
        ReportFilterModel model = new ReportFilterModel();
        model.setId("Top");
        model.setName(getString(R.string.TopPerformance));
        performanceFilterOption.add(model);
        ReportFilterModel performance = new ReportFilterModel();
        performance.setId("Non");
        performance.setName(getString(R.string.NonPerformance));
        performanceFilterOption.add(performance);
        // The first option, with id "Top", is the default shown before the user opens the
        // dropdown, and its id becomes the tag the first request sends.
        tvFilterDropdown.setText(performanceFilterOption.get(0).getName());
        tvFilterDropdown.setTag(performanceFilterOption.get(0).getId());
        // Replaces the empty popup created in onCreate, so the dropdown click in onClick shows
        // these two options.
        setListPopupWindow(performanceFilterOption);
    }

    /**
     * Routes a request to the fetch method for selectedItem, matching the title strings
     * case-insensitively; a title that matches none of them sends nothing. searchKeyword is the
     * trimmed search text. type is the export flag: "false" for a normal list load, otherwise
     * "true" or "pdf". reset decides whether page "0" is requested and the list replaced.
     */
    private void performSearch(String searchKeyword, String type, boolean reset) {

        if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleList))) {
            getVehicleReportsList(searchKeyword, type, reset);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleDetailList))) {
            getVehicleDetailReportsList(searchKeyword, type, reset);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleInspectionList))) {
            getVehicleInspectionReports(searchKeyword, type, reset);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleWiseService))) {
            getVehicleWiseServiceReports(searchKeyword, type, reset);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleWiseFuel))) {
            getVehicleWiseFuelReports(searchKeyword, type, reset);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleWiseParts))) {
            getVehicleWisePartsReports(searchKeyword, type, reset);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleDriverList))) {
            getDriverListReports(searchKeyword, type, reset);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleTopPerformingDrivers))) {
            getDriverPerformanceListReports(searchKeyword, type, reset);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleLeave))) {
            getDriverLeaveReports(searchKeyword, type, reset);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleAttendance))) {
            getDriverAttendanceReports(searchKeyword, type, reset);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleTripList))) {
            getTripReports(searchKeyword, type, reset);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleUserList))) {
            getUserReports(searchKeyword, type, reset);
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleSummary))) {
            // The three per-vehicle reports also pass the "vehicle_id" intent extra, read again on
            // every call.
            getVehicleSummary(searchKeyword, type, reset, getIntent().getStringExtra("vehicle_id"));
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleStoppage))) {
            getStoppageReport(searchKeyword, type, reset, getIntent().getStringExtra("vehicle_id"));
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleignition))) {
            getIgnitionSummary(searchKeyword, type, reset, getIntent().getStringExtra("vehicle_id"));
        } else if (selectedItem.equalsIgnoreCase(getString(R.string.TitleAcMisuseTime))) {
            getAcMisuseReports(searchKeyword, type, reset);
        }
    }

    /**
     * Fetches one page of the AC misuse report, filtered by search text and by the date labels, or
     * asks for an export. The response either starts a download, replaces the adapter, or appends
     * to it; then it updates the more-pages flag and the empty-state view. Every other fetch
     * method below follows this same sequence with its own request type and adapter.
     */
    private void getAcMisuseReports(String search, String export, final boolean reset) {

        // Without a connection only an alert appears: the loading image is not shown and no paging
        // state changes.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetVehicleAcMisuseReport request = new GetVehicleAcMisuseReport();
        // The request fields are strings, so the page size and page number are sent as text, such
        // as "20".
        request.setRow_per_page(PAGE_SIZE + "");
        // A continuation asks getPageNo for the page after the rows already loaded; a null adapter
        // counts as 0 rows. A reset search asks for page "0".
        if (!reset) {
            request.setPage_no(getPageNo(acMisuseListReportAdapter == null ? 0 : acMisuseListReportAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }
        request.setSearch_by(search);
        // The labels are sent exactly as displayed in yyyy-MM-dd form, or as empty strings when no
        // date is chosen.
        request.setStart_date(tvStartDate.getText().toString());
        request.setEnd_date(tvEndDate.getText().toString());
        request.setExport(export + "");

        Call<GetVehicleAcMisuseReport.GetVehicleAcMisuseReportResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getVehicleAcMisuseReport(request);
        // The loading image goes up just before enqueue and comes down at the end of both
        // onResponse and onFailure.
        Utils.showLoading(mContext, loading);
        // enqueue runs the call in the background, and Retrofit on Android delivers both callbacks
        // on the main thread, which is why views are changed directly inside them.
        call.enqueue(new Callback<GetVehicleAcMisuseReport.GetVehicleAcMisuseReportResponse>() {
            @Override
            public void onResponse(Call<GetVehicleAcMisuseReport.GetVehicleAcMisuseReportResponse> call, Response<GetVehicleAcMisuseReport.GetVehicleAcMisuseReportResponse> response) {
                // Success needs HTTP 200 and a body whose success field equals "true" ignoring
                // case; anything else goes to the error branch.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetVehicleAcMisuseReport.GetVehicleAcMisuseReportResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // Any flag other than "false" together with a non-empty download path starts
                    // the download. A response with no path falls through and is shown as list
                    // rows.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        // THREAD_POOL_EXECUTOR lets the download run in parallel with other
                        // AsyncTasks instead of waiting on the serial executor.
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetVehicleAcMisuseReport.Rows> itemsList = data.getData().getRows();
                        // Appending requires an adapter that already has rows and a non-reset
                        // call. A reset, an empty adapter, or one replaced by resetAdapter takes
                        // the replace branch instead.
                        if (acMisuseListReportAdapter != null && acMisuseListReportAdapter.getCount() != 0 && !reset) {
                            // The new rows are added in place to the adapter's own data list,
                            // which is then passed back through setData before the view is
                            // notified.
                            ArrayList<GetVehicleAcMisuseReport.Rows> temp = acMisuseListReportAdapter.data;
                            temp.addAll(itemsList);
                            acMisuseListReportAdapter.setData(temp);
                            acMisuseListReportAdapter.notifyDataSetChanged();
                        } else {
                            // A new adapter is attached so that, after a reset, the list shows
                            // only the first page of the new search.
                            acMisuseListReportAdapter = new AcMisuseListReportAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(acMisuseListReportAdapter);
                        }
                        // count is the server's total. Example with 20 rows per page and a count
                        // of "45": after three responses the adapter holds 20 + 20 + 5 = 45 rows,
                        // the totals match, and scrolling stops asking. Integer.parseInt requires
                        // the count to be a decimal integer string.
                        if (Integer.parseInt(data.getData().getCount()) == acMisuseListReportAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        // The empty-state text and the list swap visibility, so exactly one of
                        // them is shown after every successful list response.
                        if (acMisuseListReportAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Retrofit leaves body() null for non-2xx statuses and keeps that content in
                    // errorBody. So this branch covers a 200 or other 2xx with a body, plus a 500.
                    if (response.body() != null || response.code() == 500) {
                        // An HTTP 200 with success "false" and the message "Invalid Token" shows
                        // the session-expired dialog handled by Utils.
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            // Any other case with a body shows the server's own message, for
                            // example a 200 whose failure message is not "Invalid Token".
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        // No body and a status other than 500, such as 404, shows a generic long
                        // toast instead of a dialog.
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                // Reached on every onResponse path, so the loading image is hidden whether the
                // list updated, an error appeared, or a download began. The download's own
                // onPreExecute shows the image again.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetVehicleAcMisuseReport.GetVehicleAcMisuseReportResponse> call, Throwable t) {
                // Network failures and conversion failures end here. The loading image is hidden
                // first, and Utils.handleNetworkError chooses what to show for the throwable.
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Fetches the vehicle detail report. Unlike most reports it sends no date range, only search
     * text, page and export flag, matching the hidden filter item for this title.
     */
    private void getVehicleDetailReportsList(String search, String export, final boolean reset) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetVehicleDetailReport request = new GetVehicleDetailReport();
        request.setRow_per_page(PAGE_SIZE + "");
        if (!reset) {
            // Same page selection as every other report: the adapter's current row count goes
            // through getPageNo unless this is a reset.
            request.setPage_no(getPageNo(vehicleDetailListReportAdapter == null ? 0 : vehicleDetailListReportAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }
        request.setSearch_by(search);
        request.setExport(export + "");

        Call<GetVehicleDetailReport.GetVehicleDetailReportResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getVehicleDetailReport(request);
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<GetVehicleDetailReport.GetVehicleDetailReportResponse>() {
            @Override
            public void onResponse(Call<GetVehicleDetailReport.GetVehicleDetailReportResponse> call, Response<GetVehicleDetailReport.GetVehicleDetailReportResponse> response) {
                // Success is again HTTP 200 plus a success field equal to "true"; other responses
                // fall to the shared error handling below.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetVehicleDetailReport.GetVehicleDetailReportResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // A non-"false" flag with a download path triggers the file download instead
                    // of touching the list.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetVehicleDetailReport.Rows> itemsList = data.getData().getRows();
                        // Continuing pages are appended to the existing adapter only when it
                        // already has rows and reset is false.
                        if (vehicleDetailListReportAdapter != null && vehicleDetailListReportAdapter.getCount() != 0 && !reset) {
                            ArrayList<GetVehicleDetailReport.Rows> temp = vehicleDetailListReportAdapter.data;
                            temp.addAll(itemsList);
                            vehicleDetailListReportAdapter.setData(temp);
                        } else {
                            vehicleDetailListReportAdapter = new VehicleDetailListReportAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(vehicleDetailListReportAdapter);
                        }
                        // Paging stops once the loaded row count reaches the server's reported
                        // total.
                        if (Integer.parseInt(data.getData().getCount()) == vehicleDetailListReportAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        if (vehicleDetailListReportAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Same error routing as the other reports: session expiry, server error,
                    // server message, or a generic toast when there is no body.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetVehicleDetailReport.GetVehicleDetailReportResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Fetches the plain vehicle list report with search text, page and export flag only; it has no
     * date inputs and no filter menu item.
     */
    private void getVehicleReportsList(String search, String export, final boolean reset) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetVehicleReport request = new GetVehicleReport();
        request.setRow_per_page(PAGE_SIZE + "");
        if (!reset) {
            // With 20 rows loaded, getPageNo returns "2", so the next request continues after the
            // first full page.
            request.setPage_no(getPageNo(vehicleListReportAdapter == null ? 0 : vehicleListReportAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }
        request.setSearch_by(search);
        // The flag is passed through unchanged: "false" for list loads, "true" or "pdf" from the
        // export dialog.
        request.setExport(export);

        Call<GetVehicleReport.GetVehicleReportResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getVehicleReport(request);
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<GetVehicleReport.GetVehicleReportResponse>() {
            @Override
            public void onResponse(Call<GetVehicleReport.GetVehicleReportResponse> call, Response<GetVehicleReport.GetVehicleReportResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetVehicleReport.GetVehicleReportResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // The export check compares with "false" ignoring case, so only the exact
                    // list-load flag skips the download.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetVehicleReport.Rows> itemsList = data.getData().getRows();
                        // A non-empty adapter with reset false means this response is the next
                        // page and is appended.
                        if (vehicleListReportAdapter != null && vehicleListReportAdapter.getCount() != 0 && !reset) {
                            ArrayList<GetVehicleReport.Rows> temp = vehicleListReportAdapter.data;
                            temp.addAll(itemsList);
                            vehicleListReportAdapter.setData(temp);
                        } else {
                            vehicleListReportAdapter = new VehicleListReportAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(vehicleListReportAdapter);
                        }
                        // If the server total is 20 and one page of 20 arrived, paging stops right
                        // after the first response.
                        if (Integer.parseInt(data.getData().getCount()) == vehicleListReportAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        // An empty first page swaps in the no-data text and hides the list.
                        if (vehicleListReportAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The same status and body checks as every other report decide between the
                    // session, server-error and message dialogs.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetVehicleReport.GetVehicleReportResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Fetches the vehicle inspection report with search text, date range, page and export flag.
     * Its request uses setSearch rather than setSearch_by and also sets an inspection id field.
     */
    private void getVehicleInspectionReports(String search, String export, final boolean reset) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetVehicleInspectionReport request = new GetVehicleInspectionReport();
        request.setRow_per_page(PAGE_SIZE + "");
        if (!reset) {
            // A continuation derives its page number from the inspection adapter's row count; a
            // reset asks for page "0".
            request.setPage_no(getPageNo(vehicleInspectionListReportAdapter == null ? 0 : vehicleInspectionListReportAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }
        request.setSearch(search);
        request.setInspection_id("");
        // The date labels give the range; the filter menu clears both, and updateLabel refetches
        // only once both are filled again.
        request.setStart_date(tvStartDate.getText().toString());
        request.setEnd_date(tvEndDate.getText().toString());
        request.setExport(export + "");

        Call<GetVehicleInspectionReport.GetVehicleInspectionReportResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getVehicleInspectionReport(request);
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<GetVehicleInspectionReport.GetVehicleInspectionReportResponse>() {
            @Override
            public void onResponse(Call<GetVehicleInspectionReport.GetVehicleInspectionReportResponse> call, Response<GetVehicleInspectionReport.GetVehicleInspectionReportResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetVehicleInspectionReport.GetVehicleInspectionReportResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // With an export flag and a returned path, the download replaces the list
                    // update for this response.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetVehicleInspectionReport.Rows> itemsList = data.getData().getRows();
                        // Appending keeps the rows already on screen when the user scrolls to the
                        // bottom.
                        if (vehicleInspectionListReportAdapter != null && vehicleInspectionListReportAdapter.getCount() != 0 && !reset) {
                            ArrayList<GetVehicleInspectionReport.Rows> temp = vehicleInspectionListReportAdapter.data;
                            temp.addAll(itemsList);
                            vehicleInspectionListReportAdapter.setData(temp);
                            vehicleInspectionListReportAdapter.notifyDataSetChanged();
                        } else {
                            vehicleInspectionListReportAdapter = new VehicleInspectionListReportAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(vehicleInspectionListReportAdapter);
                        }
                        // Comparison with the server total ends paging for this search until
                        // resetAdapter turns it back on.
                        if (Integer.parseInt(data.getData().getCount()) == vehicleInspectionListReportAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        if (vehicleInspectionListReportAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Error responses follow the shared routing; a 500 gets the internal server
                    // error dialog whether or not it has a body.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetVehicleInspectionReport.GetVehicleInspectionReportResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Fetches the vehicle-wise service report with search text, date range, page and export flag,
     * plus a service id field in the request.
     */
    private void getVehicleWiseServiceReports(String search, String export, final boolean reset) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetVehicleWiseService request = new GetVehicleWiseService();
        request.setRow_per_page(PAGE_SIZE + "");
        if (!reset) {
            // Rows already in the service adapter set the next page number through getPageNo.
            request.setPage_no(getPageNo(vehicleWiseServiceListReportAdapter == null ? 0 : vehicleWiseServiceListReportAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }
        request.setSearch(search);
        request.setService_id("");
        // Both dates come from the visible labels, so a cleared filter sends empty strings until
        // new dates are picked.
        request.setStart_date(tvStartDate.getText().toString());
        request.setEnd_date(tvEndDate.getText().toString());
        request.setExport(export + "");

        Call<GetVehicleWiseService.GetVehicleWiseServiceResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getVehicleWiseService(request);
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<GetVehicleWiseService.GetVehicleWiseServiceResponse>() {
            @Override
            public void onResponse(Call<GetVehicleWiseService.GetVehicleWiseServiceResponse> call, Response<GetVehicleWiseService.GetVehicleWiseServiceResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetVehicleWiseService.GetVehicleWiseServiceResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // Exports go to DownloadFileAsyncTask, which names the file from selectedItem
                    // and checkedItems.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetVehicleWiseService.Rows> itemsList = data.getData().getRows();
                        // Appending happens only for a continuing page of a search that already
                        // has rows.
                        if (vehicleWiseServiceListReportAdapter != null && vehicleWiseServiceListReportAdapter.getCount() != 0 && !reset) {
                            ArrayList<GetVehicleWiseService.Rows> temp = vehicleWiseServiceListReportAdapter.data;
                            temp.addAll(itemsList);
                            vehicleWiseServiceListReportAdapter.setData(temp);
                            vehicleWiseServiceListReportAdapter.notifyDataSetChanged();
                        } else {
                            vehicleWiseServiceListReportAdapter = new VehicleWiseServiceListReportAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(vehicleWiseServiceListReportAdapter);
                        }
                        // When the server total equals the rows held, scrolling no longer triggers
                        // requests.
                        if (Integer.parseInt(data.getData().getCount()) == vehicleWiseServiceListReportAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        if (vehicleWiseServiceListReportAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The shared error handling: invalid token, 500, server message, or toast.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetVehicleWiseService.GetVehicleWiseServiceResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Fetches the vehicle-wise fuel report with search text, date range, page and export flag, and
     * shows it through the fuel adapter.
     */
    private void getVehicleWiseFuelReports(String search, String export, final boolean reset) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetVehicleWiseFuel request = new GetVehicleWiseFuel();
        request.setRow_per_page(PAGE_SIZE + "");
        if (!reset) {
            // A null fuel adapter counts as 0 rows, which getPageNo turns into "1".
            request.setPage_no(getPageNo(vehicleWiseFuelListReportAdapter == null ? 0 : vehicleWiseFuelListReportAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }
        request.setSearch(search);
        // The date range is read from the labels at call time, so a scroll-triggered page uses the
        // same range as the first page.
        request.setStart_date(tvStartDate.getText().toString());
        request.setEnd_date(tvEndDate.getText().toString());
        request.setExport(export + "");

        Call<GetVehicleWiseFuel.GetVehicleWiseFuelResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getVehicleWiseFuel(request);
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<GetVehicleWiseFuel.GetVehicleWiseFuelResponse>() {
            @Override
            public void onResponse(Call<GetVehicleWiseFuel.GetVehicleWiseFuelResponse> call, Response<GetVehicleWiseFuel.GetVehicleWiseFuelResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetVehicleWiseFuel.GetVehicleWiseFuelResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // The download path from the response is relative; DownloadFileAsyncTask joins
                    // it to the stored base address.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetVehicleWiseFuel.Rows> itemsList = data.getData().getRows();
                        // Rows from the next page are added behind the current ones.
                        if (vehicleWiseFuelListReportAdapter != null && vehicleWiseFuelListReportAdapter.getCount() != 0 && !reset) {
                            ArrayList<GetVehicleWiseFuel.Rows> temp = vehicleWiseFuelListReportAdapter.data;
                            temp.addAll(itemsList);
                            vehicleWiseFuelListReportAdapter.setData(temp);
                            vehicleWiseFuelListReportAdapter.notifyDataSetChanged();
                        } else {
                            vehicleWiseFuelListReportAdapter = new VehicleWiseFuelListReportAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(vehicleWiseFuelListReportAdapter);
                        }
                        // A server count of "0" with an empty page matches an adapter count of 0,
                        // so paging stops and the no-data text appears.
                        if (Integer.parseInt(data.getData().getCount()) == vehicleWiseFuelListReportAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        if (vehicleWiseFuelListReportAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Failures reported in the body or as HTTP 500 produce dialogs; other non-2xx
                    // statuses produce the generic toast.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetVehicleWiseFuel.GetVehicleWiseFuelResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Fetches the vehicle-wise parts report with search text, date range, page and export flag,
     * and shows it through the parts adapter.
     */
    private void getVehicleWisePartsReports(String search, String export, final boolean reset) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetVehicleWisePart request = new GetVehicleWisePart();
        request.setRow_per_page(PAGE_SIZE + "");
        if (!reset) {
            // Page selection follows the shared getPageNo rule based on the parts adapter's row
            // count.
            request.setPage_no(getPageNo(vehicleWisePartsListReportAdapter == null ? 0 : vehicleWisePartsListReportAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }
        request.setSearch(search);
        // Start and end dates are sent in yyyy-MM-dd form as written by updateLabel.
        request.setStart_date(tvStartDate.getText().toString());
        request.setEnd_date(tvEndDate.getText().toString());
        request.setExport(export + "");

        Call<GetVehicleWisePart.GetVehicleWisePartResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getVehicleWisePart(request);
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<GetVehicleWisePart.GetVehicleWisePartResponse>() {
            @Override
            public void onResponse(Call<GetVehicleWisePart.GetVehicleWisePartResponse> call, Response<GetVehicleWisePart.GetVehicleWisePartResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetVehicleWisePart.GetVehicleWisePartResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // A path in the response plus a non-"false" flag means a file to download, not
                    // rows to show.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetVehicleWisePart.Rows> itemsList = data.getData().getRows();
                        // An existing, non-empty adapter receives the new page unless this call
                        // came from a fresh search.
                        if (vehicleWisePartsListReportAdapter != null && vehicleWisePartsListReportAdapter.getCount() != 0 && !reset) {
                            ArrayList<GetVehicleWisePart.Rows> temp = vehicleWisePartsListReportAdapter.data;
                            temp.addAll(itemsList);
                            vehicleWisePartsListReportAdapter.setData(temp);
                            vehicleWisePartsListReportAdapter.notifyDataSetChanged();
                        } else {
                            vehicleWisePartsListReportAdapter = new VehicleWisePartsListReportAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(vehicleWisePartsListReportAdapter);
                        }
                        // Paging ends once every row the server counted is in the adapter.
                        if (Integer.parseInt(data.getData().getCount()) == vehicleWisePartsListReportAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        if (vehicleWisePartsListReportAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Error reporting here matches the other report methods.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetVehicleWisePart.GetVehicleWisePartResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Fetches the driver list report with search text, page and export flag only; this title has
     * no filter menu item.
     */
    private void getDriverListReports(String search, String export, final boolean reset) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetDriverReport request = new GetDriverReport();
        request.setRow_per_page(PAGE_SIZE + "");
        if (!reset) {
            // A continuing request derives its page from the driver adapter's row count.
            request.setPage_no(getPageNo(driverListReportAdapter == null ? 0 : driverListReportAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }
        request.setSearch(search);
        request.setExport(export + "");

        Call<GetDriverReport.GetDriverReportResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getDriverReport(request);
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<GetDriverReport.GetDriverReportResponse>() {
            @Override
            public void onResponse(Call<GetDriverReport.GetDriverReportResponse> call, Response<GetDriverReport.GetDriverReportResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetDriverReport.GetDriverReportResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // Export responses with a path start the file download.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetDriverReport.Rows> itemsList = data.getData().getRows();
                        // Next-page rows are appended only to a non-empty adapter outside a reset.
                        if (driverListReportAdapter != null && driverListReportAdapter.getCount() != 0 && !reset) {
                            ArrayList<GetDriverReport.Rows> temp = driverListReportAdapter.data;
                            temp.addAll(itemsList);
                            driverListReportAdapter.setData(temp);
                            driverListReportAdapter.notifyDataSetChanged();
                        } else {
                            driverListReportAdapter = new DriverListReportAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(driverListReportAdapter);
                        }
                        // When the totals match, isMorePageAvailable blocks further scroll
                        // requests.
                        if (Integer.parseInt(data.getData().getCount()) == driverListReportAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        if (driverListReportAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The standard error routing applies.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetDriverReport.GetDriverReportResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Fetches the driver performance report. Besides search text, dates, page and export flag, it
     * sends the id stored as tvFilterDropdown's tag, "Top" or "Non", chosen in the dropdown.
     */
    private void getDriverPerformanceListReports(String search, String export, final boolean reset) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetDriverPerformance request = new GetDriverPerformance();
        request.setRow_per_page(PAGE_SIZE + "");
        if (!reset) {
            // Continuing pages are numbered from the performance adapter's row count.
            request.setPage_no(getPageNo(driverPerformanceListReportAdapter == null ? 0 : driverPerformanceListReportAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }
        // getTag() is set in createPerformanceList before the first fetch and on every dropdown
        // pick, so a value is present here.
        request.setPerformance(tvFilterDropdown.getTag().toString().trim());
        request.setSearch(search);
        // The performance report also takes a date range, though its filter menu item shows the
        // dropdown row rather than the date row.
        request.setStart_date(tvStartDate.getText().toString());
        request.setEnd_date(tvEndDate.getText().toString());
        request.setExport(export + "");

        Call<GetDriverPerformance.GetDriverPerformanceResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getDriverPerformance(request);
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<GetDriverPerformance.GetDriverPerformanceResponse>() {
            @Override
            public void onResponse(Call<GetDriverPerformance.GetDriverPerformanceResponse> call, Response<GetDriverPerformance.GetDriverPerformanceResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetDriverPerformance.GetDriverPerformanceResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // With a download path and an export flag, the file is fetched instead of the
                    // list being updated.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetDriverPerformance.Rows> itemsList = data.getData().getRows();
                        // A fresh search replaces the adapter; a scroll continuation appends to
                        // it.
                        if (driverPerformanceListReportAdapter != null && driverPerformanceListReportAdapter.getCount() != 0 && !reset) {
                            ArrayList<GetDriverPerformance.Rows> temp = driverPerformanceListReportAdapter.data;
                            temp.addAll(itemsList);
                            driverPerformanceListReportAdapter.setData(temp);
                            driverPerformanceListReportAdapter.notifyDataSetChanged();
                        } else {
                            driverPerformanceListReportAdapter = new DriverPerformanceListReportAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(driverPerformanceListReportAdapter);
                        }
                        // Paging stops once all performance rows reported by the server are
                        // loaded.
                        if (Integer.parseInt(data.getData().getCount()) == driverPerformanceListReportAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        if (driverPerformanceListReportAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Error handling is the same as for every other report.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetDriverPerformance.GetDriverPerformanceResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Fetches the driver leave report with search text, date range, page and export flag through
     * the API's getLeaveDetails call.
     */
    private void getDriverLeaveReports(String search, String export, final boolean reset) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetLeave request = new GetLeave();
        request.setRow_per_page(PAGE_SIZE + "");
        if (!reset) {
            // Page number comes from the leave adapter's current row count unless the call resets.
            request.setPage_no(getPageNo(driverLeaveListReportAdapter == null ? 0 : driverLeaveListReportAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }
        request.setSearch(search);
        // Empty labels are sent as empty strings when no range has been chosen.
        request.setStart_date(tvStartDate.getText().toString());
        request.setEnd_date(tvEndDate.getText().toString());
        request.setExport(export + "");

        Call<GetLeave.GetLeaveResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getLeaveDetails(request);
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<GetLeave.GetLeaveResponse>() {
            @Override
            public void onResponse(Call<GetLeave.GetLeaveResponse> call, Response<GetLeave.GetLeaveResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetLeave.GetLeaveResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // Export responses with a path download the file.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetLeave.Rows> itemsList = data.getData().getRows();
                        // Existing leave rows are kept and extended for a continuing page.
                        if (driverLeaveListReportAdapter != null && driverLeaveListReportAdapter.getCount() != 0 && !reset) {
                            ArrayList<GetLeave.Rows> temp = driverLeaveListReportAdapter.data;
                            temp.addAll(itemsList);
                            driverLeaveListReportAdapter.setData(temp);
                            driverLeaveListReportAdapter.notifyDataSetChanged();
                        } else {
                            driverLeaveListReportAdapter = new DriverLeaveListReportAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(driverLeaveListReportAdapter);
                        }
                        // A matching total disables further paging for this search.
                        if (Integer.parseInt(data.getData().getCount()) == driverLeaveListReportAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        if (driverLeaveListReportAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Same error routing as the other reports.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetLeave.GetLeaveResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Fetches the driver attendance report for a single day. It sends the start label as the date,
     * together with search text, page and export flag, through the getLeaveDetails overload that
     * takes an attendance request.
     */
    private void getDriverAttendanceReports(String search, String export, final boolean reset) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetDriverAttendanceReport request = new GetDriverAttendanceReport();
        request.setRow_per_page(PAGE_SIZE + "");
        if (!reset) {
            // Continuing pages are numbered from the attendance adapter's row count.
            request.setPage_no(getPageNo(driverAttendanceListReportAdapter == null ? 0 : driverAttendanceListReportAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }
        request.setSearch(search);

        // Attendance has no end date; the start label, prefilled with today by init, is the only
        // date sent.
        request.setDate(tvStartDate.getText().toString());
        request.setExport(export + "");

        Call<GetDriverAttendanceReport.GetDriverAttendanceReportResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getLeaveDetails(request);
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<GetDriverAttendanceReport.GetDriverAttendanceReportResponse>() {
            @Override
            public void onResponse(Call<GetDriverAttendanceReport.GetDriverAttendanceReportResponse> call, Response<GetDriverAttendanceReport.GetDriverAttendanceReportResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetDriverAttendanceReport.GetDriverAttendanceReportResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // A returned path with an export flag starts the download.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetDriverAttendanceReport.Rows> itemsList = data.getData().getRows();
                        // Rows from further pages are appended for a continuing request.
                        if (driverAttendanceListReportAdapter != null && driverAttendanceListReportAdapter.getCount() != 0 && !reset) {
                            ArrayList<GetDriverAttendanceReport.Rows> temp = driverAttendanceListReportAdapter.data;
                            temp.addAll(itemsList);
                            driverAttendanceListReportAdapter.setData(temp);
                            driverAttendanceListReportAdapter.notifyDataSetChanged();
                        } else {
                            driverAttendanceListReportAdapter = new DriverAttendanceListReportAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(driverAttendanceListReportAdapter);
                        }
                        // Paging ends once the loaded rows reach the server total.
                        if (Integer.parseInt(data.getData().getCount()) == driverAttendanceListReportAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        if (driverAttendanceListReportAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Error handling matches the other reports.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetDriverAttendanceReport.GetDriverAttendanceReportResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Fetches the trip report with date range, search text, page and export flag, and shows it
     * through the trip adapter.
     */
    private void getTripReports(String search, String export, final boolean reset) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetTripReport request = new GetTripReport();
        request.setRow_per_page(PAGE_SIZE + "");
        if (!reset) {
            // The trip adapter's row count sets the next page number for a continuation.
            request.setPage_no(getPageNo(tripReportListAdapter == null ? 0 : tripReportListAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }
        // The range is sent from the labels; updateLabel reloads once both ends are set.
        request.setStart_date(tvStartDate.getText().toString());
        request.setEnd_date(tvEndDate.getText().toString());
        request.setSearch(search);
        request.setExport(export + "");

        Call<GetTripReport.GetTripReportResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getTripReport(request);
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<GetTripReport.GetTripReportResponse>() {
            @Override
            public void onResponse(Call<GetTripReport.GetTripReportResponse> call, Response<GetTripReport.GetTripReportResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetTripReport.GetTripReportResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // Export responses with a path download the file rather than updating the
                    // list.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetTripReport.Rows> itemsList = data.getData().getRows();
                        // Appending applies only to a non-empty adapter outside a reset.
                        if (tripReportListAdapter != null && tripReportListAdapter.getCount() != 0 && !reset) {
                            ArrayList<GetTripReport.Rows> temp = tripReportListAdapter.data;
                            temp.addAll(itemsList);
                            tripReportListAdapter.setData(temp);
                            tripReportListAdapter.notifyDataSetChanged();
                        } else {
                            tripReportListAdapter = new TripReportListAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(tripReportListAdapter);
                        }
                        // When the count equals the rows held, scroll paging stops.
                        if (Integer.parseInt(data.getData().getCount()) == tripReportListAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        if (tripReportListAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Standard error routing, as in the other report methods.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetTripReport.GetTripReportResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Fetches the user report with search text, page and export flag only; no dates are sent and
     * the title has no filter item.
     */
    private void getUserReports(String search, String export, final boolean reset) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetUserReport request = new GetUserReport();
        request.setRow_per_page(PAGE_SIZE + "");
        if (!reset) {
            // Continuation pages come from the user adapter's row count via getPageNo.
            request.setPage_no(getPageNo(userReportListAdapter == null ? 0 : userReportListAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }

        request.setSearch(search);
        request.setExport(export + "");

        Call<GetUserReport.GetUserReportResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getUserReport(request);
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<GetUserReport.GetUserReportResponse>() {
            @Override
            public void onResponse(Call<GetUserReport.GetUserReportResponse> call, Response<GetUserReport.GetUserReportResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetUserReport.GetUserReportResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // A path plus an export flag means the response is a file to download.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetUserReport.Rows> itemsList = data.getData().getRows();
                        // A non-empty adapter receives the next page when the call is not a reset.
                        if (userReportListAdapter != null && userReportListAdapter.getCount() != 0 && !reset) {
                            ArrayList<GetUserReport.Rows> temp = userReportListAdapter.data;
                            temp.addAll(itemsList);
                            userReportListAdapter.setData(temp);
                            userReportListAdapter.notifyDataSetChanged();
                        } else {
                            userReportListAdapter = new UserReportListAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(userReportListAdapter);
                        }
                        // Paging stops once all counted user rows are loaded.
                        if (Integer.parseInt(data.getData().getCount()) == userReportListAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        if (userReportListAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The usual error routing applies.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetUserReport.GetUserReportResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Fetches the summary for one vehicle, whose id comes from the "vehicle_id" intent extra, with
     * search text, page, export flag and date range.
     */
    private void getVehicleSummary(String search, String export, final boolean reset, String vehicleId) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetVehicleSummary request = new GetVehicleSummary();
        request.setRow_per_page(PAGE_SIZE + "");
        if (!reset) {
            // The summary adapter is not reset by resetAdapter, so a continuation reads its
            // current row count directly; a null adapter counts as 0.
            request.setPage_no(getPageNo(vehicleSummaryReportListAdapter == null ? 0 : vehicleSummaryReportListAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }
        request.setSearch(search);
        request.setExport(export + "");
        // The vehicle id is passed through as read from the intent; the request is sent even if
        // the extra is absent.
        request.setVehicle_id(vehicleId);
        request.setStart_date(tvStartDate.getText().toString());
        request.setEnd_date(tvEndDate.getText().toString());
        Call<GetVehicleSummary.GetVehicleSummaryResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getVehicleSummary(request);
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<GetVehicleSummary.GetVehicleSummaryResponse>() {
            @Override
            public void onResponse(Call<GetVehicleSummary.GetVehicleSummaryResponse> call, Response<GetVehicleSummary.GetVehicleSummaryResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetVehicleSummary.GetVehicleSummaryResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // A download path with an export flag starts the file download.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetVehicleSummary.Rows> itemsList = data.getData().getRows();
                        // With reset true from a date change, the append branch is skipped and a
                        // new summary adapter replaces the old one.
                        if (vehicleSummaryReportListAdapter != null && vehicleSummaryReportListAdapter.getCount() != 0 && !reset) {
                            ArrayList<GetVehicleSummary.Rows> temp = vehicleSummaryReportListAdapter.data;
                            temp.addAll(itemsList);
                            vehicleSummaryReportListAdapter.setData(temp);
                            vehicleSummaryReportListAdapter.notifyDataSetChanged();
                        } else {
                            vehicleSummaryReportListAdapter = new VehicleSummaryReportListAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(vehicleSummaryReportListAdapter);
                        }
                        // A matching total stops scroll paging for this vehicle summary.
                        if (Integer.parseInt(data.getData().getCount()) == vehicleSummaryReportListAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        if (vehicleSummaryReportListAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Error handling is the same as elsewhere.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetVehicleSummary.GetVehicleSummaryResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }


    /**
     * Fetches the stoppage report for the vehicle given by the "vehicle_id" extra, with search
     * text, page, export flag and date range.
     */
    private void getStoppageReport(String search, String export, final boolean reset, String vehicleId) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetStoppageReport request = new GetStoppageReport();
        request.setRow_per_page(PAGE_SIZE + "");
        if (!reset) {
            // Page selection uses the stoppage adapter's row count, which resetAdapter leaves
            // unchanged.
            request.setPage_no(getPageNo(stoppageReportListAdapter == null ? 0 : stoppageReportListAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }
        request.setSearch(search);
        request.setExport(export + "");
        // Each call reads the vehicle id again through performSearch, so every page targets the
        // same vehicle.
        request.setVehicle_id(vehicleId);
        request.setStart_date(tvStartDate.getText().toString());
        request.setEnd_date(tvEndDate.getText().toString());

        Call<GetStoppageReport.GetStoppageReportResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getStoppageReport(request);
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<GetStoppageReport.GetStoppageReportResponse>() {
            @Override
            public void onResponse(Call<GetStoppageReport.GetStoppageReportResponse> call, Response<GetStoppageReport.GetStoppageReportResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetStoppageReport.GetStoppageReportResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // Exports with a returned path are downloaded rather than listed.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetStoppageReport.Rows> itemsList = data.getData().getRows();
                        // Next pages are appended; a reset replaces the whole adapter.
                        if (stoppageReportListAdapter != null && stoppageReportListAdapter.getCount() != 0 && !reset) {
                            ArrayList<GetStoppageReport.Rows> temp = stoppageReportListAdapter.data;
                            temp.addAll(itemsList);
                            stoppageReportListAdapter.setData(temp);
                            stoppageReportListAdapter.notifyDataSetChanged();
                        } else {
                            stoppageReportListAdapter = new StoppageReportListAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(stoppageReportListAdapter);
                        }
                        // Paging stops once the server total is reached.
                        if (Integer.parseInt(data.getData().getCount()) == stoppageReportListAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        if (stoppageReportListAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Same error routing as the other reports.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetStoppageReport.GetStoppageReportResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Fetches the ignition summary for the vehicle given by the "vehicle_id" extra, with search
     * text, page, export flag and date range.
     */
    private void getIgnitionSummary(String search, String export, final boolean reset, String vehicleId) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetIgnitionSummary request = new GetIgnitionSummary();
        request.setRow_per_page(PAGE_SIZE + "");
        if (!reset) {
            // The ignition adapter's row count, untouched by resetAdapter, sets the next page
            // number.
            request.setPage_no(getPageNo(ignitionSummaryReportListAdapter == null ? 0 : ignitionSummaryReportListAdapter.getCount()));
        } else {
            request.setPage_no("0");
        }
        request.setSearch(search);
        request.setExport(export + "");
        // The vehicle id from the intent scopes every ignition request.
        request.setVehicle_id(vehicleId);
        request.setStart_date(tvStartDate.getText().toString());
        request.setEnd_date(tvEndDate.getText().toString());

        Call<GetIgnitionSummary.GetIgnitionSummaryResponse> call = ApiInterfaceClass.callApiInterface(ReportDetailsActivity.this).getIgnitionSummary(request);
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<GetIgnitionSummary.GetIgnitionSummaryResponse>() {
            @Override
            public void onResponse(Call<GetIgnitionSummary.GetIgnitionSummaryResponse> call, Response<GetIgnitionSummary.GetIgnitionSummaryResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetIgnitionSummary.GetIgnitionSummaryResponse data = response.body();
                    Log.i("TAG", "onResponse: " + data.getMessage());

                    // A path in an export response triggers the download task.
                    if (!"false".equalsIgnoreCase(export) && !TextUtils.isEmpty(data.getDownload_url())) {
                        DownloadFileAsyncTask downloadFileAsyncTask = new DownloadFileAsyncTask();
                        downloadFileAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getDownload_url());
                    } else {
                        ArrayList<GetIgnitionSummary.Rows> itemsList = data.getData().getRows();
                        // Continuation pages append; reset requests start a new adapter.
                        if (ignitionSummaryReportListAdapter != null && ignitionSummaryReportListAdapter.getCount() != 0 && !reset) {
                            ArrayList<GetIgnitionSummary.Rows> temp = ignitionSummaryReportListAdapter.data;
                            temp.addAll(itemsList);
                            ignitionSummaryReportListAdapter.setData(temp);
                            ignitionSummaryReportListAdapter.notifyDataSetChanged();
                        } else {
                            ignitionSummaryReportListAdapter = new IgnitionSummaryReportListAdapter(mContext, itemsList);
                            lvReportDetails.setAdapter(ignitionSummaryReportListAdapter);
                        }
                        // A matching total ends paging for the ignition list.
                        if (Integer.parseInt(data.getData().getCount()) == ignitionSummaryReportListAdapter.getCount()) {
                            isMorePageAvailable = false;
                        }
                        if (ignitionSummaryReportListAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                            lvReportDetails.setVisibility(View.GONE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                            lvReportDetails.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The shared error routing closes out the last report method.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetIgnitionSummary.GetIgnitionSummaryResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Turns the number of rows already loaded into the next page number. With PAGE_SIZE 20: 0 rows
     * gives "1", 20 gives 20/20 + 1 = "2", and 40 gives "3". A count that is not a whole number of
     * pages, such as 25, matches neither branch and gives "0". Reset searches do not come here;
     * they send "0" directly.
     */
    private String getPageNo(int currentPageSize) {
        Log.i("ReportDetailsActivity", "currentPageSize: " + currentPageSize);
        int pageNo = 0;
        // An empty or null adapter asks for page "1".
        if (currentPageSize == 0) {
            pageNo = 1;
        } else if (currentPageSize >= PAGE_SIZE && (currentPageSize % PAGE_SIZE) <= 0) {
            pageNo = (currentPageSize / PAGE_SIZE) + 1;
        }
        Log.i("ReportDetailsActivity", "pageNo: " + pageNo);
        return (pageNo + "");
    }

    /**
     * Downloads an exported report on a background thread, writes it into the Downloads folder on
     * external storage, and then offers it through a share chooser. It is started from the export
     * branch of every fetch method, with the server's download path as its single argument.
     */
    class DownloadFileAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * The loading image is shown on the main thread before the download starts, and
         * onPostExecute hides it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoading(mContext, loading);
        }

        /**
         * Joins the "image_base_url" preference, a slash and the relative path into the address,
         * copies the response body into the target file in 1024-byte chunks, and returns the file
         * path as a string. Any exception deletes a partly written file before returning.
         */
        @Override
        protected String doInBackground(String... url) {
            File file = null;

            try {
                // Only the first argument is used; each fetch method passes exactly one download
                // path.
                URL url1 = new URL(AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + url[0]);
                HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                // If the content-length header is missing, parsing fails, the catch logs it, and
                // totalSize stays 0. In that case total * 100 / 0.0 is Infinity, which casts to
                // Integer.MAX_VALUE; 2147483647 % 100 is 47, so no progress line is logged.
                double totalSize = 0;
                try {
                    totalSize = Double.parseDouble(connection.getHeaderField("content-length"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Spaces in the report title become underscores, so a title such as "Fuel Log"
                // gives "Fuel_Log.xls" or "Fuel_Log.pdf".
                String excelName = selectedItem.replace(" ", "_") + ".xls";
                String pdfName = selectedItem.replace(" ", "_") + ".pdf";
                // checkedItems is read here, on the background thread, to choose between the
                // names; "true" selects the spreadsheet name.
                String fileName = "true".equalsIgnoreCase(checkedItems) ? excelName : pdfName;
                // The file goes into the Downloads folder under the external storage root.
                // FileOutputStream without append truncates an existing file of the same name, so
                // a later export of the same report replaces the earlier one.
                file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS, fileName);
                Log.i("DownloadFileAsyncTask", " filePath: " + file);
                // A non-200 status is only logged. For error statuses,
                // HttpURLConnection.getInputStream throws, and the catch below then deletes the
                // file.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("DownloadFileAsyncTask", "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage());
                }

                // The output stream is opened before the input stream is read, so the file already
                // exists when a failing read throws.
                BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
                InputStream is = connection.getInputStream();
                byte[] data = new byte[1024];
                int lengthOfFile;
                long total = 0;

                // read returns -1 at the end of the stream; each pass writes only the bytes
                // actually read.
                while ((lengthOfFile = is.read(data)) != -1) {
                    total += lengthOfFile;
                    // Percentage of the advertised size. Example: with totalSize 2048, the first
                    // 1024 bytes give 50 and the second give 100.
                    int progress = (int) (total * 100 / totalSize);
                    // Logs only at exact multiples of 100 above zero, which means at completion
                    // when the header size matches the body.
                    if (progress % 100 == 0 && progress > 0) {
                        Log.i("DownloadFileAsyncTask", " progress " + progress);
                    }
                    fos.write(data, 0, lengthOfFile);
                }
                // Closing the buffered stream flushes the remaining buffered bytes into the file.
                fos.close();
                is.close();
            } catch (Exception e) {
                // The partial file is removed, so onPostExecute finds no file and shows no
                // chooser.
                if (file != null && file.exists()) {
                    file.delete();
                }
                e.printStackTrace();
            }
            // Concatenation turns a null file into the text "null" instead of throwing.
            return file + "";
        }

        /**
         * Runs on the main thread after the download: it hides the loading image and, when the
         * file exists, opens a chooser that sends it as an attachment with a subject and body from
         * string resources.
         */
        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            Utils.hideLoading(mContext, loading);

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            File file = new File(filePath);
            // The share is skipped when the download failed and the file was deleted.
            if (file.exists()) {
                // The same application/xls type is given to both the .xls and the .pdf exports.
                emailIntent.setType("application/xls");
                emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ReportSharingFile));
                emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ReportSharingFile));
                // createChooser lets the user pick the receiving app, with
                // R.string.ReportShareFile as the chooser title.
                startActivity(Intent.createChooser(emailIntent, getString(R.string.ReportShareFile)));
            }
        }
    }
}
