package com.me.anuo.ad.cache;

/** Stand-in for the maker's ad SDK cache; only its callback type is used. */
public class AdCacheManager {

    /** Told when an ad flow ends; callers override the one they wait for. */
    public static class AdCallback {

        public void onFinish() {
        }

        public void onAdClosed() {
        }
    }
}
