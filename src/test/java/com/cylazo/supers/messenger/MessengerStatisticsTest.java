/*
 * Exercises the messenger usage records end to end with Robolectric. Installs are faked through
 * the shadow package manager, rows are written with AppUsageLoader, and MessengerStatisticService
 * is fed usage events through the shadow UsageStatsManager. HomeActivity's list is read after a
 * forced layout. Rows are ordered by launch count and show each app's share of all launches.
 * Tapping a row starts the service and the app. The usage-access dialog appears only when the app
 * op is not allowed. Each test starts from an empty database and empty shadows.
 */
package com.cylazo.supers.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/** Seeding, counting, the statistics list, opening an app and the usage-access prompt. */
@RunWith(RobolectricTestRunner.class)
public class MessengerStatisticsTest {

    /**
     * The first two must be entries of messenger_packages and NOTES must not be, or the seeding
     * and counting checks fail.
     */
    private static final String WHATSAPP = "com.whatsapp";
    private static final String TELEGRAM = "org.telegram.messenger";
    private static final String NOTES = "com.example.notes";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only installed packages are seeded, labelled and launchable, so each test installs what it
     * needs. nonLocalizedLabel supplies the name the list shows.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Writes a row straight into the table, so the list can be tested without running the service.
     */
    private void store(String packageName, int count, long time) {
        AppUsage usage = new AppUsage();
        usage.setPackageName(packageName);
        usage.setLaunchCount(count);
        usage.setLaunchTime(time);
        new AppUsageLoader(context).insertRecord(usage);
    }

    /** Lays a list out on a phone-sized area, so that it makes and binds its rows. */
    static <T extends View> T laidOut(T view) {
        // An exact 480 by 800 area holds the few rows used here, so every row becomes a child and
        // getChildAt(i) is row i.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    private RecyclerView statisticList(HomeActivity activity) {
        return laidOut((RecyclerView) activity.findViewById(R.id.recycle_view));
    }

    /**
     * Reads the text of one view in a laid-out row. Row indexes follow the list's order, highest
     * count first.
     */
    private String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void homeSeedsInstalledMessengersOnceAndKeepsCounts() {
        install(WHATSAPP, "WhatsApp");
        install(TELEGRAM, "Telegram");
        // NOTES is installed but is not a messenger, so it must get no row.
        install(NOTES, "Notes");

        RecyclerView list = statisticList(Robolectric.buildActivity(HomeActivity.class).setup().get());

        AppUsageLoader loader = new AppUsageLoader(context);
        List<AppUsage> rows = loader.getAllRecords();
        assertEquals(2, rows.size());
        for (AppUsage row : rows) {
            assertTrue(row.getPackageName().equals(WHATSAPP) || row.getPackageName().equals(TELEGRAM));
            assertEquals(0, row.getLaunchCount());
            assertEquals(0, row.getLaunchTime());
        }
        assertEquals(2, list.getChildCount());
        // With no launches at all the share shows 0% rather than dividing by zero, and a time of 0
        // shows as an empty string.
        assertEquals("0%", text(list, 0, R.id.launch_percent));
        assertEquals("", text(list, 0, R.id.launch_time));

        // A count is changed behind the screen's back, and updateRecord is called for NOTES, which
        // has no row. The second HomeActivity must neither reset the count nor add rows.
        AppUsage whatsapp = loader.findRecord(WHATSAPP);
        whatsapp.setLaunchCount(5);
        loader.updateRecord(whatsapp);
        AppUsage notes = new AppUsage();
        notes.setPackageName(NOTES);
        loader.updateRecord(notes);

        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(2, loader.getAllRecords().size());
        assertEquals(5, loader.findRecord(WHATSAPP).getLaunchCount());
        // updateRecord on a package without a row adds nothing.
        assertNull(loader.findRecord(NOTES));
    }

    @Test
    public void serviceCountsEachSwitchIntoAMessenger() {
        // Launch times are checked to fall between this start and the end of the test.
        long start = System.currentTimeMillis();
        ServiceController<MessengerStatisticService> service = Robolectric.buildService(MessengerStatisticService.class).create();
        // No events yet: an empty foreground counts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppUsageLoader loader = new AppUsageLoader(context);
        assertTrue(loader.getAllRecords().isEmpty());

        UsageStatsManager usageStats = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        String[] foregrounds = {WHATSAPP, WHATSAPP, NOTES, TELEGRAM, WHATSAPP};
        // The looper's clock is not the wall clock: events are stamped in order within the last second.
        long eventTime = System.currentTimeMillis() - 1000;
        for (String packageName : foregrounds) {
            // Each event is followed by a second of looper time, so the service polls once per
            // switch while earlier events are still in its window. The counts show that a package
            // is counted only when the foreground changes to it. For WHATSAPP, WHATSAPP, NOTES,
            // TELEGRAM, WHATSAPP this gives WHATSAPP 2 (first and last) and TELEGRAM 1.
            shadowOf(usageStats).addEvent(packageName, eventTime++, UsageEvents.Event.MOVE_TO_FOREGROUND);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        assertEquals(2, loader.findRecord(WHATSAPP).getLaunchCount());
        assertEquals(1, loader.findRecord(TELEGRAM).getLaunchCount());
        // NOTES came to the front but is not a messenger, so it is never stored.
        assertNull(loader.findRecord(NOTES));
        assertEquals(2, loader.getAllRecords().size());
        // The stored time must fall within the test run. It therefore comes from the clock at
        // counting time, not from the event stamp, which is about a second earlier than start.
        long time = loader.findRecord(WHATSAPP).getLaunchTime();
        assertTrue(time >= start && time <= System.currentTimeMillis());

        // A destroyed service polls no more.
        service.destroy();
        // eventTime already sits one past the last stamp, so this event is newer than every other.
        shadowOf(usageStats).addEvent(TELEGRAM, eventTime, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // TELEGRAM stays at 1: the foreground changed to it, yet nothing counted the switch.
        assertEquals(1, loader.findRecord(TELEGRAM).getLaunchCount());
    }

    @Test
    public void listShowsRowsByCountWithShareAndTime() {
        install(WHATSAPP, "WhatsApp");
        install(TELEGRAM, "Telegram");
        long time = 1700000000000L;
        // Shares are count over total: 3 of 4 is 75% and 1 of 4 is 25%. The third, uninstalled
        // package still gets a row, showing 0% and no time.
        store(TELEGRAM, 1, time);
        store(WHATSAPP, 3, time);
        store("com.viber.voip", 0, 0);

        RecyclerView list = statisticList(Robolectric.buildActivity(HomeActivity.class).setup().get());

        assertEquals(3, list.getChildCount());
        assertEquals("WhatsApp", text(list, 0, R.id.app_name));
        assertNotNull(((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.logo)).getDrawable());
        assertEquals("3", text(list, 0, R.id.launch_count));
        assertEquals("75%", text(list, 0, R.id.launch_percent));
        // The expected text is formatted the same way, in the default time zone, so the check
        // holds in any zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)), text(list, 0, R.id.launch_time));
        assertEquals("Telegram", text(list, 1, R.id.app_name));
        assertEquals("25%", text(list, 1, R.id.launch_percent));
        assertEquals("0%", text(list, 2, R.id.launch_percent));
        assertEquals("", text(list, 2, R.id.launch_time));
    }

    @Test
    public void tappingARowStartsTrackingThenTheApp() {
        install(WHATSAPP, "WhatsApp");
        // Both rows get a count and a time, and the higher count puts WHATSAPP at row 0.
        store(WHATSAPP, 2, 1);
        store(TELEGRAM, 1, 1);
        // A launcher activity is registered for WHATSAPP only, so the launch lookup finds one for
        // it and none for TELEGRAM.
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setPackage(WHATSAPP);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = WHATSAPP;
        resolveInfo.activityInfo.name = "com.whatsapp.Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = statisticList(activity);
        while (shadowOf(activity).getNextStartedService() != null) {
            // Drops the services that HomeActivity started itself.
        }

        // The click must start MessengerStatisticService and the registered launcher component,
        // the latter as a new task.
        list.getChildAt(0).performClick();
        assertEquals(MessengerStatisticService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(WHATSAPP, "com.whatsapp.Main"), started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Telegram has a row but is not installed: nothing starts.
        list.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void usageAccessDialogOnlyWithoutAccess() {
        // Without any setup the app op reads as allowed, so the first HomeActivity must show no
        // dialog.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED is enough to count as no access. The dialog's message must then name the
        // app.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Texta Messenger"));

        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's action runs through the main looper, so the looper is idled before reading
        // the started activity, which must be the usage access settings screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
