// Stand-in for Lingver: sets the app's language (default Locale and the application's resources) and remembers it.
package com.yariksoffice.lingver;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * init applies the language saved in this class's preferences, or the given default when none is
 * saved yet, then saves the language it applied.
 */
public final class Lingver {

    private static final String PREFERENCES = "lingver";
    private static final String KEY_LANGUAGE = "language";

    private Lingver() {
    }

    public static void init(Application application, String defaultLanguage) {
        SharedPreferences preferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String language = preferences.getString(KEY_LANGUAGE, defaultLanguage);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = application.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        preferences.edit().putString(KEY_LANGUAGE, language).apply();
    }
}
