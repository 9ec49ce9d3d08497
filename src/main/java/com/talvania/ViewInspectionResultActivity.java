/*
 * Shows the results of one inspection in a list, and can also open a dialog listing the items of a
 * result. onCreate sets up the toolbar and views, takes the inspection id and name from the
 * launching intent, and calls getInspectionResult. That method posts the id through Retrofit and,
 * on a successful reply, hands the returned rows to setVehicleAdapter; on other replies it picks a
 * message to show. The loading image is shown before the request is queued and hidden when the
 * response or failure callback finishes. dialogShow is public and separate from the request flow,
 * building its own list from the items it is given.
 */
package com.talvania;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.adapter.ViewInspectionItemAdapter;
import com.talvania.adapter.ViewInspectionResultAdapter;
import com.talvania.model.GetInspectionResult;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewInspectionResultActivity extends AppCompatActivity {

    /**
     * Created on the first successful reply and reused afterwards, so null means no rows have been
     * shown yet.
     */
    public ViewInspectionResultAdapter viewInspectionResultAdapter;
    public Context mContext;
    ListView listView;
    /**
     * Both start empty, so a launch without these extras shows an empty name and sends an empty id
     * instead of null.
     */
    String inspection_id="",inspection_name="";
    /**
     * Holds the rows from the latest successful reply and stays null until one arrives.
     */
    private ArrayList<GetInspectionResult.Rows> inspectionResultList;
    private ImageView loading;
    /**
     * Read from shared preferences in onCreate; the request built in this class carries only the
     * inspection id.
     */
    private String user_id,company_id,access_token;

    TextView tvInspectionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_result_list);
        mContext = ViewInspectionResultActivity.this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.ViewInspection)));

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        loading = (ImageView) findViewById(R.id.loading);
        tvInspectionName = (TextView) findViewById(R.id.tvInspectionName);
        tvInspectionName.setTypeface(FleetProAdminApplication.fontTypeFace);

        Utils.initLoading(mContext, loading);

        listView = (ListView) findViewById(R.id.listview);

        // Each extra is read only when present, so the empty defaults above survive a launch
        // without it.
        if (getIntent().hasExtra("inspection_id")) {
            inspection_id = getIntent().getStringExtra("inspection_id");
        }
        if (getIntent().hasExtra("inspection_name")) {
            inspection_name = getIntent().getStringExtra("inspection_name");
        }
        tvInspectionName.setText(inspection_name);

        getInspectionResult(inspection_id);
    }

    /**
     * The first call creates the adapter and attaches it to the list; later calls put the new rows
     * into the same adapter and notify it, so the ListView keeps one adapter across refreshes.
     */
    private void setVehicleAdapter(ArrayList<GetInspectionResult.Rows> vehicleAdapterlist) {
        if (viewInspectionResultAdapter == null) {
            viewInspectionResultAdapter = new ViewInspectionResultAdapter(mContext, vehicleAdapterlist);
            listView.setAdapter(viewInspectionResultAdapter);
        } else {
            viewInspectionResultAdapter.setData(vehicleAdapterlist);
            viewInspectionResultAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen; any other
        // item falls through to the default handling.
        switch (item.getItemId()) {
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
     * With no connection it shows an alert and returns before the loading image appears, so
     * nothing needs hiding on that path.
     */
    private void getInspectionResult(String inspection_id) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        GetInspectionResult getInspectionResult = new GetInspectionResult();
        getInspectionResult.setInspection_id(inspection_id);

        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(ViewInspectionResultActivity.this).getInspectionResult(getInspectionResult).enqueue(new Callback<GetInspectionResult.GetInspectionResultResponse>() {
            @Override
            public void onResponse(Call<GetInspectionResult.GetInspectionResultResponse> call, Response<GetInspectionResult.GetInspectionResultResponse> response) {

                // Success needs both HTTP 200 and a success field of "true"; a 200 whose success
                // is "false" falls into the error branch below.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetInspectionResult.GetInspectionResultResponse res = response.body();
                    Log.i("TAG", "onResponse: " + res.getMessage());
                    inspectionResultList = response.body().getData().getRows();
                    setVehicleAdapter(inspectionResultList);

                } else {
                    // A 500 reply has no body but gets the server error dialog. Any other response
                    // without a body gets a generic toast, because there is no server message to show.
                    if (response.body() != null || response.code() == 500) {
                        // The order of checks matters: expired session first, then 500, then the
                        // server's own message. For example, 200 with success "false" and message
                        // "Invalid Token" opens the session-expired dialog, while 200 with success
                        // "false" and message "No record" shows "No record" in a plain alert.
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

                // Runs after every branch above, so the loading image is hidden whether the list
                // was filled or an error was shown.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetInspectionResult.GetInspectionResultResponse> call, Throwable t) {
                // Called when the request ends in an exception instead of a response;
                // Utils.handleNetworkError chooses what the user sees.
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });

    }

    /**
     * Shows the given items in a centred dialog through a new ViewInspectionItemAdapter; the
     * listView here is a local view from the dialog layout, not the activity's field.
     */
    public void dialogShow(ArrayList<GetInspectionResult.Rows.InspectionResult> arrayList){
        Dialog dialog = new Dialog(mContext);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        dialog.setContentView(R.layout.view_inspection_dialog);
        dialog.setTitle(mContext.getString(R.string.ViewInspectionItems));
        // Back and a touch outside both dismiss the dialog, as does the close icon wired below.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView tvTitle = (TextView)dialog.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);

        ImageView tvClose = (ImageView)dialog.findViewById(R.id.tvClose);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);

        ViewInspectionItemAdapter viewInspectionItemAdapter = new ViewInspectionItemAdapter(mContext,arrayList);
        listView.setAdapter(viewInspectionItemAdapter);

        dialog.show();

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

}
