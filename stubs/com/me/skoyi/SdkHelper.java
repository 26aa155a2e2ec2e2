package com.me.skoyi;

import android.content.Context;
import android.util.Log;

/** Stand-in for the maker's base library's SDK setup, which cannot be had here. */
public class SdkHelper {

    public static void init(Context context, String countryCode) {
        Log.i("SdkHelper", "init " + countryCode);
    }
}
