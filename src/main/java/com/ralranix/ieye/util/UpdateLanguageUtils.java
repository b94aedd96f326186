package com.ralranix.ieye.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.ralranix.ieye.IEyeApplication;

import java.util.Locale;

/**
 * Switches the app's language between Chinese ("zh") and English ("en").
 */
public class UpdateLanguageUtils {

    /**
     * Sets the locale of the app's resources; screens created afterwards show it.
     */
    public static void updateLanguage(String language) {
        Locale locale = "en".equalsIgnoreCase(language) ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        Resources resources = IEyeApplication.getContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
