/*
 * Lets a logged-in user change their password. onCreate reads the session values and the stored
 * password from AppSharePrefs, builds the toolbar and views, then waits for a tap on the change
 * button. onClick checks the three fields in a fixed order, and only when every check passes does
 * it hand a ChangePassword body to changePassword, which posts it through Retrofit. On success the
 * new password is written back to preferences, Utils.doClearDataAndLogout is called and the
 * activity finishes with result code 1. While the loading view is visible, dispatchTouchEvent and
 * onKeyDown swallow input so the request cannot be fired twice.
 */
package com.talvania;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.model.ChangePassword;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    TextView tvCurrentPassword,tvNewPassword,tvConfirmNewPassword,tvChangePasswordBtn;
    EditText edTxtCurrentPassword,edTxtNewPassword,edTxtConfirmNewPassword;
    Context mContext;
    private ImageView loading;
    /**
     * Read from the "password" preference key in onCreate. onClick compares the typed current
     * password against it on the device before any request is sent.
     */
    String loggedInPassword;

    String user_id,company_id,access_token;
    /**
     * Trimmed field values, refreshed on every tap of the change button.
     */
    String currentPassword,newPassword,confirmNewPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        mContext = ChangePasswordActivity.this;
        // Initialize the action bar
        Toolbar mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.ChangePasswordBtn)));

        mContext = ChangePasswordActivity.this;

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        loggedInPassword = AppSharePrefs.getInstance().readStringInSPrefs(ChangePasswordActivity.this, "password");

        initViews();
        setFonts();
        setListeners();

        // Must come after initViews, because loading stays null until findViewById assigns it
        // there.
        Utils.initLoading(mContext, loading);
    }

    /**
     * Maps the toolbar up arrow to back navigation and returns true. Every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void initViews() {
        loading = findViewById(R.id.loading);
        tvCurrentPassword = findViewById(R.id.tvCurrentPassword);
        tvNewPassword = findViewById(R.id.tvNewPassword);
        tvConfirmNewPassword = findViewById(R.id.tvConfirmNewPassword);

        // The asterisk marks each field as required, and onClick rejects each one when it is
        // empty.
        tvCurrentPassword.setText(getString(R.string.CurrentPassword) + "*");
        tvNewPassword.setText(getString(R.string.NewPassword) + "*");
        tvConfirmNewPassword.setText(getString(R.string.ConfirmPassword) + "*");

        edTxtCurrentPassword = findViewById(R.id.edTxtCurrentPassword);
        edTxtNewPassword = findViewById(R.id.edTxtNewPassword);
        edTxtConfirmNewPassword = findViewById(R.id.edTxtConfirmNewPassword);


        tvChangePasswordBtn = findViewById(R.id.tvChangePasswordBtn);
    }

    /**
     * Relies on initViews having already assigned every view. The typeface is the one loaded once
     * in FleetProAdminApplication.onCreate.
     */
    private void setFonts() {
        tvCurrentPassword.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvNewPassword.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvConfirmNewPassword.setTypeface(FleetProAdminApplication.fontTypeFace);

        edTxtCurrentPassword.setTypeface(FleetProAdminApplication.fontTypeFace);
        edTxtNewPassword.setTypeface(FleetProAdminApplication.fontTypeFace);
        edTxtConfirmNewPassword.setTypeface(FleetProAdminApplication.fontTypeFace);


        tvChangePasswordBtn.setTypeface(FleetProAdminApplication.fontTypeFace);
    }

    private void setListeners() {
        tvChangePasswordBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvChangePasswordBtn:

                // Values are trimmed, so a field holding only spaces counts as empty and outer
                // spaces are never part of the password.
                currentPassword = edTxtCurrentPassword.getText().toString().trim();
                newPassword = edTxtNewPassword.getText().toString().trim();
                confirmNewPassword = edTxtConfirmNewPassword.getText().toString().trim();

                // The checks run in order and only the first failure is shown. For example, new
                // "abc12" with confirm "abc13" reports the length rule (5 < 6) before the
                // mismatch.
                if (TextUtils.isEmpty(currentPassword)) {

                    Utils.alertDialog(ChangePasswordActivity.this, "", getString(R.string.EnterCurrentPassword));

                } else if (TextUtils.isEmpty(newPassword)) {

                    Utils.alertDialog(ChangePasswordActivity.this, "", getString(R.string.EnterNewPassword));

                } else if (TextUtils.isEmpty(confirmNewPassword)) {

                    Utils.alertDialog(ChangePasswordActivity.this, "", getString(R.string.CommonEnterConfirmPassword));

                } else if (newPassword.length() < 6) {

                    Utils.alertDialog(ChangePasswordActivity.this, "", getString(R.string.CommonPasswordLength));

                } else if (!newPassword.equals(confirmNewPassword)) {

                    Utils.alertDialog(ChangePasswordActivity.this, "", getString(R.string.PasswordNotMatch));
                }
                else if (newPassword.equals(currentPassword)) {

                    Utils.alertDialog(ChangePasswordActivity.this, "", getString(R.string.ChangePasswordSimilarPassword));

                }
                else if (!loggedInPassword.equals(currentPassword)) {

                    Utils.alertDialog(ChangePasswordActivity.this, "", getString(R.string.InvalidCurrentPassword));

                }
                else {
                    // Only the current and new passwords are sent. The confirm value has already
                    // done its job in the match check.
                    ChangePassword objChangePassword = new ChangePassword();
                    objChangePassword.setCurrent_password(currentPassword);
                    objChangePassword.setNew_password(newPassword);

                    changePassword(objChangePassword);
                }

                break;

        }
    }

    // change password api call
    private void changePassword(final ChangePassword objChangePassword) {

        // Without connectivity an alert is shown and the loading view is never displayed.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        // Shown before enqueue so that input stays blocked until one of the callbacks hides it.
        Utils.showLoading(mContext, loading);

        Call<ChangePassword.ChangePasswordResponse> call = ApiInterfaceClass.callApiInterface(ChangePasswordActivity.this).changePassword(objChangePassword);
        call.enqueue(new Callback<ChangePassword.ChangePasswordResponse>() {

            @Override
            public void onResponse(Call<ChangePassword.ChangePasswordResponse> call, Response<ChangePassword.ChangePasswordResponse> response) {


                // Success needs both HTTP 200 and a success field of "true" in any case. A 200
                // carrying "false" falls through to the else branch.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {

                    Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_LONG).show();

                    // update new password in shared prefs
                    AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "password",objChangePassword.getNew_password());

                    // do clear data and logout
                    Utils.doClearDataAndLogout(ChangePasswordActivity.this);

                    // Result code 1 with an empty intent is returned to the caller, then finish
                    // closes this screen.
                    Intent returnIntent = new Intent();
                    setResult(1, returnIntent);

                    finish();

                } else {
                    // The detailed branch runs when there is a body or the code is 500. A reply
                    // with no body and a code other than 500 only gets the generic toast.
                    if (response.body() != null || response.code() == 500) {

                        // A 200 with success "false" and the message "Invalid Token" opens the
                        // session-expired dialog instead of showing the server message.
                        if (response.code()==200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {

                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());

                        } else if (response.code()==500) {

                            Utils.alertDialog(mContext, "",Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());

                        }
                        else {
                            // Any other reply that has a body shows the server's own message.
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());

                        }
                    } else {
                        Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                    }
                }

                // Runs after every branch of onResponse, so the indicator and the input block are
                // lifted whatever the outcome.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<ChangePassword.ChangePasswordResponse> call, Throwable t) {
                // A failure with no reply at all also clears the loading state before the error
                // goes to Utils.handleNetworkError.
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    // block touches while the loading indicator is shown
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (loading != null && loading.isShown()) {
            // Returning true consumes the event, so no view beneath receives it.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    // block keys while the loading indicator is shown
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (loading != null && loading.isShown()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
