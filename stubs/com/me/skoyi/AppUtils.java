package com.me.skoyi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import java.util.List;

/** Stand-in for the app helpers of the maker's base library, which cannot be had here. */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /** The versionName of this app, or "" when the package manager does not know it. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The name of the process this code runs in, or "" when it is not listed. */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return "";
    }

    /** The app's default process, named after its package. */
    public static String getMainProcessName(Context context) {
        return context.getPackageName();
    }

    public static void onAdsInitialized(Context context) {
        Log.i(TAG, "ads initialized");
    }
}
