/*
 * Lets a user create, edit or view a route, which is a name plus an ordered list of places. In
 * edit and view the passed route fills the name and selectedPlaces. View shows a plain list of
 * names, while add and edit give selectedPlaces to placeAdapter, which changes it in place and
 * reports through placeHandler. The place picker gets the current list, and its answer is merged
 * back without changing the order of kept places. submit checks the name and that there are at
 * least two places, builds one AddRoute for both add and update, and saveRoute sends it.
 */
package com.talvania;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.adapter.PlaceDraggableListAdapter;
import com.talvania.model.AddRoute;
import com.talvania.model.GetPlace;
import com.talvania.model.GetRouteModel;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds, edits or shows a route: a name and an ordered list of places. The "Type" extra picks the
 * mode ("add", "edit" or "view"); edit and view also need the route as a GetRouteModel.Rows in
 * "routeModel". A saved route finishes with result code 1 so RoutesListFragment reloads.
 */
public class AddRouteActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * onActivityResult applies an answer only when this request code and RESULT_PLACES_SELECTED
     * both match.
     */
    private static final int REQUEST_SELECT_PLACES = 2;
    /**
     * Result code AddTripPlaceSelectionActivity answers with.
     */
    private static final int RESULT_PLACES_SELECTED = 2;
    /**
     * A route runs from one place to another, so it needs at least two.
     */
    private static final int MIN_PLACES = 2;

    private Context mContext;
    private ImageView loading;
    private EditText edRouteName;
    private TextView tvSelectPlaces;
    private TextView tvSubmit;
    /**
     * Holds a plain ArrayAdapter in view mode and placeAdapter otherwise.
     */
    private ListView lvPlaces;
    /**
     * Defaults to "add" when the extra is missing or empty; it is compared ignoring case and
     * returned in the result intent.
     */
    private String type;
    /**
     * Null unless the mode is edit or view and the extra is present; submit sends an update only
     * when it is set.
     */
    private GetRouteModel.Rows routeModel;
    /**
     * The route's places in travel order. The same list instance backs placeAdapter, which removes
     * rows from it directly.
     */
    private final ArrayList<GetPlace.Rows> selectedPlaces = new ArrayList<>();
    /**
     * Stays null in view mode, hence the null checks in placeHandler and onActivityResult.
     */
    private PlaceDraggableListAdapter placeAdapter;

    /**
     * placeAdapter has already changed selectedPlaces when it reports a removal (arg1 1) or a
     * swap (arg1 2); the list only has to be redrawn.
     */
    private final Handler placeHandler = new Handler(Looper.getMainLooper()) {
        // msg.arg1 is not read here, since removal and swap need the same redraw.
        @Override
        public void handleMessage(Message msg) {
            if (placeAdapter != null) {
                placeAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_route);
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        loading = (ImageView) findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);

        edRouteName = (EditText) findViewById(R.id.edRouteName);
        edRouteName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSelectPlaces = (TextView) findViewById(R.id.tvSelectPlaces);
        tvSelectPlaces.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSelectPlaces.setOnClickListener(this);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvSubmit.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSubmit.setOnClickListener(this);
        lvPlaces = (ListView) findViewById(R.id.lvPlaces);

        // A missing extra falls through to the "add" default below.
        type = getIntent().getStringExtra("Type");
        if (TextUtils.isEmpty(type)) {
            type = "add";
        }

        if ("edit".equalsIgnoreCase(type) || "view".equalsIgnoreCase(type)) {
            routeModel = (GetRouteModel.Rows) getIntent().getSerializableExtra("routeModel");
            if (routeModel != null) {
                edRouteName.setText(routeModel.getRoute_name());
                if (routeModel.getPlaces() != null) {
                    // The route's places are copied into the field list so that placeAdapter keeps
                    // working on this one instance.
                    selectedPlaces.addAll(routeModel.getPlaces());
                }
            }
        }

        // View disables input and hides submit, so the picker and submit are unreachable and the
        // list cannot change.
        if ("view".equalsIgnoreCase(type)) {
            getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.ViewRoute)));
            edRouteName.setEnabled(false);
            tvSelectPlaces.setEnabled(false);
            tvSubmit.setVisibility(View.GONE);
            // A read-only list of names, since the place rows always offer removal.
            ArrayList<String> placeNames = new ArrayList<>();
            for (GetPlace.Rows place : selectedPlaces) {
                placeNames.add(place.getItemName());
            }
            lvPlaces.setAdapter(new ArrayAdapter<>(mContext, R.layout.simple_list_item, R.id.text_view, placeNames));
        } else {
            if ("edit".equalsIgnoreCase(type)) {
                getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.EditRoute)));
                tvSubmit.setText(getResources().getString(R.string.Update));
            } else {
                getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.AddRoute)));
                tvSubmit.setText(getResources().getString(R.string.Submit));
            }
            // The adapter gets selectedPlaces itself, not a copy, so its removals and swaps change
            // what submit sends.
            placeAdapter = new PlaceDraggableListAdapter(mContext, selectedPlaces, placeHandler);
            lvPlaces.setAdapter(placeAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up hides the keyboard and finishes with no result, so the caller does not reload.
        if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvSelectPlaces) {
            Intent intent = new Intent(mContext, AddTripPlaceSelectionActivity.class);
            // Hands over the current places so the picker opens with them already chosen.
            intent.putExtra("SelectedPlaces", selectedPlaces);
            startActivityForResult(intent, REQUEST_SELECT_PLACES);
        } else if (id == R.id.tvSubmit) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the picker with back gives no data, and the route stays as it is.
        if (requestCode == REQUEST_SELECT_PLACES && resultCode == RESULT_PLACES_SELECTED && data != null) {
            ArrayList<GetPlace.Rows> chosen = (ArrayList<GetPlace.Rows>) data.getSerializableExtra("SelectedPlaces");
            if (chosen == null) {
                return;
            }
            // Places still chosen keep their place in the route; newly chosen ones go to its end,
            // so the order is built by adding places one after another.
            ArrayList<GetPlace.Rows> merged = new ArrayList<>();
            for (GetPlace.Rows place : selectedPlaces) {
                if (indexOfId(chosen, place.getId()) >= 0) {
                    merged.add(place);
                }
            }
            for (GetPlace.Rows place : chosen) {
                if (indexOfId(merged, place.getId()) < 0) {
                    merged.add(place);
                }
            }
            // Refilled in place because placeAdapter holds this same list.
            selectedPlaces.clear();
            selectedPlaces.addAll(merged);
            if (placeAdapter != null) {
                placeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Ids are compared ignoring case, as on the place selection screen.
     */
    private static int indexOfId(ArrayList<GetPlace.Rows> places, String id) {
        // Returns the first match; entries with a null id are skipped, and a null argument matches
        // nothing.
        for (int i = 0; i < places.size(); i++) {
            if (places.get(i).getId() != null && places.get(i).getId().equalsIgnoreCase(id)) {
                return i;
            }
        }
        return -1;
    }

    private void submit() {
        // Trimmed, so a name of only spaces counts as empty.
        String routeName = edRouteName.getText().toString().trim();
        if (TextUtils.isEmpty(routeName)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.EnterRouteName)).toString());
            return;
        }
        // Example: one chosen place gives 1 < 2, so the message is shown and nothing is sent.
        if (selectedPlaces.size() < MIN_PLACES) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.SelectAtLeastTwoPlaces)).toString());
            return;
        }
        // Ids follow the current list order, including any drag reordering, so the server receives
        // the travel order.
        ArrayList<String> placeIds = new ArrayList<>();
        for (GetPlace.Rows place : selectedPlaces) {
            placeIds.add(place.getId());
        }
        AddRoute addRoute = new AddRoute();
        addRoute.setRoute_name(routeName);
        addRoute.setPlace_ids(placeIds);
        // One request body serves both calls; only the update carries the route id.
        if ("edit".equalsIgnoreCase(type) && routeModel != null) {
            addRoute.setId(routeModel.getId());
            // Building the Call sends nothing; Retrofit makes the request only when saveRoute
            // enqueues it, after the connectivity check.
            saveRoute(ApiInterfaceClass.callApiInterface(mContext).updateRoute(addRoute));
        } else {
            saveRoute(ApiInterfaceClass.callApiInterface(mContext).addRoute(addRoute));
        }
    }

    /**
     * Sends an add or update. Success closes the screen with result code 1 and the "Type" extra.
     */
    private void saveRoute(Call<AddRoute.AddRouteResponse> call) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<AddRoute.AddRouteResponse>() {
            @Override
            public void onResponse(Call<AddRoute.AddRouteResponse> call, Response<AddRoute.AddRouteResponse> response) {
                // Success needs code 200 and a success flag of "true"; the type goes back so the
                // caller can tell an add from an edit.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    AddRoute.AddRouteResponse addRouteResponse = response.body();
                    Log.i("TAG", "onResponse: " + addRouteResponse.getMessage());
                    Toast.makeText(mContext, addRouteResponse.getMessage(), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("Type", type);
                    setResult(1, intent);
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
                    // No body and no 500 gives a generic toast.
                    Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                // Reached after all three branches, so the spinner is hidden whatever the reply.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<AddRoute.AddRouteResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Hides the soft keyboard for whatever view has focus, using that view's window token.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() is null when nothing has focus; the catch keeps finish() reachable.
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
