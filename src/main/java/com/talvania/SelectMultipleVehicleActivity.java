/*
 * Lets the user tick several vehicles from a list fetched from the server and hands the ticked
 * ones back to the activity that opened it. The caller passes items that are already chosen under
 * "SelectedVehicles". Their ids are lowercased into selectedVehicles, which then decides the
 * checked state of every row. getVehicleSortList loads the list asynchronously and installs
 * VehiclesAdapter, and tapping a row title toggles that row's id in the shared list. The done
 * action filters the loaded list by those ids and returns the matches with result code 2.
 */
package com.talvania;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.model.GetGeofenceGroupList;
import com.talvania.model.GetPlace;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectMultipleVehicleActivity extends AppCompatActivity {

    private ImageView loading;
    private Context mContext;
    private TextView noDataFound;
    /**
     * Holds lowercased ids of the checked vehicles. It is read and written by onCreate, by each
     * row's binding and click listener, and by the done action, so every id must be lowercased
     * before it is compared or stored.
     */
    private ArrayList<String> selectedVehicles = new ArrayList<>();
    private ListView listView;
    private VehiclesAdapter vehiclesAdapter;
    /**
     * Starts empty and is replaced by the response data. If done is pressed before the response
     * arrives, the filter runs over this empty list and returns nothing.
     */
    private ArrayList<GetGeofenceGroupList.Data> placeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_trip_place_selection);
        mContext = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(R.color.mainlayoutcolor1)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this,
                getResources().getString((R.string.SelectVehicleMsg))));

        noDataFound = (TextView) findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        loading = (ImageView) findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);

        listView = (ListView) findViewById(R.id.listView);

        placeList = new ArrayList<>();

        // Precondition: the launching intent carries this extra as an ArrayList of Data. Each id
        // is lowercased, so an id of "AB12" is stored as "ab12" and later matches
        // case-insensitively.
        ArrayList<GetGeofenceGroupList.Data> li = (ArrayList<GetGeofenceGroupList.Data>)
                getIntent().getSerializableExtra("SelectedVehicles");
        for(int i=0; i<li.size(); i++) {
            selectedVehicles.add(li.get(i).getId().toLowerCase());
        }

        // Runs after the selections are seeded, so the first rows bound already show the ticks
        // passed in by the caller.
        getVehicleSortList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_place, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                // getCurrentFocus can return null when no view has focus. The exception is
                // swallowed so that finish still runs.
                try {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();

                break;

            case R.id.action_done:

                ArrayList<GetGeofenceGroupList.Data> li = new ArrayList<>();

                // Walks the loaded list rather than selectedVehicles, so the result holds full
                // Data objects in list order. A selected id missing from the loaded list is
                // dropped: with selections {a, b} and a list containing only b, the result is [b].
                for(int i=0; i<placeList.size(); i++) {
                    if(selectedVehicles.contains(placeList.get(i).getId().toLowerCase())) {
                        li.add(placeList.get(i));
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("SelectedVehicles", li);
                // The caller must check for code 2. Up navigation finishes without calling
                // setResult, so the caller then gets the default cancelled result.
                setResult(2, intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getVehicleSortList() {
        // With no network an alert is shown and the method returns before the spinner starts. The
        // list stays unset and noDataFound keeps its layout visibility.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        GetPlace getplace = new GetPlace();
        getplace.setRow_per_page("25");
        getplace.setPage_no("1");
        Call<GetGeofenceGroupList> callApi = ApiInterfaceClass.callApiInterface(this).getVehicleSortList();
        Utils.showLoading(mContext, loading);
        callApi.enqueue(new Callback<GetGeofenceGroupList>() {
            @Override
            public void onResponse(Call<GetGeofenceGroupList> call, Response<GetGeofenceGroupList> response) {
                // Success needs HTTP 200 and a body whose success field reads "true", ignoring
                // case.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetGeofenceGroupList art = response.body();
                    // The done action filters this same reference, so it sees whatever was last
                    // loaded.
                    placeList = art.getData();
                    vehiclesAdapter = new VehiclesAdapter(mContext, placeList);
                    listView.setAdapter(vehiclesAdapter);
                    if (vehiclesAdapter.getCount() == 0) {
                        noDataFound.setVisibility(View.VISIBLE);
                    } else {
                        noDataFound.setVisibility(View.GONE);
                    }
                } else {
                    // Checks run in order. A 200 response with "Invalid Token" shows the
                    // session-expired dialog, a 500 shows the server-error dialog, and any other
                    // response with a body shows the server's message. A response with no body and
                    // a code other than 500 ends in a toast.
                    if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") &&
                                response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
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
                // Hides the spinner after every response branch, while onFailure hides it on its
                // own path.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetGeofenceGroupList> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Declared as an inner class so that rows read and change the activity's selectedVehicles
     * directly. A toggle updates only the tapped checkbox and does not call notifyDataSetChanged.
     */
    class VehiclesAdapter extends BaseAdapter {

        private Context mContext;
        private ViewHolder viewHolder;
        private ArrayList<GetGeofenceGroupList.Data> data;
        private LayoutInflater lInflater;


        public VehiclesAdapter(Context mContext, ArrayList<GetGeofenceGroupList.Data> data) {
            super();
            this.data = data;
            this.mContext = mContext;
            lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is created on every call and replaced by the tagged one when a view is
            // recycled. The field is overwritten on each bind.
            viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = lInflater.inflate(R.layout.activity_add_trip_place_selection_listrow, parent, false);

                viewHolder.rlParent = (RelativeLayout) convertView.findViewById(R.id.rlParent);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.mCheckBox);

                viewHolder.tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);

                convertView.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            GetGeofenceGroupList.Data d = data.get(position);
            viewHolder.tvTitle.setText(d.getItemName());

            // The checked state is recomputed from selectedVehicles on every bind, so a recycled
            // row never keeps the tick of the row it showed before.
            if (selectedVehicles.contains(d.getId().toLowerCase())) {
                viewHolder.mCheckBox.setChecked(true);
            } else {
                viewHolder.mCheckBox.setChecked(false);
            }

            // Tag chain: the title holds its checkbox and the checkbox holds the raw id. The
            // listener follows this chain, so it acts on the row bound at click time.
            viewHolder.mCheckBox.setTag(d.getId());
            viewHolder.tvTitle.setTag(viewHolder.mCheckBox);

            // Only the title reacts to taps. Each bind replaces the previous listener.
            viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cbMLANGuest = (CheckBox) v.getTag();
                    String id = (String) cbMLANGuest.getTag();
                    // Toggle, then read back. The first tap on an unticked "x" adds "x" and ticks
                    // the box, and a second tap removes it and clears the box.
                    if (selectedVehicles.contains(id.toLowerCase())) {
                        selectedVehicles.remove(id.toLowerCase());
                    } else {
                        selectedVehicles.add(id.toLowerCase());
                    }
                    if (selectedVehicles.contains(id.toLowerCase())) {
                        cbMLANGuest.setChecked(true);
                    } else {
                        cbMLANGuest.setChecked(false);
                    }
                }
            });

            return convertView;
        }

        public class ViewHolder {

            private RelativeLayout rlParent;
            public TextView tvTitle;
            public CheckBox mCheckBox;

        }
    }
}
