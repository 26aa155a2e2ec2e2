/*
 * Maps an ad position id to the ordered list of AdRequest objects to try for it, each naming a
 * network and a size. Positions not in the switch give an empty list, never null.
 */
package com.me.deaigei.ads;

import com.me.anuo.ad.AdRequest;

import java.util.ArrayList;

public class AdRequestPlanner {
    // Each request is (position, network, size), with the ids named in EventTracker.
    public static ArrayList<AdRequest> planRequests(int position) {
        ArrayList<AdRequest> requests = new ArrayList<>();
        switch (position) {
            // Positions 7, 8, 49 and 51 get an adx interstitial and then a fb interstitial, so
            // planRequests(7) returns [(7, 11, 4), (7, 2, 4)].
            case 7:
                addRequest(requests, new AdRequest(position, 11, 4));
                addRequest(requests, new AdRequest(position, 2, 4));
                break;
            case 8:
                addRequest(requests, new AdRequest(position, 11, 4));
                addRequest(requests, new AdRequest(position, 2, 4));
                break;
            case 3:
                addRequest(requests, new AdRequest(position, 0, 1));
                break;

            case 24:
            case 25:
            case 26:
            case 27:
            case 47:
                addRequest(requests, new AdRequest(position, 11, 4));
                break;

            case 4:
            case 48:
            case 50:
            case 10:
            case 11:
            case 12:
            case 23:
            case 46:
                addRequest(requests, new AdRequest(position, 11, 1));
                break;

            case 49:
            case 51:
                addRequest(requests, new AdRequest(position, 11, 4));
                addRequest(requests, new AdRequest(position, 2, 4));
                break;

            // Bottom positions 28, 29, 31 and 32, the same set that PositionFilter checks, get a
            // fb native request ahead of an adx big banner.
            case 28:
            case 29:
            case 31:
            case 32:
                addRequest(requests, new AdRequest(position, 2, 3));
                addRequest(requests, new AdRequest(position, 11, 2));
                break;
        }

        return requests;
    }

    /**
     * The null check never skips here, since planRequests always passes the list it has just
     * built.
     */
    private static void addRequest(ArrayList<AdRequest> requests, AdRequest request) {
        if (requests != null) {
            requests.add(request);
        }
    }
}
