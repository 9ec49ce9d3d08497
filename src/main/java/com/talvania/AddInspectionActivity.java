/*
 * Builds a screen for creating or editing an inspection: a name field plus a growing list of item
 * rows, each inflated from a row layout with add and remove controls. onCreate reads the "Type"
 * extra. In edit mode it fills the name and adds one row per saved item; otherwise it starts with
 * one prefilled row. Rows live in four parallel lists that share indices, and showView rebuilds
 * the container from them after every change. Submit runs getValue, which validates and collects
 * the labels, then AddInspection or updateInspection sends the request and finishes with a result
 * on success.
 */
package com.talvania;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.model.AddInspection;
import com.talvania.model.GetInspection;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddInspectionActivity extends AppCompatActivity {

    public Context mContext;
    /**
     * Session values read from shared preferences in onCreate; only user_id is sent in the request
     * models built here.
     */
    private String user_id, company_id, access_token;
    private EditText edInspectionName;
    private TextView tvInspectionName, tvInspectionItem, submit;
    private View view;
    LayoutInflater layoutInflater;
    LinearLayout container;
    ScrollView mScrollView;

    private ImageView loading;
    /**
     * type holds the "Type" intent extra and picks add or edit; title is filled by getValue just
     * before a request is sent.
     */
    private String type, title;
    int addlayout = 1;

    /**
     * Inspection passed as the "Model" extra in edit mode; its id is what updateInspection sends.
     */
    private GetInspection.Rows inspectionListModel;
    private ArrayList<AddInspection.InspectionItem> inspectionItemList;
    /**
     * These four lists are parallel: index i in each refers to the same row, so every add or
     * remove must touch all of them together.
     */
    ArrayList<View> viewsList = new ArrayList<>();
    ArrayList<TextView> addTextViewList = new ArrayList<>();
    ArrayList<TextView> subtractTextViewList = new ArrayList<>();
    ArrayList<EditText> editTextList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_inspection);

        mContext = AddInspectionActivity.this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(mContext, getResources().getString(R.string.AddInspection)));
        // Credentials are read once here, so a later change in preferences is not seen by this
        // screen.
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        loading = findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);

        layoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        container = findViewById(R.id.container);

        mScrollView = findViewById(R.id.mScrollView);

        // tv EditText
        edInspectionName = findViewById(R.id.edInspectionName);
        tvInspectionName = findViewById(R.id.tvInspectionName);
        tvInspectionItem = findViewById(R.id.tvInspectionItem);

        //set font face
        edInspectionName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvInspectionName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvInspectionItem.setTypeface(FleetProAdminApplication.fontTypeFace);

        submit = findViewById(R.id.submit);

        setHintOnTextView();

        // Any exception while reading the extras is only printed; the steps after the failing one,
        // including attaching the submit listener, are then skipped.
        try {
            type = getIntent().getStringExtra("Type");
            // Edit mode relabels the button and title and rebuilds the form from the serialized
            // model.
            if (type.equalsIgnoreCase("EditInspection")) {
                submit.setText(getResources().getString(R.string.Update));
                getSupportActionBar().setTitle(Constant.actionBarTitle(AddInspectionActivity.this, getResources().getString(R.string.EditInspection)));
                inspectionListModel = (GetInspection.Rows) getIntent().getExtras().getSerializable("Model");
                edInspectionName.setText(inspectionListModel.getTitle());
                // Saved items are added with isOdometerReading false, so each keeps its stored
                // name and gets the required-field hint.
                for (int i = 0; i < inspectionListModel.getInspection_item().size(); i++) {
                    addItem(inspectionListModel.getInspection_item().get(i).getItem_name(), false);
                }
            } else {
                // A new inspection starts with a single row whose text is the odometer reading
                // string.
                addItem("", true);
            }
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getValue();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setHintOnTextView() {
        tvInspectionName.setText(getString(R.string.InspectionName) + "*");
        tvInspectionItem.setText(getString(R.string.InspectionItem) + ":");
    }

    /*
     *  Enable Toolbar (upper header) back button event
     * */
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

    /**
     * Inflates one row without attaching it, registers its views at the end of the parallel lists,
     * wires its buttons and asks showView to redraw the whole list.
     */
    public void addItem(String itemName, boolean isOdometerReading) {
        view = layoutInflater.inflate(R.layout.additemrow, container, false);

        final TextView subtractTextView = view.findViewById(R.id.txtSubtract);
        TextView addTextView = view.findViewById(R.id.txtadd);
        EditText editText = view.findViewById(R.id.edTextView);
        editText.setText(itemName);

        // When true, the setText above is overwritten with the odometer string; otherwise the
        // given name stays and the hint shows only if that name is empty.
        if (isOdometerReading) {
            editText.setText(getString(R.string.OdometerReading));
        } else {
            editText.setHint(getString(R.string.EnterInspectionItem) + "*");
        }

        addTextViewList.add(addTextView);
        subtractTextViewList.add(subtractTextView);
        editTextList.add(editText);

        // Every add button appends an empty row at the end; showView keeps this button visible
        // only on the last row.
        addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItem("", false);
            }
        });

        // The button's id is its row index, set in showView, so v.getId() goes to
        // ArrayList.remove(int) and removes by position from all four lists. Example: tapping
        // remove on the second of three rows drops index 1 everywhere, and the old third row
        // becomes index 1 on the next redraw.
        subtractTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //this code for remove an item from the list
                viewsList.remove(v.getId());
                addTextViewList.remove(v.getId());
                subtractTextViewList.remove(v.getId());
                editTextList.remove(v.getId());
                AddInspectionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showView();
                    }
                });
            }
        });
        // The view is added last, after the other three lists, so all four stay the same length
        // and aligned.
        viewsList.add(view);
        // Redraw goes through runOnUiThread so the container is only rebuilt on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showView();
            }
        });
    }

    /**
     * Clears the container and re-adds every row in list order, choosing which buttons show. With
     * one row only add is visible, so the last row cannot be removed; with three rows, rows 0 and
     * 1 show only remove and row 2 shows both.
     */
    public void showView() {
        container.removeAllViews();
        for (int i = 0; i < viewsList.size(); i++) {
            if (viewsList.size() == 1) {
                addTextViewList.get(i).setVisibility(View.VISIBLE);
                subtractTextViewList.get(i).setVisibility(View.INVISIBLE);
            } else if (viewsList.size() - 1 == i) {
                subtractTextViewList.get(i).setVisibility(View.VISIBLE);
                addTextViewList.get(i).setVisibility(View.VISIBLE);

            } else {
                subtractTextViewList.get(i).setVisibility(View.VISIBLE);
                addTextViewList.get(i).setVisibility(View.INVISIBLE);
            }
            // Ids are reset to the current index on each redraw so the remove handler's v.getId()
            // matches the row's position after earlier removals.
            addTextViewList.get(i).setId(i);
            subtractTextViewList.get(i).setId(i);
            container.addView(viewsList.get(i));
        }
        // Scrolls toward the bottom so a newly added row comes into view.
        mScrollView.scrollTo(0, mScrollView.getBottom());
    }

    /**
     * Collects the trimmed labels in row order and stops at the first empty one with an alert. It
     * then checks the name and that at least one item exists, and only then sends the add or
     * update request.
     */
    public void getValue() {

        // The list is rebuilt on each submit so a retry after a failed check does not keep labels
        // from the previous attempt.
        inspectionItemList = new ArrayList<>();

        for (int i = 0; i < editTextList.size(); i++) {
            AddInspection addInspection = new AddInspection();
            // InspectionItem is an inner class, so it needs an enclosing AddInspection instance to
            // be created.
            AddInspection.InspectionItem inspectionItem = addInspection.new InspectionItem();

            // Trimming means a row holding only spaces counts as empty and blocks the submit.
            String label = editTextList.get(i).getText().toString().trim();
            if (TextUtils.isEmpty(label)) {
                Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.EnterInspectionItem).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                return;
            }
            inspectionItem.setLabel(label);
            inspectionItemList.add(inspectionItem);
        }

        // The name is checked after the items, so an empty item row is reported before an empty
        // name.
        title = edInspectionName.getText().toString();
        if (TextUtils.isEmpty(title)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.InspectionName).toLowerCase() + mContext.getString(R.string.Dot)).toString());
            return;
        }
        // This catches the case of no rows at all, such as editing a saved inspection whose item
        // list is empty.
        if (inspectionItemList.size() == 0) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.InspectionItem).toLowerCase() + mContext.getString(R.string.Dot)).toString());
            return;
        }

        // The same type extra read in onCreate chooses between the update and create requests.
        if (type.equalsIgnoreCase("EditInspection")) {
            updateInspection();
        } else {
            AddInspection();
        }
    }

    /**
     * Checks connectivity first, then builds the request from title, user_id and the collected
     * items, shows the loading view and enqueues the call asynchronously.
     */
    private void AddInspection() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        } else {
            AddInspection model = new AddInspection();
            model.setInspection_title(title);
            model.setUser_id(user_id);
            model.setInspection_item(inspectionItemList);

            Utils.showLoading(mContext, loading);
            Call<AddInspection.AddInspectionResponse> _call = ApiInterfaceClass.callApiInterface(this).addInspection(model);
            _call.enqueue(new Callback<AddInspection.AddInspectionResponse>() {
                @Override
                public void onResponse(Call<AddInspection.AddInspectionResponse> call, Response<AddInspection.AddInspectionResponse> response) {
                    // Branches in order: a 200 with success "true" finishes with result code 1.
                    // Otherwise, when a body exists, an "Invalid Token" failure opens the
                    // session-expired dialog, a 500 shows a server error, and anything else shows
                    // the server's message. With no body, a generic toast appears.
                    final int statusCode = response.code();
                    if (statusCode == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {

                        AddInspection.AddInspectionResponse _model = response.body();
                        Log.i("TAG", "onResponse: " + _model.getMessage());
                        Toast.makeText(AddInspectionActivity.this.mContext, _model.getMessage(), Toast.LENGTH_LONG).show();
                        Intent resultIntent = new Intent();
                        // Result code 1 with an empty intent is returned to the activity that
                        // started this one.
                        setResult(1, resultIntent);
                        finish();

                    } else if (response.body() != null) {
                        if (statusCode == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(AddInspectionActivity.this.mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (statusCode == 500) {
                            Utils.alertDialog(AddInspectionActivity.this.mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(AddInspectionActivity.this.mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(AddInspectionActivity.this.mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(),
                                Toast.LENGTH_LONG).show();
                    }

                    // The loading view is hidden after every branch, including the one that has
                    // already called finish.
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<AddInspection.AddInspectionResponse> call, Throwable t) {
                    // On a transport failure, loading is hidden before the error is handed to
                    // Utils.handleNetworkError.
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    /**
     * Works like AddInspection, but also sends the existing inspection id and calls the update
     * endpoint; response handling is the same.
     */
    private void updateInspection() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        } else {
            AddInspection model = new AddInspection();
            model.setInspection_title(title);
            model.setUser_id(user_id);
            // inspectionListModel is only set in edit mode, and getValue routes here only when
            // type is EditInspection.
            model.setInspection_id(inspectionListModel.getId());
            model.setInspection_item(inspectionItemList);

            Utils.showLoading(mContext, loading);
            Call<AddInspection.AddInspectionResponse> _call = ApiInterfaceClass.callApiInterface(this).updateInspection(model);
            _call.enqueue(new Callback<AddInspection.AddInspectionResponse>() {
                @Override
                public void onResponse(Call<AddInspection.AddInspectionResponse> call, Response<AddInspection.AddInspectionResponse> response) {
                    final int statusCode = response.code();
                    // Same branch order as in AddInspection: success finishes with result code 1,
                    // and the other cases show the matching alert or toast.
                    if (statusCode == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {

                        AddInspection.AddInspectionResponse _model = response.body();
                        Log.i("TAG", "onResponse: " + _model.getMessage());
                        Toast.makeText(AddInspectionActivity.this.mContext, _model.getMessage(), Toast.LENGTH_LONG).show();
                        Intent resultIntent = new Intent();
                        setResult(1, resultIntent);
                        finish();

                    } else if (response.body() != null) {
                        if (statusCode == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(AddInspectionActivity.this.mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (statusCode == 500) {
                            Utils.alertDialog(AddInspectionActivity.this.mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(AddInspectionActivity.this.mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(AddInspectionActivity.this.mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(),
                                Toast.LENGTH_LONG).show();
                    }

                    // The loading view is hidden once whichever branch ran has finished.
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<AddInspection.AddInspectionResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }
}
