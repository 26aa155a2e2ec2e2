/*
 * Shows a three-column grid of promoted apps read from three index-aligned resource arrays, with a
 * banner ad area and an interstitial before an app page opens. onCreate loads both ad slots and
 * fills the static arrays, which the grid adapter then reads by position, so onCreate must run
 * before the grid is bound. A tap asks for an interstitial, and the app page opens either after
 * the ad closes or at once if none was shown. onDestroy releases both slots.
 */
package com.cylazo.supers.messenger.fragments;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.me.anuo.ad.cache.AdCacheManager;
import com.me.anuo.service.DaCacheService;
import com.cylazo.supers.messenger.ApplicationRoutineActivity;
import com.cylazo.supers.messenger.R;

public class FreeAppsFragment extends Fragment {
    /**
     * These arrays are static, so every instance shares them and each run of onCreate overwrites
     * them.
     */
    public static String[] appUrls;
    public static int[] logoIds;
    public static String[] appLabels;

    private FrameLayout adContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaCacheService.loadCache(31);
        // Slot 8 serves the interstitial used by grid taps, and slot 31 serves the banner shown in
        // onResume.
        DaCacheService.loadCache(8);

        // Entry i of the labels, URLs and logos arrays all describe the same app.
        appLabels = getContext().getResources().getStringArray(R.array.app_labels);
        appUrls = getContext().getResources().getStringArray(R.array.app_urls);
        try {
            Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TypedArray logoTypedArray = getContext().getResources().obtainTypedArray(R.array.app_logos);
        logoIds = new int[logoTypedArray.length()];
        for (int i = 0; i < logoTypedArray.length(); i++) {
            // getResourceId returns the fallback logo when entry i is not a resource reference.
            logoIds[i] = logoTypedArray.getResourceId(i, R.mipmap.fp_facebook);
        }
        // The TypedArray is recycled once its ids have been copied into logoIds, and it must not
        // be read after this.
        logoTypedArray.recycle();
    }

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_freeapps, null);
        adContainer = rootView.findViewById(R.id.ad_container);
        GridView gridView = rootView.findViewById(R.id.gv_freeapp);
        gridView.setNumColumns(3);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The item count comes from the labels alone, so app_urls and app_logos need at
                // least as many entries.
                return appLabels.length;
            }

            @Override
            public Object getItem(int position) {
                return appLabels[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A recycled row is reused and only inflated when none is passed in. Both logo and
                // name are set on every bind, so nothing from the previous position stays.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_add_watched_app, parent, false);
                }
                ImageView logo = convertView.findViewById(R.id.logo);
                TextView appName = convertView.findViewById(R.id.app_name);
                logo.setImageResource(logoIds[position]);
                appName.setText(appLabels[position]);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // loadAd returns whether an ad was shown. If it was, the page opens in
                        // onAdClosed, and the slot is then released and loaded again so a later
                        // tap has an ad ready. If it was not, the page opens immediately below.
                        boolean isShown = DaCacheService.loadAd(8, v.getContext(), new AdCacheManager.AdCallback() {
                            @Override
                            public void onAdClosed() {
                                ApplicationRoutineActivity.openAppPage(v.getContext(), appUrls[position], appLabels[position], logoIds[position]);
                                DaCacheService.releaseCache(8);
                                DaCacheService.loadCache(8);
                            }
                        });
                        if (!isShown) {
                            ApplicationRoutineActivity.openAppPage(v.getContext(), appUrls[position], appLabels[position], logoIds[position]);
                        }
                    }
                });
                return convertView;
            }
        });
        try {
            // Logs the current call stack at debug level, using the error object only to carry the
            // trace.
            Log.d("Texta Messenger", Log.getStackTraceString(new IncompatibleClassChangeError()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public static Fragment newInstance() {
        return new FreeAppsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // adContainer is assigned in onCreateView, which runs before onResume.
        DaCacheService.showAd(31, adContainer);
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
        DaCacheService.releaseCache(31);
        DaCacheService.releaseCache(8);
    }
}
