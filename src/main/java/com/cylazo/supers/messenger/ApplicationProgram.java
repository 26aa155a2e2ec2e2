/*
 * Application entry point: it keeps the application context in a static field for other classes.
 * It also initializes the ad SDK with debug logging switched off before any activity starts.
 */
package com.cylazo.supers.messenger;

import android.content.Context;
import android.util.Log;

import com.me.deaigei.ads.AdInitializer;
import com.me.deaigei.prefs.DebugLog;
import com.me.skoyi.BaseApplication;

public class ApplicationProgram extends BaseApplication {

    /**
     * Set in onCreate; it stays null until the application object has been created.
     */
    public static Context appContext;
    // set to 1 when the splash screen starts the support service
    public static int startupState = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));

        initSdk();
    }

    private void initSdk() {
        AdInitializer.initialize(getApplicationContext(), "");
        DebugLog.setDebugEnabled(false);
    }
}
