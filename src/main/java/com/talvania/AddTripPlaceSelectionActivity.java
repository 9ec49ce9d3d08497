/*
 * Lets the user tick places from a server list and hands the ticked ones back to the calling
 * screen. onCreate loads the ids of places already chosen from the "SelectedPlaces" extra into
 * selectedPlaces, then getPlaces fetches the first page of places. PlaceAdapter draws each row's
 * checkbox from selectedPlaces, and tapping a row title toggles that id in the same list. On the
 * done action the fetched rows whose ids are in selectedPlaces go back with result code 2. The
 * back arrow hides the keyboard and finishes without setting a result.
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

import com.talvania.model.GetPlace;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddTripPlaceSelectionActivity extends AppCompatActivity {
    private String user_id, company_id, access_token;
    private Context mContext;
    private TextView noDataFound;
    private PlaceAdapter placeAdapter;
    private ListView listView;
    /**
     * Starts empty in onCreate and is replaced by the server rows on a successful fetch. The done
     * action filters only this list, so a place preselected by the caller but absent from the
     * fetched page is not returned, and pressing done before the reply arrives returns an empty
     * list.
     */
    private ArrayList<GetPlace.Rows> placeList;
    private ImageView loading;
    /**
     * Holds lowercased ids so matching ignores case: a caller id "AB12" is stored as "ab12" and
     * still matches a fetched row whose id is "Ab12". The adapter's binding and click handler and
     * the done action all read this one list.
     */
    private ArrayList<String> selectedPlaces = new ArrayList<>();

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
        getSupportActionBar().setTitle(Constant.actionBarTitle(this, this.getResources().getString(R.string.SelectPlaces)));


        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        noDataFound = (TextView) findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        loading = (ImageView) findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);

        listView = (ListView) findViewById(R.id.listView);

        placeList = new ArrayList<>();

        // The caller must supply this extra; if it is missing, arrayList is null and the size call
        // below throws.
        ArrayList<GetPlace.Rows> arrayList = (ArrayList<GetPlace.Rows>) getIntent().getSerializableExtra("SelectedPlaces");
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            selectedPlaces.add(arrayList.get(i).getId().toLowerCase());
        }
        // An empty search term asks for the unfiltered list.
        getPlaces("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_place, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // getCurrentFocus can return null when no view has focus. The catch absorbs the resulting
        // exception so finish still runs.
        if (id == android.R.id.home) {
            try {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else if (id == R.id.action_done) {

            // Rows are copied in server order, not in the order they were ticked.
            ArrayList<GetPlace.Rows> arrayList = new ArrayList<>();
            int size = placeList.size();
            for (int i = 0; i < size; i++) {
                if (selectedPlaces.contains(placeList.get(i).getId().toLowerCase())) {
                    arrayList.add(placeList.get(i));
                }
            }
            Intent intent = new Intent();
            intent.putExtra("SelectedPlaces", arrayList);
            // The result code is the literal 2, not RESULT_OK, so the caller has to test for 2 to
            // read the extra.
            setResult(2, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders each place as a title with a checkbox. The checked state is taken from
     * selectedPlaces on every bind, not kept in the checkbox, so a recycled row never shows the
     * previous row's state.
     */
    class PlaceAdapter extends BaseAdapter {
        private Context mContext;
        private List<GetPlace.Rows> data;
        private LayoutInflater lInflater;
        private ViewHolder viewHolder;

        public PlaceAdapter(Context mContext, List<GetPlace.Rows> arrayLocation) {
            this.data = arrayLocation;
            this.mContext = mContext;
            lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh holder is built on each call, but for a recycled view it is replaced by the
            // one stored in the view's tag.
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
            GetPlace.Rows data = this.data.get(position);
            viewHolder.tvTitle.setText(data.getItemName());
            // Recomputed on every bind because a recycled row may still show the tick of the place
            // it held before.
            if (selectedPlaces.contains(data.getId().toLowerCase())) {
                viewHolder.mCheckBox.setChecked(true);

            } else {
                viewHolder.mCheckBox.setChecked(false);
            }
            // The checkbox carries the place id; the title carries the checkbox for the click handler
            viewHolder.mCheckBox.setTag(data.getId());
            viewHolder.tvTitle.setTag(viewHolder.mCheckBox);

            // The handler finds the checkbox and id through the tags at tap time rather than
            // capturing position, so the same logic works after the row is reused.
            viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox checkBox = (CheckBox) view.getTag();
                    String placeId = (String) checkBox.getTag();
                    // Toggle: if "ab12" is in the list it is removed, otherwise it is added.
                    if (selectedPlaces.contains(placeId.toLowerCase())) {
                        selectedPlaces.remove(placeId.toLowerCase());
                    } else {
                        selectedPlaces.add(placeId.toLowerCase());
                    }
                    // The checkbox is set from the list after the toggle so the view matches
                    // selectedPlaces.
                    if (selectedPlaces.contains(placeId.toLowerCase())) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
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

    /**
     * Without a connection, the method shows a dialog and returns before sending a request or
     * showing the spinner. Otherwise it asks for page 1 with 25 rows per page, so at most 25
     * places can be listed and chosen.
     */
    private void getPlaces(String search) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        GetPlace place = new GetPlace();
        place.setRow_per_page("25");
        place.setPage_no("1");
        place.setSearch_by(search);

        Call<GetPlace.GetPlaceResponse> getPlaceCall = ApiInterfaceClass.callApiInterface(this).GetPlace(place);

        // The spinner is shown just before the call is queued and hidden in both callbacks.
        Utils.showLoading(mContext, loading);
        getPlaceCall.enqueue(new Callback<GetPlace.GetPlaceResponse>() {
            @Override
            public void onResponse(Call<GetPlace.GetPlaceResponse> call, Response<GetPlace.GetPlaceResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetPlace.GetPlaceResponse mData = response.body();
                    // The new rows replace placeList, which the done action reads, and a new
                    // adapter is attached. The empty-state text is shown only when zero rows came
                    // back.
                    placeList = mData.getData().getRows();
                    placeAdapter = new PlaceAdapter(mContext, placeList);
                    listView.setAdapter(placeAdapter);

                    if (placeAdapter.getCount() == 0) {
                        noDataFound.setVisibility(View.VISIBLE);
                    } else {
                        noDataFound.setVisibility(View.GONE);
                    }

                } else if (response.body() != null || response.code() == 500) {

                    // A 200 reply whose success is "false" and whose message is "Invalid Token"
                    // shows the session-expired dialog. A 500 shows the server-error text, and any
                    // other reply with a body shows the server's own message.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "",
                                Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    // Reached when the reply carries no body and is not a 500.
                    Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                // Runs after every branch above, so the spinner is hidden whatever the reply.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetPlace.GetPlaceResponse> call, Throwable throwable) {
                // On a transport failure, the spinner is hidden before the error is logged and
                // passed to Utils.handleNetworkError.
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + throwable.getMessage());
                Utils.handleNetworkError(mContext, throwable);
            }
        });
    }
}
