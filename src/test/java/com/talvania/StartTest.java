/*
 * Checks how the app starts under Robolectric. launch() resolves the package's launcher intent
 * from the manifest, builds that activity as a SplashActivity, runs the main looper 1.5 s ahead
 * and returns the intent the splash then started. The tests use that intent to check the route
 * chosen from saved preferences, step the tour pager to its last page, recreate the splash as on a
 * rotation, and check that a saved language code reaches the app's resource configuration.
 */
package com.talvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import androidx.viewpager.widget.ViewPager;

import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Language;
import com.talvania.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: the launcher intent opens SplashActivity, which leads on after its delay.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher activity and returns the intent it starts after the splash delay. */
    static Intent launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launcher);
        // asSubclass throws ClassCastException if the manifest's launcher is not a SplashActivity,
        // so a changed launcher fails here.
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(SplashActivity.class), launcher).setup().get();
        // Runs tasks posted with a delay of up to 1500 ms; a longer splash delay would record no
        // started activity, and the caller would get null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheTour() throws Exception {
        Intent next = launch();
        assertEquals(TourActivity.class.getName(), next.getComponent().getClassName());

        TourActivity tour = Robolectric.buildActivity(TourActivity.class, next).setup().get();
        ViewPager pager = tour.findViewById(R.id.pagerTour);
        TextView skip = tour.findViewById(R.id.tvSkip);
        // Three pages, so index 2 below is the last one, where the same view must read Done.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Skip", skip.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("Done", skip.getText().toString());
        skip.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashDestroyedDuringItsDelayLeadsOnOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // As on a rotation: the first splash is destroyed and a new one starts.
        Robolectric.buildActivity(SplashActivity.class, launcher).setup().pause().stop().destroy();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The first call takes the one recorded start; the second returning null shows that
        // nothing else was started.
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void visitedTourWithoutLoginGoesToLogin() throws Exception {
        // With the tour flag saved, the splash skips the tour and opens the login screen.
        AppSharePrefs.getInstance().saveTourVisited(RuntimeEnvironment.getApplication(), true);
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void savedLanguageIsApplied() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The code is stored under the key that Language defines; after launch it must be the
        // language of the first locale in the application's configuration.
        Utils.setStringPreferences(context, Language.PREFS_LANGUAGE, "gu");
        launch();
        assertEquals("gu", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
