/*
 * Shows a server-fetched list of vehicles and lets the user tick some of them, then hands the
 * ticked ones back to the calling screen. onCreate loads the caller's current selection from the
 * "SelectedVehicles" extra into selectedVehicles and starts the fetch. When the response arrives,
 * PlaceAdapter fills the list. The adapter and the activity share selectedVehicles: tapping a
 * row's title toggles its id there. The Done action filters the fetched list against that set and
 * finishes with result code 2.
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

public class AddGeofenceVehicleSelectionActivity extends AppCompatActivity {

    private Context mContext;
    private ListView listView;
    private TextView noDataFound;
    private ImageView loading;
    private PlaceAdapter placeAdapter;
    /**
     * Starts empty and is replaced by the server list on a successful response, so Done pressed
     * before the response arrives returns an empty selection.
     */
    private ArrayList<GetGeofenceGroupList.Data> vehicleList;
    /**
     * Holds vehicle ids in lower case only; every lookup lowercases first, so "AB12" and "ab12"
     * count as the same vehicle.
     */
    private ArrayList<String> selectedVehicles=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_trip_place_selection);
        mContext=AddGeofenceVehicleSelectionActivity.this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this,getResources().getString(R.string.SelectVehicleMsg)));

        noDataFound=(TextView) findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));

        loading=(ImageView) findViewById(R.id.loading);
        Utils.initLoading(mContext,loading);

        listView=(ListView) findViewById(R.id.listView);
        vehicleList=new ArrayList<>();

        // The caller's selection arrives as full vehicle objects; only their ids are kept, so
        // pre-ticked rows are matched by id against whatever the server later returns.
        ArrayList<GetGeofenceGroupList.Data> listDta= (ArrayList<GetGeofenceGroupList.Data>) getIntent().getSerializableExtra("SelectedVehicles");
        for(int w=0; w<listDta.size(); w++)
                selectedVehicles.add(listDta.get(w).getId().toLowerCase());

        // The request runs asynchronously, so the list stays empty until onResponse sets the
        // adapter.
        getNonGeofenceVehicles();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_add_place, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                try {
                    InputMethodManager inm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // If no view has focus, getCurrentFocus returns null and this throws; the
                    // catch lets finish still run.
                    inm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }catch (Exception e){
                    e.printStackTrace();
                }
                finish();

                break;

            case R.id.action_done:

                // The result is built from the fetched list, not from selectedVehicles, so it
                // keeps server order and drops ids the server did not return. Example: incoming
                // {a, b}, server returns a and c, user ticks c, result is [a, c].
                ArrayList<GetGeofenceGroupList.Data> list=new ArrayList<>();

                for(int w=0; w<vehicleList.size(); w++){
                    if(selectedVehicles.contains(vehicleList.get(w).getId().toLowerCase()))
                        list.add(vehicleList.get(w));
                }

                Intent intent=new Intent();
                intent.putExtra("SelectedVehicles",list);
                // The caller must check for result code 2, not RESULT_OK, to read the
                // "SelectedVehicles" extra.
                AddGeofenceVehicleSelectionActivity.this.setResult(2,intent);
                AddGeofenceVehicleSelectionActivity.this.finish();

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void getNonGeofenceVehicles() {

        // Without a connection the method returns before showing the loader, so no request is made
        // and the list stays empty.
        if (!CheckNet.IsInternet(mContext)) {

            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        GetPlace getPlace = new GetPlace();
        getPlace.setRow_per_page("25");
        getPlace.setPage_no("1");

        Call<GetGeofenceGroupList> getOvertalkList = ApiInterfaceClass.callApiInterface(this).getNonGeofenceVehicles();

        // The loader is shown before enqueue and hidden in both onResponse and onFailure, so each
        // outcome clears it.
        Utils.showLoading(mContext, loading);
        getOvertalkList.enqueue(new Callback<GetGeofenceGroupList>() {
            @Override
            public void onResponse(Call<GetGeofenceGroupList> call, Response<GetGeofenceGroupList> response) {

                // A 200 response is assumed to have a body; success is compared ignoring case
                // against "true".
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {

                    GetGeofenceGroupList placeGetSet = response.body();

                    vehicleList = placeGetSet.getData();
                    // A new adapter is built on each success. It reads the shared
                    // selectedVehicles, so vehicles from the incoming selection show as ticked.
                    placeAdapter = new PlaceAdapter(mContext, vehicleList);
                    listView.setAdapter(placeAdapter);

                    // An empty data list shows the no-data text instead of a blank list.
                    if (placeAdapter.getCount() == 0) {

                        noDataFound.setVisibility(View.VISIBLE);
                    } else {

                        noDataFound.setVisibility(View.GONE);
                    }

                } else {

                    // Error cases are chosen in order: a 200 with "Invalid Token" gives the
                    // session-expired dialog, a 500 gives the server-error dialog, any other
                    // response with a body shows its message, and a bodiless non-500 gives a
                    // toast.
                    if (response.body() != null || response.code() == 500) {

                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {

                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {

                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    } else
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();

                }

                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetGeofenceGroupList> call, Throwable t) {
                // Transport failures reach here instead of onResponse; Utils.handleNetworkError
                // decides what the user sees.
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }


    /**
     * Inner, not static, so the rows and click handlers read and change the activity's
     * selectedVehicles directly.
     */
    class PlaceAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<GetGeofenceGroupList.Data> data;
        private LayoutInflater lInflater;
        private ViewHolder viewHolder;

        public PlaceAdapter(Context mContext, ArrayList<GetGeofenceGroupList.Data> data) {
            this.data = data;
            this.mContext = mContext;
            lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns no item; rows are read straight from data in getView.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh holder is made on every call but is replaced by the tagged one when the row
            // is recycled, so it is only kept for newly inflated rows.
            viewHolder = new ViewHolder();

            if (convertView == null) {

                // Views are found once per inflated row and cached in the holder through setTag,
                // which saves repeated findViewById calls on recycled rows.
                convertView = lInflater.inflate(R.layout.activity_add_trip_place_selection_listrow, parent, false);

                viewHolder.rlParent = (RelativeLayout) convertView.findViewById(R.id.rlParent);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.mCheckBox);

                viewHolder.tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            GetGeofenceGroupList.Data getData = data.get(position);

            viewHolder.tvTitle.setText(getData.getItemName());

            // The tick state is set on every bind. A recycled row would otherwise keep the tick of
            // the vehicle it showed before.
            if(selectedVehicles.contains(getData.getId().toLowerCase()))
                viewHolder.mCheckBox.setChecked(true);
            else viewHolder.mCheckBox.setChecked(false);

            // The title carries its row's checkbox, which carries the vehicle id
            viewHolder.mCheckBox.setTag(getData.getId());
            viewHolder.tvTitle.setTag(viewHolder.mCheckBox);
            // A new listener is attached on each bind. It reads the id through the tags rather
            // than from position, so it always acts on the vehicle currently shown in that row.
            viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CheckBox mCheckBox= (CheckBox) view.getTag();
                    String id= (String) mCheckBox.getTag();

                    // Toggles membership. Example: tapping a row with id "AB1" adds "ab1" and
                    // ticks the box, and a second tap removes it and clears the box.
                    if (selectedVehicles.contains(id.toLowerCase()))
                        selectedVehicles.remove(id.toLowerCase());
                    else selectedVehicles.add(id.toLowerCase());

                    // The checkbox is set from the set after the toggle, so its tick always
                    // follows selectedVehicles.
                    if(selectedVehicles.contains(id.toLowerCase()))
                        mCheckBox.setChecked(true);
                    else mCheckBox.setChecked(false);
                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views; it is stored as the row's tag and read back when a row is
         * recycled.
         */
        public class ViewHolder {

            private RelativeLayout rlParent;
            public TextView tvTitle;
            public CheckBox mCheckBox;
        }
    }

}
