/*
 * Holds the ad unit id strings that AdUnitResolver hands out per position, plus the application
 * context that AdInitializer.initialize stores. All fields are public, static and non-final, so
 * any code can reassign them.
 */
package com.me.deaigei.ads;

import android.content.Context;

public class AdUnitIds {
    /**
     * Stays null until AdInitializer.initialize runs.
     */
    public static Context context = null;

    public static String mainAdUnitId = "ca-mb-app-pub-0000000000000000/0000000000/0000000001";
    public static String nativeAdUnitId = "ca-mb-app-pub-0000000000000000/0000000000/0000000002";
    public static String bottomAdUnitId = "ca-mb-app-pub-0000000000000000/0000000000/0000000003";
    public static String interstitialAdUnitId = "ca-mb-app-pub-0000000000000000/0000000001/0000000004";
    public static String splashAdUnitId = "ca-mb-app-pub-0000000000000000/0000000000/0000000005";
    public static String appClickAdUnitId = "ca-mb-app-pub-0000000000000000/0000000000/0000000006";

    public static String weatherAdUnitId = "";
    public static String lockAdUnitId = "";

    public static String splashFbAdUnitId = "";
    public static String finishAdUnitId = "";
    public static String bottomFbAdUnitId = "";
}
