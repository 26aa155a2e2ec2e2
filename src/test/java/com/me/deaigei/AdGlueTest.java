/*
 * Covers the ad and analytics glue by reading what it writes to the log and to the deaigei_prefs
 * file. The mode in lock_config decides whether AppLockManager attaches to HomeActivity.
 * AdInitializer stores the install time once and starts ads only in the main process.
 * AdRequestPlanner, AdUnitResolver and PositionFilter are checked as plain mappings from position,
 * network and size. EventTracker's events are read back from the MobclickAgent tag.
 */
package com.me.deaigei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.cylazo.supers.messenger.HomeActivity;
import com.me.anuo.ad.AdRequest;
import com.me.anuo.core.model.AdInfo;
import com.me.deaigei.ads.AdInitializer;
import com.me.deaigei.ads.AdRequestPlanner;
import com.me.deaigei.ads.AdUnitIds;
import com.me.deaigei.ads.AdUnitResolver;
import com.me.deaigei.ads.PositionFilter;
import com.me.deaigei.prefs.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Lock mode, ad setup at app start, the request plan, unit ids, bottom positions and analytics. */
@RunWith(RobolectricTestRunner.class)
public class AdGlueTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the same file PreferenceHelper opens, so values put here are the ones the glue
     * reads.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("deaigei_prefs", Context.MODE_PRIVATE);

    /**
     * Keeps only the message text of each log line for one tag, in the order the lines were
     * written.
     */
    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void lockModeOneAttachesToHomeUntilDestroyed() {
        // The config is JSON text. Mode 1 must give exactly one attach line on create, then a
        // detach line on destroy.
        prefs.edit().putString("lock_config", "{\"mode\":1}").apply();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(Collections.singletonList("attach HomeActivity"), logs("AppLockManager"));
        home.pause().stop().destroy();
        assertEquals("detach HomeActivity", logs("AppLockManager").get(1));

        // The log is cleared first, so the empty check below sees only the second activity. Under
        // mode 2 nothing attaches.
        ShadowLog.clear();
        prefs.edit().putString("lock_config", "{\"mode\":2}").apply();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(logs("AppLockManager").isEmpty());
    }

    @Test
    public void appStartStoresInstallTimeOnceAndStartsAdsInMainProcessOnly() {
        // Nothing is called before these reads: app start has already stored an install time,
        // written first_run as false and logged the ad start.
        long installTime = prefs.getLong("install_time", 0);
        assertTrue(installTime > 0);
        assertFalse(prefs.getBoolean("first_run", true));
        assertEquals(Collections.singletonList("start for ApplicationProgram"), logs("AdController"));
        // A second initialize call must leave the stored install time as it was.
        AdInitializer.initialize(context, "");
        assertEquals(installTime, prefs.getLong("install_time", 0));

        // Clearing the preferences and logs, then reporting this process under a ":lock" name,
        // makes the current process look like a side process.
        prefs.edit().clear().apply();
        ShadowLog.clear();
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.pid = Process.myPid();
        other.processName = context.getPackageName() + ":lock";
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));
        // Outside the main process the install time is still stored, but first_run is never
        // written and no ads start.
        AdInitializer.initialize(context, "");
        assertTrue(prefs.getLong("install_time", 0) > 0);
        assertFalse(prefs.contains("first_run"));
        assertTrue(logs("AdController").isEmpty());
    }

    /**
     * Renders each planned request as position/network/size, separated by spaces, so a whole plan
     * can be compared in order as one string.
     */
    private String plan(int position) {
        StringBuilder plan = new StringBuilder();
        for (AdRequest request : AdRequestPlanner.planRequests(position)) {
            plan.append(request.position).append('/').append(request.network).append('/').append(request.size).append(' ');
        }
        return plan.toString().trim();
    }

    @Test
    public void planListsRequestsInOrder() {
        // Order matters: position 7 asks network 11 before network 2, position 28 asks them the
        // other way round, and position 99 has no plan.
        assertEquals("7/11/4 7/2/4", plan(7));
        assertEquals("28/2/3 28/11/2", plan(28));
        assertEquals("3/0/1", plan(3));
        assertEquals("", plan(99));
    }

    @Test
    public void resolverGivesEachNetworksIdOrNull() {
        // A combination without an id gives null, as with network 0 at position 3 or network 3 at
        // position 7. Network 14 gives an empty string, not null, for a known position.
        assertNull(AdUnitResolver.resolveId(new AdRequest(3, 0, 1)));
        assertEquals("000000000000000_000000000000001", AdUnitResolver.resolveId(new AdRequest(7, 2, 4)));
        assertEquals("000000000000000_000000000000003", AdUnitResolver.resolveId(new AdRequest(31, 2, 3)));
        assertNull(AdUnitResolver.resolveId(new AdRequest(4, 2, 1)));
        // For network 11 the expected ids are the AdUnitIds fields themselves, so the test still
        // holds if their values change.
        assertEquals(AdUnitIds.appClickAdUnitId, AdUnitResolver.resolveId(new AdRequest(8, 11, 4)));
        assertEquals(AdUnitIds.interstitialAdUnitId, AdUnitResolver.resolveId(new AdRequest(47, 11, 4)));
        assertNull(AdUnitResolver.resolveId(new AdRequest(99, 11, 4)));
        assertEquals("", AdUnitResolver.resolveId(new AdRequest(7, 14, 4)));
        assertNull(AdUnitResolver.resolveId(new AdRequest(99, 14, 4)));
        assertEquals(AdUnitIds.bottomFbAdUnitId, AdUnitResolver.resolveId(new AdRequest(29, 15, 3)));
        assertNull(AdUnitResolver.resolveId(new AdRequest(99, 15, 3)));
        assertNull(AdUnitResolver.resolveId(new AdRequest(7, 3, 4)));
    }

    @Test
    public void bottomPositionsAreTheFourBanners() {
        // Of the first 60 positions only 28, 29, 31 and 32 count as bottom; 30, which lies between
        // them, does not.
        for (int position = 0; position < 60; position++) {
            boolean bottom = position == 28 || position == 29 || position == 31 || position == 32;
            assertEquals("position " + position, bottom, PositionFilter.isBottomPosition(position));
        }
    }

    @Test
    public void eventsCarryTheCountryAndDismissOnlyLogs() {
        // The country is read before the log is cleared, so any lines written while reading it are
        // dropped.
        String country = "country=" + new com.me.anuo.info.LocationInfoBean(context).getCountry();
        ShadowLog.clear();
        EventTracker.logLoad(7, 11, 4);
        // With a last argument of 0 the show event is plain. With 1234 the same event name carries
        // duplicate=true.
        EventTracker.logShow(8, 2, 4, 0);
        EventTracker.logShow(8, 2, 4, 1234);
        // One display call writes two events: a per-source total tagged position=splash_bottom,
        // then a per-position total tagged source=fb.
        EventTracker.logTotalDisplay(new AdInfo(28, new AdInfo.AdSource(2), false));
        EventTracker.logDismiss(7, 11, 4);

        List<String> events = logs("MobclickAgent");
        // Five calls give five events only because the display call writes two and logDismiss
        // writes none under this tag.
        assertEquals(5, events.size());
        assertEquals("splash_adx_int_load_count {" + country + "}", events.get(0));
        assertEquals("appclick_fb_int_show_count {" + country + "}", events.get(1));
        assertTrue(events.get(2).startsWith("appclick_fb_int_show_count {") && events.get(2).contains("duplicate=true"));
        assertTrue(events.get(3).startsWith("fb_total_display_count {") && events.get(3).contains("duplicate=true")
                && events.get(3).contains("position=splash_bottom") && events.get(3).contains(country));
        assertTrue(events.get(4).startsWith("splash_bottom_total_display_count {") && events.get(4).contains("source=fb"));
    }
}
