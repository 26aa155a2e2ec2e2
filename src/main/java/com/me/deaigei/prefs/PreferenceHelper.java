/*
 * Reads and writes a few values in the private deaigei_prefs file, opening it on each call. A
 * missing key reads as an empty string for text and as 0 for the install time.
 */
package com.me.deaigei.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad glue's stored values: the lock config text, the Facebook app id, the install time in
 * epoch milliseconds (0 until stored) and the first-run flag.
 */
public class PreferenceHelper {
    private static final String PREFS_NAME = "deaigei_prefs";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getLockConfig(Context context) {
        return getPreferences(context).getString("lock_config", "");
    }

    public static String getFacebookAppId(Context context) {
        return getPreferences(context).getString("facebook_app_id", "");
    }

    public static long getInstallTime(Context context) {
        return getPreferences(context).getLong("install_time", 0);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk later. A read right after
     * the call sees the new value, but a crash before the write can lose it.
     */
    public static void setInstallTime(Context context, long installTime) {
        getPreferences(context).edit().putLong("install_time", installTime).apply();
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        getPreferences(context).edit().putBoolean("first_run", firstRun).apply();
    }
}
