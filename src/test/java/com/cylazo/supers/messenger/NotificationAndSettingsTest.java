/*
 * Checks that HomeActivity posts an ongoing notification with id 1002 unless the
 * key_notification_state preference is false. The settings screen, reached from the home menu,
 * must show AboutFragment. Its switch flips that preference and the notification. Its rows start
 * the feedback mail chooser and the privacy page. The preference lives in the default shared
 * preferences and reads as true when absent.
 */
package com.cylazo.supers.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.cylazo.supers.messenger.fragments.AboutFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ongoing notification, the settings screen, its switch, feedback and privacy rows. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAndSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built from the application context, so it sees notifications posted by any activity in the
     * test.
     */
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    private boolean notificationPreference() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_notification_state", true);
    }

    /**
     * Opens settings the way a user would, from the home menu's menu_setting item, and builds
     * SetUpActivity from the intent that was started.
     */
    private SetUpActivity openSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_setting);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SetUpActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SetUpActivity.class, intent).setup().get();
    }

    @Test
    public void homePostsOngoingNotificationUnlessTurnedOff() {
        Robolectric.buildActivity(HomeActivity.class).setup();

        // The notification is looked up by id 1002 here and after every change below.
        Notification notification = shadowOf(notifications).getNotification(1002);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(context.getString(R.string.notifi_start_messenger_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.notifi_start_messenger_content), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.logo, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        // The intent saved in the PendingIntent shows that a tap reopens the splash screen, not
        // HomeActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(IneSplashActivity.class.getName(), tap.getComponent().getClassName());

        // apply() is enough here, since the next HomeActivity reads the same in-memory
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_notification_state", false).apply();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The notification posted above is gone. A HomeActivity started with the preference off
        // therefore cancels id 1002 rather than just not posting it.
        assertNull(shadowOf(notifications).getNotification(1002));
    }

    @Test
    public void settingsShowAboutAndUpFinishes() {
        SetUpActivity settings = openSettings();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.setting_container) instanceof AboutFragment);

        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void switchFlipsPreferenceIconAndNotification() {
        SetUpActivity settings = openSettings();
        ImageView toggle = settings.findViewById(R.id.notification_switch);
        // The switch icon follows the preference, checked by the resource each drawable was made
        // from.
        assertEquals(R.mipmap.switch_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        // Each click flips the preference, swaps the icon and cancels or reposts notification 1002
        // at once, with no restart of the activity.
        toggle.performClick();
        assertFalse(notificationPreference());
        assertEquals(R.mipmap.switch_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(notifications).getNotification(1002));

        toggle.performClick();
        assertTrue(notificationPreference());
        assertEquals(R.mipmap.switch_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertNotNull(shadowOf(notifications).getNotification(1002));
    }

    @Test
    public void feedbackMailsAndPrivacyOpensPolicy() {
        SetUpActivity settings = openSettings();

        // Feedback must go through a chooser wrapping an ACTION_SEND mail intent of type
        // message/rfc822 with exactly one recipient.
        settings.findViewById(R.id.rl_feedback).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Privacy opens the policy address with ACTION_VIEW, leaving the choice of handler to the
        // system.
        settings.findViewById(R.id.rl_privacy).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("https://policy.example/"), privacy.getData());
    }
}
