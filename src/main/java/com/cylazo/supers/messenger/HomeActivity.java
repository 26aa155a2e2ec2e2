/*
 * Main screen of the app. On creation it starts the launch-counting service, asks for usage-access
 * permission when it is missing, loads the messenger app list, shows the statistics fragment and
 * refreshes the ongoing notification. On each resume it attaches the app-lock manager when the
 * stored lock mode is 1; on destroy it detaches the manager and dismisses any open permission
 * dialog. The static showNotification, cancelNotification and refreshNotification let other code
 * toggle the ongoing notification, id 1002, from any Context.
 */
package com.cylazo.supers.messenger;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.me.anuo.info.KeyguardMode;
import com.me.deaigei.prefs.PreferenceHelper;
import com.me.skoyi.BaseActivity;
import com.cylazo.supers.messenger.aouter.applock.manager.AppLockManager;
import com.cylazo.supers.messenger.fragments.StatisticFragment;
import com.cylazo.supers.messenger.utils.MessengerApps;
import com.cylazo.supers.messenger.utils.PermissionUtils;

public class HomeActivity extends BaseActivity {

    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Started first so launches are counted while the rest of the screen is set up;
        // LaunchTracker only starts MessengerStatisticService.
        LaunchTracker.start(getApplicationContext());

        // The dialog may appear before the fragment is added, because showing it does not block
        // the rest of onCreate.
        checkUsagePermission();

        MessengerApps.load(getApplicationContext());

        showMainFragment();

        Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));

        refreshNotification(getApplicationContext());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the settings screen; the super result is still returned.
            case R.id.menu_setting:
                Intent intent = new Intent(HomeActivity.this, SetUpActivity.class);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));

        if (!isFinishing()) {

            KeyguardMode keyguardMode = new KeyguardMode(PreferenceHelper.getLockConfig(getApplicationContext()));
            // The lock config is read on every resume, so a lock setting changed elsewhere applies
            // the next time this screen comes back.
            if (keyguardMode.mode == 1)
                AppLockManager.getInstance().attach(HomeActivity.this);
        }
    }

    public static void refreshNotification(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isNotification = sharedPreferences.getBoolean("key_notification_state", true);
        // Cancelling first means that turning the preference off removes the notification, and
        // turning it on posts it again. The preference defaults to true, so with no saved value
        // the notification is shown.
        cancelNotification(context);
        if (isNotification)
            showNotification(context);
    }

    private void showMainFragment() {
        currentFragment = StatisticFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        if (!currentFragment.isAdded() && !isFinishing()) {
            fm.beginTransaction().replace(R.id.fragment_container, currentFragment).commit();
        }
    }

    /* Checks if the app has permission to access usage stats */
    private void checkUsagePermission() {
        // The usage access settings screen exists only from Lollipop (API 21), so older versions
        // skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            boolean granted = PermissionUtils.hasUsageAccess(getApplicationContext());

            if (!granted) {
                showPermissionDialog();
            }
        }
    }

    private AlertDialog permissionDialog;
    private void showPermissionDialog() {
        permissionDialog = new AlertDialog.Builder(HomeActivity.this)
                .setTitle(R.string.permission_needed)
                .setMessage(String.format(getString(R.string.permission_message), getResources().getString(R.string.app_name)))
                .setNegativeButton(R.string.disable, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {}
                })
                .setPositiveButton(R.string.enable, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        // The "package" extra names this app for the settings screen.
                        intent.putExtra("package", getPackageName());
                        startActivity(intent);
                    }
                })
                .create();

        // Showing a dialog for a finishing activity would fail, so the dialog is skipped in that
        // case.
        if (!isFinishing()) {
            permissionDialog.show();
        }
    }

    public static void showNotification(Context context) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setOngoing(true);
        mBuilder.setWhen(0);

        mBuilder.setContentTitle(context.getString(R.string.notifi_start_messenger_title));
        mBuilder.setContentText(context.getString(R.string.notifi_start_messenger_content));

        Intent intent = new Intent(context, IneSplashActivity.class);
        // Tapping the notification opens the splash screen. Request code 1003 with
        // FLAG_UPDATE_CURRENT reuses and refreshes one PendingIntent across calls.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1003, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        // The cast requires the logo mipmap to decode to a bitmap image.
        Bitmap largeIcon = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.logo)).getBitmap();
        mBuilder.setLargeIcon(largeIcon);

        mBuilder.setSmallIcon(R.mipmap.logo);
        Notification notification = mBuilder.build();
        // Plain assignment leaves FLAG_ONGOING_EVENT as the only flag, matching setOngoing(true)
        // above.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id 1002 matches cancelNotification, so a refresh replaces the notification rather
        // than adding a second one.
        mNotifyMgr.notify(1002, notification);
    }

    public static void cancelNotification(Context context) {
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(1002);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppLockManager.getInstance().detach();

        try {
            Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dismissing a dialog that is still showing keeps it from outliving its activity's window.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }
}
