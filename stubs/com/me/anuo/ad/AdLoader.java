package com.me.anuo.ad;

import android.content.Context;
import android.util.Log;

/** Stand-in for the maker's ad SDK preloader, which cannot be had here; it loads no ads. */
public class AdLoader {

    private static AdLoader instance;

    public static synchronized AdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    public void load() {
        Log.i("AdLoader", "load");
    }
}
