/*
 * Settings screen that shows AboutFragment under an action bar whose up arrow closes it; it is
 * opened from the home screen's menu.
 */
package com.cylazo.supers.messenger;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;

import com.me.skoyi.BaseActivity;
import com.cylazo.supers.messenger.fragments.AboutFragment;

public class SetUpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Logs the current call stack under the "Texta Messenger" tag.
        Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Fragment fragment = AboutFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        // Each onCreate, including one after rotation, replaces the container's fragment with a
        // new AboutFragment; the finishing check skips this when the activity is closing.
        if (!fragment.isAdded() && !isFinishing()) {
            fm.beginTransaction().replace(R.id.setting_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow finishes the activity, returning to the screen that opened it.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
