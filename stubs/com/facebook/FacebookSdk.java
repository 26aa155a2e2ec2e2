package com.facebook;

import android.content.Context;

/**
 * Stand-in for Facebook's SDK setup: the served client wants an app id and calls Facebook's
 * servers at every start, so nothing is set up here.
 */
public class FacebookSdk {

    /**
     * Empty here; Facebook's SDK would initialize itself.
     */
    public static void sdkInitialize(Context context) {
    }
}
