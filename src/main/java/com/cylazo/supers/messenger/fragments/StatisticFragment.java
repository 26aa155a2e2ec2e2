/*
 * Lists launch statistics per app in a RecyclerView. Each row shows the app's label, icon, last
 * launch time, launch count and share of all launches. onResume reloads the adapter's data from
 * AppUsageLoader every time the screen returns, then shows the banner ad. Tapping a row starts
 * LaunchTracker and requests an interstitial, then launches the chosen app after the ad closes or
 * at once if no ad was shown. launchApp finds the package's launcher activity and starts it in a
 * new task.
 */
package com.cylazo.supers.messenger.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.me.anuo.ad.cache.AdCacheManager;
import com.me.anuo.service.DaCacheService;
import com.cylazo.supers.messenger.AppActivity;
import com.cylazo.supers.messenger.AppUsage;
import com.cylazo.supers.messenger.AppUsageLoader;
import com.cylazo.supers.messenger.LaunchTracker;
import com.cylazo.supers.messenger.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticFragment extends Fragment {

    private FrameLayout adContainer;
    private RecyclerView recyclerView;
    private StatisticAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both slots loaded here are released in onDestroy.
        DaCacheService.loadCache(8);
        DaCacheService.loadCache(29);
        try {
            Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_statistic, null);
        try {
            Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setupViews needs rootView to be assigned first, and it creates the adapter that
        // refreshData checks.
        setupViews();
        return rootView;
    }


    private void setupViews() {
        adContainer = rootView.findViewById(R.id.ad_container);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new StatisticAdapter();
        recyclerView.setAdapter(adapter);
        rootView.findViewById(R.id.rl_freeapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), AppActivity.class));
            }
        });
    }

    private void refreshData() {
        // adapter stays null until onCreateView has run, and in that case the refresh is skipped.
        if (adapter != null) {
            // The list must be cleared before adding, because addUsages appends and sums over the
            // whole list. Without the clear, the rows and the total would grow on each resume.
            adapter.clearUsages();
            adapter.addUsages(loadUsages());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The data is reloaded on every resume, so the counts include launches made while the
        // screen was away.
        refreshData();
        DaCacheService.showAd(29, adContainer);
    }

    private List<AppUsage> loadUsages() {
        // Each call builds a new loader, and the returned list is appended into the adapter's own
        // list.
        return new AppUsageLoader(getContext()).getAllRecords();
    }

    public static Fragment newInstance() {
        return new StatisticFragment();
    }

    private static class StatisticViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        ImageView logoView;
        TextView nameView, percentView, timeView, countView;
        /**
         * The package manager and date formatter are created once per holder and reused on every
         * bind.
         */
        private final PackageManager packageManager;
        private final SimpleDateFormat dateFormat;

        public StatisticViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            packageManager = itemView.getContext().getPackageManager();
            logoView = itemView.findViewById(R.id.logo);
            nameView = itemView.findViewById(R.id.app_name);
            percentView = itemView.findViewById(R.id.launch_percent);
            timeView = itemView.findViewById(R.id.launch_time);
            countView = itemView.findViewById(R.id.launch_count);
            // Times are formatted to the minute in the device's default locale and time zone, so a
            // launch at 14:05:30 shows 14:05 with no seconds.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        void bind(AppUsage usage, int totalUsed) {
            try {
                // If the package is no longer installed, the NameNotFoundException is caught. The
                // name and icon are then left unset, keeping whatever the row showed before.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(usage.getPackageName(), PackageManager.GET_META_DATA);
                nameView.setText(packageManager.getApplicationLabel(applicationInfo));
                Drawable logoDrawable = packageManager.getApplicationIcon(applicationInfo);
                logoView.setImageDrawable(logoDrawable);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Date date = new Date(usage.getLaunchTime());
            // A launch time of 0 shows as empty text instead of a formatted epoch date.
            if (usage.getLaunchTime() == 0) {
                timeView.setText("");
            } else {
                timeView.setText(dateFormat.format(date));
            }

            // A total of zero would make the division throw, so that case shows 0% directly.
            if (totalUsed != 0) {
                // The multiplication comes first and the integer division then truncates: 3
                // launches out of 7 gives 300 / 7 = 42, shown as "42%". Dividing first would give
                // 0.
                percentView.setText(usage.getLaunchCount() * 100 / totalUsed + "%");
            } else {
                percentView.setText("0%");
            }

            // Appending "" turns the int into text, because setText with an int would treat it as
            // a string resource id.
            countView.setText(usage.getLaunchCount() + "");
        }
    }

    private static class StatisticAdapter extends RecyclerView.Adapter<StatisticViewHolder> {

        List<AppUsage> usages = new ArrayList<>();
        /**
         * The sum of launch counts over all rows, which is recomputed by addUsages and left alone
         * by clearUsages.
         */
        int totalCount;

        public void addUsages(List<AppUsage> usages) {
            this.usages.addAll(usages);
            totalCount = 0;
            for (AppUsage usage : this.usages) {
                totalCount += usage.getLaunchCount();
            }
        }

        public void clearUsages() {
            usages.clear();
        }


        @Override
        public StatisticViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with a null parent, so the layout manager supplies its default
            // layout parameters.
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistic, null);
            return new StatisticViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(StatisticViewHolder holder, final int position) {
            // A new listener is set on every bind, replacing the one from the row's previous
            // position.
            holder.bind(usages.get(position), totalCount);
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The list is read at click time using the position captured at bind, so the
                    // package matches the data this row was last bound with.
                    final String packageName = usages.get(position).getPackageName();
                    LaunchTracker.start(v.getContext());
                    // Same flow as the free-apps grid: if an ad is shown, the app launches after
                    // it closes and the slot is reloaded; if not, it launches immediately.
                    boolean isShown = DaCacheService.loadAd(8, v.getContext(), new AdCacheManager.AdCallback() {
                        @Override
                        public void onAdClosed() {
                            launchApp(v.getContext(), packageName);
                            DaCacheService.releaseCache(8);
                            DaCacheService.loadCache(8);
                        }
                    });
                    if (!isShown) {
                        launchApp(v.getContext(), packageName);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return usages.size();
        }
    }

    public static void launchApp(Context context, String packageName) {
        // pInfo stays null when the package is not installed, and the method then returns without
        // launching.
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo == null) {
            return;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Restricts the launcher-activity query to this one package.
        resolveIntent.setPackage(pInfo.packageName);

        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        ResolveInfo resolveInfo;

        try {
            // Takes the first launcher activity. On an empty list, next() throws
            // NoSuchElementException, which is caught below, so nothing starts.
            resolveInfo = resolveInfoList.iterator().next();
            if (resolveInfo != null) {
                String packName = resolveInfo.activityInfo.packageName;
                String className = resolveInfo.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packName, className);

                intent.setComponent(cn);
                // NEW_TASK lets the launch work from a non-Activity context and opens the target
                // app in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Releases both slots that onCreate loaded.
        DaCacheService.releaseCache(29);
        DaCacheService.releaseCache(8);
    }
}
