/*
 * Builds a fixed list of report entries for one report category and opens the matching report
 * screen when a row is tapped. onCreateView reads the category index from the fragment arguments,
 * prepares the loading image and the list view, then hands the index to showReportsType.
 * showReportsType fills a list of title and subtitle models for that category and binds it through
 * a ReportListAdapter. A tap reads the title text back from the tapped row and passes it as the
 * "SelectedItem" extra to one of two activities, chosen by comparing that text with string
 * resources.
 */
package com.talvania.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvania.R;
import com.talvania.ReportDetailsActivity;
import com.talvania.VehicleListReportActivity;
import com.talvania.adapter.ReportListAdapter;
import com.talvania.model.CommonReportModel;
import com.talvania.utility.Utils;

import java.util.ArrayList;

public class ReportsTypeListFragment extends Fragment {

    /**
     * Key for the category index in the fragment arguments; onCreateView dereferences
     * getArguments() directly, so the fragment must be created with an arguments Bundle, and a
     * Bundle without this key yields 0 from getInt, which selects the vehicle reports.
     */
    public static final String ARG_INDEX = "Index";
    private Context mContext;

    private ListView lvReports;
    private ImageView loading;
    /**
     * Created on the first showReportsType call and kept afterwards, so later calls swap its rows
     * through setData instead of attaching a new adapter to the list.
     */
    private ReportListAdapter reportListAdapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedinstancestate) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_reports_type_list, container, false);
        // This activity context is used later for the loading image, the adapter and both report
        // intents.
        mContext = getActivity();

        int reportType = getArguments().getInt(ARG_INDEX);

        loading = rootView.findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);

        lvReports = rootView.findViewById(R.id.lvReports);

        showReportsType(reportType);
        return rootView;
    }

    /**
     * Maps the category index to report rows in the order they are added: 0 gives five vehicle
     * reports, 1 gives the trip list and ignition reports, 2 gives four driver reports, 3 gives
     * the user list, 4 gives the speed and ignition graphs. Any other value leaves the list empty,
     * so the adapter receives no rows.
     */
    private void showReportsType(int reportType) {
        ArrayList<CommonReportModel> datas = new ArrayList<>();
        if (reportType == 0) {
            CommonReportModel model = new CommonReportModel();
            model.setTitle(getString(R.string.TitleVehicleList));
            model.setSub_title(getString(R.string.SubTitleVehicleList));
            datas.add(model);

            model = new CommonReportModel();
            model.setTitle(getString(R.string.TitleVehicleDetailList));
            model.setSub_title(getString(R.string.SubTitleVehicleDetailList));
            datas.add(model);

            model = new CommonReportModel();
            model.setTitle(getString(R.string.TitleVehicleSummary));
            model.setSub_title(getString(R.string.SubTitleVehicleSummary));
            datas.add(model);

            model = new CommonReportModel();
            model.setTitle(getString(R.string.TitleVehicleStoppage));
            model.setSub_title(getString(R.string.SubTitleVehicleStoppage));
            datas.add(model);

            model = new CommonReportModel();
            model.setTitle(getString(R.string.TitleAcMisuseTime));
            model.setSub_title(getString(R.string.SubTitleAcMisuseTime));
            datas.add(model);
        } else if (reportType == 1) {
            CommonReportModel model = new CommonReportModel();
            model.setTitle(getString(R.string.TitleTripList));
            model.setSub_title(getString(R.string.SubTitleTripList));
            datas.add(model);
            model = new CommonReportModel();
            model.setTitle(getString(R.string.TitleVehicleignition));
            model.setSub_title(getString(R.string.SubTitleVehicleIgnition));
            datas.add(model);
        } else if (reportType == 2) {
            CommonReportModel model = new CommonReportModel();
            model.setTitle(getString(R.string.TitleDriverList));
            model.setSub_title(getString(R.string.SubTitleDriverList));
            datas.add(model);

            model = new CommonReportModel();
            model.setTitle(getString(R.string.TitleTopPerformingDrivers));
            model.setSub_title(getString(R.string.SubTitleTopPerformingDrivers));
            datas.add(model);

            model = new CommonReportModel();
            model.setTitle(getString(R.string.TitleLeave));
            model.setSub_title(getString(R.string.SubTitleLeave));
            datas.add(model);

            model = new CommonReportModel();
            model.setTitle(getString(R.string.TitleAttendance));
            model.setSub_title(getString(R.string.SubTitleAttendance));
            datas.add(model);
        } else if (reportType == 3) {
            CommonReportModel model = new CommonReportModel();
            model.setTitle(getString(R.string.TitleUserList));
            model.setSub_title(getString(R.string.SubTitleUserList));
            datas.add(model);
        } else if (reportType == 4) {
            CommonReportModel model = new CommonReportModel();
            model.setTitle(getString(R.string.TitleSpeedGraph));
            model.setSub_title(getString(R.string.SubTitleSpeedGraph));
            datas.add(model);
            model = new CommonReportModel();
            model.setTitle(getString(R.string.TitleIgnitionGraph));
            model.setSub_title(getString(R.string.SubTitleIgnitionGraph));
            datas.add(model);
        }

        // The first call attaches a new adapter; a repeat call only replaces its data, so the list
        // keeps the same adapter instance.
        if (reportListAdapter == null) {
            reportListAdapter = new ReportListAdapter(mContext, datas);
            lvReports.setAdapter(reportListAdapter);
        } else {
            reportListAdapter.setData(datas);
        }

        // The click listener is set again on every call, replacing any previous one, so only one
        // listener is active at a time.
        lvReports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The report is identified by the text shown in the row's tvTitle, not by
                // position, so the routing below works only if the adapter puts the title string
                // into that view unchanged; every comparison ignores case.
                TextView tvTitle = view.findViewById(R.id.tvTitle);
                String selectedItem = tvTitle.getText().toString();
                Log.i("TAG", "selected item: " + selectedItem);
                // Per-vehicle reports first pick a vehicle; the rest open the report directly
                if (selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleSummary))
                        || selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleStoppage))
                        || selectedItem.equalsIgnoreCase(getString(R.string.TitleVehicleignition))
                        || selectedItem.equalsIgnoreCase(getString(R.string.TitleIgnitionGraph))
                        || selectedItem.equalsIgnoreCase(getString(R.string.TitleSpeedGraph))) {
                    // For example, the vehicle summary row matches the first comparison and goes
                    // here, while the vehicle list, trip list, driver and user rows match none and
                    // fall to ReportDetailsActivity; both targets get the same displayed title.
                    Intent intent = new Intent(mContext, VehicleListReportActivity.class);
                    intent.putExtra("SelectedItem", selectedItem);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ReportDetailsActivity.class);
                    intent.putExtra("SelectedItem", selectedItem);
                    startActivity(intent);
                }
            }
        });
    }
}
