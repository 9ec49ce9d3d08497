/*
 * Screen for adding a new role or editing an existing one: a name, a description and a list of
 * access modules the user can tick. At creation it reads a serialized "Model" row from the
 * launching intent; with a row it loads that role from the server to fill the form, and without
 * one it loads every module so a new role can be built. Either load fills the shared accessRights
 * list, which the list adapter shows and which taps change in place by toggling each item's
 * is_checked flag. Submit checks the two text fields, then sends a create or an update request
 * that carries that same list, and on success returns result code 3 to the caller and closes. The
 * four network calls hide the loader and sort replies into the same cases: success, expired
 * session, server error, server message or a generic toast.
 */
package com.talvania;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.adapter.AccessRightsAdapter;
import com.talvania.model.AccessModules;
import com.talvania.model.CreateRole;
import com.talvania.model.GetAllModuleResponse;
import com.talvania.model.GetSingleRole;
import com.talvania.model.GetUserRole;
import com.talvania.model.UpdateRole;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener; onClick handles only the submit button.
 */
public class AddEditRoleActivity extends AppCompatActivity implements View.OnClickListener {
    public Context mContext;
    public AlertDialog alertDialog;
    TextView tvRoleName, tvDescription, tvSubmit;
    EditText editTxtRoleNameValue, editTxtDescriptionValue;
    String role, descriptionName;
    ListView listView;
    /**
     * One list shared by the adapter, the tap handler and both request bodies; each load replaces
     * it.
     */
    ArrayList<AccessModules> accessRights;
    AccessRightsAdapter accessRightsAdapter;
    ImageView loading;
    RequestOptions requestOptions;
    /**
     * roleId stays null until setValuesOnViews runs, and whether it is empty decides between the
     * create and update paths in onClick.
     */
    String user_id, company_id, access_token,roleId;
    /**
     * Non-null only when the intent carried a "Model" extra; it puts the screen in edit mode.
     */
    GetUserRole.Rows roleModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_role_activity);
        mContext = AddEditRoleActivity.this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable((getResources().getDrawable(R.drawable.actionbar_default_gredient)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.AddRole)));
        initViews();
        applyFonts();
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.users);
        requestOptions.error(R.drawable.users);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        Utils.initLoading(mContext, loading);
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        // getExtras() returns null when the activity starts with no extras, so the call throws;
        // the catch logs that, or a bad cast, and leaves roleModel null, which keeps the screen in
        // add mode.
        try {
            roleModel = (GetUserRole.Rows) getIntent().getExtras().getSerializable("Model");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In edit mode the full module list is not fetched, because the role's own data brings its
        // modules. The title and button change at once, but the fields fill only when
        // getSingleRole's reply arrives.
        if (roleModel != null) {
            getSingleRole(roleModel);
            getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.EditRole)));
            tvSubmit.setText(getResources().getString(R.string.Update));
        } else {
            getAllModule();
        }
    }

    /**
     * Fills the form from a fetched role. Setting roleId here is what moves later submits onto the
     * update path.
     */
    private void setValuesOnViews(GetSingleRole.Data data) {
        roleId=data.getId();
        editTxtRoleNameValue.setText(data.getName());
        // Puts the cursor after the last character; for the name "Admin" that is position 5.
        editTxtRoleNameValue.setSelection(data.getName().length());
        editTxtDescriptionValue.setText(data.getDescription());
        // The role's own module list replaces accessRights, so the ticks shown are the ones saved
        // on the server.
        accessRights = data.getAccess_modules();
        setAccessRightsAdapter(accessRights);
    }

    /**
     * Add-mode load of all modules. When offline it only shows an alert and sends no request, so
     * the list stays empty.
     */
    private void getAllModule() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<GetAllModuleResponse> call = ApiInterfaceClass.callApiInterface(this).getAllModule();
        call.enqueue(new Callback<GetAllModuleResponse>() {
            @Override
            public void onResponse(Call<GetAllModuleResponse> call, Response<GetAllModuleResponse> response) {
                // Here the loader is hidden before the reply is handled; the other three calls
                // hide it after.
                Utils.hideLoading(mContext, loading);
                // Success needs both HTTP 200 and a success field equal to "true", ignoring case.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetAllModuleResponse responseData = response.body();
                    accessRights = responseData.getData();
                    setAccessRightsAdapter(accessRights);
                } else if (response.body() != null || response.code() == 500) {
                    // A 200 reply with success "false" and the message "Invalid Token" is the only
                    // case that gets the session-expired dialog.
                    if ((response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && (response.body().getMessage().equalsIgnoreCase("Invalid Token")))) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        // Any other failed 2xx reply, such as a 200 with another message, shows
                        // the server's own message.
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GetAllModuleResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Sends only the role id taken from the list row; the full role in the reply fills the form.
     * onClick calls it again when an edit-mode submit happens before the first load succeeded.
     */
    private void getSingleRole(GetUserRole.Rows rows) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        GetSingleRole getSingleRole = new GetSingleRole();
        getSingleRole.setRole_id(rows.getId());
        Utils.showLoading(mContext, loading);
        Call<GetSingleRole.GetSingleRoleResponse> call = ApiInterfaceClass.callApiInterface(this).getSingleRole(getSingleRole);
        call.enqueue(new Callback<GetSingleRole.GetSingleRoleResponse>() {
            @Override
            public void onResponse(Call<GetSingleRole.GetSingleRoleResponse> call, Response<GetSingleRole.GetSingleRoleResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetSingleRole.GetSingleRoleResponse responseData = response.body();
                    setValuesOnViews(responseData.getData());
                } else if (response.body() != null || response.code() == 500) {
                    if ((response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && (response.body().getMessage().equalsIgnoreCase("Invalid Token")))) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                // Hides the loader after every branch, the alerts included.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetSingleRole.GetSingleRoleResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Sends a new role with the typed name, description and current module ticks.
     */
    private void createRole(CreateRole createRole) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<CreateRole.CreateRoleResponse> call = ApiInterfaceClass.callApiInterface(this).createRole(createRole);
        call.enqueue(new Callback<CreateRole.CreateRoleResponse>() {
            @Override
            public void onResponse(Call<CreateRole.CreateRoleResponse> call, Response<CreateRole.CreateRoleResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    // On success the server's message is shown as a toast before the screen
                    // closes.
                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    CreateRole.CreateRoleResponse responseData = response.body();
                    Intent intent = new Intent();
                    // Result code 3 with an empty intent tells the calling activity that a role
                    // was saved; back and the home arrow finish without it.
                    setResult(3,intent);
                    finish();
                } else if (response.body() != null || response.code() == 500) {
                    if ((response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && (response.body().getMessage().equalsIgnoreCase("Invalid Token")))) {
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
            public void onFailure(Call<CreateRole.CreateRoleResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Same flow as createRole, but the request also carries roleId so the server changes an
     * existing role.
     */
    private void updateRole(UpdateRole updateRole) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<UpdateRole.UpdateRoleResponse> call = ApiInterfaceClass.callApiInterface(this).updateRole(updateRole);
        call.enqueue(new Callback<UpdateRole.UpdateRoleResponse>() {
            @Override
            public void onResponse(Call<UpdateRole.UpdateRoleResponse> call, Response<UpdateRole.UpdateRoleResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    UpdateRole.UpdateRoleResponse responseData = response.body();
                    Intent intent = new Intent();
                    // The same result code 3 as createRole, so the caller handles a create and an
                    // update alike.
                    setResult(3,intent);
                    finish();
                } else if (response.body() != null || response.code() == 500) {
                    if ((response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && (response.body().getMessage().equalsIgnoreCase("Invalid Token")))) {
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
            public void onFailure(Call<UpdateRole.UpdateRoleResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * The "*" added to the label marks the role name as required; onClick enforces that.
     */
    private void setHintOnTextView() {
        tvRoleName.setText(getString(R.string.RoleName) + "*");
    }

    /**
     * Must run right after setContentView and before applyFonts or any adapter call, since those
     * use the view fields set here.
     */
    private void initViews() {
        loading = (ImageView) findViewById(R.id.loading);
        tvRoleName = (TextView) findViewById(R.id.tvRoleName);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        listView = (ListView) findViewById(R.id.listView);
        loading = (ImageView) findViewById(R.id.loading);
        // Multiple choice mode lets several modules be selected together; the ticks the requests
        // send live in each item's is_checked flag.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        editTxtRoleNameValue = (EditText) findViewById(R.id.editTxtRoleNameValue);
        editTxtDescriptionValue = (EditText) findViewById(R.id.editTxtDescriptionValue);
        editTxtDescriptionValue.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // A tap flips is_checked on the item at position i and rebinds: an unticked module becomes
        // ticked and a second tap clears it. Rows exist only after an adapter is built from
        // accessRights, so the list is set by the time a tap arrives.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if(accessRights.get(i).isIs_checked()){
                    accessRights.get(i).setIs_checked(false);
                }else{
                    accessRights.get(i).setIs_checked(true);
                }
                setAccessRightsAdapter(accessRights);
            }
        });
        setHintOnTextView();
    }

    private void applyFonts() {
        // All five views use the shared typeface held by the application class.
        tvRoleName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvDescription.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSubmit.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtRoleNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        editTxtDescriptionValue.setTypeface(FleetProAdminApplication.fontTypeFace);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmit:
                // Both values are trimmed, so a name of only spaces counts as empty and shows the
                // alert.
                role = editTxtRoleNameValue.getText().toString().trim();
                descriptionName = editTxtDescriptionValue.getText().toString().trim();
                // The name is checked before the description, so at most one alert shows per tap,
                // and no request is sent until both are filled.
                if (TextUtils.isEmpty(role)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.RoleNameMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else if (TextUtils.isEmpty(descriptionName)) {
                    Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getString(R.string.Please) + " " + mContext.getString(R.string.DescriptionMsg).toLowerCase() + mContext.getString(R.string.Dot)).toString());
                } else {
                    // roleId is set only in setValuesOnViews, after getSingleRole succeeds. While
                    // it is null or empty, submit takes the create path, unless the screen was
                    // opened with a "Model" extra, in which case the role is fetched again.
                    if (roleModel != null && TextUtils.isEmpty(roleId)) {
                        getSingleRole(roleModel);
                    } else if(TextUtils.isEmpty(roleId)) {
                        CreateRole createRole = new CreateRole();
                        createRole.setName(role);
                        createRole.setDescription(descriptionName);
                        createRole.setAccess_modules(accessRights);
                        createRole(createRole);
                    }else{
                        UpdateRole updateRole = new UpdateRole();
                        updateRole.setName(role);
                        updateRole.setDescription(descriptionName);
                        updateRole.setId(roleId);
                        updateRole.setAccess_modules(accessRights);
                        updateRole(updateRole);
                    }
                }
                break;
        }
    }

    /**
     * The adapter is built once, on the first load. Later calls, such as each tap or a reload,
     * hand the list to the same adapter and refresh it, so the list view keeps one adapter for the
     * whole screen.
     */
    private void setAccessRightsAdapter(ArrayList<AccessModules> list) {
        if (accessRightsAdapter == null) {
            accessRightsAdapter = new AccessRightsAdapter(mContext, list);
            listView.setAdapter(accessRightsAdapter);
        } else {
            accessRightsAdapter.setData(list);
            accessRightsAdapter.notifyDataSetChanged();
        }
    }

}
