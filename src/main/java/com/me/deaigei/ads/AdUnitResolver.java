/*
 * Turns an AdRequest into the unit or placement id for its ad network and screen position.
 * resolveId picks a per-network method from request.network, and that method switches on
 * request.position; the request's size is never read. Most ids come from AdUnitIds fields, so
 * changing a field there changes what is returned here, while the fb placement ids are constants
 * in this class. Any network or position without a case yields null, which callers must handle.
 */
package com.me.deaigei.ads;

import com.me.anuo.ad.AdRequest;

// Position and network ids are the ones named in EventTracker.
public class AdUnitResolver {
    public static String resolveId(AdRequest request) {
        String id = null;
        // For example, network 11 with position 7 goes to resolveAdxId and returns
        // AdUnitIds.splashAdUnitId, while network 3 (admob) has no case, so id stays null.
        switch (request.network) {
            case 0: // none
                id = resolveNoneId(request);
                break;
            case 2: // fb
                id = resolveFbId(request);
                break;
            case 11: // adx
                id = resolveAdxId(request);
                break;
            case 14: // mopub
                id = resolveMopubId(request);
                break;
            case 15: // appnext
                id = resolveAppnextId(request);
                break;
        }

        return id;
    }

    private static String resolveAppnextId(AdRequest request) {
        String id;
        switch (request.position) {
            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 23:
            case 46:
                // The AdUnitIds fields are read on each call, so values assigned to them at run
                // time take effect on the next resolve.
                id = AdUnitIds.lockAdUnitId;
                break;
            case 24:
            case 25:
            case 26:
            case 27:
            case 47:
                id = AdUnitIds.weatherAdUnitId;
                break;
            case 7:
            case 8:
            case 49:
            case 51:
                id = AdUnitIds.splashFbAdUnitId;
                break;
            case 28:
            case 29:
            case 31:
            case 32:
                id = AdUnitIds.bottomFbAdUnitId;
                break;
            case 48:
            case 50:
                id = AdUnitIds.finishAdUnitId;
                break;
            default:
                id = null;
                break;
        }

        return id;
    }

    /**
     * The switch has no cases, so every network-0 request gets null.
     */
    private static String resolveNoneId(AdRequest request) {
        switch (request.position) {
        }

        return null;
    }

    private static final String splashPlacementId = "000000000000000_000000000000001";
    private static final String appClickPlacementId = "000000000000000_000000000000002";
    private static final String bottomPlacementId = "000000000000000_000000000000003";


    private static String resolveFbId(AdRequest request) {
        String id;
        // Only positions 7, 8, 28, 29, 31 and 32 have a fb placement; any other position, such as
        // 49, resolves to null.
        switch (request.position) {
            case 7:
                id = splashPlacementId;
                break;
            case 28:
            case 29:
            case 31:
            case 32:
                id = bottomPlacementId;
                break;
            case 8:
                id = appClickPlacementId;
                break;
            default:
                id = null;
        }
        return id;
    }

    private static String resolveAdxId(AdRequest request) {
        String id;
        // Interstitial positions 24 to 27, 47, 49 and 51 share one unit id. The banner positions
        // 10, 11, 12, 23, 46, 48 and 50 share another.
        switch (request.position) {
            case 3:
            case 4:
                id = AdUnitIds.nativeAdUnitId;
                break;
            case 7:
                id = AdUnitIds.splashAdUnitId;
                break;
            case 28:
            case 29:
            case 31:
            case 32:
                id = AdUnitIds.bottomAdUnitId;
                break;
            case 10:
            case 11:
            case 12:
            case 23:
            case 48:
            case 50:
            case 46:
                id = AdUnitIds.mainAdUnitId;
                break;
            case 8:
                id = AdUnitIds.appClickAdUnitId;
                break;
            case 24:
            case 25:
            case 26:
            case 27:
            case 49:
            case 51:
            case 47:
                id = AdUnitIds.interstitialAdUnitId;
                break;
            default:
                id = null;
                break;
        }

        return id;
    }

    private static String resolveMopubId(AdRequest request) {
        String id;
        // Both case groups assign the same value, and unlisted positions return null.
        switch (request.position) {
            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 23:
            case 48:
            case 50:
            case 28:
            case 29:
            case 31:
            case 32:
            case 46:
                id = "";
                break;
            case 24:
            case 25:
            case 26:
            case 27:
            case 7:
            case 8:
            case 49:
            case 51:
            case 47:
                id = "";
                break;
            default:
                id = null;
                break;
        }

        return id;
    }
}
