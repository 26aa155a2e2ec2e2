package com.cylazo.supers.messenger.aouter.applock;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the lock-screen ad module's background service, which cannot be had here: it only
 * stays started.
 */
public class SupportService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
