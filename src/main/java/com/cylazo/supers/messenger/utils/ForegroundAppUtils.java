/*
 * Reports which package is in front, so that callers can count switches into messengers. On API 21
 * and later it replays the usage events of a short recent window and keeps the last
 * move-to-foreground event it finds. Older systems ask the activity manager for the top running
 * task instead. Nothing is kept between calls, so each call stands alone.
 */
package com.cylazo.supers.messenger.utils;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class ForegroundAppUtils {

    // How far back the usage events are read on each poll.
    private static final long EVENT_WINDOW_MILLIS = 5 * 1000;

    /**
     * The package that last moved to the foreground: from the usage events of the last few seconds
     * on API 21 and later, which need usage access, else from the running tasks. Null when there
     * is none.
     */
    public static String getForegroundPackage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            // The query covers now minus 5000 ms up to now, so a switch made more than five
            // seconds ago is not returned.
            long now = System.currentTimeMillis();
            UsageEvents events = usageStatsManager.queryEvents(now - EVENT_WINDOW_MILLIS, now);
            String foregroundPackage = null;
            // A single Event object is reused, because getNextEvent fills it in place on each
            // pass.
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                // Events arrive in time order, so overwriting keeps the latest one: foreground
                // events for A and then B give B. Other event types are skipped, and an empty
                // window leaves null.
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    foregroundPackage = event.getPackageName();
                }
            }
            return foregroundPackage;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is requested, and the package of its top activity is the answer.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        return tasks.get(0).topActivity.getPackageName();
    }
}
