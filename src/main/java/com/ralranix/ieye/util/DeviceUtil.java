package com.ralranix.ieye.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ralranix.nvDemo.BuildConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Facts about the phone and the glasses' frame size, and a few window helpers.
 */
public class DeviceUtil {

    /**
     * Width of one eye's frame; the glasses send both eyes side by side.
     */
    public static int getWidth() {
        return BuildConfig.width;
    }

    public static int getHeight() {
        return BuildConfig.height;
    }

    /**
     * The SIM's own number, or "" when it is unknown or may not be read.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNum(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The name of a region code such as "CN", in the given language.
     */
    public static String getRegionDisplayName(String region, Locale locale) {
        return new Locale("", region).getDisplayCountry(locale);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The "Hardware" (or else "model name") line of /proc/cpuinfo, or Build.HARDWARE.
     */
    public static String getCpuName() {
        String name = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    int colon = line.indexOf(':');
                    if (colon < 0) {
                        continue;
                    }
                    String key = line.substring(0, colon).trim();
                    if ("Hardware".equals(key) || ("model name".equals(key) && name == null)) {
                        name = line.substring(colon + 1).trim();
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(name) ? Build.HARDWARE : name;
    }

    /**
     * The first core's highest frequency in kHz, or "" when the kernel does not tell.
     */
    public static String getMaxCpuFreq() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            try {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Sets this window's brightness (0 dark .. 1 full, negative for the system's) and returns the
     * one it had, so it can be put back.
     */
    public static float setBrightness(float brightness, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        float old = lp.screenBrightness;
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
        return old;
    }

    public static void hideSystemUI(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showSystemUI(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * KB received since boot, 0 where the device does not count.
     */
    public static long getTotalRxBytes() {
        long bytes = TrafficStats.getTotalRxBytes();
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes / 1024;
    }

    public static long getTotalTxBytes() {
        long bytes = TrafficStats.getTotalTxBytes();
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes / 1024;
    }
}
