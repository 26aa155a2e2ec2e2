/*
 * Runs the splash screen under Robolectric and follows it into HomeActivity. It checks the
 * splash's version text, the SupportService it starts and the ad start log. After two seconds of
 * looper time the splash must open HomeActivity and finish, and the statistics fragment must then
 * fill the home screen's container.
 */
package com.cylazo.supers.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cylazo.supers.messenger.aouter.applock.SupportService;
import com.cylazo.supers.messenger.fragments.StatisticFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The launcher through to the statistics screen, as the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashShowsVersionStartsServiceAndOpensHome() {
        IneSplashActivity splash = Robolectric.buildActivity(IneSplashActivity.class).setup().get();

        assertEquals("1.0.0", ((TextView) splash.findViewById(R.id.app_version)).getText().toString());
        Intent service = shadowOf(splash).getNextStartedService();
        assertEquals(SupportService.class.getName(), service.getComponent().getClassName());
        // Reads the first AdController line, which is written at app start before the splash, as
        // AdGlueTest also expects.
        assertTrue(ShadowLog.getLogsForTag("AdController").get(0).msg.contains("ApplicationProgram"));

        // The move to HomeActivity waits on the main looper, so the clock is advanced two seconds
        // before looking for it. With less idle time, no started activity would be found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The intent the splash started is fed into a new HomeActivity, so the screen is built the
        // way the app would build it.
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertTrue(homeActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StatisticFragment);
    }
}
