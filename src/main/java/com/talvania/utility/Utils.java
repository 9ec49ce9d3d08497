/*
 * Gathers static helpers that the screens call directly: string preferences, app fonts and
 * medium-font titles, OK-only dialogs, the loading image, form checks that show the first failing
 * message and return false, and time, list and status formatting. Session state sits in
 * AppSharePrefs and in the static allowPermissionList, and doClearDataAndLogout resets both before
 * it opens the login screen. statusColor is the single mapping from status text to a colour group,
 * and setStatusColor, setBorderColor and getBitmapForMarker all branch on its result, so a status
 * word added there changes text colours, backgrounds and map markers at once.
 */
package com.talvania.utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.talvania.FleetProAdminApplication;
import com.talvania.LoginActivity;
import com.talvania.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the screens: preferences, fonts, dialogs, loading spinner, checks and
 * formatting.
 */
public class Utils {

    /**
     * Ids of the modules the logged-in user may open, read from "role_list" by MainActivity.
     */
    public static ArrayList<Integer> allowPermissionList = new ArrayList<>();

    /**
     * Name of the spacer row that list adapters append at the end of their list.
     */
    public static final String footer = "~footer~";

    /**
     * Row backgrounds that list adapters cycle through: 16 drawables with 16 matching colours.
     */
    public static final int[] subLayoutColor = {
            R.drawable.sub_layout_1, R.drawable.sub_layout_2, R.drawable.sub_layout_3, R.drawable.sub_layout_4,
            R.drawable.sub_layout_1, R.drawable.sub_layout_2, R.drawable.sub_layout_3, R.drawable.sub_layout_4,
            R.drawable.sub_layout_1, R.drawable.sub_layout_2, R.drawable.sub_layout_3, R.drawable.sub_layout_4,
            R.drawable.sub_layout_1, R.drawable.sub_layout_2, R.drawable.sub_layout_3, R.drawable.sub_layout_4};
    /**
     * Index i here belongs to the same row as index i of subLayoutColor; both repeat the same four
     * entries, so rows i and i + 4 look alike.
     */
    public static final int[] mainlayoutcolor = {
            R.color.row1, R.color.row2, R.color.row3, R.color.row4,
            R.color.row1, R.color.row2, R.color.row3, R.color.row4,
            R.color.row1, R.color.row2, R.color.row3, R.color.row4,
            R.color.row1, R.color.row2, R.color.row3, R.color.row4};
    /**
     * Only seven entries, so valid indexes run from 0 to 6.
     */
    public static final int[] subLayoutColorNew = {
            R.drawable.sub_layout_1, R.drawable.sub_layout_2, R.drawable.sub_layout_3, R.drawable.sub_layout_4,
            R.drawable.sub_layout_1, R.drawable.sub_layout_2, R.drawable.sub_layout_3};

    /**
     * Reads a string kept with setStringPreferences; null when it was never set.
     */
    public static String getStringPreferences(Context context, String key) {
        // Uses the default SharedPreferences of the context's package; Language keeps its code
        // here.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void setStringPreferences(Context context, String key, String value) {
        // apply() writes to disk in the background, but the in-memory map changes at once, so an
        // immediate getStringPreferences already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * The app's fonts from assets: 1 is the medium weight, any other value the regular one.
     */
    public static Typeface getTypeface(Context context, int type) {
        // The font file is loaded again on every call; any type other than 1, such as 0 or 2,
        // gives the regular font.
        return Typeface.createFromAsset(context.getAssets(),
                type == 1 ? "fonts/quicksandmedium.ttf" : "fonts/quicksandregular.ttf");
    }

    /**
     * Null is allowed: the live tracking screens pass a view they never look up.
     */
    public static void applyTypeFaceRegular(TextView textView, Context context) {
        if (textView != null) {
            textView.setTypeface(getTypeface(context, 0));
        }
    }

    /**
     * The text in the app's medium font.
     */
    public static SpannableString actionBarTitle(String string) {
        // A null title becomes an empty string, so the span covers nothing instead of failing.
        SpannableString s = new SpannableString(string == null ? "" : string);
        // When the application font is not loaded, the text comes back without a span.
        if (FleetProAdminApplication.fontTypeFace != null) {
            s.setSpan(new CustomTypefaceSpan("", FleetProAdminApplication.fontTypeFace), 0,
                    s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return s;
    }

    public static SpannableString actionBarTitle(Context context, String string) {
        // This overload hands the work to Constant.actionBarTitle instead of using the application
        // font itself.
        return Constant.actionBarTitle(context, string);
    }

    public static void alertDialog(Context context, String title, String message) {
        // The positive button has a null listener, which just dismisses the dialog.
        new AlertDialog.Builder(context, R.style.MyDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.Ok, null)
                .show();
    }

    public static void AlertMessageDialog(Context context, String message) {
        alertDialog(context, "", message);
    }

    /**
     * Tells the user the session has ended; OK clears the session and opens the login screen.
     */
    public static void sessionExpireAlertDialog(final Context context, String title, String message) {
        // With setCancelable(false), back and outside taps do not dismiss it, so OK is the only
        // way out and it always logs out.
        new AlertDialog.Builder(context, R.style.MyDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doClearDataAndLogout(context);
                    }
                })
                .show();
    }

    public static void handleNetworkError(Context context, Throwable t) {
        // The throwable is not shown; the user sees the generic error text, and toString drops the
        // span so the dialog gets plain text.
        alertDialog(context, "", actionBarTitle(context.getString(R.string.SomethingWentWrongError)).toString());
    }

    /**
     * Clears the stored session, keeping a remembered log-in, and opens the login screen on a new task.
     */
    public static void doClearDataAndLogout(Context context) {
        AppSharePrefs prefs = AppSharePrefs.getInstance();
        // Read before clearSPrefs wipes everything and written back afterwards, so the remembered
        // username, password and flag survive the logout.
        String username = prefs.readStringInSPrefs(context, "username");
        String pass = prefs.readStringInSPrefs(context, "pass");
        boolean saveLogin = prefs.getBoolValue(context, "saveLogin");
        prefs.clearSPrefs(context);
        // Sets the tour-visited flag back to true after the wipe.
        prefs.saveTourVisited(context, true);
        prefs.writeStringInSPrefs(context, "username", username);
        prefs.writeStringInSPrefs(context, "pass", pass);
        prefs.saveBoolValue(context, "saveLogin", saveLogin);
        // Cleared so that module rights held in this static list do not carry over to the next
        // user in the same process.
        allowPermissionList.clear();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets this start from a context that is not an activity; CLEAR_TASK drops the
        // old screens, so back cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Only an Activity context can be finished; for other contexts the task flags already
        // remove the old screens.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void initLoading(Context context, ImageView loading) {
        // Sets the image and hides it; unlike showLoading and hideLoading, this expects a non-null
        // view.
        loading.setImageResource(R.drawable.loading);
        loading.setVisibility(View.GONE);
    }

    public static void showLoading(Context context, ImageView loading) {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    public static void hideLoading(Context context, ImageView loading) {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Offers camera or gallery for a picture; the answer reaches the activity's onActivityResult.
     */
    public static void showOptionDialog(final Activity activity) {
        // Index 0 is camera and 1 is gallery; onClick relies on this order.
        final String[] options = {activity.getString(R.string.Camera), activity.getString(R.string.Gallery)};
        new AlertDialog.Builder(activity, R.style.MyDialogTheme)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = which == 0 ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 200 marks the answer in onActivityResult: the camera intent
                        // as built returns a small bitmap in the extras, the gallery pick returns
                        // a content URI.
                        activity.startActivityForResult(intent, 200);
                    }
                })
                .show();
    }

    public static void displayLocationSettingsRequest(Context context) {
        // Opens the system location settings screen; nothing comes back to the caller.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * The address line of a point, or an empty string when none is known.
     */
    public static String getAddress(Context context, double lat, double lng) {
        try {
            // Asks for at most one address, and the call blocks the calling thread until the
            // lookup ends.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // Any failure, such as an IOException from the lookup, falls through to the empty
            // string.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Whether the text is a well-formed e-mail address.
     */
    public static boolean check(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean loginValidate(Context context, String email, String password) {
        // Checks run in order and only the first failure is shown, e.g. an empty email hides a
        // missing password.
        if (TextUtils.isEmpty(email)) {
            alertDialog(context, "", context.getString(R.string.CommonEnterEmailId));
        } else if (!check(email)) {
            alertDialog(context, "", context.getString(R.string.CommonEnterValidEmailId));
        } else if (TextUtils.isEmpty(password)) {
            alertDialog(context, "", context.getString(R.string.PasswordMsg));
        } else {
            return true;
        }
        return false;
    }

    public static boolean signUpValidate(Context context, String firstName, String lastName, String company,
                                         String numberOfUsers, String mobile, String email, String password,
                                         String confirmPassword, String location) {
        // Each failing check picks one message id, which the shared dialog below shows once.
        int message;
        if (TextUtils.isEmpty(firstName)) {
            message = R.string.CommonEnterFirstName;
        } else if (TextUtils.isEmpty(lastName)) {
            message = R.string.CommonEnterLastName;
        } else if (TextUtils.isEmpty(company)) {
            // Only the company check builds its own text: "Please", the lower-cased company
            // message and a dot, then it returns at once.
            alertDialog(context, "", context.getString(R.string.Please) + " "
                    + context.getString(R.string.CompanyNameMsg).toLowerCase() + context.getString(R.string.Dot));
            return false;
        } else if (TextUtils.isEmpty(numberOfUsers)) {
            message = R.string.NumberOfUsersMsg;
        } else if (TextUtils.isEmpty(mobile)) {
            message = R.string.CommonEnterMobileNo;
        } else if (mobile.length() < 10) {
            message = R.string.InValidMobileNo;
        } else if (TextUtils.isEmpty(email)) {
            message = R.string.CommonEnterEmailId;
        } else if (!check(email)) {
            message = R.string.CommonEnterValidEmailId;
        } else if (password.length() < 6) {
            message = R.string.CommonPasswordLength;
        } else if (!password.equals(confirmPassword)) {
            message = R.string.PasswordNotMatch;
        } else if (TextUtils.isEmpty(location)) {
            message = R.string.MsgEnterSearchLocation;
        } else {
            return true;
        }
        alertDialog(context, "", context.getString(message));
        return false;
    }

    public static void hideKeyboard(Context context) {
        Constant.hideKeyboard(context);
    }

    public static void openKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's state, so when it is already showing this call
        // hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static int getWindowWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The width follows the current display metrics, so it changes with orientation.
        return metrics.widthPixels;
    }

    /**
     * "5 min", "3 hr" or "2 days" since a "yyyy-MM-dd HH:mm:ss" time; empty when it can't be read.
     */
    public static String getDifferenceInTime(String dateTime) {
        try {
            // Parsed in the device's time zone; null or unreadable text throws and yields "". A
            // time 300 seconds ago gives "5 min".
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dateTime);
            return getCallTime((int) ((System.currentTimeMillis() - date.getTime()) / 1000), false);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A duration in seconds as text: seconds, minutes, hours or days, whichever fits; with
     * withSeconds the seconds of the last minute are added.
     */
    public static String getCallTime(int seconds, boolean withSeconds) {
        // For example, 45 gives "45 sec" and 125 with withSeconds gives "2 min 5 sec".
        if (seconds < 60) {
            return seconds + " sec";
        }
        int minutes = seconds / 60;
        if (minutes < 60) {
            return minutes + " min" + (withSeconds ? " " + seconds % 60 + " sec" : "");
        }
        // 3725 seconds: minutes 62, hours 1, so "1 hr 2 min"; seconds are dropped from here on.
        int hours = minutes / 60;
        if (hours < 24) {
            return hours + " hr " + minutes % 60 + " min";
        }
        // 90000 seconds: hours 25, so "1 days 1 hr"; the plural is used even for one day.
        return hours / 24 + " days " + hours % 24 + " hr";
    }

    /**
     * How long before endDate startDate was, in days, hours or minutes ("2 days ago").
     */
    public static String printDifference(Date startDate, Date endDate, Context context) {
        // Whole minutes, rounded down: 150 minutes gives 2 hours ago, and 1500 gives 1 day ago.
        long minutes = (endDate.getTime() - startDate.getTime()) / 60000;
        if (minutes >= 24 * 60) {
            return minutes / (24 * 60) + " " + context.getString(R.string.DaysAgo);
        } else if (minutes >= 60) {
            return minutes / 60 + " " + context.getString(R.string.HoursAgo);
        }
        return minutes + " " + context.getString(R.string.MinutesAgo);
    }

    public static String createStringFromIntegerArrayList(ArrayList<Integer> list) {
        // [3, 7] becomes "3,7"; null or an empty list gives "".
        return list == null ? "" : TextUtils.join(",", list);
    }

    public static ArrayList<Integer> createIntegerArrayListFromString(String string) {
        ArrayList<Integer> list = new ArrayList<>();
        if (!TextUtils.isEmpty(string)) {
            for (String id : string.split(",")) {
                // trim allows "3, 7"; a piece that is not a number throws NumberFormatException
                // out of this method.
                list.add(Integer.parseInt(id.trim()));
            }
        }
        return list;
    }

    /**
     * Colours a status text: pending amber, approved/completed green, rejected/cancelled red.
     */
    public static void setStatusColor(Context context, String status, TextView textView) {
        // The colour comes from statusColor, so the text and the map markers use the same groups.
        textView.setTextColor(context.getResources().getColor(statusColor(status)));
    }

    /**
     * Gives a view a border in the colour of a vehicle status.
     */
    public static void setBorderColor(Context context, View view, String status) {
        // setBackgroundColor fills the view's whole background with the status colour.
        view.setBackgroundColor(context.getResources().getColor(statusColor(status)));
    }

    private static int statusColor(String status) {
        // Lower-cased with the English locale so matching does not depend on the device language;
        // null becomes "" and falls to nodata.
        String s = status == null ? "" : status.toLowerCase(Locale.ENGLISH);
        // Prefix tests, so forms such as "Completed", "Approved" or "Cancelled" match as well.
        if (s.startsWith("pending") || s.startsWith("idle") || s.startsWith("assigned")) {
            return R.color.idle;
        } else if (s.startsWith("approve") || s.startsWith("complete") || s.startsWith("running") || s.startsWith("active")) {
            return R.color.running;
        } else if (s.startsWith("reject") || s.startsWith("cancel") || s.startsWith("stop") || s.startsWith("inactive")) {
            return R.color.stop;
        }
        return R.color.nodata;
    }

    /**
     * The map marker of a vehicle: its status picks the colour, its type car or bike.
     */
    public static BitmapDescriptor getBitmapForMarker(String vehicleStatus, String vehicleType) {
        // equalsIgnoreCase returns false for a null type, so a missing type draws a car.
        boolean bike = Constant.VEHICLE_BIKE.equalsIgnoreCase(vehicleType);
        int color = statusColor(vehicleStatus);
        // The icon follows the colour group, not the exact word, so "Pending" and "idle" share the
        // idle icon.
        int icon;
        if (color == R.color.running) {
            icon = bike ? R.drawable.bike_running : R.drawable.car_running;
        } else if (color == R.color.idle) {
            icon = bike ? R.drawable.bike_idle : R.drawable.car_idle;
        } else if (color == R.color.stop) {
            icon = bike ? R.drawable.bike_stop : R.drawable.car_stop;
        } else {
            icon = bike ? R.drawable.bike_nodata : R.drawable.car_nodata;
        }
        return BitmapDescriptorFactory.fromResource(icon);
    }
}
