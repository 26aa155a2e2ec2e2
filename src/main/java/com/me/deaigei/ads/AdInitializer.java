/*
 * Sets up the ad and analytics stack when the app starts. It stores the application context in
 * AdUnitIds and here, puts the value read through PreferenceHelper.getFacebookAppId into
 * countryCode, and initializes SdkHelper, EventTracker, MoPub location settings and the Facebook
 * SDK. It also records the install time. Ad loading then runs only in the main process, through
 * loadInitialAds.
 */
package com.me.deaigei.ads;

import android.content.Context;
import android.os.Handler;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.me.anuo.ad.AdController;
import com.me.anuo.ad.AdLoader;
import com.me.anuo.info.LocationInfoBean;
import com.me.deaigei.prefs.EventTracker;
import com.me.deaigei.prefs.PreferenceHelper;
import com.me.skoyi.AppUtils;
import com.me.skoyi.RegionChecker;
import com.me.skoyi.SdkHelper;
import com.mopub.common.MoPub;

public class AdInitializer {
    public static String countryCode;
    public static Context appContext;

    public static void initialize(Context context, String countryCode) {
        AdUnitIds.context = context.getApplicationContext();
        appContext = context.getApplicationContext();
        AdInitializer.countryCode = PreferenceHelper.getFacebookAppId(context.getApplicationContext());
        SdkHelper.init(context, countryCode);
        // EventTracker.init must run before any ad event is logged, because its send methods read
        // the LocationInfoBean it creates.
        EventTracker.init(AdUnitIds.context);
        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
        MoPub.setLocationPrecision(4);
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);

        // The install time is written only while the stored value is still 0, so the first
        // launch's timestamp survives later starts.
        if (PreferenceHelper.getInstallTime(context) == 0)
            PreferenceHelper.setInstallTime(context, System.currentTimeMillis());
        // Application setup runs once in every process of the app, so this check keeps ad loading
        // to the process whose name equals the main process name.
        if (AppUtils.getProcessName(context).equalsIgnoreCase(AppUtils.getMainProcessName(context))) {
            loadInitialAds(context);
        }
    }

    public static void loadInitialAds(final Context context) {
        // In the target region the loader starts first and the controller 500 ms later; elsewhere
        // the controller starts at once. new Handler() binds to the calling thread's Looper, so
        // this must be called from a thread that has one, such as the main thread.
        if (RegionChecker.isTargetRegion(new LocationInfoBean(context).getRegion())) {
            AdLoader.getInstance(context).load();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdController.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).start();
                }
            }, 500);
        } else {
            AdController.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).start();
        }
        // The first-run flag is cleared only after the start calls above have been issued.
        PreferenceHelper.setFirstRun(context, false);
        AppUtils.onAdsInitialized(context);
    }
}
