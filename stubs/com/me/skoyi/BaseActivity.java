package com.me.skoyi;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the base activity of the maker's base library, which cannot be had here. It tints
 * the status bar with getThemeColor() and leaves the window's content to the subclass.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getThemeColor()));
        }
    }

    /** A color resource id for the status bar. */
    public int getThemeColor() {
        return android.R.color.black;
    }
}
