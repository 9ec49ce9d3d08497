/*
 * Lists the company's drivers so one can be picked for messaging. onCreate reads the session
 * values, wires up the list and the search box, and immediately calls getDriver with the box's
 * current text. After that, requests come only from the keyboard search action. getDriver asks for
 * page 1 with up to 25 rows, sorts the rows by name ignoring case, and passes them to
 * setVehicleAdapter, which creates the adapter once and refreshes it afterwards. Tapping a row
 * stores the driver id in MessagesFragment.driverID, opens MessageActivity with the photo, id and
 * name extras, and finishes this activity.
 */
package com.talvania;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.adapter.DriverListAdapter;
import com.talvania.fragments.MessagesFragment;
import com.talvania.model.GetDriver;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverListActivity extends AppCompatActivity {
    public Context mContext;
    private EditText etSearchView;
    private ListView listView;
    private ImageView loading;

    private String user_id, company_id, access_token;

    /**
     * Holds the sorted rows of the latest successful response. The item click handler indexes into
     * this list, so it must stay in step with what the adapter shows.
     */
    private ArrayList<GetDriver.Rows> driverList;
    private DriverListAdapter driverListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_list);
        mContext = DriverListActivity.this;
        // toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        getSupportActionBar().setTitle(Constant.actionBarTitle(DriverListActivity.this, getResources().getString(R.string.Driver)));

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext,
                "access_token");

        listView = findViewById(R.id.listview);
        loading = findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);
        // position is used directly as an index into driverList, the same list the adapter is
        // built from.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, MessageActivity.class);
                intent.putExtra("DriverUrl", driverList.get(position).getPhoto());
                intent.putExtra("DriverId", driverList.get(position).getId());
                intent.putExtra("DriverName", driverList.get(position).getFull_name());
                // Static field on MessagesFragment, written here before MessageActivity starts.
                MessagesFragment.driverID = driverList.get(position).getId();
                startActivityForResult(intent, 1);
                // Finishing removes this list from the back stack, so leaving MessageActivity does
                // not return here.
                finish();
            }
        });
        etSearchView = findViewById(R.id.etSearchView);
        etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action sends a request. Returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getDriver(etSearchView.getText().toString().trim());
                    return true;
                }

                return false;
            }
        });

        // The first load uses whatever the box holds at creation. With an empty box, the request
        // carries an empty search_by.
        getDriver(etSearchView.getText().toString().trim());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:

                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The parameter shadows the etSearchView field. It carries the trimmed search text, not the
     * view.
     */
    private void getDriver(String etSearchView) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        GetDriver objGetDriver = new GetDriver();
        // Always requests the first page with at most 25 rows, and no later page is requested in
        // this class, so at most 25 drivers are listed.
        objGetDriver.setPage_no("1");
        objGetDriver.setRow_per_page("25");
        objGetDriver.setSearch_by(etSearchView);

        Call<GetDriver.GetDriverResponse> call = ApiInterfaceClass.callApiInterface(DriverListActivity.this)
                .getDriver(objGetDriver);
        call.enqueue(new Callback<GetDriver.GetDriverResponse>() {
            @Override
            public void onResponse(Call<GetDriver.GetDriverResponse> call, Response<GetDriver.GetDriverResponse> response) {
                // Success needs both HTTP 200 and a success field of "true" in any case. Anything
                // else is classified in the else branch.
                if (response.code() == 200
                        && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetDriver.GetDriverResponse objGetDriver = response.body();
                    Log.i("TAG", "onResponse: " + objGetDriver.getMessage());
                    driverList = objGetDriver.getData().getRows();

                    // Sorting is skipped on an empty list. The lower-cased compare puts "adam"
                    // before "Bella", whereas a plain compareTo would put the uppercase "B" first.
                    if (driverList.size() > 0) {
                        Collections.sort(driverList, new Comparator<GetDriver.Rows>() {

                            @Override
                            public int compare(GetDriver.Rows c1, GetDriver.Rows c2) {
                                return c1.getFull_name().toLowerCase().compareTo(c2.getFull_name().toLowerCase());

                            }
                        });
                    }
                    // Also reached for an empty result, so a search with no matches still hands
                    // its list to the adapter.
                    setVehicleAdapter(driverList);

                } else {
                    if (response.body() != null || response.code() == 500) {
                        // An "Invalid Token" message on a 200 opens the session-expired dialog, a
                        // 500 shows a server-error alert, and any other reply with a body shows
                        // the server message.
                        if (response.code() == 200
                                && response.body().getSuccess().equalsIgnoreCase("false")
                                && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "",
                                    Utils.actionBarTitle(response.body().getMessage()).toString());

                        }

                    } else {
                        Toast.makeText(mContext,
                                Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(),
                                Toast.LENGTH_LONG).show();
                    }
                }
                // Hides the indicator set up in onCreate after every response branch.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetDriver.GetDriverResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    // set adapter
    private void setVehicleAdapter(ArrayList<GetDriver.Rows> driverList) {
        // The adapter is created and bound only once. Later searches reuse it through setData and
        // notifyDataSetChanged.
        if (driverListAdapter == null) {
            driverListAdapter = new DriverListAdapter(mContext, driverList);
            listView.setAdapter(driverListAdapter);
        } else {
            driverListAdapter.setData(driverList);
            driverListAdapter.notifyDataSetChanged();
        }
    }
}
