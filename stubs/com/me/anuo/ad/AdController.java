package com.me.anuo.ad;

import android.content.Context;
import android.util.Log;

/** Stand-in for the maker's ad SDK controller, which cannot be had here; it shows no ads. */
public class AdController {

    private static AdController instance;
    private final String caller;

    private AdController(String caller) {
        this.caller = caller;
    }

    public static synchronized AdController getInstance(Context context, String caller) {
        if (instance == null) {
            instance = new AdController(caller);
        }
        return instance;
    }

    public void start() {
        Log.i("AdController", "start for " + caller);
    }
}
