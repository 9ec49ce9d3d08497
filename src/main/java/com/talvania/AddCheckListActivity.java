/*
 * Lets the user create, edit or just view a checklist made of a title and a variable number of
 * item rows, then sends new or changed checklists to the server. onCreate reads the "Type" extra
 * to choose the mode and fills the rows through addItem. addItem and showView keep four parallel
 * lists (row views, add buttons, subtract buttons, edit texts) aligned by position and rebuild the
 * container from them. Tapping submit runs getValue, which validates the fields and builds an
 * AddChecklist or UpdateCheckList request for addCheckList or updateCheckList. Both calls run
 * asynchronously through Retrofit and close the screen only on a successful reply.
 */
package com.talvania;

import android.content.Context;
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

import com.talvania.model.AddChecklist;
import com.talvania.model.GetCheckList;
import com.talvania.model.GetSingleCheckList;
import com.talvania.model.UpdateCheckList;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCheckListActivity extends AppCompatActivity {
    /**
     * Holds the most recently inflated row and is overwritten on each addItem call; viewsList
     * keeps every row.
     */
    View view;
    LinearLayout container;
    int addlayout = 1;
    LayoutInflater layoutInflater;
    /**
     * These four lists hold one entry per row at the same index. addItem appends to all of them
     * and the subtract handler removes from all of them, so they stay the same length and in row
     * order.
     */
    ArrayList<View> viewsList = new ArrayList<>();
    ArrayList<TextView> addTextViewList = new ArrayList<>();
    ArrayList<TextView> subtractTextViewList = new ArrayList<>();
    ArrayList<EditText> editTextList = new ArrayList<>();
    ScrollView mScrollView;
    private TextView submit;
    private EditText edTitle;
    private String title;
    private ArrayList<String> checklist_item;
    /**
     * Read from shared preferences in onCreate. user_id and company_id are copied into new
     * checklists, and type holds the Type extra that picks the mode.
     */
    private String user_id, company_id, access_token, type;
    /**
     * Set only in edit mode; its id identifies the checklist sent in the update.
     */
    private GetCheckList.Rows checkListModel;
    /**
     * Set only in view mode, where the whole screen is read-only.
     */
    private GetSingleCheckList.Data singleCheckListModel;
    private ImageView loading;
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_check_list);

        mContext=this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this,getResources().getString(R.string.add_checklist)));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        loading = (ImageView)findViewById(R.id.loading);
        // Prepares the loading image that showLoading and hideLoading toggle around each request.
        Utils.initLoading(mContext,loading);

        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        container = (LinearLayout) findViewById(R.id.container);
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);

        edTitle = (EditText) findViewById(R.id.edTitle);
        submit = (TextView) findViewById(R.id.submit);

        try {
            // If the Type extra is missing, type is null and the equalsIgnoreCase call throws. The
            // catch below swallows it, leaving the screen with no rows and no submit listener.
            type=getIntent().getStringExtra("Type");
            // In view mode the title and every row are disabled and the add and subtract buttons
            // hidden, so nothing can be submitted.
            if(type.equalsIgnoreCase("ViewCheckList")){
                submit.setVisibility(View.GONE);
                singleCheckListModel=(GetSingleCheckList.Data)getIntent().getExtras().getSerializable("checkListRow");
                edTitle.setText(singleCheckListModel.getChecklist_title());
                edTitle.setClickable(false);
                edTitle.setEnabled(false);

                for(int i=0;i<singleCheckListModel.getChecklist_item().size();i++){
                    addItem(singleCheckListModel.getChecklist_item().get(i),false);
                }
            }else if(type.equalsIgnoreCase("EditCheckList")){
                submit.setText(getResources().getString(R.string.Update));
                checkListModel=(GetCheckList.Rows)getIntent().getExtras().getSerializable("checkListRow");
                edTitle.setText(checkListModel.getTitle());

                for(int i=0;i<checkListModel.getChecklist_item_array().size();i++){
                    addItem(checkListModel.getChecklist_item_array().get(i),true);
                }
            }else{
                // Any other type means a new checklist, which starts with one empty editable row.
                addItem("",true);
            }

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getValue();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
     * Inflates one row with the given text, registers its add, subtract and text views in the
     * parallel lists and redraws the container. When showAddDelete is false, the row's text is
     * disabled and its buttons hidden. Both click handlers capture the flag, so later redraws keep
     * the same mode.
     */
    public void addItem(String name, final boolean showAddDelete) {
        view = layoutInflater.inflate(R.layout.additemrow, container, false);
        final TextView subtract = (TextView) view.findViewById(R.id.txtSubtract);
        final TextView add = (TextView) view.findViewById(R.id.txtadd);
        EditText et = (EditText) view.findViewById(R.id.edTextView);
        et.setText(name);
        addTextViewList.add(add);
        subtractTextViewList.add(subtract);
        editTextList.add(et);
        if(showAddDelete){
            add.setVisibility(View.VISIBLE);
            subtract.setVisibility(View.VISIBLE);
        }else{
            et.setClickable(false);
            et.setEnabled(false);
            add.setVisibility(View.INVISIBLE);
            subtract.setVisibility(View.INVISIBLE);
        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always appends an empty row at the end, whichever row's add was tapped; showView
                // shows add only on the last row in any case.
                addItem("",true);
            }
        });

        // The clicked view's id holds its row index (assigned in showView)
        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four lists are trimmed at the same index before the redraw, so later
                // positions shift together and showView can renumber the ids.
                viewsList.remove(view.getId());
                addTextViewList.remove(view.getId());
                subtractTextViewList.remove(view.getId());
                editTextList.remove(view.getId());

                // The click arrives on the main thread, so runOnUiThread runs showView at once
                // rather than posting it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showView(showAddDelete);

                    }
                });

            }
        });
        // The row joins viewsList last but before showView runs, so all four lists have the same
        // size when the container is rebuilt.
        viewsList.add(view);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showView(showAddDelete);
            }
        });

    }

    /**
     * Clears the container and re-adds every row from viewsList in order. In editable mode it also
     * sets each button's visibility and resets the add and subtract ids to the row's current
     * position, which the subtract handler relies on after rows are removed. For example, with
     * three rows, rows 0 and 1 show only subtract and row 2 shows both. With a single row only add
     * is visible, so the last row cannot be removed.
     */
    public void showView(boolean showAddDelete) {
        container.removeAllViews();
        for (int i = 0; i < viewsList.size(); i++) {
            if(showAddDelete){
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
                addTextViewList.get(i).setId(i);
                subtractTextViewList.get(i).setId(i);

            }
            container.addView(viewsList.get(i));
        }
        // Requests a scroll toward the end so the rows near the bottom, where new rows are added,
        // come into view.
        mScrollView.scrollTo(0, mScrollView.getBottom());
    }

    /**
     * Reads the title and item texts, validates them and sends the request for the current mode;
     * nothing is sent while a check fails.
     */
    public void getValue() {

        Boolean isAllFieldsChecked = false;
        checklist_item = new ArrayList<>();
        // Items are collected in row order until the first empty one, which sets the flag and
        // stops the loop. For example, rows "Tyres", "" and "Oil" give checklist_item ["Tyres"]
        // and a true flag, so the item alert is shown.
        for (int i = 0; i < editTextList.size(); i++) {
            if (TextUtils.isEmpty(editTextList.get(i).getText().toString())) {
                isAllFieldsChecked = true;
                break;

            } else {
                checklist_item.add(editTextList.get(i).getText().toString());

            }
        }

        title = edTitle.getText().toString();
        // The title is checked before the items, so at most one alert appears, and a missing title
        // is reported first.
        if (TextUtils.isEmpty(title)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.EnterChecklistName).toLowerCase() + mContext.getString(R.string.Dot)).toString());
        } else if (checklist_item.size() == 0 || isAllFieldsChecked == true) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.EnterItemName).toLowerCase() + mContext.getString(R.string.Dot)).toString());
        } else {
            // Only edit mode sends an update. View mode never reaches this point because submit is
            // hidden, so any other type creates a new checklist.
            if (type.equalsIgnoreCase("EditCheckList")){
                UpdateCheckList updateCheckList = new UpdateCheckList();
                updateCheckList.setChecklist_title(title);
                updateCheckList.setChecklist_id(checkListModel.getId());
                updateCheckList.setChecklist_item(checklist_item);
                updateCheckList(updateCheckList);
            }else{
                AddChecklist addChecklist = new AddChecklist();
                addChecklist.setChecklist_title(title);
                addChecklist.setCreatedBy(user_id);
                addChecklist.setCompany_id(company_id);
                addChecklist.setChecklist_item(checklist_item);
                addCheckList(addChecklist);
            }

        }
    }

    /**
     * Posts a new checklist after a connectivity check, showing the loading image while the call
     * is in flight. On a 200 reply whose success field is "true", it shows the server message and
     * closes the screen; on any other reply the screen stays open with the entered data.
     */
    private void addCheckList(AddChecklist model) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            Utils.showLoading(mContext,loading);
            Call<AddChecklist.AddChecklistResponse> responseCall = ApiInterfaceClass.callApiInterface(AddCheckListActivity.this).addChecklist(model);
            responseCall.enqueue(new Callback<AddChecklist.AddChecklistResponse>() {
                @Override
                public void onResponse(Call<AddChecklist.AddChecklistResponse> call, Response<AddChecklist.AddChecklistResponse> response) {
                    // Retrofit gives a null body for non-2xx codes, so any error code other than
                    // 500 falls through to the final else and shows the generic toast.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        AddChecklist.AddChecklistResponse model = response.body();
                        Log.i("TAG", "onResponse: " + model.getMessage());
                        Toast.makeText(mContext, model.getMessage(), Toast.LENGTH_LONG).show();
                        finish();
                    } else if (response.body() != null || response.code() == 500) {
                        // A 200 reply with success "false" and the message "Invalid Token" is
                        // treated as an expired login and shown in the session-expiry dialog.
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            // Any other reply that has a body shows the server's own message.
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                    // The loading image is hidden on every response path, after the dialog or
                    // toast is shown.
                    Utils.hideLoading(mContext,loading);
                }

                @Override
                public void onFailure(Call<AddChecklist.AddChecklistResponse> call, Throwable t) {
                    // Retrofit calls this for transport errors rather than HTTP error codes; the
                    // throwable is handed to Utils.handleNetworkError.
                    Utils.hideLoading(mContext,loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });

        }
    }

    /**
     * Follows the same flow as addCheckList but sends an UpdateCheckList carrying the existing
     * checklist id. Reply handling is identical, including the Invalid Token and 500 cases.
     */
    private void updateCheckList(UpdateCheckList model) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            Utils.showLoading(mContext,loading);
            Call<UpdateCheckList.UpdateCheckListResponse> responseCall = ApiInterfaceClass.callApiInterface(AddCheckListActivity.this).updateCheckList(model);
            responseCall.enqueue(new Callback<UpdateCheckList.UpdateCheckListResponse>() {
                @Override
                public void onResponse(Call<UpdateCheckList.UpdateCheckListResponse> call, Response<UpdateCheckList.UpdateCheckListResponse> response) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        UpdateCheckList.UpdateCheckListResponse model = response.body();
                        Log.i("TAG", "onResponse: " + model.getMessage());
                        Toast.makeText(mContext, model.getMessage(), Toast.LENGTH_LONG).show();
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
                    Utils.hideLoading(mContext,loading);
                }

                @Override
                public void onFailure(Call<UpdateCheckList.UpdateCheckListResponse> call, Throwable t) {
                    Utils.hideLoading(mContext,loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });

        }
    }
}
