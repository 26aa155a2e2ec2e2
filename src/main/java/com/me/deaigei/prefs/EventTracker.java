/*
 * Sends ad analytics events to Umeng's MobclickAgent, building event keys from position, network
 * and size ids. init stores the context and a LocationInfoBean, and each method that sends an
 * event reads that bean for the "country" parameter, so init must run first; AdInitializer calls
 * it during setup. Per-request methods such as logLoad join the three ids into one key. The
 * logTotal methods read an AdInfo and send two events: one keyed by network with the position as a
 * parameter, and one keyed by position with the network as a parameter. Unmapped ids appear as
 * "unknown" in keys.
 */
package com.me.deaigei.prefs;

import android.content.Context;

import com.me.anuo.core.model.AdInfo;
import com.me.anuo.info.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventTracker {
    public static Context context;
    private static final String TAG = EventTracker.class.getSimpleName();
    /**
     * Set only by init, so sending an event before init throws a NullPointerException when
     * getCountry is called.
     */
    private static LocationInfoBean locationInfo;
    
    public static void init(Context _context){
        context = _context;
        locationInfo = new LocationInfoBean(context);
    }

    /**
     * Each event carries the country from the LocationInfoBean built at init, and is also passed
     * to DebugLog.logError with this class's tag.
     */
    public static void logEvent(String event){
        DebugLog.logError(TAG, event);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(context, event, paramMap);
    }
    
    /**
     * The "duplicate" parameter is added only when it is true, so a first show reports the country
     * alone.
     */
    public static void logEventDuplicate(String event, boolean duplicate){
        DebugLog.logError(TAG, event + " --- [duplicate]:" + duplicate);
        HashMap<String, String> paramMap = new HashMap<>();
        if (duplicate) {
            paramMap.put("duplicate", "" + duplicate);
        }
        paramMap.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(context, event, paramMap);
    }
    
    public static void logAdError(String event, String error){
        DebugLog.logError(TAG, event + " --- e:" + error);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("adError", error);
        paramMap.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(context, event, paramMap);
    }

    public static void logLoad(int position, int network, int size){
        // For example, logLoad(7, 11, 4) builds "splash_adx_int_load_count".
        String key = positionName(position) + "_" + networkName(network) + "_" + sizeName(size) + "_load_count";
        logEvent(key);
    }

    public static void logClick(int position, int network, int size){
        String key = positionName(position) + "_" + networkName(network) + "_" + sizeName(size) + "_click_count";
        logEvent(key);
    }

    public static void logShow(int position, int network, int size, long time){
        String key = positionName(position) + "_" + networkName(network) + "_" + sizeName(size) + "_show_count";
        // A nonzero time marks the show as a duplicate, while passing 0 reports it as a first
        // show.
        logEventDuplicate(key, time != 0);
    }

    public static void logError(int position, int network, int size, String error){
        String key = positionName(position) + "_" + networkName(network) + "_" + sizeName(size) + "_error_count";
        logAdError(key, error);
    }
    
    /**
     * Unlike the other log methods, this one only calls DebugLog.logError and sends nothing to
     * MobclickAgent.
     */
    public static void logDismiss(int position, int network, int size){
        String key = positionName(position) + "_" + networkName(network) + "_" + sizeName(size) + "_dismiss_count";
        DebugLog.logError(TAG, key);
    }

    public static void logTotalError(AdInfo ai, String error){
        // For an AdInfo from network 2 at position 29, this sends "fb_total_error_count" with
        // position "statistic_bottom" and the error code, then
        // "statistic_bottom_total_error_count" through logPositionEvent.
        String key = networkName(ai.getAdSource().getNetwork())  + "_total_error_count";
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("country", locationInfo.getCountry());
        paramMap.put("ErrorCode", error);
        paramMap.put("position", positionName(ai.getPosition()));
        MobclickAgent.onEvent(context, key, paramMap);
        logPositionEvent(ai, "_total_error_count");
    }

    public static void logTotalLoaded(AdInfo ai){
        String key = networkName(ai.getAdSource().getNetwork()) + "_total_loaded_count";
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("country", locationInfo.getCountry());
        paramMap.put("position", positionName(ai.getPosition()));
        MobclickAgent.onEvent(context, key, paramMap);
        logPositionEvent(ai, "_total_loaded_count");
    }

    public static void logTotalDisplay(AdInfo ai){
        String key = networkName(ai.getAdSource().getNetwork()) + "_total_display_count";
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("country", locationInfo.getCountry());
        // isFirstShow returning false adds duplicate=true; a first display sends no duplicate
        // parameter.
        if(!ai.isFirstShow()){
            paramMap.put("duplicate", "true");
        }
        paramMap.put("position", positionName(ai.getPosition()));
        MobclickAgent.onEvent(context, key, paramMap);
        logPositionEvent(ai, "_total_display_count");
    }

    public static void logTotalClick(AdInfo ai){
        String key = networkName(ai.getAdSource().getNetwork()) + "_total_click_count";
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("country", locationInfo.getCountry());
        paramMap.put("position", positionName(ai.getPosition()));
        MobclickAgent.onEvent(context, key, paramMap);
        logPositionEvent(ai, "_total_click_count");
    }


    /**
     * Position 28 with "_total_click_count" gives
     * "splash_bottom_total_click_count".
     */
    private static void logPositionEvent(AdInfo ai, String suffix){
        // The position-keyed event carries the network name as "source", so per-position totals
        // can still be split by network.
        String key = positionName(ai.getPosition()) + suffix;
        DebugLog.logError(TAG, key);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("country", locationInfo.getCountry());
        paramMap.put("source", networkName(ai.getAdSource().getNetwork()));
        MobclickAgent.onEvent(context, key, paramMap);
    }

    /**
     * Maps position ids to the names used in event keys; every position that AdRequestPlanner
     * handles has a name here, and any other id gives "unknown".
     */
    public static String positionName(int position) {
        String result;
        switch (position) {
            case 3:
                result = "lock";
                break;
            case 4:
                result = "lock_msg";
                break;
            case 10:
                result = "phone";
                break;
            case 25:
                result = "phone_int";
                break;
            case 11:
                result = "sms";
                break;
            case 26:
                result = "sms_int";
                break;
            case 12:
                result = "wifi";
                break;
            case 27:
                result = "wifi_int";
                break;
            case 23:
                result = "weather";
                break;
            case 46:
                result = "charge";
                break;
            case 24:
                result = "weather_close";
                break;
            case 47:
                result = "charge_int";
                break;
            case 7:
                result = "splash";
                break;
            case 8:
                result = "appclick";
                break;
            case 28:
                result = "splash_bottom";
                break;
            case 29:
                result = "statistic_bottom";
                break;
            case 48:
                result = "finish";
                break;
            case 49:
                result = "finish_int";
                break;
            case 50:
                result = "apkclean_finish";
                break;
            case 51:
                result = "apkclean_finish_int";
                break;
            case 31:
                result = "freeapp_bottom";
                break;
            case 32:
                result = "settings_bottom";
                break;
            default:
                result = "unknown";
        }

        return result;
    }

    /**
     * Network ids 0, 2, 3, 8, 9 and 11 to 15 have names; other ids, such as 1 or 10, give
     * "unknown".
     */
    public static String networkName(int network) {
        String result;
        switch (network) {
            case 2:
                result = "fb";
                break;
            case 3:
                result = "admob";
                break;
            case 8:
                result = "fb2";
                break;
            case 9:
                result = "admob2";
                break;
            case 0:
                result = "none";
                break;
            case 11:
                result = "adx";
                break;
            case 12:
                result = "fb3";
                break;
            case 13:
                result = "adx2";
                break;
            case 14:
                result = "mopub";
                break;
            case 15:
                result = "appnext";
                break;
            default:
                result = "unknown";
        }

        return result;
    }

    /**
     * Sizes 1 to 4 map to banner, bigbanner, native and int, the size argument used in
     * AdRequestPlanner's requests; any other size gives "unknown".
     */
    public static String sizeName(int size) {
        String result;
        switch (size) {
            case 1:
                result = "banner";
                break;
            case 2:
                result = "bigbanner";
                break;
            case 3:
                result = "native";
                break;
            case 4:
                result = "int";
                break;
            default:
                result = "unknown";
        }

        return result;
    }
}
