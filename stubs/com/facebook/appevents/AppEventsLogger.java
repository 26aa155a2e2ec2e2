package com.facebook.appevents;

import android.content.Context;

/** Stand-in for Facebook's app-events logger, which would call Facebook's servers: it sends nothing. */
public class AppEventsLogger {

    /**
     * Sends nothing, unlike Facebook's, which logs an app activation event.
     */
    public static void activateApp(Context context) {
    }
}
