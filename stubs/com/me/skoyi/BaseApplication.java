package com.me.skoyi;

import android.app.Application;

/** Stand-in for the base application of the maker's base library, which cannot be had here. */
public class BaseApplication extends Application {
}
