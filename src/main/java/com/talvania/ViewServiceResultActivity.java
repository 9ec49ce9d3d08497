/*
 * Shows the service results for one service id in a list. onCreate reuses the inspection-result
 * layout, putting the service name into its tvInspectionName view, then reads the service id and
 * name from the launching intent and calls getServiceResult. That method posts the id through
 * Retrofit and, on a successful reply, hands the returned rows to setVehicleAdapter; on other
 * replies it picks a message to show. The loading image is shown before the call is queued and
 * hidden when the response or failure callback finishes.
 */
package com.talvania;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.adapter.ViewServiceResultAdapter;
import com.talvania.model.GetServiceResult;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewServiceResultActivity extends AppCompatActivity {

    /**
     * Stays null until the first successful reply creates it; later replies reuse the same
     * instance.
     */
    public ViewServiceResultAdapter viewServiceResultAdapter;
    public Context mContext;
    ListView listView;
    /**
     * Empty defaults keep the title and the request id non-null when the launching intent omits an
     * extra.
     */
    String service_id="",service_name="";
    /**
     * Holds the service rows from the latest successful reply; null until the first one arrives.
     */
    private ArrayList<GetServiceResult.Rows> inspectionResultList;
    private ImageView loading;
    private String user_id,company_id,access_token;

    TextView tvServiceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as ViewInspectionResultActivity, so the views are looked up by the
        // inspection-named ids.
        setContentView(R.layout.activity_inspection_result_list);
        mContext = ViewServiceResultActivity.this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.ViewServiceAndPuc)));

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        loading = (ImageView) findViewById(R.id.loading);
        tvServiceName = (TextView) findViewById(R.id.tvInspectionName);
        tvServiceName.setTypeface(FleetProAdminApplication.fontTypeFace);

        Utils.initLoading(mContext, loading);

        listView = (ListView) findViewById(R.id.listview);

        if (getIntent().hasExtra("service_id")) {
            service_id = getIntent().getStringExtra("service_id");
        }
        if (getIntent().hasExtra("service_name")) {
            service_name = getIntent().getStringExtra("service_name");
        }
        tvServiceName.setText(service_name);

        getServiceResult(service_id);
    }

    /**
     * Creates and attaches the adapter once, then on later calls swaps the data into it and
     * notifies it so the ListView redraws.
     */
    private void setVehicleAdapter(ArrayList<GetServiceResult.Rows> vehicleAdapterlist) {
        if (viewServiceResultAdapter == null) {
            viewServiceResultAdapter = new ViewServiceResultAdapter(mContext, vehicleAdapterlist);
            listView.setAdapter(viewServiceResultAdapter);
        } else {
            viewServiceResultAdapter.setData(vehicleAdapterlist);
            viewServiceResultAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // The up arrow closes the screen; other menu items get the default handling.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * An offline device gets an alert and an early return, before the loading image is shown.
     */
    private void getServiceResult(String service_id) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        GetServiceResult getServiceResult = new GetServiceResult();
        getServiceResult.setService_id(service_id);

        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(ViewServiceResultActivity.this).getServiceResult(getServiceResult).enqueue(new Callback<GetServiceResult.GetServiceResultResponse>() {
            @Override
            public void onResponse(Call<GetServiceResult.GetServiceResultResponse> call, Response<GetServiceResult.GetServiceResultResponse> response) {

                // Only HTTP 200 together with success "true" counts as success; 200 with success
                // "false" is handled as an error below.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetServiceResult.GetServiceResultResponse res = response.body();
                    Log.i("TAG", "onResponse: " + res.getMessage());
                    inspectionResultList = response.body().getData().getRows();
                    setVehicleAdapter(inspectionResultList);

                } else {
                    // A 500 gets the server error dialog. Any other missing body leads to a generic
                    // toast, since there is no server message to display.
                    if (response.body() != null || response.code() == 500) {
                        // The checks run in order: expired session, then 500, then the body's
                        // message. For example, a 400 reply whose body carries the message "Bad
                        // id" shows "Bad id" in an alert, and a 200 reply with message "Invalid
                        // Token" opens the session-expired dialog.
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

                // Reached after any branch, so the loading image is hidden after both success and
                // error handling.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetServiceResult.GetServiceResultResponse> call, Throwable t) {
                // The failure path hides the loading image first, then lets
                // Utils.handleNetworkError report the exception.
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });

    }

}
