/*
 * Background service that counts launches of messenger apps. Once created, it runs pollTask on the
 * main thread once a second, and the task reads the foreground package. When that package differs
 * from the last one seen and MessengerApps reports it as a messenger, the task adds one to its
 * launch count through AppUsageLoader, creating the row the first time the package is seen.
 * onDestroy removes the pending task to stop the loop.
 */
package com.cylazo.supers.messenger;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cylazo.supers.messenger.utils.ForegroundAppUtils;
import com.cylazo.supers.messenger.utils.MessengerApps;

public class MessengerStatisticService extends Service {

    public String tag = "MessengerStatisticService";

    private Context appContext;
    private Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The main looper is used so the repeating task runs on the main thread without a thread
        // of its own.
        handler = new Handler(Looper.getMainLooper());

        Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));

        handler.post(pollTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            intent.getStringExtra("action");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private Runnable pollTask = new Runnable() {

        // Starts empty so that the first non-empty package seen is always checked.
        private String lastPackage = "";

        @Override
        public void run() {
            try {
                String runningPackage = ForegroundAppUtils.getForegroundPackage(appContext);

                if (!TextUtils.isEmpty(runningPackage)) {

                    boolean isTarget = false;
                    // Only a change of foreground app counts: for readings A, A, B, A where A is a
                    // messenger, A gains two launches.
                    if (!lastPackage.equals(runningPackage)) {

                        isTarget = MessengerApps.isMessenger(appContext, runningPackage);

                    }

                    if (isTarget) {

                        AppUsageLoader loader = new AppUsageLoader(appContext);

                        AppUsage appUsage = loader.findRecord(runningPackage);

                        // The first launch of a package creates its row with a count of 1.
                        if (appUsage == null) {
                            appUsage = new AppUsage();
                            appUsage.setLaunchTime(System.currentTimeMillis());
                            appUsage.setLaunchCount(1);
                            appUsage.setPackageName(runningPackage);

                            loader.insertRecord(appUsage);

                        } else {
                            appUsage.setLaunchCount(appUsage.getLaunchCount() + 1);
                            appUsage.setPackageName(runningPackage);
                            appUsage.setLaunchTime(System.currentTimeMillis());

                            loader.updateRecord(appUsage);
                        }
                    }

                    // Empty readings leave lastPackage unchanged, so a gap with no reading between
                    // two sightings of the same app does not count it again.
                    lastPackage = runningPackage;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reschedules itself every 1000 ms, including after a failure, until onDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onDestroy() {
        // Without this, the task would keep rescheduling itself after the service is gone.
        handler.removeCallbacks(pollTask);
        super.onDestroy();
    }
}
