/*
 * Builds an about screen with a feedback email action, a privacy-policy link, a notification
 * on/off switch and an ad area. onCreate loads the ad slot, and onCreateView inflates the layout
 * and binds adContainer through initViews. onResume then shows the ad in that container and
 * onDestroy releases the slot, so the container must exist before onResume runs. The switch state
 * is kept in default shared preferences under key_notification_state and is read again on each tap
 * rather than cached.
 */
package com.cylazo.supers.messenger.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.me.anuo.service.DaCacheService;
import com.cylazo.supers.messenger.HomeActivity;
import com.cylazo.supers.messenger.R;

public class AboutFragment extends Fragment implements View.OnClickListener {
    private FrameLayout adContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Logs the current call stack at debug level, and any exception from the logging is
            // caught so the lifecycle step still completes.
            Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same slot number is loaded here, shown in onResume and released in onDestroy, so the
        // three calls must stay in agreement.
        DaCacheService.loadCache(32);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DaCacheService.showAd(32, adContainer);
    }

    @Override
    public void onDestroy() {
        try {
            Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The slot is released before super.onDestroy, the reverse of onCreate where super runs
        // first.
        DaCacheService.releaseCache(32);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so no layout parameters from the container are
        // applied to the root.
        View rootView = inflater.inflate(R.layout.activity_about, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        adContainer = rootView.findViewById(R.id.ad_container);
        rootView.findViewById(R.id.rl_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.rl_privacy).setOnClickListener(this);

        final ImageView switchView = rootView.findViewById(R.id.notification_switch);
        // A missing preference counts as enabled, so the switch shows on until the user first
        // turns it off.
        boolean isEnabled = PreferenceManager.getDefaultSharedPreferences(rootView.getContext())
                .getBoolean("key_notification_state", true);
        switchView.setImageResource(isEnabled ? R.mipmap.switch_on : R.mipmap.switch_off);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is read again here because the outer isEnabled keeps the value
                // it had when the view was built.
                boolean isEnabled = PreferenceManager.getDefaultSharedPreferences(v.getContext())
                        .getBoolean("key_notification_state", true);
                // This toggles the state: a stored false shows the notification and makes the new
                // state true, and a stored true cancels it. The image and the saved value are both
                // set to the new state.
                if (!isEnabled) {
                    HomeActivity.showNotification(v.getContext());
                } else {
                    HomeActivity.cancelNotification(v.getContext());
                }
                switchView.setImageResource(isEnabled ? R.mipmap.switch_off : R.mipmap.switch_on);
                // apply writes to disk in the background but updates the in-memory value at once,
                // so a quick second tap reads the new state.
                PreferenceManager.getDefaultSharedPreferences(v.getContext())
                        .edit().putBoolean("key_notification_state", !isEnabled)
                        .apply();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_feedback: {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, "feedback@mail.example");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_CC, new String[]{"feedback@mail.example"});
                String[] tos = {"feedback@mail.example"};
                // This second EXTRA_EMAIL put replaces the single-string value stored earlier
                // under the same key, so the recipients come from this array.
                intent.putExtra(Intent.EXTRA_EMAIL, tos);
                intent.putExtra(Intent.EXTRA_TEXT, "");
                // The message/rfc822 type limits the chooser to apps that accept this MIME type.
                intent.setType("message/rfc822");
                startActivity(Intent.createChooser(intent, getString(R.string.chose_the_software_to_send_email)));
                break;
            }

            case R.id.rl_privacy: {
                try {
                    // The launch is wrapped in a try block, so if no app can view the link the
                    // exception only prints a stack trace.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/")));
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public static Fragment newInstance() {
        return new AboutFragment();
    }
}
