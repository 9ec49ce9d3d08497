/*
 * Screen for assigning shifts, drivers and conductors to one vehicle, built as a list of editable
 * rows with a footer holding Add More and Submit buttons. Loading runs as a chain: onCreate calls
 * getShiftList, its success calls getFreeDriverList, and that success builds fresh models and
 * calls createShiftRequestModel to show the first row. Every row is handed the shared
 * assignShiftList, from which shifts already picked in other rows are removed, while
 * originalAssignShiftList keeps every loaded shift so a deleted row can return its shift. Submit
 * checks each row in addShiftModel, posts it, and on success finishes with result code 1.
 */
package com.talvania;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.adapter.AddEditShiftAdapter;
import com.talvania.model.AddShiftModel;
import com.talvania.model.AssignShiftModel;
import com.talvania.model.GetAssignCheckList;
import com.talvania.model.GetFreeDriverResponse;
import com.talvania.model.GetShiftListResponse;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEditAssignShiftActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used as the context for dialogs, toasts, loading and
     * the adapter.
     */
    public Context mContext;
    ListView listView;
    View footerView;
    TextView tvSubmit, tvAddMore;
    /**
     * Carries the vehicle name and the list of row request models that the adapter renders.
     */
    AssignShiftModel requestModel;
    /**
     * Filled by getFreeDriverList by splitting the free-people response on is_conductor; each new
     * row receives these same two lists.
     */
    ArrayList<GetFreeDriverResponse.Data> assignDriverList, assignConductorList;
    ArrayList<GetShiftListResponse.Data> assignShiftList;
    /**
     * Holds the user's choices per row (shift, driver, conductor ids) and is what gets posted.
     * Before a row is added or removed it is re-read from the adapter, so the adapter is the one
     * that writes selections into it.
     */
    public AddShiftModel addShiftModel;
    GetAssignCheckList.Rows assignedInspectionDetail;
    /**
     * One entry per row on screen; its index matches the row index in
     * addShiftModel.getAssignShifts(), which updateViewsOnCrossClick relies on when it removes
     * both at the same position.
     */
    ArrayList<AssignShiftModel.AssignShiftRequestModel> requestList;
    AddEditShiftAdapter addEditShiftAdapter;
    String access_token, user_id, company_id, vehicle_id, vehicleName;
    ArrayList<GetShiftListResponse.Data> selectedShiftList;
    /**
     * Full shift list as loaded from the server. It is only ever appended to, so it stays the
     * lookup source for returning a deleted row's shift to assignShiftList.
     */
    final ArrayList<GetShiftListResponse.Data> originalAssignShiftList = new ArrayList<>();


    ImageView loading;
    public AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_edit_assigne_shift);

        mContext = AddEditAssignShiftActivity.this;

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);



        // Must run before Utils.initLoading, which needs the loading view found here.
        initViews();
        Utils.initLoading(mContext, loading);
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");


        selectedShiftList = new ArrayList<>();


        // The request is asynchronous, so its callback runs after onCreate returns; by then
        // vehicle_id and vehicleName below have been read and are ready for getFreeDriverList and
        // createShiftRequestModel.
        getShiftList();

        try {
            vehicle_id = getIntent().getStringExtra("vehicleId");
            vehicleName = getIntent().getStringExtra("vehicleName");

        } catch (Exception e) {
            e.printStackTrace();

        }

        if (assignedInspectionDetail != null) {
            tvSubmit.setText(getResources().getString(R.string.Update));
        }

        // On a fresh activity footerView is still null, so the footer is inflated here and both of
        // its buttons are routed to onClick.
        if (footerView != null) {
            listView.removeFooterView(footerView);
        } else {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = mInflater.inflate(R.layout.footer_add_shift, null, false);
            tvSubmit = (TextView) footerView.findViewById(R.id.tvSubmit);
            tvAddMore = (TextView) footerView.findViewById(R.id.tvAddMore);
            tvAddMore.setTypeface(FleetProAdminApplication.fontTypeFace);
            tvSubmit.setTypeface(FleetProAdminApplication.fontTypeFace);
            tvAddMore.setOnClickListener(this);
            tvSubmit.setOnClickListener(this);
        }


        // The footer is attached before any adapter is set, which the ListView requires for
        // footers to show.
        listView.addFooterView(footerView);

    }




    /**
     * Second step of the load chain: fetches free staff, splits them into drivers and conductors,
     * then resets the row state and builds the first row. On no connection it only shows an alert
     * and no row is created.
     */
    private void getFreeDriverList() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        Utils.showLoading(mContext, loading);
        Call<GetFreeDriverResponse> call = ApiInterfaceClass.callApiInterface(AddEditAssignShiftActivity.this).getGetFreeDrivers();
        call.enqueue(new Callback<GetFreeDriverResponse>() {
            @Override
            public void onResponse(Call<GetFreeDriverResponse> call, Response<GetFreeDriverResponse> response) {
                Utils.hideLoading(mContext, loading);
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetFreeDriverResponse allInspectionCategory = response.body();
                    assignDriverList = new ArrayList<>();
                    assignConductorList = new ArrayList<>();
                    ArrayList<GetFreeDriverResponse.Data> responseList = allInspectionCategory.getData();
                    // Entries whose is_conductor is "0" (compared case-insensitively) become
                    // drivers; every other value, including "1", becomes a conductor. For example
                    // flags "0", "1", "0" give two drivers and one conductor.
                    for (int i = 0; i < responseList.size(); i++) {
                        if (responseList.get(i).getIs_conductor().equalsIgnoreCase("0")) {
                            assignDriverList.add(responseList.get(i));
                        } else {
                            assignConductorList.add(responseList.get(i));
                        }

                    }

                    // Fresh row list and models mean the screen starts with exactly one row;
                    // addShiftModel gets the vehicle id here so every later submit carries it.
                    requestList = new ArrayList<>();
                    requestModel = new AssignShiftModel();
                    addShiftModel = new AddShiftModel();
                    addShiftModel.setVehicle_id(vehicle_id);

                    createShiftRequestModel();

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
            }

            @Override
            public void onFailure(Call<GetFreeDriverResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Deletes the row at crossPosition. It first reads the latest selections from the adapter,
     * puts that row's shift back into assignShiftList if it is not already there, removes the row
     * from both addShiftModel and requestList, and rebuilds the adapter. For rows 0, 1 and 2 with
     * crossPosition 1, row 1's shift becomes selectable again and two rows remain. A position past
     * the end changes neither list.
     */
    public void updateViewsOnCrossClick(int crossPosition) {

        if (addEditShiftAdapter != null) {
            addShiftModel = addEditShiftAdapter.getAddShiftModel();

            if (addShiftModel.getAssignShifts().size() > crossPosition) {
                for (int i = 0; i < addShiftModel.getAssignShifts().size(); i++) {
                    if (crossPosition == i) {
                        ArrayList<AddShiftModel.AssignShifts> assignShifts = addShiftModel.getAssignShifts();
                        // Return the removed row's shift to the selectable list
                        for (int j = 0; j < originalAssignShiftList.size(); j++) {
                            // The match against the original list ignores case, while
                            // isShiftContain below compares exactly.
                            if (originalAssignShiftList.get(j).getId().equalsIgnoreCase(assignShifts.get(i).getShift_id())) {
                                if (!isShiftContain(assignShiftList, originalAssignShiftList.get(j).getId())) {
                                    // The returned shift is appended at the end, so it may show in
                                    // a different place than in the original order.
                                    assignShiftList.add(originalAssignShiftList.get(j));
                                }
                                break;
                            }
                        }

                        assignShifts.remove(i);
                        addShiftModel.setAssignShifts(assignShifts);
                        break;
                    }
                }
            }

        }



        if (requestList.size() > crossPosition) {
            for (int i = 0; i < requestList.size(); i++) {
                if (crossPosition == i) {
                    requestList.remove(i);
                    break;
                }
            }
        }

        requestModel.setAssignShiftRequest(requestList);

        addEditShiftAdapter = new AddEditShiftAdapter(mContext, requestModel, addShiftModel);
        listView.setAdapter(addEditShiftAdapter);
    }

    /**
     * Returns true when any entry with a non-empty id equals id exactly; a null list gives false.
     */
    private static boolean isShiftContain(List<GetShiftListResponse.Data> searchList, String id) {

        if (searchList != null) {
            int searListSize = searchList.size();
            for (int i = 0; i < searListSize; i++) {
                if (!TextUtils.isEmpty(searchList.get(i).getId()) && searchList.get(i).getId().equals(id))
                    return true;
            }
        }
        return false;
    }

    /**
     * Removes the first entry whose id equals id, in place, and returns the same list object (null
     * stays null). The break is needed because the loop bound is the size cached before removal,
     * so continuing would run past the end.
     */
    private static ArrayList<GetShiftListResponse.Data> removeItem(ArrayList<GetShiftListResponse.Data> searchList, String id) {

        if (searchList != null) {
            int searListSize = searchList.size();
            for (int i = 0; i < searListSize; i++) {
                if (searchList.get(i).getId().equals(id)) {
                    searchList.remove(i);
                    break;
                }
            }
        }
        return searchList;
    }

    /**
     * Appends one row. When rows already exist it first pulls the adapter's selections and strips
     * every chosen shift from assignShiftList, so the new row cannot offer a shift taken
     * elsewhere. With shifts A, B and C and row 0 set to B, the new row offers A and C. On the
     * first call the adapter is null and the full list is used.
     */
    private void createShiftRequestModel() {

        // Drop shifts already picked in existing rows from the selectable list
        if (addEditShiftAdapter != null) {
            addShiftModel = addEditShiftAdapter.getAddShiftModel();
            for (int j = 0; j < addShiftModel.getAssignShifts().size(); j++) {
                if (isShiftContain(assignShiftList, addShiftModel.getAssignShifts().get(j).getShift_id())) {
                    assignShiftList = removeItem(assignShiftList, addShiftModel.getAssignShifts().get(j).getShift_id());
                }

            }
        }

        requestModel.setVehicle_name(vehicleName);
        AssignShiftModel  assignShiftModel = new AssignShiftModel();
        // AssignShiftRequestModel is an inner class, so a throwaway outer AssignShiftModel
        // instance is needed to create it.
        AssignShiftModel.AssignShiftRequestModel assignShiftRequestModel = assignShiftModel.new AssignShiftRequestModel();

        // The same assignShiftList object is handed to each new row, and removeItem edits that
        // object in place.
        assignShiftRequestModel.setAssignShiftList(assignShiftList);
        assignShiftRequestModel.setAssignDriverList(assignDriverList);
        assignShiftRequestModel.setAssignConductorList(assignConductorList);

        // Each row also gets the unfiltered list so it can still find shifts that were removed
        // from the selectable list.
        assignShiftRequestModel.setOriginalAssignShiftList(originalAssignShiftList);


        requestList.add(assignShiftRequestModel);

        requestModel.setAssignShiftRequest(requestList);

        // A new adapter is built over the same addShiftModel, so selections already stored in that
        // model carry over into the rebuilt list.
        addEditShiftAdapter = new AddEditShiftAdapter(mContext, requestModel, addShiftModel);
        listView.setAdapter(addEditShiftAdapter);

    }

    /**
     * First step of the load chain. On success it records the shifts and calls getFreeDriverList;
     * on any failure the chain stops and no row is shown.
     */
    private void getShiftList() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<GetShiftListResponse> call = ApiInterfaceClass.callApiInterface(AddEditAssignShiftActivity.this).getAssignShiftList();
        call.enqueue(new Callback<GetShiftListResponse>() {
            @Override
            public void onResponse(Call<GetShiftListResponse> call, Response<GetShiftListResponse> response) {
                Utils.hideLoading(mContext, loading);


                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetShiftListResponse allInspectionCategory = response.body();
                    assignShiftList = allInspectionCategory.getData();
                    // Copying element by element keeps originalAssignShiftList a separate list, so
                    // later removals from assignShiftList do not shrink it; the shift objects
                    // themselves are shared.
                    for (int i=0; i<assignShiftList.size(); i ++) {
                        originalAssignShiftList.add(assignShiftList.get(i));
                    }
                    getFreeDriverList();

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
            }

            @Override
            public void onFailure(Call<GetShiftListResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Posts the collected rows for the vehicle. On success it shows the server message, sets
     * result code 1 with an empty intent and closes, so the caller can see that assignments
     * changed. Loading is hidden only after the response branch has run.
     */
    private void addShiftToVehicle(AddShiftModel addShiftModel) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<AddShiftModel> call = ApiInterfaceClass.callApiInterface(AddEditAssignShiftActivity.this).addShiftToVehicle(addShiftModel);
        call.enqueue(new Callback<AddShiftModel>() {
            @Override
            public void onResponse(Call<AddShiftModel> call, Response<AddShiftModel> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    AddShiftModel addShiftModel1 = response.body();

                    Intent data = new Intent();

                    setResult(1, data);
                    finish();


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
            public void onFailure(Call<AddShiftModel> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Sends through the same addShiftToVehicle endpoint and handles the response exactly like
     * addShiftToVehicle.
     */
    private void updateShiftToVehicle(AddShiftModel addShiftModel) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<AddShiftModel> call = ApiInterfaceClass.callApiInterface(AddEditAssignShiftActivity.this).addShiftToVehicle(addShiftModel);
        call.enqueue(new Callback<AddShiftModel>() {
            @Override
            public void onResponse(Call<AddShiftModel> call, Response<AddShiftModel> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    AddShiftModel addShiftModel1 = response.body();

                    Intent data = new Intent();

                    setResult(1, data);
                    finish();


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
            public void onFailure(Call<AddShiftModel> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    private void initViews() {

        loading = (ImageView) findViewById(R.id.loading);
        listView = (ListView) findViewById(R.id.listView);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The toolbar's up arrow closes the screen; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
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
     * Submit checks rows in order and, for each row, checks shift first, then driver, then
     * conductor. The first empty value shows its prompt and stops, and nothing is sent. If row 0
     * is complete and row 1 lacks a driver, the driver prompt appears. Add More appends a new row
     * through createShiftRequestModel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvSubmit:
                for (int i = 0; i < addShiftModel.getAssignShifts().size(); i++) {
                    if (TextUtils.isEmpty(addShiftModel.getAssignShifts().get(i).getShift_id())) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.AssignShiftMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                        return;
                    }

                    if (TextUtils.isEmpty(addShiftModel.getAssignShifts().get(i).getDriver_id())) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.select_driver).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                        return;
                    }

                    if (TextUtils.isEmpty(addShiftModel.getAssignShifts().get(i).getConductor_id())) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.AssignConductorMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                        return;
                    }
                }

                // Reached only when every row has all three ids, or when there are no rows at all.
                addShiftToVehicle(addShiftModel);

                break;
            case R.id.tvAddMore:

                createShiftRequestModel();

                break;
        }
    }

}
