/*
 * Saves the chosen code under the "language" preference, makes its Locale the JVM default, and
 * pushes it into the resource configuration of both the given context and the application.
 */
package com.talvania.utility;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app's language ("en", "hi" or "gu") and keeps the choice for the next start.
 */
public class Language {
    public static final String PREFS_LANGUAGE = "language";

    public static void setLanguage(Context context, String languageCode) {
        Utils.setStringPreferences(context, PREFS_LANGUAGE, languageCode);
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        // The application's resources are updated too, so strings read through it match the given
        // context's language.
        updateResources(context.getApplicationContext().getResources(), locale);
    }

    private static void updateResources(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
