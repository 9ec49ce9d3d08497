/*
 * Shows the user's notifications in a list that is fetched page by page from the server through
 * Retrofit. onCreate sets up the toolbar, reads the stored credentials and views, then calls
 * getNotifications. getNotifications asks getPageNo which page follows the rows already loaded and
 * sends the request. On success it either creates the adapter or appends the new rows to it, then
 * switches between the list and the empty-state text. The adapter field is the shared state:
 * whether it is null, and how many items it holds, decide which page is requested and whether
 * results start the list or extend it.
 */
package com.talvania;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.adapter.NotificationsListAdapter;
import com.talvania.model.GetNotification;
import com.talvania.model.GetNotificationResponse;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends AppCompatActivity {

    public Context mContext;
    private ListView listView;
    private TextView noDataFound;
    private NotificationsListAdapter adapter;
    private String user_id, company_id, access_token;
    /**
     * Rows requested per page. getPageNo also divides the loaded count by this value, so changing
     * it changes both the request size and the page numbering.
     */
    private int PAGE_SIZE = 20;
    private boolean isMorePageAvailable = true;
    private ImageView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        mContext = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.Notifications)));

// to get the credentials from sharedPrefences
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        noDataFound = findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        loading = findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);

        listView = findViewById(R.id.lvNotifications);

        // The first load: the adapter is still null here, so getPageNo(0) gives page 1.
        getNotifications();

    }

    private void getNotifications() {

        // With no connection only a dialog appears; the loading indicator has not been shown yet,
        // so it needs no hiding.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        GetNotification notification = new GetNotification();
        notification.setRead("true");

        String pageNo;
        String rowPerPage;
        // A null adapter means nothing is loaded yet, so page 1 is requested. Otherwise the page
        // follows the current row count: 20 rows give page 2, and 25 rows give "-1".
        if (adapter == null)
            pageNo = getPageNo(0);
        else {
            pageNo = getPageNo(adapter.getCount());
        }
        // The request carries its paging values as strings, so 20 is sent as "20".
        rowPerPage = PAGE_SIZE + "";

        notification.setPage_no(pageNo);
        notification.setRow_per_page(rowPerPage);

        Utils.showLoading(mContext, loading);
        // Runs asynchronously. Both callbacks hide the indicator shown just above, whatever the
        // outcome.
        ApiInterfaceClass.callApiInterface(this).getNotification(notification).enqueue(new Callback<GetNotificationResponse>() {
            @Override
            public void onResponse(Call<GetNotificationResponse> call, Response<GetNotificationResponse> response) {

                // Only a 200 response whose success field equals "true", ignoring case, is treated
                // as data.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {


                    GetNotificationResponse credentialsResponse = response.body();

                    if (adapter == null) {
                        adapter = new NotificationsListAdapter(mContext, credentialsResponse.getData());
                        listView.setAdapter(adapter);

                    } else {
                        // append the next page to the already loaded notifications
                        ArrayList<GetNotificationResponse.Data> dataArrayList = adapter.data;
                        // The new page is appended to the adapter's own list, which is then handed
                        // back through setData.
                        dataArrayList.addAll(credentialsResponse.getData());
                        adapter.setData(dataArrayList);
                    }

                    // Checked after both branches, so an empty first page shows the no-data text
                    // instead of a blank list.
                    if (adapter.getCount() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        noDataFound.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        noDataFound.setVisibility(View.VISIBLE);
                    }
                } else if (response.code() == 500 || response.body() != null) {
                    // A 200 carrying an "Invalid Token" message gets the session-expired dialog.
                    // Other failures show either the internal-server-error text or the body's own
                    // message.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());

                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    // There is no body and the code is not 500, so there is no server message to
                    // show; a generic toast is used instead.
                    Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }


                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetNotificationResponse> call, Throwable t) {
                // The request produced no response at all, so the throwable goes to the shared
                // network-error handler.
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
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
            // The home id belongs to the toolbar's up arrow enabled in onCreate; selecting it
            // closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    // next page number for the loaded item count, or -1 when the last page was not full
    private String getPageNo(int currentPageSize) {

        Log.i("ReportDetailsActivity", "currentPageSize: " + currentPageSize);
        // Stays -1 unless a branch below sets it, as for counts from 1 to 19 or for 25.
        int pageNo = -1;
        if (currentPageSize == 0) {

            pageNo = 1;
        } else if (currentPageSize >= PAGE_SIZE) {

            // For a count of at least PAGE_SIZE this holds only for exact multiples. 40 gives 40 /
            // 20 + 1 = 3, while 45 leaves remainder 5 and keeps -1.
            if (currentPageSize % PAGE_SIZE <= 0) {
                pageNo = currentPageSize / PAGE_SIZE + 1;

            }
        }
        Log.i("ReportDetailsActivity", "pageNo: " + pageNo);
        return pageNo + "";
    }
}
