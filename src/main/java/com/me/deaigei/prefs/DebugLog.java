/*
 * Sends error messages to the Android log only while a process-wide flag is on.
 */
package com.me.deaigei.prefs;

import android.util.Log;

/**
 * Debug logging for the ad and analytics glue, off until setDebugEnabled(true).
 */
public class DebugLog {
    /**
     * The flag is static, so one setting covers every caller in the process until it is changed.
     */
    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void logError(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }
}
