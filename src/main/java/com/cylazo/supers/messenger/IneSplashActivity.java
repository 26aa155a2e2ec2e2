/*
 * Full-screen splash shown before the home screen. onCreate records an analytics event with the
 * country, shows the app version and starts the support service, which also begins a poll on
 * pollHandler. The poll rechecks every 200 ms while an ad is showing. Once none is showing, it
 * waits one second and tries to load cache id 7, then opens HomeActivity when that load finishes
 * or fails to start. It opens HomeActivity regardless once 60 seconds have passed, and onDestroy
 * clears the handler and releases both caches.
 */
package com.cylazo.supers.messenger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.me.anuo.ad.cache.AdCacheManager;
import com.me.anuo.info.LocationInfoBean;
import com.me.anuo.service.DaCacheService;
import com.me.skoyi.AdLoader;
import com.me.skoyi.AppUtils;
import com.me.skoyi.BaseActivity;
import com.cylazo.supers.messenger.aouter.applock.SupportService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class IneSplashActivity extends BaseActivity {

    private static final String TAG = IneSplashActivity.class.getSimpleName();

    private ViewGroup bannerContainer;

    private long startTime;
    private LocationInfoBean locationInfo;

    /**
     * handleMessage ignores msg.what, so the 200 sent at startup and the 1 sent on each repeat are
     * handled the same way.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            long now = System.currentTimeMillis();
            // Example: started at T, a message handled at T+61000 ms gives a difference of 61000,
            // which is above 60000, so the poll stops and the home screen opens.
            if (startTime != 0 && (now - startTime) > 60 * 1000) {
                pollHandler.removeCallbacksAndMessages(null);

                openHomeActivity();
            } else {
                boolean isShowing = AdLoader.isAdShowing(getApplicationContext());
                if (isShowing) {
                    pollHandler.sendEmptyMessageDelayed(1, 200);
                } else {
                    // Clearing the queue first keeps any stray poll message from running once the
                    // one-second wait starts.
                    pollHandler.removeCallbacksAndMessages(null);

                    waitForAdThenOpenHome();
                }
            }
        }
    };

    @Override
    public int getThemeColor() {
        return android.R.color.transparent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));

        // The id 28 is the same one shown in onResume and released in onDestroy.
        DaCacheService.loadCache(28);

        setContentView(R.layout.activity_launcher);

        bannerContainer = findViewById(R.id.adbanner_container);

        // location info
        locationInfo = new LocationInfoBean(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, "entry_startup_activity_count", params);

        TextView textView = findViewById(R.id.app_version);
        String version = AppUtils.getVersionName(getApplicationContext());
        textView.setText(version);

        startSupportService();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so the banner is shown again whenever the splash returns to
        // the foreground.
        DaCacheService.showAd(28, bannerContainer);
    }

    private void openHomeActivity() {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, "entry_startup_activity_appicon_count", params);

        startActivity(new Intent(this, HomeActivity.class));
        // finish removes the splash, so Back from the home screen does not return to it.
        finish();
    }

    private void startSupportService() {
        Intent intent = new Intent(this, SupportService.class);
        ApplicationProgram.startupState = 1;
        startService(intent);

        DaCacheService.loadCache(7);

        // startTime must be set before the first message, or the startTime != 0 check would skip
        // the 60-second limit in handleMessage.
        startTime = System.currentTimeMillis();
        pollHandler.sendEmptyMessage(200);
    }

    private void waitForAdThenOpenHome() {

        pollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable fires a second after it was posted, by which time the activity may
                // be closing.
                if (isFinishing()) {
                    return;
                }

                boolean result = DaCacheService.loadAd(7, getApplicationContext(), new AdCacheManager.AdCallback() {

                    @Override
                    public void onFinish() {
                        openHomeActivity();
                    }
                });

                // A false result means no load was started, so the home screen opens at once
                // instead of waiting for onFinish.
                if (!result) {
                    openHomeActivity();
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // removeCallbacksAndMessages(null) also drops the pending one-second runnable, so
        // openHomeActivity cannot run after destroy; the null check is needed because the field is
        // nulled here.
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
            pollHandler = null;
        }

        Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));

        DaCacheService.releaseCache(7);
        DaCacheService.releaseCache(28);
    }
}
