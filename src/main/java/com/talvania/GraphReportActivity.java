/*
 * Shows a speed line chart or an ignition bar chart for one vehicle, chosen by the "SelectedItem"
 * intent extra, for a start date the user picks. onCreate fills the start date with today and
 * calls updateLabel, which writes the date into tvStartDate and starts getSpeedGraph or
 * getIgnitionGraph. A date picker opened from the start-date row calls back into dateSetListener,
 * which stores the date and calls updateLabel again. Each request sends vehicleId and the
 * start-date text, and a successful non-empty reply goes to showSpeedGraph or showIgnitionGraph;
 * otherwise the no-data text or an error dialog appears. myCalendar is shared by the picker
 * callback and updateLabel, so it must hold the chosen date before a label is formatted.
 */
package com.talvania;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.model.GetIgnitionGraph;
import com.talvania.model.GetSpeedGraph;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GraphReportActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Last date chosen in a picker. updateLabel formats whatever this holds, so until a date is
     * picked it is the time the activity was created, which is how onCreate fills in today.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private Context mContext;
    TextView noDataFound;

    private RelativeLayout rlStartDate, rlEndDate;
    private TextView tvStartDate, tvEndDate;

    /**
     * Picker seed values. A day of 0 means no date has been picked yet, because a picked day of
     * month is never 0; onClick then seeds the picker with today.
     */
    private int startYear, startMonth, startDay;
    private int endYear, endMonth, endDay;
    /**
     * selectedItem is compared with the speed and ignition title strings to pick the request and
     * chart; vehicleId is sent with every request.
     */
    private String selectedItem,vehicleId;
    private ImageView loading;


    LineData lineData;
    LineDataSet lineDataSet;
    /**
     * Raw list of line points, rebuilt on each speed draw.
     */
    ArrayList lineEntries;
    /**
     * Bar labels indexed by row position, read by the x-axis formatter in showIgnitionGraph.
     */
    ArrayList<String> xAxisLabel;

    BarChart barChart;
    ArrayList barEntries;
    LineChart lineChart;


    /**
     * Shared by every picker; the DatePicker tag set in onClick tells it which date was chosen.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The calendar is updated first because updateLabel formats myCalendar, not the year,
            // month and day arguments.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Tags are matched case-insensitively against the start_date and end_date strings.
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
                // An untagged picker sets both dates to the same day. Both updateLabel calls
                // refresh a label, and each one also starts a graph request.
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
     * Writes myCalendar as yyyy-MM-dd into the start or end label named by label, then reloads the
     * graph that selectedItem asks for and switches which chart is visible. If selectedItem
     * matches neither title, only the label changes.
     */
    private void updateLabel(String label) {

        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the formatted digits ASCII whatever the device locale.
        SimpleDateFormat simpledateformat = new SimpleDateFormat(myFormat, Locale.US);

        if (getString(R.string.start_date).equalsIgnoreCase(label)) {
            tvStartDate.setText(simpledateformat.format(myCalendar.getTime()));

        } else if (getString(R.string.end_date).equalsIgnoreCase(label)) {
            tvEndDate.setText(simpledateformat.format(myCalendar.getTime()));
        }
        // The reload depends only on the start-date text, so an end-date update also resends the
        // request for the current start date.
        if (!TextUtils.isEmpty(tvStartDate.getText().toString().trim()) && selectedItem
                .equalsIgnoreCase(getString(R.string.TitleSpeedGraph))) {
            getSpeedGraph();
            // Chart visibility changes at once, before the reply arrives; the callback may hide
            // the chart again when no data comes back.
            barChart.setVisibility(View.GONE);
            lineChart.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(tvStartDate.getText().toString().trim())
                && selectedItem.equalsIgnoreCase(getString(R.string.TitleIgnitionGraph))) {
            getIgnitionGraph();
            barChart.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_report);
        mContext = GraphReportActivity.this;
        // Both extras are read before anything else. selectedItem is dereferenced below, so the
        // intent must carry SelectedItem.
        selectedItem = getIntent().getStringExtra("SelectedItem");
        vehicleId = getIntent().getStringExtra("vehicle_id");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this, getString(R.string.TitleSpeedGraph)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        rlStartDate = findViewById(R.id.rlStartDate);
        rlStartDate.setOnClickListener(this);
        rlEndDate = findViewById(R.id.rlEndDate);
        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        tvStartDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEndDate.setTypeface(FleetProAdminApplication.fontTypeFace);

        rlEndDate.setOnClickListener(this);

        loading = findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);
        noDataFound = findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        // The charts are looked up before the branch below because updateLabel changes their
        // visibility.
        lineChart = findViewById(R.id.lineChart);
        barChart = findViewById(R.id.barChart);
        // Both branches hide the end-date row, so only a start date can be picked. Both call
        // updateLabel to fill in today's date and start the first request; they differ only in the
        // title.
        if (selectedItem.equalsIgnoreCase(getString(R.string.TitleIgnitionGraph))) {
            rlEndDate.setVisibility(View.GONE);
            updateLabel(getString(R.string.start_date));
            getSupportActionBar().setTitle(Constant.actionBarTitle(this, getString(R.string.TitleIgnitionGraph)));
        } else {
            rlEndDate.setVisibility(View.GONE);
            updateLabel(getString(R.string.start_date));
            getSupportActionBar().setTitle(Constant.actionBarTitle(this, getString(R.string.TitleSpeedGraph)));
        }
    }


    /**
     * Turns each speed row into a line point with time on x and average speed on y, skipping rows
     * where either string is empty. A non-numeric value makes Float.parseFloat throw
     * NumberFormatException. The work is posted with runOnUiThread so the chart is touched on the
     * main thread.
     */
    private void showSpeedGraph(final List<GetSpeedGraph.Data> data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lineEntries = new ArrayList<>();

                for (int i = 0; i < data.size(); i++) {
                    if (!TextUtils.isEmpty(data.get(i).getTime()) && !TextUtils.isEmpty(data.get(i).getAvg_speed())) {
                        float x = Float.parseFloat(data.get(i).getTime());
                        float y = Float.parseFloat(data.get(i).getAvg_speed());
                        lineEntries.add(new Entry(x, y));
                    }
                }

                // A fresh data set replaces the previous graph on each call.
                lineDataSet = new LineDataSet(lineEntries, "Time(Every 15 minutes)");
                lineDataSet.setColor(getResources().getColor(R.color.colorPrimary));
                lineDataSet.setMode(LineDataSet.Mode.LINEAR);
                lineDataSet.setLineWidth(1f);
                lineDataSet.setCircleRadius(5f);
                lineData = new LineData(lineDataSet);

                lineChart.setData(lineData);
                // setColors replaces the color list set by setColor above. Because this runs
                // before invalidate, the line is drawn in mainlayoutcolor1.
                lineDataSet.setColors(getResources().getColor(R.color.mainlayoutcolor1));
                lineDataSet.setValueTextColor(Color.BLACK);
                lineDataSet.setValueTextSize(12f);
                lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                lineChart.invalidate();
                lineChart.setDescription(null);
                lineChart.setContentDescription("Time(Every 15 minutes)");
            }
        });
    }

    /**
     * Builds one bar per row at x equal to the row index, with the ignition count as height, and
     * one label per row from getDay_month. Rows with an empty count get no bar but still get a
     * label, so label positions stay aligned with row indexes. It runs directly in the Retrofit
     * callback, which on Android is delivered on the main thread.
     */
    private void showIgnitionGraph(final List<GetIgnitionGraph.Data> data) {
        barEntries = new ArrayList<>();
        xAxisLabel = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (!TextUtils.isEmpty(data.get(i).getIgnition_count())) {
                float x = i;
                float y = Float.parseFloat(data.get(i).getIgnition_count());
                barEntries.add(new BarEntry(x, y));
            }

            xAxisLabel.add(String.valueOf(data.get(i).getDay_month()));
        }

        // Old chart data is cleared before the new set is attached.
        barChart.clear();
        XAxis xAxis = barChart.getXAxis();
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis values are cut to an int index. For labels A, B and C, a value of 1.0 gives
                // B and 5.0 gives the empty string.
                int index = (int) value;
                String label = (index < xAxisLabel.size()) ? xAxisLabel.get(index) : "";
                return label;
            }
        });
        // The legend text includes the chosen start date from tvStartDate.
        BarDataSet barDataSet = new BarDataSet(barEntries, "15 days ignition details from " + tvStartDate.getText().toString().trim());
        barDataSet.addColor(getResources().getColor(R.color.mainlayoutcolor1));
        barDataSet.setDrawValues(false);
        // Bars grow upward over 5000 ms.
        barChart.animateY(5000);
        barChart.setPinchZoom(false);
        barChart.setFitBars(true); // make the x-axis fit exactly all bars
        BarData data1 = new BarData(barDataSet);
        // A width of 0.9 on the 1-unit spacing of row indexes leaves a 0.1 gap between
        // neighbouring bars.
        data1.setBarWidth(0.9f); // set custom bar width
        barDataSet.setColor(getResources().getColor(R.color.mainlayoutcolor1));
        barChart.setData(data1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Fifteen labels match the 15-day span named in the legend.
        xAxis.setLabelCount(15);
        xAxis.setTextSize(0.3f);
        xAxis.setDrawGridLinesBehindData(false);
        barChart.setDrawValueAboveBar(false);
        barChart.setDescription(null);
        barChart.invalidate();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return (super.onCreateOptionsMenu(menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns early with an alert when there is no connection, so no loading view is shown.
     * Otherwise it sends vehicleId and the trimmed start-date text.
     */
    private void getSpeedGraph(){
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        final GetSpeedGraph getSpeedGraph = new GetSpeedGraph();
        getSpeedGraph.setVehicle_id(vehicleId);
        getSpeedGraph.setStart_date(tvStartDate.getText().toString().trim());
        Utils.showLoading(mContext, loading);
        Call<GetSpeedGraph.GetSpeedGraphResponse> call = ApiInterfaceClass.callApiInterface(mContext).getSpeedGraph(getSpeedGraph);
        call.enqueue(new Callback<GetSpeedGraph.GetSpeedGraphResponse>() {
            @Override
            public void onResponse(Call<GetSpeedGraph.GetSpeedGraphResponse> call, Response<GetSpeedGraph.GetSpeedGraphResponse> response) {
                // Success needs HTTP 200 and a success field equal to "true", ignoring case. An
                // empty or missing data list shows the no-data text instead of the chart.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    final GetSpeedGraph.GetSpeedGraphResponse respObj = response.body();
                    Log.i("TAG", "onResponse: " + respObj.getMessage());
                    List<GetSpeedGraph.Data> pointsList;
                    if ((null != respObj.getData()) && (respObj.getData().size() > 0)) {
                        pointsList = respObj.getData();
                        showSpeedGraph(pointsList);
                        noDataFound.setVisibility(View.GONE);
                        lineChart.setVisibility(View.VISIBLE);
                    } else {
                        noDataFound.setVisibility(View.VISIBLE);
                        lineChart.setVisibility(View.GONE);
                    }
                } else if (response.body() != null || response.code() == 500) {
                    // Reached for a 500 or for any other reply with a body. An "Invalid Token"
                    // message on a 200 reply opens the session-expired dialog, a 500 shows the
                    // server-error text, and anything else shows the server's own message.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else {
                        if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    // No body and not a 500, so there is no server message to show.
                    Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                // The loading view is hidden after every branch, including the error dialogs.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetSpeedGraph.GetSpeedGraphResponse> call, Throwable t) {
                // On a transport failure the loading view is hidden before the error is reported.
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Same flow as getSpeedGraph, with the ignition request and the bar chart in place of the line
     * chart.
     */
    private void getIgnitionGraph(){
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        final GetIgnitionGraph getIgnitionGraph = new GetIgnitionGraph();
        getIgnitionGraph.setVehicle_id(vehicleId);
        getIgnitionGraph.setStart_date(tvStartDate.getText().toString().trim());
        Utils.showLoading(mContext, loading);
        Call<GetIgnitionGraph.GetIgnitionGraphResponse> call = ApiInterfaceClass.callApiInterface(mContext).getIgnitionGraph(getIgnitionGraph);
        call.enqueue(new Callback<GetIgnitionGraph.GetIgnitionGraphResponse>() {
            @Override
            public void onResponse(Call<GetIgnitionGraph.GetIgnitionGraphResponse> call, Response<GetIgnitionGraph.GetIgnitionGraphResponse> response) {
                // Same success test as the speed request; a non-empty list goes to
                // showIgnitionGraph.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    final GetIgnitionGraph.GetIgnitionGraphResponse respObj = response.body();
                    Log.i("TAG", "onResponse: " + respObj.getMessage());
                    List<GetIgnitionGraph.Data> pointsList;
                    if ((null != respObj.getData()) && (respObj.getData().size() > 0)) {
                        pointsList = respObj.getData();
                        showIgnitionGraph(pointsList);
                        noDataFound.setVisibility(View.GONE);
                        barChart.setVisibility(View.VISIBLE);
                    } else {
                        noDataFound.setVisibility(View.VISIBLE);
                        barChart.setVisibility(View.GONE);
                    }
                } else if (response.body() != null || response.code() == 500) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else {
                        if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetIgnitionGraph.GetIgnitionGraphResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row opens a picker seeded with its last picked date, or with today when none has
        // been picked. The picker is tagged so dateSetListener knows which date it is.
        switch (v.getId()) {

            case R.id.rlStartDate:
                if (startDay == 0) {
                    Calendar c = Calendar.getInstance();
                    startYear = c.get(Calendar.YEAR);
                    startMonth = c.get(Calendar.MONTH);
                    startDay = c.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialogStart = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener,
                        startYear, startMonth, startDay);

                // The tag must equal the start_date string that dateSetListener compares against.
                datePickerDialogStart.getDatePicker().setTag(getString(R.string.start_date));
                datePickerDialogStart.show();
                break;

            case R.id.rlEndDate:
                if (endDay == 0) {
                    Calendar c = Calendar.getInstance();
                    endYear = c.get(Calendar.YEAR);
                    endMonth = c.get(Calendar.MONTH);
                    endDay = c.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialogEnd = new DatePickerDialog(mContext, R.style.TimePickerTheme, dateSetListener,
                        endYear, endMonth, endDay);

                datePickerDialogEnd.getDatePicker().setTag(getString(R.string.end_date));
                datePickerDialogEnd.show();
                break;
        }
    }
}
