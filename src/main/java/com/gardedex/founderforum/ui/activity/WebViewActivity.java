/*
 * Opens the URL passed as web_view_url in a video-capable WebView with JavaScript enabled. The URL
 * is first matched, ignoring case and in a fixed order, against URLs stored in the spf_config_data
 * preferences and against three string resources. A match shows the divider line; the heat-map and
 * map URLs also get zoom and wide-viewport settings. The three resource strings are swapped for
 * the value of getConfigTextE, getConfigTextD or getConfigTextF, which is then loaded. Links are
 * followed inside the same WebView, back navigates its history, and a loading dialog stays up
 * until a page finishes or the activity is destroyed.
 */
package com.gardedex.founderforum.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.utils.video_web_view.VideoEnabledWebChromeClient;
import com.gardedex.founderforum.utils.video_web_view.VideoEnabledWebView;

public class WebViewActivity extends FFBaseActivity {

    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient videoChromeClient;
    /**
     * May be replaced in onCreate before loading when it names one of the three resource strings.
     */
    private String url;

    ProgressDialog loadingDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        showToolbarWithTitle(true, true, "");
        webView = findViewById(R.id.webkitWebView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        url = getIntent().getStringExtra("web_view_url");

        final String mapUrl = PrefsUtils.getString(this, "spf_config_data", "map_url", "");
        final String helpDeskUrl = PrefsUtils.getString(this, "spf_config_data", "help_desk_url", "");
        final String aboutAppUrl = PrefsUtils.getString(this, "spf_config_data", "about_app_url", "");
        final String aboutConfUrl = PrefsUtils.getString(this, "spf_config_data", "about_conference_url", "");
        final String heatMapUrl = PrefsUtils.getString(this, "spf_config_data", "heat_map_url", "");
        PrefsUtils.getString(this, "spf_config_data", "about_grip_url", "");
        final String venueDetailURl = PrefsUtils.getString(this, "spf_config_data", "venue_detail_url", "");

        Log.d("WebViewFragment", "1. " + url + "--" + mapUrl + " -- " + url);
        // The first matching branch wins, so a URL equal to two stored values gets only the
        // earlier branch's settings.
        if (url.equalsIgnoreCase(helpDeskUrl)) {
            showToolbarWithTitle(true, true, "");
            findViewById(R.id.line).setVisibility(View.VISIBLE);
        } else
            if (url.equalsIgnoreCase(aboutAppUrl)) {
            showToolbarWithTitle(true, true, "");
            findViewById(R.id.line).setVisibility(View.VISIBLE);
        } else
                if (url.equalsIgnoreCase(aboutConfUrl)) {
            showToolbarWithTitle(true, true, "");
            findViewById(R.id.line).setVisibility(View.VISIBLE);
        } else
                    if (url.equalsIgnoreCase(heatMapUrl)) {
            showToolbarWithTitle(true, true, "");
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            // Heat-map only: lets a secure page load insecure sub-resources as well.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
        } else
                        if (url.equalsIgnoreCase(mapUrl)) {
            showToolbarWithTitle(true, true, "");
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
        } else
                            if (url.equalsIgnoreCase(getString(R.string.disruptive_demos))) {
            showToolbarWithTitle(true, true, "");
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            // The resource text only selects the branch; the page actually loaded is the value
            // from getConfigTextE.
            url = getConfigTextE();
        } else
                                if (url.equalsIgnoreCase(getString(R.string.rising_stars))) {
            showToolbarWithTitle(true, true, "");
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            url = getConfigTextD();
        } else
                                    if (url.equalsIgnoreCase(getString(R.string.f_factor))) {
            showToolbarWithTitle(true, true, "");
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            url = getConfigTextF();
        } else
                                        if (url.equalsIgnoreCase(venueDetailURl)) {
            showToolbarWithTitle(true, true, "");
            findViewById(R.id.line).setVisibility(View.VISIBLE);
        } else {
            // Any URL matching none of the branches hides the divider.
            findViewById(R.id.line).setVisibility(View.GONE);
        }
        // Needs webView already looked up, and runs before loading so full-screen video handling
        // is in place for the first page.
        setupVideoChromeClient();

        // When the final URL is null or empty, no dialog is shown and nothing is loaded.
        if (!StringUtils.isNullOrEmpty(url)) {
            try {
                showProgressDialog(getString(R.string.loading));
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadWebPage(url);
        }
    }

    /**
     * Back first walks the WebView's own history and only closes the activity when no earlier page
     * is left.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void setupVideoChromeClient() {
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // onProgressChanged is overridden with an empty body, so page progress reports do nothing
        // here.
        videoChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };

        videoChromeClient.setFullscreenListener(new VideoEnabledWebChromeClient.FullscreenListener() {
            @Override
            public void onToggleFullscreen(boolean fullscreen) {
                // Entering full screen hides the status bar, keeps the screen on and dims the
                // system bars; leaving clears both flags with AND-NOT and restores the normal
                // system UI.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });
        webView.setWebChromeClient(videoChromeClient);
    }

    private void loadWebPage(String url) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("WebViewFragment", "onReceivedError => " + errorCode + " , " + description + " , " + failingUrl);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void showProgressDialog(String message) {
        // Created as non-cancelable, then made cancelable, including by a touch outside it; the
        // custom layout replaces the content, and its image spins once per second.
        loadingDialog = ProgressDialog.show(this, null, null, true, false);
        loadingDialog.setContentView(R.layout.dialog_progress_webview);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView progressImage = loadingDialog.findViewById(R.id.progressBar1);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.progress_anim);
        rotate.setDuration(1000);
        progressImage.setAnimation(rotate);
    }

    @Override
    public void hideProgressDialog() {
        // Does nothing if the dialog was never created or is already closed, so onPageFinished and
        // onDestroy can both call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        // onPageFinished no longer comes once the WebView is destroyed, so a spinner still
        // showing is dismissed here.
        hideProgressDialog();
        super.onDestroy();
    }
}
