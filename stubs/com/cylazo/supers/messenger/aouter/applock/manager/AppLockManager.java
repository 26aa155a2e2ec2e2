package com.cylazo.supers.messenger.aouter.applock.manager;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the lock-screen ad module's manager, which cannot be had here: it only keeps the
 * activity it is attached to, and logs attach and detach.
 */
public class AppLockManager {

    private static final String TAG = "AppLockManager";
    private static AppLockManager instance;
    private Activity activity;

    public static synchronized AppLockManager getInstance() {
        if (instance == null) {
            instance = new AppLockManager();
        }
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = activity;
        Log.i(TAG, "attach " + activity.getClass().getSimpleName());
    }

    public void detach() {
        if (activity != null) {
            Log.i(TAG, "detach " + activity.getClass().getSimpleName());
            activity = null;
        }
    }
}
