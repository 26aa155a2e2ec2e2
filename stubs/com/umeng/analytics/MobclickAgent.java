package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for Umeng's analytics client, which is not served: it logs each event and its parameters. */
public class MobclickAgent {

    /**
     * Only logs here, unlike Umeng, which records the event for sending.
     */
    public static void onEvent(Context context, String event, Map<String, String> params) {
        Log.i("MobclickAgent", event + " " + params);
    }
}
