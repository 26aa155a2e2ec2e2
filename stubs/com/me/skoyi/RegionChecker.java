package com.me.skoyi;

/**
 * Stand-in for the maker's base library's ad-region list, which cannot be had here: it lists no
 * region, so the ad controller starts without the extra preload.
 */
public class RegionChecker {

    public static boolean isTargetRegion(String region) {
        return false;
    }
}
