/*
 * Matches packages against the messenger_packages string array. load seeds the usage table with
 * the messengers that are installed, and isMessenger tests one package for membership. Both read
 * the array afresh on every call, so the array is the single list of messengers.
 */
package com.cylazo.supers.messenger.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cylazo.supers.messenger.AppUsage;
import com.cylazo.supers.messenger.AppUsageLoader;
import com.cylazo.supers.messenger.R;

import java.util.Arrays;

/**
 * The known messenger packages, listed in the messenger_packages array.
 */
public class MessengerApps {

    /**
     * Gives each installed known messenger a messenger_table row with count 0 and time 0. A
     * package that already has a row keeps it, because insertRecord leaves it unchanged.
     */
    public static void load(Context context) {
        PackageManager packageManager = context.getPackageManager();
        AppUsageLoader loader = new AppUsageLoader(context);
        for (String packageName : context.getResources().getStringArray(R.array.messenger_packages)) {
            try {
                // getPackageInfo serves only as an installed check: a NameNotFoundException means
                // the package is absent, and that package gets no row.
                packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            AppUsage appUsage = new AppUsage();
            appUsage.setPackageName(packageName);
            appUsage.setLaunchCount(0);
            appUsage.setLaunchTime(0);
            loader.insertRecord(appUsage);
        }
    }

    /**
     * True only for an exact, case-sensitive match with an array entry. Whether the package is
     * installed is not checked.
     */
    public static boolean isMessenger(Context context, String packageName) {
        return Arrays.asList(context.getResources().getStringArray(R.array.messenger_packages)).contains(packageName);
    }
}
