/*
 * Fetches the user's vehicles from a remote API and lists them so one can be picked for a report
 * chosen on the previous screen. onCreate reads the "SelectedItem" extra, sets up the toolbar,
 * loader and empty-state text, then calls getVehicle with an empty search term. getVehicle posts
 * an asynchronous request; a successful reply is stored in vehicleList and shown through
 * setVehicleAdapter. Tapping a row opens a graph screen or a detail screen, passing on the report
 * title and that row's vehicle id. The click handler reads vehicleList, which only a successful
 * response fills.
 */
package com.talvania;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.adapter.VehicleReportListAdapter;
import com.talvania.model.GetVehicle;
import com.talvania.model.InnerDataModel;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleListReportActivity extends AppCompatActivity {
    private Context mContext;
    private ListView listView;
    /**
     * Report title sent by the previous screen; it decides which screen a tapped row opens and is
     * passed on unchanged.
     */
    private String selectedItem;
    private ImageView loading;
    /**
     * Holds the exact list given to the adapter, so list position i in the click handler matches
     * element i here.
     */
    private ArrayList<InnerDataModel> vehicleList;
    TextView noDataFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_list_report);
        mContext = this;
        selectedItem = getIntent().getStringExtra("SelectedItem");
        //for toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this, getString(R.string.select_vehicle)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        //loader
        loading = (ImageView) findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);
        listView = (ListView) findViewById(R.id.listView);
        noDataFound = (TextView) findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        // An empty search term asks for the unfiltered list.
        getVehicle("");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int i, long id) {
                Intent intent = null;
                // Example: the ignition graph or speed graph title opens GraphReportActivity; any
                // other title, compared ignoring case, opens ReportDetailsActivity.
                if (selectedItem.equalsIgnoreCase(getString(R.string.TitleIgnitionGraph)) || selectedItem.equalsIgnoreCase(getString(R.string.TitleSpeedGraph))) {
                    intent = new Intent(mContext, GraphReportActivity.class);
                } else {
                    intent = new Intent(mContext, ReportDetailsActivity.class);
                }
                intent.putExtra("SelectedItem", selectedItem);
                // The id comes from the tapped position in vehicleList, the same list the adapter
                // displays.
                intent.putExtra("vehicle_id", vehicleList.get(i).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // The home item is the back arrow enabled in onCreate; finishing returns to the
            // previous screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //GET vehicle list API
    private void getVehicle(String searchBy) {
        // Without a connection no request is sent and only a dialog appears, so the list keeps
        // whatever it showed before.
        if (CheckNet.IsInternet(mContext)) {
            GetVehicle getVehicle = new GetVehicle();
            // Only page 1 with 25 rows per page is requested; nothing in this class asks for a
            // later page.
            getVehicle.setPage_no("1");
            getVehicle.setRow_per_page("25");
            getVehicle.setSearch_by(searchBy);
            // The loader is shown before the call is queued; both onResponse and onFailure hide it
            // again.
            Utils.showLoading(mContext, loading);
            Call<GetVehicle.GetVehicleResponse> call = ApiInterfaceClass.callApiInterface(mContext).getVehicle(getVehicle);
            call.enqueue(new Callback<GetVehicle.GetVehicleResponse>() {
                @Override
                public void onResponse(Call<GetVehicle.GetVehicleResponse> call, Response<GetVehicle.GetVehicleResponse> response) {

                    // Success needs both HTTP 200 and a "true" success flag; the branches below
                    // run only when a body was returned or the reply is a 500.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        GetVehicle.GetVehicleResponse responseBody = response.body();
                        Log.i("TAG", "onResponse: " + responseBody.getMessage());
                        // Replacing the field keeps the click handler's lookups in step with the
                        // rows just shown.
                        vehicleList = responseBody.getData().getRows();
                        setVehicleAdapter(vehicleList);
                    } else if (response.body() != null || response.code() == 500) {
                        // A 200 reply with success "false" and the message "Invalid Token" is
                        // treated as an expired login; any other 200 failure shows the server's
                        // own message.
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        // Reached when there is no body and the code is not 500, for example a
                        // 404, so a generic error toast is shown.
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    // Runs after every branch, so the loader is hidden whatever the outcome of the
                    // reply.
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetVehicle.GetVehicleResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    // Transport failures, such as a timeout, are handed to the shared
                    // network-error handler after the loader is hidden.
                    Utils.handleNetworkError(mContext, t);
                }
            });

        } else {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        }
    }

    //Vehicle Adapter
    public VehicleReportListAdapter vehicleReportListAdapter;

    private void setVehicleAdapter(ArrayList<InnerDataModel> vehicleList) {
        // A null or empty list hides the ListView and shows the no-data text instead.
        if (vehicleList != null && vehicleList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            // The first non-empty result creates and attaches the adapter; later results swap its
            // data and notify it, so the ListView keeps the same adapter.
            if (vehicleReportListAdapter == null) {
                vehicleReportListAdapter = new VehicleReportListAdapter(mContext, vehicleList);
                listView.setAdapter(vehicleReportListAdapter);
            } else {
                vehicleReportListAdapter.setData(vehicleList);
                vehicleReportListAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);

        }
    }
}
