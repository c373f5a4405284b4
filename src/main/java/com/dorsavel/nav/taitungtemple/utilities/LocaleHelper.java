/*
 * wrap returns a context whose resources use the JVM's default locale, with every other setting of
 * the given context's configuration kept. getLanguage reports the language code of a context's
 * current configuration.
 */
package com.dorsavel.nav.taitungtemple.utilities;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives activities the default locale's resources and reports the language a context shows.
 */
public class LocaleHelper {

    public static Context wrap(Context context) {
        // The copy constructor leaves the source context's own Configuration unchanged.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(Locale.getDefault());
        return context.createConfigurationContext(config);
    }

    public static String getLanguage(Context context) {
        // Returns only the language part of the primary locale, so a zh-rTW context gives "zh".
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
