package com.talvania.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one preferences file named by Constant.APP_SHARED_PREFS_KEY, opened with mode
 * 0, which is private mode.
 */
public class AppSharePrefs {
    private static AppSharePrefs sPrefs = null;

    /**
     * Holds no state of its own; the context is passed on every call.
     */
    public static AppSharePrefs getInstance() {
        if (sPrefs == null) {
            sPrefs = new AppSharePrefs();
        }
        return sPrefs;
    }

    /**
     * Storing the integer into the Shared Preferences.
     * key Key to be store value.
     * intValue Int value to be save.
     * mContext Application related context.
     */
    public void writeIntegerInSPrefs(Context mContext, String key, int intValue) {
        SharedPreferences prefs = mContext.getSharedPreferences(Constant.APP_SHARED_PREFS_KEY, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, intValue);
        // commit writes synchronously and blocks the calling thread until the write is done.
        editor.commit();
    }

    /**
     * Get the Int value from the shared preference.
     * key Key to be get value.
     * mContext Application related context.
     */
    public int readIntegerFromSPrefs(Context mContext, String key) {
        SharedPreferences prefs = mContext.getSharedPreferences(Constant.APP_SHARED_PREFS_KEY, 0);
        // A missing key reads as 0, so a stored 0 and an absent key look the same. Reading a key
        // stored with another type throws ClassCastException.
        int irVal = prefs.getInt(key, 0);
        return irVal;
    }

    /**
     * Storing the String into the Shared Preferences.
     * key Key to be store value.
     * stringValue String value to be save.
     * mContext Application related context.
     */
    public void writeStringInSPrefs(Context mContext, String key, String stringValue) {
        SharedPreferences prefs = mContext.getSharedPreferences(Constant.APP_SHARED_PREFS_KEY, 0);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(key, stringValue);
        editor.commit();
    }

    /**
     * Get the String value from the shared preference.
     * key Key to be get value.
     * mContext Application related context.
     */
    public String readStringInSPrefs(Context mContext, String key) {
        SharedPreferences prefs = mContext.getSharedPreferences(Constant.APP_SHARED_PREFS_KEY, 0);
        // A missing key returns the empty-string default, so an absent key and a stored empty
        // string read the same.
        String retStr = prefs.getString(key, "");
        return retStr;
    }

    /**
     * Writes the same key that isLoggedIn reads; a missing key reads as false.
     */
    public void saveLogin(Context context, boolean bIsLogin) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.APP_SHARED_PREFS_KEY, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Constant.PREFS_KEY_IS_LOGGED_IN, bIsLogin);
        editor.commit();
    }

    public boolean isLoggedIn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.APP_SHARED_PREFS_KEY, 0);
        boolean bRetVal = prefs.getBoolean(Constant.PREFS_KEY_IS_LOGGED_IN, false);
        return bRetVal;
    }

    public void saveBoolValue(Context context, String key, boolean bVal) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.APP_SHARED_PREFS_KEY, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, bVal);
        editor.commit();
    }

    /**
     * A missing key reads as false, so the tour counts as not visited.
     */
    public boolean isTourVisited(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.APP_SHARED_PREFS_KEY, 0);
        boolean bRetVal = prefs.getBoolean(Constant.PREFS_KEY_APP_TOUR_VISITED, false);
        return bRetVal;
    }

    public void saveTourVisited(Context context, boolean bVal) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.APP_SHARED_PREFS_KEY, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Constant.PREFS_KEY_APP_TOUR_VISITED, bVal);
        editor.commit();
    }


    /**
     * A missing key reads as false.
     */
    public boolean getBoolValue(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.APP_SHARED_PREFS_KEY, 0);
        return prefs.getBoolean(key, false);
    }

    public void clearSPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.APP_SHARED_PREFS_KEY, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Removes every key in this file, including the login and tour flags.
        editor.clear();
        editor.commit();
    }

}
