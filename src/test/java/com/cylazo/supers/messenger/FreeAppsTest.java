/*
 * Opens the free apps screen from HomeActivity's rl_freeapp tile and checks its grid against the
 * app_labels, app_logos and app_urls arrays, which must keep the same length and order. Tapping a
 * cell opens ApplicationRoutineActivity with that cell's URL. The test then drives its WebView
 * clients by hand to check progress, title, link handling and the error toast.
 */
package com.cylazo.supers.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The free apps grid and the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class FreeAppsTest {

    /**
     * Each caller gets a fresh HomeActivity. The click's intent is checked and then used to build
     * AppActivity, so any extras the home screen puts in it reach the grid.
     */
    private AppActivity openFreeApps() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_freeapp).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    private GridView grid(AppActivity activity) {
        // A grid that has not been laid out has no children, so getChildCount and getChildAt would
        // find nothing.
        return MessengerStatisticsTest.laidOut((GridView) activity.findViewById(R.id.gv_freeapp));
    }

    @Test
    public void gridShowsEveryFreeAppAndUpFinishes() {
        AppActivity activity = openFreeApps();
        GridView grid = grid(activity);
        Resources resources = activity.getResources();
        String[] labels = resources.getStringArray(R.array.app_labels);
        TypedArray logos = resources.obtainTypedArray(R.array.app_logos);

        // Every app must be shown at once in 480 by 800, so the child count equals the label
        // count. An array long enough to push cells off-screen would fail here.
        assertEquals(3, grid.getNumColumns());
        assertEquals(labels.length, grid.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            View item = grid.getChildAt(i);
            assertEquals(labels[i], ((TextView) item.findViewById(R.id.app_name)).getText().toString());
            ImageView logo = item.findViewById(R.id.logo);
            // getCreatedFromResId ties each drawable to its resource, so the logo must be the one
            // at the same index in app_logos. recycle below releases the TypedArray.
            assertEquals(logos.getResourceId(i, 0), shadowOf(logo.getDrawable()).getCreatedFromResId());
        }
        logos.recycle();

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappedAppOpensItsPageInTheWebView() {
        AppActivity freeApps = openFreeApps();
        // Index 1 is used so that a click landing on the wrong position, such as one that always
        // opens the first URL, fails.
        String url = freeApps.getResources().getStringArray(R.array.app_urls)[1];
        grid(freeApps).getChildAt(1).performClick();
        Intent intent = shadowOf(freeApps).getNextStartedActivity();
        assertEquals(url, intent.getStringExtra("url"));

        ApplicationRoutineActivity page = Robolectric.buildActivity(ApplicationRoutineActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.app_webview);
        ProgressBar progressBar = page.findViewById(R.id.progressBar);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // The chrome client is called directly, since the Robolectric WebView loads nothing and
        // fires no callbacks. A partial value of 40 must be copied to the bar.
        chrome.onProgressChanged(webView, 40);
        assertEquals(40, progressBar.getProgress());
        chrome.onReceivedTitle(webView, "Page title");
        assertEquals("Page title", page.getTitle().toString());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, progressBar.getVisibility());
        client.onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        // An http link must be taken over and loaded in the same WebView. A mailto link returns
        // false, and the last loaded URL stays unchanged.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://example.com/next"));
        assertEquals("http://example.com/next", shadowOf(webView).getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(webView, "mailto:someone@example.com"));
        assertEquals("http://example.com/next", shadowOf(webView).getLastLoadedUrl());
        // A connect error must raise the toast text compared here. That text is the English
        // string, so the test assumes the default locale.
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", url);
        assertEquals("Failed to open web page", ShadowToast.getTextOfLatestToast());

        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }
}
