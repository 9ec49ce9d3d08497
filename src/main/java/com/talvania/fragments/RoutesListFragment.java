/*
 * Shows the route list fetched from the server, with controls to add routes, delete them, search
 * and pick a date range. onCreateView themes the action bar and filter layouts, reads stored login
 * values, wires the listeners and loads data through getFirstInspectionListPage, which resets
 * paging before calling getRoutesList. getRoutesList and the public deleteRoute each check
 * connectivity, show the loading image and enqueue a Retrofit call; their callbacks either refresh
 * the shared routetList through setRouteListAdapter or show an error dialog or toast, then hide
 * the loading image. Start and end dates picked in date dialogs reach shared fields through
 * dateSetListener and updateLabel, which reloads once both labels hold text.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talvania.AddRouteActivity;
import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.RouteListAdapter;
import com.talvania.model.DeleteRoute;
import com.talvania.model.GetRouteModel;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoutesListFragment extends Fragment implements View.OnClickListener {

    ListView list;
    RouteListAdapter routeListAdapter;
    /**
     * Rows from the last successful fetch; the local delete removes entries from this same list in
     * place and rebinds it to the adapter.
     */
    ArrayList<GetRouteModel.Rows> routetList;
    private Context mContext;

    private String user_id, company_id, access_token;

    private ImageView loading;
    private ImageButton add;

    TextView noDataFound;
    /**
     * pageNo and isMorePageAvailable are reset to 1 and true before every reload path, whether
     * from the first load, search, filter toggle, date selection or an add result.
     */
    public int pageNo = 1;
    private boolean userScroll = false;
    public boolean isMorePageAvailable = true;
    private LinearLayout filterDateParent, filterDropDownParent;
    private EditText etSearchView;
    private RelativeLayout rlStartDate;
    private RelativeLayout rlEndDate;
    private TextView tvStartDate;
    private TextView tvEndDate;

    /**
     * Assigned in the instance initializer block at the end of the class, which runs while the
     * fragment is constructed, so it is already set when onClick builds a date dialog with it.
     */
    DatePickerDialog.OnDateSetListener dateSetListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so the fragment's onCreateOptionsMenu and onOptionsItemSelected are called and
        // the filter action appears.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_routeslist, container, false);
        mContext = getActivity();

        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        LinearLayout searchMainLayout = rootView.findViewById(R.id.searchMainLayout);
        searchMainLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));
        // Same view as the filterDateParent field looked up below; here only its background is
        // set, and it is hidden afterwards.
        LinearLayout filterDateLayout = rootView.findViewById(R.id.filterDateParent);
        filterDateLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");


        loading = (ImageView) rootView.findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);

        list = (ListView) rootView.findViewById(R.id.list);

        noDataFound = (TextView) rootView.findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        etSearchView = (EditText) rootView.findViewById(R.id.etSearchView);
        filterDateParent = (LinearLayout) rootView.findViewById(R.id.filterDateParent);
        filterDateParent.setVisibility(View.GONE);

        rlStartDate = (RelativeLayout) rootView.findViewById(R.id.rlStartDate);
        rlEndDate = (RelativeLayout) rootView.findViewById(R.id.rlEndDate);
        tvStartDate = (TextView) rootView.findViewById(R.id.tvStartDate);
        tvEndDate = (TextView) rootView.findViewById(R.id.tvEndDate);
        tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);

        rlStartDate.setOnClickListener(this);
        rlEndDate.setOnClickListener(this);

        filterDropDownParent = (LinearLayout) rootView.findViewById(R.id.filterDropDownParent);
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
                // Only a search box that becomes empty, or holds only spaces, reloads the list
                // here; typing non-empty text does nothing until the search action on the keyboard
                // is pressed.
                if (TextUtils.isEmpty(etSearchView.getText().toString().trim())) {
                    getFirstInspectionListPage();
                }
            }
        });
        add = (ImageButton) rootView.findViewById(R.id.add);
        add.setOnClickListener(this);
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getFirstInspectionListPage();
                    return true;
                }
                return false;
            }
        });

        getFirstInspectionListPage();
        return rootView;
    }

    /**
     * Resets paging state before fetching so that every reload starts from the first page.
     */
    private void getFirstInspectionListPage() {
        isMorePageAvailable = true;
        pageNo = 1;
        getRoutesList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both labels and all six stored date parts are cleared first, so the pickers reopen on
        // today's date. Opening the row only shows it; closing it also reloads the first page.
        if (id == R.id.action_filter) {
            tvStartDate.setText("");
            tvEndDate.setText("");
            startDay = startMonth = startYear = 0;
            endDay = endMonth = endYear = 0;

            if (!filterDateParent.isShown()) {
                filterDateParent.setVisibility(View.VISIBLE);
            } else {
                filterDateParent.setVisibility(View.GONE);
                getFirstInspectionListPage();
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
        // Request code 1 matches the add-route launch in onClick; a result code of 1 reloads from
        // the first page, while any other result leaves the list as it is.
        if (requestCode == 1 && resultCode == 1) {
            isMorePageAvailable = true;
            pageNo = 1;
            getRoutesList();
        }
    }

    /**
     * Without a connection it shows an alert and returns before the loading image is shown, so
     * there is nothing to hide on that path.
     */
    private void getRoutesList() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<GetRouteModel> getRouteCall = ApiInterfaceClass.callApiInterface(mContext).getroute();
        getRouteCall.enqueue(new Callback<GetRouteModel>() {
            @Override
            public void onResponse(Call<GetRouteModel> call, Response<GetRouteModel> response) {
                // A success needs both HTTP 200 and a success field equal to "true" ignoring case;
                // the rows then replace routetList and are bound.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetRouteModel routeModel = response.body();
                    Log.i("TAG", "onResponse: " + routeModel.getMessage());
                    routetList = routeModel.getData().getRows();
                    setRouteListAdapter(routetList);

                } else if (response.body() != null || response.code() == 500) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle(response.body().getMessage()).toString());

                    }
                } else {

                    Toast.makeText(mContext,
                            Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(),
                            Toast.LENGTH_LONG).show();
                }
                // Runs after every branch of onResponse, so the loading image is hidden whatever
                // the outcome; onFailure hides it before handling the error.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetRouteModel> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Sends the delete request and, only on a success response, removes the matching row from the
     * shown list through the private overload instead of fetching the list again.
     */
    public void deleteRoute(DeleteRoute requestData) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<DeleteRoute.DeleteRouteResponse> call = ApiInterfaceClass.callApiInterface(mContext).deleteRoute(requestData);
        call.enqueue(new Callback<DeleteRoute.DeleteRouteResponse>() {
            @Override
            public void onResponse(Call<DeleteRoute.DeleteRouteResponse> call, Response<DeleteRoute.DeleteRouteResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    DeleteRoute.DeleteRouteResponse responses = response.body();
                    Toast.makeText(mContext, responses.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("TAG", "onResponse: " + responses.getMessage());
                    // Calls the String overload with the request's id, not this method again, so
                    // only the local list changes here.
                    deleteRoute(requestData.getId());
                } else if (response.body() != null || response.code() == 500) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "",
                                Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    Toast.makeText(mContext,
                            Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(),
                            Toast.LENGTH_LONG).show();
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<DeleteRoute.DeleteRouteResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Removes at most one row, the first whose id equals the given one ignoring case; with ids
     * "a1", "b2", "a1" and id "A1", only the row at index 0 goes. If no row is left,
     * setRouteListAdapter hides the list and shows the no-data text.
     */
    private void deleteRoute(String id) {
        for (int i = 0; i < routetList.size(); i++) {
            if (routetList.get(i).getId().equalsIgnoreCase(id)) {
                routetList.remove(i);
                break;
            }
        }
        setRouteListAdapter(routetList);
    }

    /**
     * A null or empty list hides the list view and shows noDataFound without touching the adapter.
     * The first non-empty list creates the adapter, passing this fragment to it; later ones go
     * through setData and notifyDataSetChanged.
     */
    private void setRouteListAdapter(ArrayList<GetRouteModel.Rows> routetList) {

        if (routetList != null && routetList.size() > 0) {
            list.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            if (routeListAdapter == null) {
                routeListAdapter = new RouteListAdapter(this, mContext, routetList);
                list.setAdapter(routeListAdapter);
            } else {
                routeListAdapter.setData(routetList);
                routeListAdapter.notifyDataSetChanged();
            }
        } else {
            list.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the add button and the two date rows register this fragment as their click
        // listener.
        switch (view.getId()) {

            case R.id.add:
                Intent add = new Intent(mContext, AddRouteActivity.class);
                add.putExtra("Type", "add");
                // Request code 1 is what onActivityResult checks before reloading.
                startActivityForResult(add, 1);
                break;
            case R.id.rlStartDate:
                // A startDay of 0 means no start date has been picked since the fields were
                // created or cleared by the filter action; a day of month is never 0, so the
                // dialog then opens on today, otherwise on the last picked start date.
                if (startDay == 0) {
                    Calendar date = Calendar.getInstance();
                    startYear = date.get(Calendar.YEAR);
                    startMonth = date.get(Calendar.MONTH);
                    startDay = date.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                        R.style.TimePickerTheme, dateSetListener, startYear, startMonth, startDay);
                // The tag tells the shared dateSetListener which dialog fired, since both dialogs
                // use the same listener.
                datePickerDialog.getDatePicker().setTag(getString(R.string.start_date));
                datePickerDialog.show();
                break;

            case R.id.rlEndDate:

                if (endDay == 0) {
                    Calendar date = Calendar.getInstance();
                    endYear = date.get(Calendar.YEAR);
                    endMonth = date.get(Calendar.MONTH);
                    endDay = date.get(Calendar.DAY_OF_MONTH);

                }
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(mContext,
                        R.style.TimePickerTheme, dateSetListener, endYear, endMonth, endDay);
                datePickerDialog2.getDatePicker().setTag(getString(R.string.end_date));
                datePickerDialog2.show();
                break;
        }
    }

    /**
     * myCalendar holds the most recently picked date and is what updateLabel formats. The start
     * and end parts hold each picker's last choice, with 0 meaning none, and months count from 0
     * as Calendar.MONTH does.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private int startMonth, startDay, startYear;
    private int endMonth, endDay, endYear;

    /**
     * Writes myCalendar, not the tag, into the label the tag names, as yyyy-MM-dd with a US
     * locale; month index 2 is shown as "03" because the format counts months from 1.
     */
    private void updateLabel(String date) {


        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        if (getString(R.string.start_date).equalsIgnoreCase(date)) {
            tvStartDate.setText(sdf.format(myCalendar.getTime()));
        } else if (getString(R.string.end_date).equalsIgnoreCase(date)) {
            tvEndDate.setText(sdf.format(myCalendar.getTime()));
        }
        // The reload runs only once both labels hold text, so picking a start date alone does not
        // fetch anything.
        if (!TextUtils.isEmpty(tvStartDate.getText().toString().trim()) && !TextUtils.isEmpty(tvEndDate.getText().toString().trim())) {
            getFirstInspectionListPage();
        }
    }


    {
        // Each pick is first copied into myCalendar, because updateLabel formats that calendar
        // rather than the values passed to onDateSet.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);


                if (view.getTag() != null && getString(R.string.start_date).equalsIgnoreCase(view.getTag().toString())) {
                    startYear = year;
                    startMonth = month;
                    startDay = day;
                    updateLabel(getString(R.string.start_date));
                } else if (view.getTag() != null && getString(R.string.end_date).equalsIgnoreCase(view.getTag().toString())) {

                    endYear = year;
                    endMonth = month;
                    endDay = day;
                    updateLabel(getString(R.string.end_date));
                } else {
                    // A picker without either tag sets start and end to the same day; the first
                    // updateLabel call fills only the start label, and the second fills the end
                    // label and, with both now set, triggers the reload.
                    startYear = year;
                    startMonth = month;
                    startDay = day;
                    updateLabel(getString(R.string.start_date));
                    endYear = year;
                    endMonth = month;
                    endDay = day;
                    updateLabel(getString(R.string.end_date));
                }

            }
        };
    }
}
