/*
 * Loads a video page with JavaScript on in a VideoEnabledWebView. It is wired to a
 * VideoEnabledWebChromeClient that receives the normal layout, the video layout, a loading view
 * and the web view itself. When that client reports fullscreen turning on or off, the window's
 * fullscreen and keep-screen-on flags are added or cleared together. A progress dialog covers the
 * load until a page finishes. Back steps through the WebView history before leaving, and the
 * WebView is destroyed with the activity.
 */
package com.gardedex.founderforum.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.utils.video_web_view.VideoEnabledWebChromeClient;
import com.gardedex.founderforum.utils.video_web_view.VideoEnabledWebView;

/**
 * Plays a video page ("web_view_url" extra) in a WebView whose videos can go fullscreen; the
 * toolbar shows the "abstract_title" extra.
 */
public class VideoWebViewActivity extends FFBaseActivity {

    private VideoEnabledWebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        showToolbarWithTitle(true, true, getIntent().getStringExtra("abstract_title"));

        webView = findViewById(R.id.webkitWebView1);
        webView.getSettings().setJavaScriptEnabled(true);
        // The view is inflated without a parent because it goes to the chrome client rather than
        // into this layout.
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        VideoEnabledWebChromeClient chromeClient = new VideoEnabledWebChromeClient(findViewById(R.id.nonVideoLayout),
                (ViewGroup) findViewById(R.id.videoLayout), loadingView, webView);
        chromeClient.setFullscreenListener(new VideoEnabledWebChromeClient.FullscreenListener() {
            @Override
            public void onToggleFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    // Both flags change together, so the screen may dim again as soon as
                    // fullscreen ends.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This closes the dialog shown before loadUrl; later navigations show no dialog,
                // so hiding again has nothing to close.
                hideProgressDialog();
            }
        });

        String url = getIntent().getStringExtra("web_view_url");
        // With a null or empty URL nothing loads and no progress dialog appears.
        if (!StringUtils.isNullOrEmpty(url)) {
            showProgressDialog(getString(R.string.loading));
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the activity only when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed and the reference cleared before the activity goes; the
            // null check makes a second pass do nothing.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
