/*
 * Lets the user pick several geofences from a list fetched from the server and returns the picks
 * to the calling screen. The current selection arrives as the "selectedGeofence" extra and is kept
 * as lowercased ids in selectedGeofence. The adapter reads that set to check each row's box and
 * changes it when a row's title is tapped. The done action filters the fetched list by those ids
 * and returns the matching items with result code 1, while the home arrow finishes without setting
 * a result.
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
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultipleGeofenceSelectionActivity extends AppCompatActivity {
    private ListView listView;
    private Context mContext;
    private ArrayList<GetGeofenceGroupList.Data> geofenceList;
    private TextView noDataFound;
    /**
     * Ids are stored in lowercase so that matching ignores case; an id "AB12" is kept and looked
     * up as "ab12".
     */
    private ArrayList<String> selectedGeofence = new ArrayList<>();
    private GeoFenceAdapter geoFenceAdapter;
    private ImageView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_trip_place_selection);
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.select_geofence)));

        noDataFound = (TextView) findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        loading = (ImageView) findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);

        listView = (ListView) findViewById(R.id.listView);
        geofenceList = new ArrayList<>();

        // The caller must supply this extra, since its size is read straight away; an empty list
        // simply starts with nothing selected.
        ArrayList<GetGeofenceGroupList.Data> selectedIds = (ArrayList<GetGeofenceGroupList.Data>) getIntent().getSerializableExtra("selectedGeofence");
        for (int i = 0, len = selectedIds.size(); i < len; i++) {
            selectedGeofence.add(selectedIds.get(i).getId().toLowerCase());
        }
        getGeofenceList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu;
        getMenuInflater().inflate(R.menu.menu_add_place, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // getCurrentFocus can return null when no view has focus. The exception that follows is
        // caught, so the screen still finishes.
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.action_done:
                // Builds the result in the fetched list's order from items whose id is still
                // selected. With "a" and "c" selected and a fetched list of a and b, only a is
                // returned, so a selected id missing from the fetched list is dropped.
                ArrayList<GetGeofenceGroupList.Data> selectedIds = new ArrayList<GetGeofenceGroupList.Data>();
                for (int i = 0, len = geofenceList.size(); i < len; i++) {
                    if (selectedGeofence.contains(geofenceList.get(i).getId().toLowerCase())) {
                        selectedIds.add(geofenceList.get(i));
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("selectedGeofence", selectedIds);
                // Result code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller
                // has to test for 1.
                setResult(1, intent);
                finish();
                break;
        }
        // Both handled cases break out of the switch and still reach the superclass call.
        return super.onOptionsItemSelected(item);
    }

    private void getGeofenceList() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        // Shown before the request; every response and failure path hides it again.
        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(this).getVehicleGeofenceBasicList().enqueue(new Callback<GetGeofenceGroupList>() {
            @Override
            public void onResponse(Call<GetGeofenceGroupList> call, Response<GetGeofenceGroupList> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetGeofenceGroupList get_vehicle = response.body();
                    geofenceList = get_vehicle.getData();
                    // An empty list only raises a toast. No adapter is set, and the no-data text
                    // keeps its earlier state.
                    if (geofenceList.size() == 0) {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.NoVehicleFound)).toString(), Toast.LENGTH_LONG).show();
                    } else {
                        geoFenceAdapter = new GeoFenceAdapter(mContext, geofenceList);
                        listView.setAdapter(geoFenceAdapter);
                        if (geoFenceAdapter.getCount() == 0) {
                            noDataFound.setVisibility(View.VISIBLE);
                        } else {
                            noDataFound.setVisibility(View.GONE);
                        }
                    }
                } else if (response.body() != null || response.code() == 500) {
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
     * A non-static inner class, so rows can read and change the activity's selectedGeofence
     * directly.
     */
    class GeoFenceAdapter extends BaseAdapter {

        private LayoutInflater lInflater;
        private ArrayList<GetGeofenceGroupList.Data> data;
        private Context mContext;
        /**
         * Overwritten on every getView call, so it only ever refers to the row bound most
         * recently.
         */
        private GeoFenceAdapter.ViewHolder viewHolder;

        public GeoFenceAdapter(Context context, ArrayList<GetGeofenceGroupList.Data> data) {
            this.data = data;
            this.mContext = context;

            lInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * getView reads rows straight from data, so neither this nor getItemId is used to find
         * them.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // A new holder is built each time but is replaced by the row's tagged holder when a
            // recycled view comes back.
            viewHolder = new GeoFenceAdapter.ViewHolder();
            if (convertView == null) {
                convertView = lInflater.inflate(R.layout.activity_add_trip_place_selection_listrow, parent, false);

                viewHolder.rlParent = (RelativeLayout) convertView.findViewById(R.id.rlParent);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.mCheckBox);
                viewHolder.tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GeoFenceAdapter.ViewHolder) convertView.getTag();
            }

            GetGeofenceGroupList.Data geoFenceData = data.get(pos);
            viewHolder.tvTitle.setText(geoFenceData.getItemName());

            // The check state is set on every bind, because a recycled row still shows the state
            // of whatever item it displayed before.
            if (selectedGeofence.contains(geoFenceData.getId().toLowerCase()))
                viewHolder.mCheckBox.setChecked(true);
            else
                viewHolder.mCheckBox.setChecked(false);

            // The box carries the item id, and the title carries the box. This lets the click
            // handler recover both from the tapped view instead of capturing the position.
            viewHolder.mCheckBox.setTag(geoFenceData.getId());
            viewHolder.tvTitle.setTag(viewHolder.mCheckBox);

            // A fresh listener replaces the old one on every bind, so a recycled row always
            // toggles the item it currently shows.
            viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox mCheckBox = (CheckBox) view.getTag();
                    String item_id = (String) mCheckBox.getTag();
                    // Toggles membership: tapping "AB" while "ab" is selected removes it, and
                    // tapping it again adds it back.
                    if (selectedGeofence.contains(item_id.toLowerCase()))
                        selectedGeofence.remove(item_id.toLowerCase());
                    else
                        selectedGeofence.add(item_id.toLowerCase());

                    // The box is set from the set after the toggle, so it always matches the
                    // stored selection.
                    if (selectedGeofence.contains(item_id.toLowerCase()))
                        mCheckBox.setChecked(true);
                    else
                        mCheckBox.setChecked(false);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views in the row tag so findViewById runs only when a row is first
         * inflated.
         */
        public class ViewHolder {
            private RelativeLayout rlParent;
            public TextView tvTitle;
            public CheckBox mCheckBox;
        }

    }
}
