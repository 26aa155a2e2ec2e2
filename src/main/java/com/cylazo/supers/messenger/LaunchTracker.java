/*
 * Starts MessengerStatisticService from any Context; starting it again while it runs reuses the
 * same service instance.
 */
package com.cylazo.supers.messenger;

import android.content.Context;
import android.content.Intent;

public class LaunchTracker {

    public static void start(Context context) {
        Intent intent = new Intent(context, MessengerStatisticService.class);
        context.startService(intent);
    }
}
