/*
 * Runs a screen with two panels, login and sign-up, that sends form data through Retrofit and
 * saves the returned profile in shared preferences. Both submit buttons first walk a chain of
 * runtime permission checks: location, then storage, then phone state. The isLoginClick flag
 * records which button started the chain, so the permission callback can resume the same action.
 * Sign-up takes its location from a Places autocomplete list. That list is fed by a
 * GoogleApiClient connected in onResume and disconnected in onPause, and picking a row stores the
 * place name and coordinates in fields read at submit. A forgot-password dialog posts an email on
 * its own, and while any loading image is visible, touches and key-down events are swallowed.
 */
package com.talvania;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvania.adapter.SearchPlacesAutoCompleteAdapter;
import com.talvania.model.LoginModel;
import com.talvania.model.SignUpModel;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;
import com.talvania.view.PermissionManager;
import com.talvania.view.RecyclerItemClickListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as click listener for all nine clickable views and as connection and failure listener of
 * its own GoogleApiClient. It declares Filterable, but autocomplete filtering runs through the
 * adapter's filter.
 */
public class LoginActivity extends AppCompatActivity implements
        View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,
        Filterable {
    /**
     * Tab labels at the top; showLoginDetail gives the selected one the highlight background.
     */
    TextView loginBtn, signUpBtn;
    TextView loginText, emailTv, passTv, forgotTv, login_submit;
    /**
     * Sign-up labels; setHintOnTextView appends an asterisk to most of them and applyFonts sets
     * their typeface.
     */
    TextView signUpText, first_name, last_name, tvSignUpEmail, tvSignUpPass,
            tvLocation,tvSignUpMobile,tvSignCompanyName,tvSignUpNoOfUser, signUp_submit;
    EditText edtxtEmail, edtxtLoginPass;
    EditText edtxtFirstName, edtxtLastName, edtxtSignUpEmail, edtxtSignUpPass, edtxtSignUpMobile;
    EditText edtxtCompanyName, edTxSignUpNoOfUser;
    /**
     * Full-screen loader shown during login and sign-up calls; while it is visible,
     * dispatchTouchEvent and onKeyDown consume input.
     */
    ImageView loading;
    Context mContext;
    ImageView login_arrow, signUp_arrow;
    FrameLayout login_main_container, signUp_main_container;
    ImageView ivVideo, ivUserManual, ivWebSite, ivGuest;
    // Rememberme
    private CheckBox allowGps, rememberMe;
     /* Login Data */
    String userEmail, userPassword;

    /* SignUp Data */
    String firstName, lastName, userMobile, userCompany, numberOfUsers;
    /**
     * Recreated on each tap of the forgot link; the request callback closes it on success.
     */
    Dialog forgotPasswordDialog;
    /**
     * Loader inside the most recent forgot-password dialog; reassigned with each new dialog and
     * tested by the input-blocking overrides.
     */
    ImageView dialogLoading;
    /**
     * Records which submit button started the permission chain; it defaults to login and is read
     * by onRequestPermissionsResult to resume login or sign-up once the last permission is
     * granted.
     */
    private boolean isLoginClick = true;

    /**
     * Boxed flag loaded from preferences in getRemember and unboxed by its if test.
     */
    private Boolean saveLogin;

    private RecyclerView rvPlace;
    /**
     * Holds autocomplete predictions; built in initViews with the API client, the bounds below and
     * a null last argument.
     */
    private SearchPlacesAutoCompleteAdapter searchPlacesAutoCompleteAdapter;
    private EditText edtxtLocation;
    /**
     * Southwest and northeast corners, as latitude and longitude, of the rectangle handed to the
     * autocomplete adapter.
     */
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(23.63936, 68.14712), new LatLng(28.20453, 97.34466));
    /**
     * Built in googleApiMethod before initViews, so the adapter receives the built client; stays
     * null if building throws.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Client id passed once to enableAutoManage.
     */
    private int GOOGLE_API_CLIENT_ID = 0;
    /**
     * Coordinates of the place picked most recently from the list.
     */
    private LatLng latLng;
    /**
     * Place name and coordinates as strings from the last picked row. They start null, become
     * empty strings when the location field is emptied, and are sent by processSignUp.
     */
    private String strLocation, strLat, strLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;

        // getToken can return null when no token has been generated yet; the value is stored as
        // is, and login only logs when it is empty.
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("FCMToken", "token " + fcmToken);
        AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "fcm_token", fcmToken);
        // Records the tour as visited each time this screen is created.
        AppSharePrefs.getInstance().saveTourVisited(LoginActivity.this, true);
        // Must run before initViews, which hands mGoogleApiClient to the autocomplete adapter.
        googleApiMethod();
        // Every later setup step dereferences views found here, so this order is required.
        initViews();
        applyFonts();
        setHintOnTextView();
        setListeners();
        showLoginDetail(true);
        // Needs the loading view found by initViews.
        Utils.initLoading(this, loading);
        // Runs last because it writes into the email and password fields and the remember
        // checkbox.
        getRemember();
    }

    // Rememberme
    public void setRemember() {
        // Re-reads the fields itself, so it gets the same trimmed values that processLogin has
        // just read.
        userEmail = edtxtEmail.getText().toString().trim();
        userPassword = edtxtLoginPass.getText().toString().trim();
        // Checked: store the entered credentials and set the flag. Unchecked: blank both stored
        // values and clear the flag, so getRemember no longer fills the form on the next launch.
        if (rememberMe.isChecked()) {
            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "username", userEmail);
            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "pass", userPassword);
            AppSharePrefs.getInstance().saveBoolValue(mContext, "saveLogin", true);
        } else {
            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "username", "");
            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "pass", "");
            AppSharePrefs.getInstance().saveBoolValue(mContext, "saveLogin", false);
        }
    }

    //Rememberme
    public void getRemember() {
        saveLogin = AppSharePrefs.getInstance().getBoolValue(mContext, "saveLogin");
        if (saveLogin) {
            // Refills both login fields from the stored values and ticks the checkbox, so the next
            // login keeps remembering unless the user unticks it.
            edtxtEmail.setText(AppSharePrefs.getInstance().readStringInSPrefs(mContext, "username"));
            edtxtLoginPass.setText(AppSharePrefs.getInstance().readStringInSPrefs(mContext, "pass"));
            // Puts the cursor after the restored email.
            edtxtEmail.setSelection(edtxtEmail.getText().length());
            rememberMe.setChecked(true);
        }
    }

    private void googleApiMethod() {
        try {
            // enableAutoManage ties the client to this activity and reports connection failures to
            // onConnectionFailed; addConnectionCallbacks routes onConnected and
            // onConnectionSuspended here.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                    .addConnectionCallbacks(this)
                    .build();
        } catch (Exception e) {
            // On failure the field stays null; the text watcher tests for null before filtering.
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        /// Stop and disconnect from GoogleApiClient
        mGoogleApiClient.stopAutoManage(this);
        // Once disconnected, isConnected is false, so the text watcher stops starting queries
        // until onResume reconnects.
        mGoogleApiClient.disconnect();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reconnects on every resume; autocomplete only queries while the client is connected.
        mGoogleApiClient.connect();
    }

    /**
     * Shows exactly one panel: true selects the login tab and false the sign-up tab. The chosen
     * tab label gets the highlight drawable, the other loses its background, and each panel's
     * arrow follows its container.
     */
    private void showLoginDetail(boolean isVisible) {
        if (isVisible) {
            setBackground(loginBtn, getResources().getDrawable(R.drawable.signup_login_btn_bg));
            setBackground(signUpBtn, null);
            login_main_container.setVisibility(View.VISIBLE);
            login_arrow.setVisibility(View.VISIBLE);
            signUp_main_container.setVisibility(View.GONE);
            signUp_arrow.setVisibility(View.GONE);
        } else {
            setBackground(loginBtn, null);
            setBackground(signUpBtn, getResources().getDrawable(R.drawable.signup_login_btn_bg));
            signUp_main_container.setVisibility(View.VISIBLE);
            signUp_arrow.setVisibility(View.VISIBLE);
            login_main_container.setVisibility(View.GONE);
            login_arrow.setVisibility(View.GONE);
        }
    }

    /**
     * setBackground exists from API 16; older releases fall back to setBackgroundDrawable with the
     * same drawable.
     */
    public void setBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 16)
            view.setBackground(drawable);
        else
            view.setBackgroundDrawable(drawable);
    }

    private void initViews() {
        login_arrow = (ImageView) findViewById(R.id.login_arrow);
        signUp_arrow = (ImageView) findViewById(R.id.signUp_arrow);
        loading = (ImageView) findViewById(R.id.loading);
        login_main_container = (FrameLayout) findViewById(R.id.login_main_container);
        signUp_main_container = (FrameLayout) findViewById(R.id.signUp_main_container);
        loginBtn = (TextView) findViewById(R.id.loginBtn);
        signUpBtn = (TextView) findViewById(R.id.signUpBtn);
        // Login
        loginText = (TextView) findViewById(R.id.loginText);
        emailTv = (TextView) findViewById(R.id.emailTv);
        passTv = (TextView) findViewById(R.id.passTv);
        forgotTv = (TextView) findViewById(R.id.forgotTv);
        // Lets link spans in the forgot text react to taps; the view also gets a click listener in
        // setListeners.
        forgotTv.setMovementMethod(LinkMovementMethod.getInstance());
        login_submit = (TextView) findViewById(R.id.login_submit);
        // SignUp
        signUpText = (TextView) findViewById(R.id.signUpText);
        first_name = (TextView) findViewById(R.id.first_name);
        last_name = (TextView) findViewById(R.id.last_name);
        tvSignUpEmail = (TextView) findViewById(R.id.tvSignUpEmail);
        tvSignUpPass = (TextView) findViewById(R.id.tvSignUpPass);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvSignUpMobile = (TextView) findViewById(R.id.tvSignUpMobile);
        tvSignCompanyName = (TextView) findViewById(R.id.tvSignCompanyName);
        tvSignUpNoOfUser = (TextView) findViewById(R.id.tvSignUpNoOfUser);
        signUp_submit = (TextView) findViewById(R.id.signUp_submit);

        edtxtEmail = (EditText) findViewById(R.id.edtxtEmail);
        edtxtLoginPass = (EditText) findViewById(R.id.edtxtLoginPass);
        edtxtFirstName = (EditText) findViewById(R.id.edtxtFirstName);
        edtxtLastName = (EditText) findViewById(R.id.edtxtLastName);
        edtxtSignUpEmail = (EditText) findViewById(R.id.edtxtSignUpEmail);
        edtxtSignUpPass = (EditText) findViewById(R.id.edtxtSignUpPass);
        edtxtSignUpMobile = (EditText) findViewById(R.id.edtxtSignUpMobile);
        edtxtCompanyName = (EditText) findViewById(R.id.edtxtCompanyName);
        edTxSignUpNoOfUser = (EditText) findViewById(R.id.edTxSignUpNoOfUser);

        allowGps = (CheckBox) findViewById(R.id.allowGps);
        rememberMe = (CheckBox) findViewById(R.id.rememberMe);

        ivVideo = (ImageView) findViewById(R.id.ivVideo);
        ivUserManual = (ImageView) findViewById(R.id.ivUserManual);
        ivWebSite = (ImageView) findViewById(R.id.ivWebSite);
        ivGuest = (ImageView) findViewById(R.id.ivGuest);

        edtxtLocation = (EditText) findViewById(R.id.edtxtLocation);
        // This field's typeface is set here rather than in applyFonts.
        edtxtLocation.setTypeface(FleetProAdminApplication.fontTypeFace);
        // The watcher both starts filtering and shows or hides the prediction list.
        edtxtLocation.addTextChangedListener(textWatcher);
        // Receives mGoogleApiClient, so googleApiMethod must already have run.
        searchPlacesAutoCompleteAdapter = new SearchPlacesAutoCompleteAdapter(mContext,
                R.layout.searchview_adapter_row_login, mGoogleApiClient, BOUNDS_INDIA, null);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

        rvPlace = (RecyclerView) findViewById(R.id.rvPlace);

        rvPlace.getRecycledViewPool().clear();
        rvPlace.setLayoutManager(linearLayoutManager);
        rvPlace.getRecycledViewPool().clear();
        rvPlace.setAdapter(searchPlacesAutoCompleteAdapter);
        searchPlacesAutoCompleteAdapter.notifyDataSetChanged();

        // A tap on a row resolves that row's prediction into a full place through the Places API.
        rvPlace.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                try {
                    // The place id comes from the prediction at the tapped position; the same
                    // position is read again when the lookup result arrives.
                    final String placeId = String.valueOf(searchPlacesAutoCompleteAdapter.getItem(position).placeId);
                    GeoDataClient geoDataClient = Places.getGeoDataClient(mContext);
                    // Asynchronous lookup; the result arrives later in onComplete on the task.
                    Task<PlaceBufferResponse> placeResult = geoDataClient.getPlaceById(placeId);
                    placeResult.addOnCompleteListener(new OnCompleteListener<PlaceBufferResponse>() {
                        @Override
                        public void onComplete(Task<PlaceBufferResponse> task) {
                            PlaceBufferResponse places = null;
                            try {
                                // getResult throws if the task failed; the catch only prints the
                                // stack trace and leaves the stored location unchanged.
                                places = task.getResult();
                                final Place myPlace;
                                // Fields are updated only when the lookup returns exactly one
                                // place; zero or several leave strLocation, strLat and strLng at
                                // their previous values.
                                if (places.getCount() == 1) {
                                    myPlace = places.get(0);
                                    latLng = myPlace.getLatLng();
                                    searchPlacesAutoCompleteAdapter.getItem(position).toString();
                                    // setText fires the text watcher, which starts a new filter
                                    // and may make the list visible again.
                                    edtxtLocation.setText("" + searchPlacesAutoCompleteAdapter.getItem(position));

                                    edtxtLocation.setSelection(edtxtLocation.getText().length());

                                    rvPlace.getRecycledViewPool().clear();
                                    // Comes after setText, so the list ends up hidden even though
                                    // the watcher may have just shown it.
                                    rvPlace.setVisibility(View.GONE);

                                    // Coordinates are kept as decimal strings, for example a
                                    // latitude of 23.5 becomes "23.5", ready for the sign-up
                                    // request.
                                    strLat = latLng.latitude + "";
                                    strLng = latLng.longitude + "";
                                    // The stored address is the place's name, which can differ
                                    // from the prediction text placed in the field.
                                    strLocation = myPlace.getName().toString();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Releases the buffer whether or not reading it succeeded; the
                                // null test covers getResult throwing.
                                if (places != null) {
                                    places.release();
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    // Covers a failure to read the prediction or start the lookup; the tap then
                    // has no effect.
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Drives autocomplete for the location field; its callbacks run on every edit, including the
     * setText after a row is picked.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Queries only for non-empty text on a connected client. For example, typing "Ab"
            // while disconnected starts no query, and because the text is non-empty the stored
            // place is also kept.
            if (!s.toString().equals("") && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                try {
                    // The adapter's filter receives the raw, untrimmed text.
                    searchPlacesAutoCompleteAdapter.getFilter().filter(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s.toString().trim().equals("")) {
                strLocation = "";
                strLat = "";
                strLng = "";
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field hides the list; otherwise the list is shown, subject to the count
            // test below.
            if (edtxtLocation.getText().length() == 0) {
                rvPlace.setVisibility(View.GONE);
            } else {
                rvPlace.setVisibility(View.VISIBLE);
            }

            // No predictions means the list is hidden; otherwise the adapter is told to redraw
            // with its current items.
            if (searchPlacesAutoCompleteAdapter.getItemCount() == 0) {
                rvPlace.setVisibility(View.GONE);
            } else {
                searchPlacesAutoCompleteAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Appends an asterisk to each of these ten labels, for example the Email label text followed
     * by "*".
     */
    private void setHintOnTextView() {
        first_name.setText(getString(R.string.FirstName) + "*");
        last_name.setText(getString(R.string.LastName) + "*");
        tvSignCompanyName.setText(getString(R.string.CompanyName) + "*");
        tvSignUpNoOfUser.setText(getString(R.string.NumberOfUsers) + "*");
        tvSignUpMobile.setText(getString(R.string.MobileNo) + "*");
        tvSignUpEmail.setText(getString(R.string.Email) + "*");
        tvSignUpPass.setText(getString(R.string.Password) + "*");
        emailTv.setText(getString(R.string.Email) + "*");
        passTv.setText(getString(R.string.Password) + "*");
        tvLocation.setText(getString(R.string.Location) + "*");
    }

    /**
     * Applies the application-wide typeface. Every view here must already have been found by
     * initViews, otherwise setTypeface runs on null.
     */
    private void applyFonts() {
        loginBtn.setTypeface(FleetProAdminApplication.fontTypeFace);
        signUpBtn.setTypeface(FleetProAdminApplication.fontTypeFace);
        loginText.setTypeface(FleetProAdminApplication.fontTypeFace);
        emailTv.setTypeface(FleetProAdminApplication.fontTypeFace);
        passTv.setTypeface(FleetProAdminApplication.fontTypeFace);
        forgotTv.setTypeface(FleetProAdminApplication.fontTypeFace);
        login_submit.setTypeface(FleetProAdminApplication.fontTypeFace);
        signUpText.setTypeface(FleetProAdminApplication.fontTypeFace);
        first_name.setTypeface(FleetProAdminApplication.fontTypeFace);
        last_name.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSignUpMobile.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSignCompanyName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvLocation.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSignUpNoOfUser.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSignUpEmail.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSignUpPass.setTypeface(FleetProAdminApplication.fontTypeFace);
        signUp_submit.setTypeface(FleetProAdminApplication.fontTypeFace);

        edtxtEmail.setTypeface(FleetProAdminApplication.fontTypeFace);
        edtxtLoginPass.setTypeface(FleetProAdminApplication.fontTypeFace);
        edtxtFirstName.setTypeface(FleetProAdminApplication.fontTypeFace);
        edtxtLastName.setTypeface(FleetProAdminApplication.fontTypeFace);
        edtxtSignUpEmail.setTypeface(FleetProAdminApplication.fontTypeFace);
        edtxtCompanyName.setTypeface(FleetProAdminApplication.fontTypeFace);
        edTxSignUpNoOfUser.setTypeface(FleetProAdminApplication.fontTypeFace);
        edtxtSignUpPass.setTypeface(FleetProAdminApplication.fontTypeFace);
        edtxtSignUpMobile.setTypeface(FleetProAdminApplication.fontTypeFace);

        allowGps.setTypeface(FleetProAdminApplication.fontTypeFace);
        rememberMe.setTypeface(FleetProAdminApplication.fontTypeFace);
    }

    /**
     * Routes all nine clickable views to onClick, which switches on the view id.
     */
    private void setListeners() {
        loginBtn.setOnClickListener(this);
        signUpBtn.setOnClickListener(this);
        login_submit.setOnClickListener(this);
        signUp_submit.setOnClickListener(this);
        forgotTv.setOnClickListener(this);
        ivVideo.setOnClickListener(this);
        ivUserManual.setOnClickListener(this);
        ivWebSite.setOnClickListener(this);
        ivGuest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; an id without a case does nothing.
        switch (v.getId()) {
            case R.id.loginBtn:
                showLoginDetail(true);
                break;

            case R.id.signUpBtn:
                showLoginDetail(false);
                break;

            case R.id.login_submit:
                // Set before the checks so that, if a permission dialog interrupts,
                // onRequestPermissionsResult knows to resume login.
                isLoginClick = true;
                // Checks run in order: location, storage, phone state. The first missing group
                // triggers one request, with code 122, 124 or 123, and processing waits for the
                // answer. For example, with location granted and storage read missing,
                // READ_EXTERNAL_STORAGE is requested with code 124. When either location check
                // fails, only the fine location permission is requested.
                if (PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        && PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) &&
                                PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                            processLogin();
                        } else {
                            PermissionManager.requestPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE, 123);
                        }
                    } else {
                        PermissionManager.requestPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, 124);
                    }
                } else
                    PermissionManager.requestPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, 122);
                break;

            case R.id.signUp_submit:
                // Same permission chain as login; the false flag makes the permission callback
                // resume sign-up.
                isLoginClick = false;
                if (PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        && PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) &&
                                PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                            processSignUp();
                        } else {
                            PermissionManager.requestPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE, 123);
                        }
                    } else {
                        PermissionManager.requestPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, 124);
                    }
                } else
                    PermissionManager.requestPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, 122);
                break;

            case R.id.forgotTv:
                showDialogForForgotPassword();
                break;
            case R.id.ivVideo:
                // Opens the video screen on top of this one.
                startActivity(new Intent(LoginActivity.this, PlayVideoActivity.class));
                break;
            case R.id.ivUserManual:
                Intent userManualIntent = new Intent(Intent.ACTION_VIEW);
                // Opens the link in whatever app handles ACTION_VIEW for it.
                userManualIntent.setData(Uri.parse(Constant.FLEET_MANAGER_USER_MANUAL_LINK));
                startActivity(userManualIntent);
                break;
            case R.id.ivWebSite:
                Intent webSiteIntent = new Intent(Intent.ACTION_VIEW);
                webSiteIntent.setData(Uri.parse(Constant.FLEET_MANAGER_WEB_SITE_LINK));
                startActivity(webSiteIntent);
                break;
            case R.id.ivGuest:
                // The guest screen is opened without any of the permission checks used by the
                // submit buttons.
                startActivity(new Intent(LoginActivity.this, GuestSearchTrackingActivity.class));
                break;
        }
    }

    public void showDialogForForgotPassword() {
        // A new dialog replaces the field on each call, so the request callback closes the most
        // recent dialog.
        forgotPasswordDialog = new Dialog(mContext);
        Window window = forgotPasswordDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // Transparent window background, so only the layout's own drawing shows.
        window.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        forgotPasswordDialog.setContentView(R.layout.dialog_forgot_password);
        forgotPasswordDialog.setCancelable(true);
        forgotPasswordDialog.setCanceledOnTouchOutside(true);

        TextView tvTitleTxt = (TextView) forgotPasswordDialog.findViewById(R.id.tvTitle);
        tvTitleTxt.setTypeface(FleetProAdminApplication.fontTypeFace);

        dialogLoading = (ImageView) forgotPasswordDialog.findViewById(R.id.dialogLoading);
        // dialogLoading now points at this dialog's loader, which forgotPassword shows and hides.
        Utils.initLoading(this, dialogLoading);
        ImageView tvClose = (ImageView) forgotPasswordDialog.findViewById(R.id.tvClose);

        TextView forgot_password = (TextView) forgotPasswordDialog.findViewById(R.id.forgotPasswordText);
        forgot_password.setTypeface(FleetProAdminApplication.fontTypeFace);
        // Declared final so the send handler below can read it.
        final EditText edTxtEmail = (EditText) forgotPasswordDialog.findViewById(R.id.edTxtEmail);
        edTxtEmail.setTypeface(FleetProAdminApplication.fontTypeFace);
        edTxtEmail.setHint(getString(R.string.EmailMsg));
        TextView send_email = (TextView) forgotPasswordDialog.findViewById(R.id.send_email);
        send_email.setTypeface(FleetProAdminApplication.fontTypeFace);
        // The listeners are attached after show() but in the same main-thread pass, so no tap can
        // be handled before they exist.
        forgotPasswordDialog.show();

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordDialog.cancel();
            }
        });

        send_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailForgetPassword = edTxtEmail.getText().toString().trim();
                // Empty input and an address rejected by Utils.check each show an alert and stop;
                // only a passing address is sent, in a model holding just the email.
                if (TextUtils.isEmpty(emailForgetPassword)) {
                    Utils.alertDialog(LoginActivity.this, "", Utils.actionBarTitle(mContext.getString(R.string.CommonEnterEmailId)).toString());
                    return;
                } else if (!Utils.check(emailForgetPassword)) {
                    Utils.alertDialog(LoginActivity.this, "", Utils.actionBarTitle(mContext.getString(R.string.CommonEnterValidEmailId)).toString());
                    return;
                } else {
                    LoginModel loginModel = new LoginModel();
                    loginModel.setEmail(emailForgetPassword);
                    forgotPassword(loginModel);
                }
            }
        });
    }

    // API: User's forgotPassword Request
    private void forgotPassword(LoginModel forgotModel) {
        // When offline, an alert is shown and the method returns before the loader appears, so
        // nothing needs hiding.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Log.i("TAG", "Request login: " + forgotModel.toString());
        // Stays visible until one of the callbacks hides it; meanwhile the input overrides consume
        // touches and key presses.
        dialogLoading.setVisibility(View.VISIBLE);
        ApiInterfaceClass.callApiInterface(this).forgotPassword(Constant.ANDROID_DEVICE_TYPE, forgotModel)
                .enqueue(new Callback<LoginModel.LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginModel.LoginResponse> call, Response<LoginModel.LoginResponse> response) {
                        // Success needs HTTP 200 and a success field equal to "true" ignoring
                        // case; the message is toasted and the dialog closed if still showing.
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                            LoginModel.LoginResponse loginResponse = response.body();
                            Log.i("TAG", "onResponse: " + loginResponse.getMessage());
                            Toast.makeText(mContext, loginResponse.getMessage(), Toast.LENGTH_LONG).show();
                            if (forgotPasswordDialog != null && forgotPasswordDialog.isShowing()) {
                                forgotPasswordDialog.cancel();
                            }
                        } else if (response.body() != null || response.code() == 500) {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                                    && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                                Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                            } else if (response.code() == 500) {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                            } else {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                            }
                        } else {
                            Toast.makeText(mContext, Utils.actionBarTitle(getResources()
                                    .getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        }
                        // Hidden on every response branch, after any alert or toast has been
                        // raised.
                        dialogLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<LoginModel.LoginResponse> call, Throwable t) {
                        dialogLoading.setVisibility(View.GONE);
                        Log.i("TAG", "onFailure: " + t.getMessage());
                        // Transport failures, such as timeouts or no route to the server, arrive
                        // here instead of in onResponse.
                        Utils.handleNetworkError(mContext, t);
                    }
                });
    }

    private void processLogin() {
        userEmail = edtxtEmail.getText().toString().trim();
        userPassword = edtxtLoginPass.getText().toString().trim();
        // Rememberme
        if(Utils.loginValidate(this, userEmail, userPassword)) {
            setRemember();
            LoginModel loginModel = new LoginModel();
            loginModel.setEmail(userEmail);
            loginModel.setPassword(userPassword);
            // Stored under a key different from the remember-me value and regardless of the
            // checkbox.
            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "password", userPassword);
            // Uses the token stored in onCreate, which may be empty.
            loginModel.setDevice_token(AppSharePrefs.getInstance().readStringInSPrefs(mContext,
                    "fcm_token"));
            login(loginModel);
        }
    }

    private void processSignUp() {
        firstName = edtxtFirstName.getText().toString().trim();
        lastName = edtxtLastName.getText().toString().trim();
        userCompany = edtxtCompanyName.getText().toString().trim();
        numberOfUsers = edTxSignUpNoOfUser.getText().toString().trim();
        userEmail = edtxtSignUpEmail.getText().toString().trim();
        userMobile = edtxtSignUpMobile.getText().toString().trim();
        userPassword = edtxtSignUpPass.getText().toString().trim();
        // The password is passed twice, in the places of password and confirmation. strLocation is
        // null until a place is picked and empty after the field is cleared; the validator
        // receives it as is.
        if(Utils.signUpValidate(this, firstName, lastName, userCompany, numberOfUsers, userMobile, userEmail,
                userPassword, userPassword, strLocation)) {
            SignUpModel signUpModel = new SignUpModel();
            signUpModel.setFirst_name(firstName);
            signUpModel.setLast_name(lastName);
            signUpModel.setCompany_name(userCompany);
            signUpModel.setUser_count(numberOfUsers);
            signUpModel.setEmail(userEmail);
            signUpModel.setMobile(userMobile);
            signUpModel.setPassword(userPassword);
            // gps is always sent as the string "true".
            signUpModel.setGps("true");
            // Coordinates come from the last picked place, not from the text now in the location
            // field.
            signUpModel.setLat(strLat);
            signUpModel.setLng(strLng);
            signUpModel.setAddress(strLocation);
            signUp(signUpModel);
        }
    }

    // API: User's Login Request
    private void login(LoginModel loginModel) {
        // The model carries the password, so it is not written to the log
        if (TextUtils.isEmpty(loginModel.getDevice_token()))
            Log.i("TAG", "LoginActivity login: token is empty");
        // The connectivity check comes before the loader is shown, so this early return leaves
        // nothing to hide.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Log.i("TAG", "Request login");
        // Makes the loader visible, which blocks input until hideLoading runs in either callback.
        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(this).login(loginModel)
                .enqueue(new Callback<LoginModel.LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginModel.LoginResponse> call, Response<LoginModel.LoginResponse> response) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                            LoginModel.LoginResponse loginResponse = response.body();
                            Log.i("TAG", "onResponse: " + loginResponse.getMessage());
                            // Each profile field is copied into preferences under its own key
                            // before MainActivity is started.
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "lat", loginResponse.getData().getLat());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "lng", loginResponse.getData().getLng());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "mobile_no", loginResponse.getData().getMobile());
                            // The session token comes from the response itself, not from its data
                            // object.
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "access_token", loginResponse.getToken());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "full_name", loginResponse.getData().getFull_name());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "first_name", loginResponse.getData().getFirst_name());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "last_name", loginResponse.getData().getLast_name());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "company_name", loginResponse.getData().getCompany_name());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "is_primary", loginResponse.getData().getIs_primary());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "email_id", loginResponse.getData().getEmail());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "company_id", loginResponse.getData().getCompany_id());
                            // Fixed value written on every successful login.
                            AppSharePrefs.getInstance().writeIntegerInSPrefs(mContext, "version_code", 16);
                            // The allowed-module list is flattened into a single string by Utils
                            // before storing.
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "role_list", Utils.createStringFromIntegerArrayList(loginResponse.getData().getAllowModule()));
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "profile_pic", loginResponse.getData().getPhoto());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "user_id", loginResponse.getData().getId());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "image_base_url", loginResponse.getData().getImage_base_url());
                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "gps_id", loginResponse.getData().getGps());
                            // Marks the session as logged in after all profile fields are written.
                            AppSharePrefs.getInstance().saveLogin(mContext, true);

                            Intent intent = new Intent(mContext, MainActivity.class);
                            // finish removes this screen, so it is not left under MainActivity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else if (response.body() != null || response.code() == 500) {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                                    && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                                Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                            } else if (response.code() == 500) {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                            } else {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                            }
                        } else {
                            Toast.makeText(mContext, Utils.actionBarTitle(getResources()
                                    .getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        }
                        // Runs on every response branch, including the success branch that has
                        // already called finish.
                        Utils.hideLoading(mContext, loading);
                    }

                    @Override
                    public void onFailure(Call<LoginModel.LoginResponse> call, Throwable t) {
                        Utils.hideLoading(mContext, loading);
                        Log.i("TAG", "onFailure: " + t.getMessage());
                        Utils.handleNetworkError(mContext, t);
                    }
                });
    }

    // API: User's Sign Up Request
    private void signUp(SignUpModel signUpModel) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        // Input stays blocked until one of the two callbacks hides the loader.
        Utils.showLoading(mContext, loading);
        ApiInterfaceClass.callApiInterface(this).signUp(Constant.ANDROID_DEVICE_TYPE, signUpModel)
                .enqueue(new Callback<SignUpModel.SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpModel.SignUpResponse> call, Response<SignUpModel.SignUpResponse> response) {
                        // On success the server message is toasted and the login tab is shown; the
                        // sign-up fields keep their text.
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                            SignUpModel.SignUpResponse signUpResponse = response.body();
                            Toast.makeText(mContext, signUpResponse.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("TAG", "onResponse: " + signUpResponse.getMessage());
                            showLoginDetail(true);
                        } else if (response.body() != null || response.code() == 500) {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                                    && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                                Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                            } else if (response.code() == 500) {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                            } else {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                            }
                        } else {
                            Toast.makeText(mContext, Utils.actionBarTitle(getResources()
                                    .getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        }
                        Utils.hideLoading(mContext, loading);
                    }

                    @Override
                    public void onFailure(Call<SignUpModel.SignUpResponse> call, Throwable t) {
                        Utils.hideLoading(mContext, loading);
                        Log.i("TAG", "onFailure: " + t.getMessage());
                        Utils.handleNetworkError(mContext, t);
                    }
                });
    }

    /**
     * No action on failure; the text watcher skips filtering whenever the client is not connected.
     */
    @Override
    public void onConnectionFailed( ConnectionResult connectionResult) {

    }

    /**
     * No work on connect; the text watcher checks isConnected on each edit instead.
     */
    @Override
    public void onConnected( Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Not used by the autocomplete, which calls the adapter's own filter directly.
     */
    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for one permission, so only grantResults[0] is read. A denial or an
        // empty result ends the chain, and the user must tap submit again.
        switch (requestCode) {

            // Location granted: continue with the storage and phone-state checks, then resume the
            // action recorded in isLoginClick.
            case 122:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if(PermissionManager.checkPermission(LoginActivity.this,Manifest.permission.READ_PHONE_STATE)&&
                                PermissionManager.checkPermission(LoginActivity.this,Manifest.permission.READ_PHONE_STATE)){
                            if (isLoginClick)
                                processLogin();
                            else
                                processSignUp();
                        }else {
                            PermissionManager.requestPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE, 123);
                        }
                    } else {
                        PermissionManager.requestPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, 124);
                    }
                }
                break;
            // Phone state granted: check storage, then resume. Location is not checked again
            // because every path that requests code 123 has already passed the location check.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (isLoginClick)
                                processLogin();
                            else
                                processSignUp();
                        } else {
                            PermissionManager.requestPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, 124);
                        }
                    }
                }
                break;
            // Read storage granted. If write is still missing, it is requested with code 130, and
            // the phone-state check runs without waiting. That check can start login or sign-up,
            // or request code 123 while the other dialog is pending. Code 130 has no case here, so
            // its answer starts nothing.
            case 124:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!PermissionManager.checkPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionManager.requestPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 130);
                    }
                    if(PermissionManager.checkPermission(LoginActivity.this,Manifest.permission.READ_PHONE_STATE)&&
                            PermissionManager.checkPermission(LoginActivity.this,Manifest.permission.READ_PHONE_STATE)){
                        if (isLoginClick)
                            processLogin();
                        else
                            processSignUp();
                    }else {
                        PermissionManager.requestPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE, 123);
                    }
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While either loader is visible, every touch is consumed here and never reaches a view,
        // so a second submit cannot start mid-request.
        if (loading != null && loading.isShown())
            return true;

        if (dialogLoading != null && dialogLoading.isShown())
            return true;

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down events are consumed under the same loader conditions as touches.
        if (loading != null && loading.isShown())
            return true;

        if (dialogLoading != null && dialogLoading.isShown())
            return true;

        return super.onKeyDown(keyCode, event);
    }
}
