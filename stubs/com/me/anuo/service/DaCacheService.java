package com.me.anuo.service;

import android.content.Context;
import android.view.ViewGroup;

import com.me.anuo.ad.cache.AdCacheManager;

/**
 * Stand-in for the maker's ad SDK cache service, which cannot be had here: no ad is cached or
 * shown, so loadAd answers false and its caller goes on at once.
 */
public class DaCacheService {

    public static void loadCache(int position) {
    }

    public static void showAd(int position, ViewGroup container) {
    }

    public static void releaseCache(int position) {
    }

    public static boolean loadAd(int position, Context context, AdCacheManager.AdCallback callback) {
        return false;
    }
}
