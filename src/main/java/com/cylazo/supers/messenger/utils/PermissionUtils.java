/*
 * Checks whether usage access is granted to this app; ForegroundAppUtils needs it to read usage
 * events on API 21 and later.
 */
package com.cylazo.supers.messenger.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

public class PermissionUtils {

    /**
     * Whether the user has allowed this app usage access (the get-usage-stats app op). Called on
     * API 21 and later only.
     */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Any mode other than MODE_ALLOWED
        // counts as not granted.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
