/*
 * Lets the user tick work orders for one vehicle and hands the ticked ones back to the calling
 * screen. onCreate reads the vehicle id and the orders already chosen from the intent, stores
 * their lowercased ids in selectedOrder, and calls getWorkOrder to fetch every order for that
 * vehicle. WorkOrderAdapter draws each row's checkbox from selectedOrder, and tapping a title
 * toggles the id there. The done action returns the fetched orders whose ids are selected with
 * result code 1. If the vehicle has no orders, the screen shows a toast and closes itself.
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

import com.talvania.model.OrderByVehicle;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddTripWorkOrderSelectionActivity extends AppCompatActivity {
    private Context mContext;
    private TextView noDataFound;
    private WorkOrderAdapter workOrderAdapter;
    private ListView listView;
    /**
     * Replaced by the server list on success. The done action filters only this list, so pressing
     * done before the reply arrives returns nothing.
     */
    private ArrayList<OrderByVehicle.Data> orderList;
    private ImageView loading;
    /**
     * Lowercased ids shared by the adapter, its click handler and the done action, so id matching
     * ignores case.
     */
    private ArrayList<String> selectedOrder=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_trip_work_order_selection);
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this, this.getResources().getString(R.string.selectworkorder)));


        // Passed unchanged to the request; the screen does not check it.
        String vehicleId=getIntent().getStringExtra("vehicleId");

        noDataFound = (TextView) findViewById(R.id.noDataFound);
        noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
        noDataFound.setText(getString(R.string.nodatafound));
        loading = (ImageView) findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);

        listView = (ListView) findViewById(R.id.listView);

        orderList = new ArrayList<>();

        // The caller must put this extra in the intent; if it is missing, arrayList is null and
        // size() throws.
        ArrayList<OrderByVehicle.Data> arrayList = (ArrayList<OrderByVehicle.Data>) getIntent().getSerializableExtra("SelectedOrder");
        int size=arrayList.size();
        for(int i=0;i<size;i++){
            selectedOrder.add(arrayList.get(i).getId().toLowerCase());
        }

        getWorkOrder(vehicleId);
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
        // getCurrentFocus may return null. The catch swallows the resulting exception so the
        // screen still finishes.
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
            // Orders are copied in the server's order, not the order in which they were ticked.
            ArrayList<OrderByVehicle.Data> arrayList = new ArrayList<>();
            int size = orderList.size();
            for (int i = 0; i < size; i++) {
                if (selectedOrder.contains(orderList.get(i).getId().toLowerCase())) {
                    arrayList.add(orderList.get(i));
                }
            }
            Intent intent = new Intent();
            intent.putExtra("SelectedOrder", arrayList);
            // The result code is 1, not RESULT_OK, and the list travels under "SelectedOrder".
            setResult(1, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shares the place screen's row layout. The checked state is read from selectedOrder on each
     * bind, so recycled rows never keep a stale tick.
     */
    class WorkOrderAdapter extends BaseAdapter {
        private Context mContext;
        private List<OrderByVehicle.Data> data;
        private LayoutInflater lInflater;
        private ViewHolder viewHolder;

        public WorkOrderAdapter(Context mContext, List<OrderByVehicle.Data> arrayLocation) {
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
            // For a recycled view this new holder is discarded in favour of the one in the view's
            // tag.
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
            OrderByVehicle.Data data = this.data.get(position);
            viewHolder.tvTitle.setText(data.getItemName());
            // Set explicitly on every bind because the recycled row may have been checked for
            // another order.
            if (selectedOrder.contains(data.getId().toLowerCase())) {
                viewHolder.mCheckBox.setChecked(true);

            } else {
                viewHolder.mCheckBox.setChecked(false);
            }
            // The checkbox carries the order id; the title carries the checkbox for the click handler
            viewHolder.mCheckBox.setTag(data.getId());
            viewHolder.tvTitle.setTag(viewHolder.mCheckBox);

            // The handler uses the tags read at tap time instead of position, so it acts on the
            // order the row currently shows.
            viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox checkBox=(CheckBox)view.getTag();
                    String orderId=(String)checkBox.getTag();
                    // Toggle: an id already present is removed, otherwise it is added; the
                    // checkbox is then set from the list so the two agree.
                    if(selectedOrder.contains(orderId.toLowerCase())){
                        selectedOrder.remove(orderId.toLowerCase());
                    }else{
                        selectedOrder.add(orderId.toLowerCase());
                    }
                    if (selectedOrder.contains(orderId.toLowerCase())) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }

                }
            });

            return convertView;
        }

        public class ViewHolder {
            public RelativeLayout rlParent;
            public TextView tvTitle;
            public CheckBox mCheckBox;

        }
    }

    /**
     * Without a connection, the method shows a dialog and returns before any request or spinner.
     * There is no paging or search here: one request carries only the vehicle id.
     */
    private void getWorkOrder(String vehicleId) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        OrderByVehicle orderByVehicle=new OrderByVehicle();
        orderByVehicle.setVehicle_id(vehicleId);
        Call<OrderByVehicle.OrderByVehicleResponse> orderByVehicleCall = ApiInterfaceClass.callApiInterface(this).getOrderByVehicle(orderByVehicle);

        // Shown before the call is queued; each callback hides it again.
        Utils.showLoading(mContext, loading);
        orderByVehicleCall.enqueue(new Callback<OrderByVehicle.OrderByVehicleResponse>() {
            @Override
            public void onResponse(Call<OrderByVehicle.OrderByVehicleResponse> call, Response<OrderByVehicle.OrderByVehicleResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    OrderByVehicle.OrderByVehicleResponse mData = response.body();
                    Log.i("TAG", "onResponse: "+mData.getMessage());
                    orderList = mData.getData();
                    workOrderAdapter = new WorkOrderAdapter(mContext, orderList);
                    listView.setAdapter(workOrderAdapter);
                    // An empty result ends the screen with a toast instead of showing the
                    // noDataFound text. finish does not return early, so hideLoading below still
                    // runs.
                    if(orderList.size()==0){
                        Toast.makeText(mContext,Utils.actionBarTitle(getResources().getString(R.string.NoOrderFound)).toString(),Toast.LENGTH_LONG).show();
                        finish();
                    }


                } else if (response.body() != null || response.code() == 500) {

                    // Same reply triage as the place screen: an invalid token opens the
                    // session-expired dialog, a 500 gets the server-error text, and any other
                    // reply with a body shows its message.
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
                    // Reached only when there is no body and the code is not 500.
                    Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                // Runs after every branch, so the spinner is hidden whatever the server sent.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<OrderByVehicle.OrderByVehicleResponse> call, Throwable throwable) {
                // The spinner is hidden first, then the failure is logged and passed to
                // Utils.handleNetworkError.
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + throwable.getMessage());
                Utils.handleNetworkError(mContext, throwable);
            }
        });
    }
}
