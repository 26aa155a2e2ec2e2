package com.mopub.common;

/** Stand-in for MoPub's ad SDK settings, which are not served: no ad network runs here, so they are dropped. */
public class MoPub {

    public enum LocationAwareness {
        TRUNCATED
    }

    /**
     * Ignored here; MoPub would apply this setting.
     */
    public static void setLocationAwareness(LocationAwareness awareness) {
    }

    public static void setLocationPrecision(int precision) {
    }
}
