/*
 * Shows a paged, searchable vehicle list in a RecyclerView and sends assignment, unassignment and
 * deletion requests built by callers. Each of the six server calls follows the same pattern: a
 * connectivity check, then the loading indicator, then one response handler that separates
 * success, an expired token, a 500 error, a server message and a response with no body.
 * onCreateView creates vehicleList, and after that the list is only cleared and refilled in place,
 * because the adapter and the scroll listener both read that same instance. A page-1 load resets
 * the scroll listener's paging state, and the listener then requests pages 2, 3 and so on as the
 * user reaches the end of the list. Clearing the search field reloads the drivers first, then
 * discards the adapter so that it is rebuilt with them.
 */
package com.talvania.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.VehicleDetailActivity;
import com.talvania.adapter.VehicleListAdapterNew;
import com.talvania.model.DeleteVehicle;
import com.talvania.model.DeleteVehicleAssignment;
import com.talvania.model.GetDriver;
import com.talvania.model.GetVehicle;
import com.talvania.model.InnerDataModel;
import com.talvania.model.SetAssignVehicle;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also implements PaymentResultListener. Both of its callbacks below only log the result and show
 * toasts.
 */
public class FragmentVehicleManagement extends Fragment implements PaymentResultListener {

	/**
	 * Host activity, captured in onCreateView. Every API call, dialog and toast below uses it.
	 */
	private Context mContext;

	/**
	 * Shown by Utils.showLoading before each request and hidden again in every response and
	 * failure path.
	 */
	private ImageView loading;
	private ImageButton addVehicle;
	private EditText etSearchView;
	private RecyclerView listView;
	private VehicleListAdapterNew vehicleListAdapter;
	
	/**
	 * Shared with the adapter and EndlessScrollListener. Page-1 loads clear it and later pages
	 * append to it, so it must not be reassigned.
	 */
	private ArrayList<InnerDataModel> vehicleList;
	/**
	 * Stays null until a getDriver call succeeds, so an adapter built before then receives null
	 * for drivers.
	 */
	private ArrayList<GetDriver.Rows> driverList;
	FragmentTransaction ft;

	LinearLayoutManager manager;
	/**
	 * Its paging fields are reset by the page-1 branch of getVehicle.
	 */
	private EndlessScrollListener scrollListener;
	/**
	 * Search text of the last page-1 load. It can differ from the field's content if the user
	 * typed but never pressed search.
	 */
	private String appliedSearch = "";
	

	/* Login details */
	private String user_id;
	private String access_token;
	private String company_id;

	TextView noDataFound;

	/**
	 * Order matters here: the credentials and vehicleList are set before the first getVehicle
	 * call, and scrollListener is attached afterwards.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_vehicle_management, container, false);
		mContext = getActivity();
		ft = getActivity().getSupportFragmentManager().beginTransaction();

		// Read once per view creation. user_id is later stamped onto assignment requests as their
		// creator.
		user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
		company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
		access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

		// Must exist before getVehicle below, because its response handler clears this list and
		// appends to it.
		vehicleList = new ArrayList<>();

		loading = (ImageView) view.findViewById(R.id.loading);
		// Prepares the indicator before the first Utils.showLoading call in getVehicle.
		Utils.initLoading(mContext, loading);

		((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.mainlayoutcolor1)));

		LinearLayout searchMainLayout = (LinearLayout) view.findViewById(R.id.searchMainLayout);
		searchMainLayout.setBackgroundColor(getResources().getColor(R.color.mainlayoutcolor1));

		listView = (RecyclerView) view.findViewById(R.id.listView);
		// The scroll listener reads child count, item count and first visible position from this
		// manager.
		manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		listView.setLayoutManager(manager);

		noDataFound = (TextView) view.findViewById(R.id.noDataFound);
		noDataFound.setTypeface(FleetProAdminApplication.fontTypeFace);
		noDataFound.setText(getString(R.string.nodatafound));

		/** Navigate to Add Vehicle Screen */
		addVehicle = (ImageButton) view.findViewById(R.id.addVehicle);
		addVehicle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 matches the case in onActivityResult, which reloads page 1 when
				// the screen returns.
				Intent intent=new Intent(mContext,VehicleDetailActivity.class);
				intent.putExtra("Type","AddVehicle");
				startActivityForResult(intent, 1);
			}
		});

		etSearchView = (EditText) view.findViewById(R.id.etSearchView);
		etSearchView.setTypeface(FleetProAdminApplication.fontTypeFace);

		/** Search vehicle from api */
		etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a query. Returning false for other
				// actions leaves them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					getVehicle(etSearchView.getText().toString().trim(), "1");
					return true;
				}
				return false;
			}
		});

		// Initial load with an empty search. driverList is still null at this point.
		getVehicle("", "1");
		etSearchView.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit but acts only when the trimmed text is empty, for example
				// after deleting the last character or leaving only spaces. Typing text by itself
				// sends nothing until the search action is pressed.
				if (TextUtils.isEmpty(etSearchView.getText().toString().trim())) {
					getDriver("");
				}

			}

		});
		// Must be assigned before any page-1 response is handled, because that handler writes to
		// this listener's fields.
		scrollListener = new EndlessScrollListener();
		listView.addOnScrollListener(scrollListener);
		return view;
	}

	/**
	 * Set data on adapter for vehicles list
	 */
	private void setVehicleAdapter(ArrayList<InnerDataModel> vehicleList) {
		// A null or empty list hides the RecyclerView and shows the no-data text. An existing
		// adapter is kept but not notified.
		if (vehicleList != null && vehicleList.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			noDataFound.setVisibility(View.GONE);
			// The adapter is created when none exists and bound to this list instance. Later calls only notify
			// it, so the list must be changed in place rather than replaced.
			if (vehicleListAdapter == null) {
				vehicleListAdapter = new VehicleListAdapterNew(this, mContext, vehicleList, driverList, new onSubscribeListener());
				// The same index value is set on both paths, so a new adapter and a reused one
				// start from the same state.
				vehicleListAdapter.index = -2;
				listView.setAdapter(vehicleListAdapter);
			} else {
				vehicleListAdapter.index = -2;
				vehicleListAdapter.notifyDataSetChanged();
			}
		} else {
			listView.setVisibility(View.GONE);
			noDataFound.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Refresh vehicle list on add/edit
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The resultCode is not checked, so a cancelled add screen also reloads. The reload uses
		// an empty search, which resets appliedSearch to "" even if the field still holds text.
		switch (requestCode) {
		case (1): {
			getVehicle("", "1");
			break;
		}
		}

	}


	/**
	 * Get vehicle list
	 *
	 * @param searchText
	 * @param pageNo
	 */
	private void getVehicle(String searchText, String pageNo) {
		// When offline, this returns before showLoading, so there is no indicator to hide.
		if (!CheckNet.IsInternet(mContext)) {
			Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
			return;
		}

		final GetVehicle getVehicleRequest = new GetVehicle();
		getVehicleRequest.setPage_no(pageNo);
		// The scroll listener advances pages by watching vehicleList grow, not by counting these
		// 25 rows.
		getVehicleRequest.setRow_per_page("25");
		getVehicleRequest.setSearch_by(searchText);
		Utils.showLoading(mContext, loading);
		Call<GetVehicle.GetVehicleResponse> getVehicle = ApiInterfaceClass.callApiInterface(mContext).getVehicle(getVehicleRequest);
		getVehicle.enqueue(new Callback<GetVehicle.GetVehicleResponse>() {

			@Override
			public void onResponse(Call<GetVehicle.GetVehicleResponse> call, Response<GetVehicle.GetVehicleResponse> response) {
				// Success needs both HTTP 200 and a success field equal to "true", ignoring case.
				if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
					GetVehicle.GetVehicleResponse getVehicleResponse = response.body();
					Log.i("TAG", "onResponse: " + getVehicleResponse.getMessage());
					// Page 1 (a reload or a search) starts the list afresh, in place; an empty later
					// page leaves both the list and the no-data view untouched.
					if (pageNo.equals("1")) {
						vehicleList.clear();
						appliedSearch = searchText;
						scrollListener.currentPage = 0;
						scrollListener.previousTotal = 0;
						scrollListener.loading = true;
					}
					// Example: page 1 with zero rows clears the list and setVehicleAdapter shows
					// the no-data text. Page 3 with zero rows changes nothing, so the list never
					// grows, the listener's loading flag stays true and no further pages are
					// requested until the next page-1 load.
					if (getVehicleResponse.getData().getRows().size() != 0 || pageNo.equals("1")) {

						// Rows of later pages are appended to vehicleList.
						vehicleList.addAll(getVehicleResponse.getData().getRows());
						setVehicleAdapter(vehicleList);
					}

				} else if (response.body() != null || response.code() == 500) {
					if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
							&& response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
						Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
					} else if (response.code() == 500) {
						Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
					} else {
						Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
					}
				} else {
					Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
				}
				// Reached from all three branches above, so the indicator is hidden whatever the
				// outcome.
				Utils.hideLoading(mContext, loading);
			}

			@Override
			public void onFailure(Call<GetVehicle.GetVehicleResponse> call, Throwable t) {
				Utils.hideLoading(mContext, loading);
				Log.i("TAG", "onFailure: " + t.getMessage());
				// The request failed before any response, for example on a timeout. Utils decides
				// what to show.
				Utils.handleNetworkError(mContext, t);
			}

		});
	}


	/**
	 * GEt driver list
	 *
	 * @param searchText
	 */
	private void getDriver(String searchText) {
		if (!CheckNet.IsInternet(mContext)) {
			Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
			return;
		}

		final GetDriver getDriverRequest = new GetDriver();
		// Only the first page of 25 drivers is fetched, so the adapter receives at most the rows
		// of that one response.
		getDriverRequest.setPage_no("1");
		getDriverRequest.setRow_per_page("25");
		getDriverRequest.setSearch_by(searchText);
		Utils.showLoading(mContext, loading);
		Call<GetDriver.GetDriverResponse> getDriver = ApiInterfaceClass.callApiInterface(mContext).getDriver(getDriverRequest);
		getDriver.enqueue(new Callback<GetDriver.GetDriverResponse>() {

			@Override
			public void onResponse(Call<GetDriver.GetDriverResponse> call, Response<GetDriver.GetDriverResponse> response) {
				if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
					GetDriver.GetDriverResponse getDriverResponse = response.body();
					Log.i("TAG", "onResponse: " + getDriverResponse.getMessage());
					// The list is replaced by the response rows rather than merged.
					driverList = getDriverResponse.getData().getRows();
					// Nulling the adapter makes the next setVehicleAdapter call build a new one
					// with this driverList. If that reload returns no rows, the adapter stays null
					// and the list stays hidden.
					vehicleListAdapter = null;
					// Uses the field's current text, which is blank when this was triggered by
					// clearing the search.
					getVehicle(etSearchView.getText().toString().trim(), "1");

				} else if (response.body() != null || response.code() == 500) {
					if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
							&& response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
						Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
					} else if (response.code() == 500) {
						Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
					} else {
						Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
					}
				} else {
					Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
				}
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

	/**
	 * Assign Vehicle to driver
	 * 
	 * @param setAssignVehicle
	 */
	public void setAssignVehicle(SetAssignVehicle setAssignVehicle) {
		if (!CheckNet.IsInternet(mContext)) {
			Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
			return;
		}


		Utils.showLoading(mContext, loading);
		// Modifies the caller's request object before it is sent.
		setAssignVehicle.setCreatedBy(user_id);
		Call<SetAssignVehicle.SetAssignVehicleResponse> setAssignVehicleCall = ApiInterfaceClass.callApiInterface(mContext).setAssignVehicle(setAssignVehicle);
		setAssignVehicleCall.enqueue(new Callback<SetAssignVehicle.SetAssignVehicleResponse>() {

			@Override
			public void onResponse(Call<SetAssignVehicle.SetAssignVehicleResponse> call, Response<SetAssignVehicle.SetAssignVehicleResponse> response) {
				if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
					SetAssignVehicle.SetAssignVehicleResponse setAssignVehicleResponse = response.body();
					Toast.makeText(mContext, setAssignVehicleResponse.getMessage(), Toast.LENGTH_LONG).show();
					Log.i("TAG", "onResponse: " + setAssignVehicleResponse.getMessage());
					// Reloads page 1 with the current field text, which replaces the list and
					// resets paging.
					getVehicle(etSearchView.getText().toString().trim(), "1");
				} else if (response.body() != null || response.code() == 500) {
					if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
							&& response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
						Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
					} else if (response.code() == 500) {
						Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
					} else {
						Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
					}
				} else {
					Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
				}
				Utils.hideLoading(mContext, loading);
			}

			@Override
			public void onFailure(Call<SetAssignVehicle.SetAssignVehicleResponse> call, Throwable t) {
				Utils.hideLoading(mContext, loading);
				Log.i("TAG", "onFailure: " + t.getMessage());
				Utils.handleNetworkError(mContext, t);
			}

		});
	}

	/**
	 * Update assigned Vehicle to driver
	 * 
	 * @param updateAssignVehicle
	 */
	public void updateAssignVehicle(SetAssignVehicle updateAssignVehicle) {
		if (!CheckNet.IsInternet(mContext)) {
			Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
			return;
		}

		// Same creator stamping as in setAssignVehicle, done here before the loading indicator is
		// shown.
		updateAssignVehicle.setCreatedBy(user_id);
		Utils.showLoading(mContext, loading);
		Call<SetAssignVehicle.SetAssignVehicleResponse> updateAssignVehicleCall = ApiInterfaceClass.callApiInterface(mContext).updateAssignVehicle(updateAssignVehicle);
		updateAssignVehicleCall.enqueue(new Callback<SetAssignVehicle.SetAssignVehicleResponse>() {

			@Override
			public void onResponse(Call<SetAssignVehicle.SetAssignVehicleResponse> call, Response<SetAssignVehicle.SetAssignVehicleResponse> response) {
				if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
					SetAssignVehicle.SetAssignVehicleResponse setAssignVehicleResponse = response.body();
					Toast.makeText(mContext, setAssignVehicleResponse.getMessage(), Toast.LENGTH_LONG).show();
					Log.i("TAG", "onResponse: " + setAssignVehicleResponse.getMessage());
					getVehicle(etSearchView.getText().toString().trim(), "1");
				} else if (response.body() != null || response.code() == 500) {
					if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
							&& response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
						Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
					} else if (response.code() == 500) {
						Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
					} else {
						Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
					}
				} else {
					Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
				}
				Utils.hideLoading(mContext, loading);
			}

			@Override
			public void onFailure(Call<SetAssignVehicle.SetAssignVehicleResponse> call, Throwable t) {
				Utils.hideLoading(mContext, loading);
				Log.i("TAG", "onFailure: " + t.getMessage());
				Utils.handleNetworkError(mContext, t);
			}

		});
	}

	/**
	 * Delete assign vehicle
	 * 
	 * @param deleteVehicleAssignment
	 */
	public void deleteVehicleAssignment(DeleteVehicleAssignment deleteVehicleAssignment) {
		if (!CheckNet.IsInternet(mContext)) {
			Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
			return;
		}

		Utils.showLoading(mContext, loading);
		Call<DeleteVehicleAssignment.DeleteVehicleAssignmentResponse> deleteVehicleAssignmentCall = ApiInterfaceClass.callApiInterface(mContext).deleteVehicleAssignment(deleteVehicleAssignment);
		deleteVehicleAssignmentCall.enqueue(new Callback<DeleteVehicleAssignment.DeleteVehicleAssignmentResponse>() {

			@Override
			public void onResponse(Call<DeleteVehicleAssignment.DeleteVehicleAssignmentResponse> call, Response<DeleteVehicleAssignment.DeleteVehicleAssignmentResponse> response) {
				// On success this only shows a toast and logs. The displayed list is not reloaded
				// or changed here.
				if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
					DeleteVehicleAssignment.DeleteVehicleAssignmentResponse deleteVehicleAssignmentResponse = response.body();
					Toast.makeText(mContext, deleteVehicleAssignmentResponse.getMessage(), Toast.LENGTH_LONG).show();
					Log.i("TAG", "onResponse: " + deleteVehicleAssignmentResponse.getMessage());

				} else if (response.body() != null || response.code() == 500) {
					if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
							&& response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
						Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
					} else if (response.code() == 500) {
						Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
					} else {
						Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
					}
				} else {
					Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
				}
				Utils.hideLoading(mContext, loading);
			}

			@Override
			public void onFailure(Call<DeleteVehicleAssignment.DeleteVehicleAssignmentResponse> call, Throwable t) {
				Utils.hideLoading(mContext, loading);
				Log.i("TAG", "onFailure: " + t.getMessage());
				Utils.handleNetworkError(mContext, t);
			}

		});
	}

	/**
	 * Delete vehicle
	 * 
	 * @param deleteVehicle
	 */
	public void deleteVehicle(DeleteVehicle deleteVehicle) {
		if (!CheckNet.IsInternet(mContext)) {
			Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
			return;
		}

		Utils.showLoading(mContext, loading);
		Call<DeleteVehicle.DeleteVehicleResponse> deleteVehicleCall = ApiInterfaceClass.callApiInterface(mContext).deleteVehicle(deleteVehicle);
		deleteVehicleCall.enqueue(new Callback<DeleteVehicle.DeleteVehicleResponse>() {

			@Override
			public void onResponse(Call<DeleteVehicle.DeleteVehicleResponse> call, Response<DeleteVehicle.DeleteVehicleResponse> response) {
				if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
					DeleteVehicle.DeleteVehicleResponse deleteVehicleResponse = response.body();
					Toast.makeText(mContext, deleteVehicleResponse.getMessage(), Toast.LENGTH_LONG).show();
					Log.i("TAG", "onResponse: " + deleteVehicleResponse.getMessage());
					// Removes the row locally instead of reloading, so the paging counters in
					// scrollListener keep their values.
					deleteVehicle(deleteVehicle.getVehicle_id());
				} else if (response.body() != null || response.code() == 500) {
					if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
							&& response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
						Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
					} else if (response.code() == 500) {
						Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
					} else {
						Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
					}
				} else {
					Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
				}
				Utils.hideLoading(mContext, loading);
			}

			@Override
			public void onFailure(Call<DeleteVehicle.DeleteVehicleResponse> call, Throwable t) {
				Utils.hideLoading(mContext, loading);
				Log.i("TAG", "onFailure: " + t.getMessage());
				Utils.handleNetworkError(mContext, t);
			}

		});
	}

	/**
	 * Delete vehicle from vehicle list and refresh adapter
	 * 
	 * @param vehicle_id
	 */
	private void deleteVehicle(String vehicle_id) {
		// Removes only the first row whose id matches, ignoring case. If no row matches, the list
		// is unchanged but the adapter is still refreshed. If the last row is removed, the no-data
		// text appears.
		for (int i = 0; i < vehicleList.size(); i++) {
			if (vehicleList.get(i).getId().equalsIgnoreCase(vehicle_id)) {
				vehicleList.remove(i);
				break;
			}
		}
		setVehicleAdapter(vehicleList);
	}


	@Override
	public void onPaymentSuccess(String s) {
		// Two toasts are shown in turn: the raw result string, then a success message.
		Toast.makeText(getActivity(),""+s,Toast.LENGTH_LONG).show();
        Log.e("Rozer", " payment successfull " + s.toString());
		Toast.makeText(getActivity(), "Payment successfully done! " + s, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPaymentError(int i, String s) {
        Log.e("Rozer", "error code " + String.valueOf(i) + " -- Payment failed " + s.toString());
		// The toast is guarded so that a failure to show it is logged rather than thrown out of
		// the callback.
		try {
			Toast.makeText(getActivity(), "Payment error please try again", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e("OnPaymentError", "Exception in onPaymentError", e);
		}
	}

	/**
	 * Builds the Checkout options as JSON and opens the payment screen on the host activity.
	 */
	public void startPayment() {
		final FragmentActivity activity = getActivity();

		final Checkout co = new Checkout();

		try {
			JSONObject options = new JSONObject();
			options.put("name", "FleetPro Manager");
			options.put("description", "App Payment");
			options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
			options.put("currency", "INR");
			// The fixed amount 10000 is multiplied by 100, so the "amount" option is 1000000.0.
			double total = Double.parseDouble("10000");
			total = total * 100;
			options.put("amount", total);
			JSONObject preFill = new JSONObject();
			preFill.put("email", "customer@mail.example");
			preFill.put("contact", "5550100000");
			options.put("prefill", preFill);
			co.open(activity, options);
		} catch (Exception e) {
			Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Handed to the adapter when it is created. Its onClick starts the payment flow.
	 */
	public class onSubscribeListener {
		public void onClick() {
			startPayment();
		}
	}
	/**
	 * Requests the next page when the last item comes into view. The loading flag blocks repeat
	 * requests until vehicleList grows past previousTotal.
	 */
	public class EndlessScrollListener extends RecyclerView.OnScrollListener {
		private int visibleThreshold = 5;
		private int currentPage = 0;
		private int previousTotal = 0;
		/**
		 * Starts as true, meaning the listener is waiting for the first load to add rows.
		 */
		private boolean loading = true;

		public EndlessScrollListener() {
		}

		public EndlessScrollListener(int visibleThreshold) {
			this.visibleThreshold = visibleThreshold;
		}

		@Override
		public void onScrolled(RecyclerView view, int dx, int dy) {
			super.onScrolled(view, dx, dy);
			int visibleItemCount = manager.getChildCount();
			int totalItemCount = manager.getItemCount();
			int firstVisibleItem = manager.findFirstVisibleItemPosition();

			// Example: after page 1 adds 25 rows, 25 > 0, so loading becomes false, previousTotal
			// becomes 25 and currentPage becomes 1. When page 2 brings the list to 50, currentPage
			// becomes 2.
			if (loading) {
				if (vehicleList.size() > previousTotal) {
					loading = false;
					previousTotal = vehicleList.size();
					currentPage++;
				}
			}
			// Example: 8 visible rows plus first position 17 gives 25, which is at least the item
			// count of 25, so page currentPage + 1 = 2 is requested.
			if (!loading && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
				Log.v("...", "Last Item Wow !");
				// Later pages go out with the search text of the last page-1 load.
				getVehicle(appliedSearch,String.valueOf(currentPage + 1));

				// Blocks the same page from being requested again on each scroll event until the
				// list grows.
				loading = true;
			}
		}
	}
}
