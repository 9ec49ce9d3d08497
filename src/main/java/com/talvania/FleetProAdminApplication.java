/*
 * Application subclass that starts before any activity. It keeps a static reference to itself,
 * loads the shared typeface that activities apply to their text views, enables multidex, and
 * records when the app's UI has been hidden.
 */
package com.talvania;

import android.content.Context;
import android.graphics.Typeface;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.talvania.utility.Utils;

public class FleetProAdminApplication extends MultiDexApplication {

    public static FleetProAdminApplication app;
    public static Typeface fontTypeFace ;
    public static boolean isAppBackground=false;
    @Override
    public void onCreate() {
        super.onCreate();

        app = this;

        // get custom Font from assets
        fontTypeFace = Utils.getTypeface(this, 1);

        // A builder with no detections added produces an empty VM policy, and setVmPolicy replaces
        // whatever VM policy was in effect.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed on the base context before onCreate, so classes in secondary dex files can
        // load on platform versions without native multidex.
        MultiDex.install(base);
    }

    @Override
    public void onTrimMemory(int level) {
        // Set when the UI becomes hidden. Nothing in this class sets it back to false.
        if(level == TRIM_MEMORY_UI_HIDDEN){
            isAppBackground = true;
        }

        super.onTrimMemory(level);
    }
}
