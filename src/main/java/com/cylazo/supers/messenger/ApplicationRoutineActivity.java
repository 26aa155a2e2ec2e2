/*
 * Shows a web page inside an in-app WebView, opened through openAppPage with the address carried
 * in the "url" extra. onCreate configures the WebView and attaches two clients. The chrome client
 * feeds load progress to the progress bar and the page title to the activity title. The view
 * client shows the bar while a page loads, hides it when loading ends, and shows a toast on
 * errors. Links using http: or https: stay in this WebView, other schemes get the default
 * handling, and the up arrow finishes the activity.
 */
package com.cylazo.supers.messenger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.me.skoyi.BaseActivity;

import java.io.File;

public class ApplicationRoutineActivity extends BaseActivity {

    public static void openAppPage(Context context, String url, String name, int logoId) {
        Intent intent = new Intent(context, ApplicationRoutineActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("applabel", name);
        intent.putExtra("logo", logoId);
        // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as the
        // application context; without it startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));
    }

    private WebView webView;
    private FrameLayout adContainer;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appwebview);

        adContainer = findViewById(R.id.ad_container);
        webView = findViewById(R.id.app_webview);
        // progressBar is declared further down but assigned here, before either client below can
        // use it.
        progressBar = findViewById(R.id.progressBar);

        Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            File cacheDir = getCacheDir();
            if (cacheDir != null) {
                // The app cache is placed in the app's private cache directory and is only enabled
                // when that directory exists.
                webSettings.setAppCachePath(cacheDir.getAbsolutePath());
                webSettings.setAppCacheEnabled(true);
            }
            webSettings.setDomStorageEnabled(true);
            webSettings.setDisplayZoomControls(false);
            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setAllowContentAccess(false);
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The activity title follows each page's HTML title, so it changes as the user
                // navigates.
                setTitle(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @SuppressLint("WrongConstant")
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toast.makeText(ApplicationRoutineActivity.this, "Failed to open web page", Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    // Returning true after loadUrl keeps navigation inside this WebView. An empty
                    // url or a non-http scheme such as mailto: falls through to the default
                    // handling.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        // Only the "url" extra is read, and the page is loaded once, at creation.
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    private ProgressBar progressBar;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        try {
            Log.d("Texta Messenger", Log.getStackTraceString(new Throwable()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }
}
