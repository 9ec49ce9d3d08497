/*
 * Holds app-wide constants: preference keys used with AppSharePrefs, server addresses built from
 * one base, and paging and map values. It also has UI helpers. hideKeyboard needs an Activity.
 * showAlert uses the shared networkFlag so that only one alert is open at a time, and styles its
 * text through actionBarTitle.
 */
package com.talvania.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talvania.R;

public class Constant {
    /**
     * Keys within the preferences file named by APP_SHARED_PREFS_KEY; SocketConnection reads the
     * user, vehicle and company ids stored under them to build its server requests.
     */
    public static final String PREFS_KEY_USER_ID = "user_id";
    public static final String LAST_TRIP_ID = "last_trip_id";
    public static final String PREFS_KEY_USER_EMAIL_NAME = "username";
    public static final String PREFS_KEY_USER_LAST_NAME = "last_name";
    public static final String PREFS_KEY_USER_FIRST_NAME = "first_name";
    public static final String PREFS_KEY_USER_FULL_NAME = "full_name";
    public static final String PREFS_KEY_MOBILE_NO = "mobile_no";
    public static final String PREFS_KEY_PROFILE_PIC = "profile_pic";
    public static final String PREFS_KEY_SAVE_LOGIN = "saveLogin";
    public static final String PREFS_KEY_ACCESS_TOKEN = "access_token";
    public static final String PREFS_KEY_APP_VERSION_CODE = "version_code";
    public static final String PREFS_KEY_COMPANY_ID = "company_id";
    public static final String PREFS_KEY_COMPANY_NAME = "company_name";
    public static final String PREFS_KEY_IMAGE_BASE_URL = "image_base_url";
    public static final String PREFS_KEY_LATITUDE = "lat";
    public static final String PREFS_KEY_LONGITUDE = "lng";
    public static final String PREFS_KEY_EMAIL_ID = "email_id";
    public static final String PREFS_KEY_GPS_ID = "gps_id";
    public static final String PREFS_PERMISSION_LIST = "role_list";
    public static final String PREFS_KEY_PASS = "pass";
    public static final String PREFS_KEY_PASSWORD = "password";
    public static final String PREFS_KEY_VEHICLE_ID = "vehicle_id";
    public static final String PREFS_KEY_PRIMARY_USER = "is_primary";
    public static final String PREFS_KEY_APP_TOUR_VISITED = "app_tour_visited";
    public static final String PREFS_KEY_IS_LOGGED_IN = "is_logged_in";
    public static final String PREFS_KEY_FCM_TOKEN = "fcm_token";
    /**
     * Read once at class load from the "fleet.base.url" system property, falling back to the
     * default. The next three URLs are derived from it at that moment, so assigning BASE_URL_BASE
     * later does not change them. For a base "X", BASE_URL is "X/live", Socket_URL is "X:5001" and
     * API is "X/live/api/v1/".
     */
    public static String BASE_URL_BASE = System.getProperty("fleet.base.url", "https://app.example");
    public static String BASE_URL = BASE_URL_BASE + "/live";
    public static String Socket_URL = BASE_URL_BASE + ":5001";
    public static String API = BASE_URL + "/api/v1/";
    /**
     * True while no alert from showAlert is open; set false once one is shown and back to true
     * when its OK button is pressed.
     */
    public static boolean networkFlag = true;
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final int PATH_WIDTH = 12;
    /**
     * Preferences file name passed to getSharedPreferences by every AppSharePrefs method, so all
     * keys above share one file.
     */
    public static final String APP_SHARED_PREFS_KEY = "FleetAdmin_SharedPrefs";
    public static byte DEFAULT_ZOOM = 17;
    /**
     * Paging values are kept as strings, ready to go into request parameters as they are.
     */
    public static final String ROW_PER_PAGE = "25";
    public static final String PAGE_NO = "1";
    public static String divider = "~Divider~";
    public static String FLEET_MANAGER_USER_MANUAL_LINK = Constant.BASE_URL + "/public/FleetPro%20Manager%20User%20Manual.pdf";
    public static String FLEET_MANAGER_WEB_SITE_LINK = "https://www.vendor.example/index.aspx";
    public static final String AUTO = "auto";
    public static final String ASSIGNED = "assigned";
    public static final String IGNITION_CAR_BIKE = "ignition_car_bike";
    public static final String INVALID_TOKEN = "Invalid Token";
    public static final String VEHICLE_CAR = "car";
    public static final String VEHICLE_BIKE = "bike";
    public static String ANDROID_DEVICE_TYPE = "0";

    /**
     * Casts the context to Activity, so any other Context throws ClassCastException. With no
     * focused view, a new View is made so that a window token can still be requested.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) ((Activity) context).getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            view = new View(((Activity) context));
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows a non-cancelable OK dialog with the styled message, but only while networkFlag is
     * true. Any exception is caught and printed, so callers never see a failure.
     */
    public static void showAlert(int flag, String message, final Context context) {
        try {
            if (networkFlag) {
                AlertDialog.Builder alertDialogBuilder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From API 21 the dialog uses the app's MyDialogTheme style; older versions
                    // use the default theme.
                    alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                } else {
                    alertDialogBuilder = new AlertDialog.Builder(context);
                }
                alertDialogBuilder.setMessage(actionBarTitle(context, message));
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        networkFlag = true;
                                    }
                                });
                final AlertDialog alertDialog = alertDialogBuilder.create();
                // The font is set on the positive button in onShow because the dialog's buttons
                // are reached through getButton once the dialog is being shown.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        Typeface face = Typeface.createFromAsset(context.getAssets(),
                                "fonts/quicksandregular.ttf");
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(face);
                    }
                });
                // A finishing Activity gets no dialog. The method returns before networkFlag is
                // cleared, so a later call can still show one.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                alertDialog.show();
                // Cleared only after show succeeds, so later calls do nothing until OK is pressed.
                networkFlag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the whole string in a CustomTypefaceSpan with the medium font.
     * SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at the end also takes the font. An empty
     * string gets a zero-length span.
     */
    public static SpannableString actionBarTitle(Context context, String string) {
        SpannableString s = new SpannableString(string);
        Typeface face = Typeface.createFromAsset(context.getAssets(),
                "fonts/quicksandmedium.ttf");
        s.setSpan(new CustomTypefaceSpan("", face), 0,
                s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return s;
    }
}
