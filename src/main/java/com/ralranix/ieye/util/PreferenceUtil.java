package com.ralranix.ieye.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralranix.ieye.IEyeApplication;

/**
 * The app's saved settings and session, in one SharedPreferences file. Keys in use:
 * PreferenceAccessToken, PreferenceUserInfo (User as JSON), PreferenceUserPhone, PreferenceHeight
 * (mm), PreferenceDeviceList (Device list as JSON), PreferenceAudioType, PreferenceMid,
 * PreferenceSpeed, PreferenceTTSPeople, PreferenceLanguage, PreferenceCata, PreferenceFWPath,
 * PreferenceBackgroundToggle, PreferenceHomeAutoDarkToggle, PreferenceHomeCommandToggle; and the
 * server addresses PreferenceHostUrl, PreferenceUploadHost, PreferenceOcrHost,
 * PreferenceTesseractHost and PreferenceMarketHost.
 */
public class PreferenceUtil {

    private static final String NAME = "ieye_preference";

    private static SharedPreferences preferences() {
        return IEyeApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void commitString(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }

    public static void commitInt(String key, int value) {
        preferences().edit().putInt(key, value).commit();
    }

    public static void commitBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }
}
