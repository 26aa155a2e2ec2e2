package com.me.skoyi;

import android.content.Context;

/** Stand-in for the maker's base library's ad state; no ad is ever shown here. */
public class AdLoader {

    public static boolean isAdShowing(Context context) {
        return false;
    }
}
