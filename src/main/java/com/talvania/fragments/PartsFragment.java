/*
 * Shows a server-side list of parts that can be searched, filtered by a start and end date, and
 * paged 25 rows at a time, and sends part requests from the same screen. Each fresh load goes
 * through getFirstPartsPage, which resets pageNo to 1 and calls getParts. These loads come from
 * the search key, from clearing the search text, from picking both dates, from the filter action
 * and from a successful part request. A user scroll that reaches the last row raises pageNo and
 * requests the next page. The reply handler compares pageNo with the page it sent, then replaces
 * the list, appends to it or drops the reply. restorePageNo takes back a page step that failed,
 * and the visible loading view blocks further paging while a request runs.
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

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.PartsAdapter;
import com.talvania.model.GetPart;
import com.talvania.model.PartRequestModel;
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

public class PartsFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    private String access_token, user_id, company_id;
    public View view;
    private ImageView loading;
    private ListView listView;
    private EditText etSearchView;
    /**
     * Page 1 replies replace this reference, and later pages are merged into the same object in
     * place. The adapter is built from this list, so it sees the merged rows.
     */
    private ArrayList<GetPart.Rows> partsList;
    private PartsAdapter partsAdapter;
    TextView noDataFound;
    private LinearLayout filterDateParent;
    private RelativeLayout rlStartDate, rlEndDate, rlFilterDropDown;
    private TextView tvStartDate, tvEndDate;
    /**
     * Shared scratch calendar: dateSetListener writes the picked day into it and updateLabel
     * formats it, so updateLabel has to run after those writes.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * 1-based page counter. The response handler uses a reply only when this field still equals
     * the page it sent: 1 replaces the list, anything higher appends to it.
     */
    public int pageNo = 1;
    /**
     * True only while the finger drags or the list flings, so onScroll calls caused by layout or
     * adapter changes never start a page request.
     */
    private boolean userScroll = false;
    /**
     * Cleared when a later page comes back with no rows, which stops scroll paging until
     * getFirstPartsPage sets it again.
     */
    public boolean isMorePageAvailable = true;

    /*Calendar & DatePicker*/
    private int startYear, startMonth, startDay, endYear, endMonth, endDay;

    /**
     * Uses the tag that onClick puts on the DatePicker to tell which label to fill. A picker with
     * no tag sets both dates to the same day.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // These writes have to come before updateLabel, which formats myCalendar rather than
            // the arguments.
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
     * Formats myCalendar with Locale.US so the digits stay ASCII on any device locale. The 0-based
     * Calendar month prints 1-based, so monthOfYear 0 gives "01".
     */
    private void updateLabel(String tag) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        if (getString(R.string.start_date).equalsIgnoreCase(tag)) {
            tvStartDate.setText(sdf.format(myCalendar.getTime()));
        } else if (getString(R.string.end_date).equalsIgnoreCase(tag)) {
            tvEndDate.setText(sdf.format(myCalendar.getTime()));
        }

        // Reloads only when both labels have text, so a single picked date does not filter.
        // getParts sends these label texts as the date range.
        if (!TextUtils.isEmpty(tvStartDate.getText().toString().trim()) && !TextUtils.isEmpty(tvEndDate.getText().toString().trim()))
            getFirstPartsPage();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu runs and the filter action appears.
        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.fragment_parts, container, false);

        mContext = getActivity();

        /*Change Home Action Bar Color*/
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
        // The date row stays hidden until the filter action toggles it.
        filterDateParent.setVisibility(View.GONE);
        rlStartDate = view.findViewById(R.id.rlStartDate);
        rlEndDate = view.findViewById(R.id.rlEndDate);
        tvStartDate = view.findViewById(R.id.tvStartDate);
        tvEndDate = view.findViewById(R.id.tvEndDate);

        /*Type Face*/
        tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);

        rlStartDate.setOnClickListener(this);
        rlEndDate.setOnClickListener(this);

        etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);
        // The IME search action reloads from page 1 with the current text. Returning true consumes
        // the action, and other actions fall through.
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getFirstPartsPage();

                    return true;
                }

                return false;
            }
        });

        // The first load runs with whatever the search field and the empty date labels hold.
        getFirstPartsPage();

        etSearchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // Reloads only when the trimmed text becomes empty, which restores the unsearched
                // list. Typing alone never searches.
                if (TextUtils.isEmpty(etSearchView.getText().toString().trim())) {
                    getFirstPartsPage();
                }
            }
        });

        /*Pagination*/
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at -1 so the first user scroll always passes the position check. After that,
            // repeated onScroll calls at the same first row cannot request twice.
            private int mLastFirstVisibleItem = -1;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    userScroll = true;
                } else {
                    userScroll = false;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!userScroll) {
                    return;
                }
                // lastItem equals totalItemCount when the last row is on screen. For example,
                // first 20, visible 5 and total 25 give 25 == 25, so the next page is requested.
                final int lastItem = firstVisibleItem + visibleItemCount;

                Log.i("TAG", "Post paging... firstVisibleItem: " + firstVisibleItem);

                if (mLastFirstVisibleItem != firstVisibleItem) {
                    if (totalItemCount != 0) {
                        if (lastItem == totalItemCount) {
                            // Works as the in-flight guard: getParts shows loading before it
                            // enqueues and both callbacks hide it, so no second page starts while
                            // one is pending.
                            if (!loading.isShown()) {
                                if (isMorePageAvailable) {

                                    Log.i("TAG", "Post paging... lastItem: " + lastItem);

                                    // pageNo moves ahead before the request. The reply is appended
                                    // only if pageNo still equals this page, and a failure steps
                                    // it back through restorePageNo.
                                    pageNo = pageNo + 1;
                                    Log.i("onScroll", "Post paging... pageNo: " + pageNo);

                                    String rowPerPage = "25";

                                    Log.i("onScroll", "Post paging... rowPerPage: " + rowPerPage);
                                    getParts(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
                                }
                            }
                        }
                    }
                }
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });

        return view;
    }

    /**
     * Setting pageNo to 1 also makes any pending reply for a later page fail the page match, so
     * that reply is dropped rather than appended.
     */
    private void getFirstPartsPage() {
        isMorePageAvailable = true;
        pageNo = 1;
        getParts(etSearchView.getText().toString().trim(), String.valueOf(pageNo));
    }

    /* Inflate the menu; this adds items to the action bar if it is present. */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_filter:
                // The filter action clears both dates and the picker seeds, shows or hides the
                // row, and reloads page 1 without a date range either way.
                tvStartDate.setText("");
                tvEndDate.setText("");

                startYear = startMonth = startDay = endYear = endMonth = endDay = 0;

                if (!filterDateParent.isShown())
                    filterDateParent.setVisibility(View.VISIBLE);
                else
                    filterDateParent.setVisibility(View.GONE);

                getFirstPartsPage();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * An empty list hides the ListView and shows noDataFound. The adapter is created once, and
     * later lists reach it through setData. The argument must not be null, because size() is
     * called on it.
     */
    private void setCheckListAdapter(ArrayList<GetPart.Rows> _userList) {
        if (_userList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);

            if (partsAdapter == null) {
                partsAdapter = new PartsAdapter(this, mContext, _userList);
                listView.setAdapter(partsAdapter);
            } else {
                partsAdapter.setData(_userList);
                partsAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a GetPart with the page, a fixed 25 rows, the trimmed search text and the two label
     * texts, which are empty strings when no range is chosen.
     */
    private void getParts(String search, String page) {
        // Returns before showLoading, so an offline attempt leaves the loading state untouched
        // and takes back a page step made for this request.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            restorePageNo(page);

            return;
        }

        GetPart _gPart = new GetPart();
        _gPart.setPage_no(page);
        _gPart.setRow_per_page("25");
        _gPart.setSearch(search);
        _gPart.setStart_date(tvStartDate.getText().toString());
        _gPart.setEnd_date(tvEndDate.getText().toString());

        // Shown only after the offline check passes. From here until a callback hides it, the
        // scroll listener will not page.
        Utils.showLoading(mContext, loading);

        Call<GetPart.GetPartResponse> getPartResponseCall = ApiInterfaceClass.callApiInterface(mContext).getPart(_gPart);

        getPartResponseCall.enqueue(new Callback<GetPart.GetPartResponse>() {
            @Override
            public void onResponse(Call<GetPart.GetPartResponse> call, Response<GetPart.GetPartResponse> response) {
                // Success needs both HTTP 200 and a success field equal to "true", ignoring case.
                // A 200 reply with a null body would throw on getSuccess.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetPart.GetPartResponse _loginResponse = response.body();

                    Log.i("TAG", "onResponse: " + _loginResponse.getMessage());

                    // A page 1 reply is used only while pageNo is still 1. For example, if the
                    // user has already paged to 2, a late page 1 reply matches neither branch and
                    // is ignored.
                    if (pageNo == 1 && "1".equals(page)) {
                        partsList = _loginResponse.getData().getRows();
                        setCheckListAdapter(partsList);
                    } else if (String.valueOf(pageNo).equals(page)) {
                        if (_loginResponse.getData().getRows().size() > 0)
                            setAdapterForNextPage(_loginResponse.getData().getRows());
                        else
                            isMorePageAvailable = false;
                    }
                } else if (response.body() != null || response.code() == 500) {
                    restorePageNo(page);
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                            && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    restorePageNo(page);
                    Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }

                // Runs after every branch, which lets scroll paging resume.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetPart.GetPartResponse> call, Throwable t) {
                // On a transport failure, steps the page back and clears the loading guard before
                // Utils.handleNetworkError reports the error.
                restorePageNo(page);
                Utils.hideLoading(mContext, loading);

                Log.i("TAG", "onFailure: " + t.getMessage());

                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Steps pageNo back when the later page it points at could not be loaded.
     */
    private void restorePageNo(String page) {
        // Steps back only when pageNo is above 1 and still equals the failed page. For example,
        // pageNo 3 with a failed "3" becomes 2. A failed "1" never changes it, and neither does an
        // old "3" after a reset to 1.
        if (pageNo > 1 && String.valueOf(pageNo).equals(page)) {
            pageNo = pageNo - 1;
        }
    }

    private void setAdapterForNextPage(List<GetPart.Rows> parts) {
        if (parts != null && parts.size() > 0) {

            // The rows are gathered into a separate list first because partsList is cleared before
            // it is refilled. Refilling in place keeps the adapter's reference valid.
            CopyOnWriteArrayList<GetPart.Rows> myCopy = new CopyOnWriteArrayList<GetPart.Rows>();
            myCopy.addAll(partsList);
            myCopy.addAll(parts);

            partsList.clear();
            partsList.addAll(myCopy);

            listView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);

            if (partsAdapter == null) {
                partsAdapter = new PartsAdapter(this, mContext, partsList);
                listView.setAdapter(partsAdapter);
            } else {
                // Keeps the first visible row and its pixel offset, then reapplies them around the
                // data change so the list does not jump as rows are appended.
                int index = listView.getFirstVisiblePosition();
                View v = listView.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();
                listView.setSelectionFromTop(index, top);
                partsAdapter.setData(partsList);
                partsAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a part request with the same offline check and loading handling as getParts, but with
     * no page bookkeeping. On success it shows the server message and reloads page 1.
     */
    public void setPartRequest(PartRequestModel _partRequest) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());

            return;
        }

        Utils.showLoading(mContext, loading);

        Call<PartRequestModel.PartRequestModelResponse> callRequest = ApiInterfaceClass.callApiInterface(mContext).setPartRequest(_partRequest);

        callRequest.enqueue(new Callback<PartRequestModel.PartRequestModelResponse>() {
            @Override
            public void onResponse(Call<PartRequestModel.PartRequestModelResponse> call, Response<PartRequestModel.PartRequestModelResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    PartRequestModel.PartRequestModelResponse _responseRequest = response.body();

                    Log.i("TAG", "onResponse: " + _responseRequest.getMessage());

                    Toast.makeText(mContext, _responseRequest.getMessage(), Toast.LENGTH_LONG).show();

                    getFirstPartsPage();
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

                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<PartRequestModel.PartRequestModelResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);

                Log.i("TAG", "onFailure: " + t.getMessage());

                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each date cell opens a picker at its last picked date, or at today when none is set. The
        // tag tells dateSetListener which label to fill.
        switch (view.getId()) {
            case R.id.rlStartDate:
                if (startDay == 0) {
                    final Calendar c = Calendar.getInstance();
                    startYear = c.get(Calendar.YEAR);
                    startMonth = c.get(Calendar.MONTH);
                    startDay = c.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog dialog1 = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, startYear, startMonth, startDay);
                // The tag goes on the DatePicker because that is the view dateSetListener
                // receives.
                dialog1.getDatePicker().setTag(getString(R.string.start_date));
                dialog1.show();

                break;
            case R.id.rlEndDate:
                if (endDay == 0) {
                    final Calendar c = Calendar.getInstance();
                    endYear = c.get(Calendar.YEAR);
                    endMonth = c.get(Calendar.MONTH);
                    endDay = c.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog dialog2 = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener, endYear, endMonth, endDay);
                dialog2.getDatePicker().setTag(getString(R.string.end_date));
                dialog2.show();

                break;
            default:
                break;
        }
    }
}
