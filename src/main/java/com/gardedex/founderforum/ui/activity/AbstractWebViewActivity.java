/*
 * Shows a remote document or media file, named by intent extras, in a WebView under a titled
 * toolbar. onCreate reads the URL, type and title, then buildUrl turns the URL into the address to
 * load: Word, PDF and PowerPoint files go through the Google Docs viewer, and media is loaded as
 * given. loadPage then installs a client that keeps all navigation inside the view and hides the
 * spinner when a page finishes. The spinner lives in loadingDialog, which hideProgressDialog
 * dismisses from both onPageFinished and onDestroy.
 */
package com.gardedex.founderforum.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;

public class AbstractWebViewActivity extends FFBaseActivity {

    private static final String TAG = AbstractWebViewActivity.class.getSimpleName();
    private WebView webView;
    private String url;
    /**
     * buildUrl switches on this value, so it must be non-null by then, because a switch on a null
     * String throws NullPointerException.
     */
    private String type;
    private String title;
    /**
     * Holds only the most recent dialog from showProgressDialog, so hideProgressDialog can dismiss
     * only that one.
     */
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        if (getIntent() != null) {
            url = getIntent().getStringExtra("web_view_url");
            type = getIntent().getStringExtra("abstract_type");
            title = getIntent().getStringExtra("abstract_title");
        }
        showToolbarWithTitle(true, true, title);

        webView = (WebView) findViewById(R.id.webkitWebView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearCache(false);
        // Must run after webView is assigned, because buildUrl may change its settings. The result
        // replaces the raw extra, and an unmatched type gives "", so neither a spinner nor a load
        // follows.
        url = buildUrl();
        if (!StringUtils.isNullOrEmpty(url)){
            try {
                showProgressDialog(getString(R.string.loading));
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadPage(url);
        }
    }

    @Override
    protected void onDestroy() {
        if(webView!=null) {
            webView.destroy();
            webView = null;
        }
        // onPageFinished no longer comes once the WebView is destroyed, so a spinner still
        // showing is dismissed here.
        hideProgressDialog();
        super.onDestroy();
    }

    // Documents are shown through the Google Docs viewer, media is loaded directly
    private String buildUrl() {
        String url = "";
        switch (type) {
            case "word":
                url = "https://docs.google.com/viewer?url="+this.url;
                configureWebSettings();
                break;

            case "pdf":
                url = "https://docs.google.com/viewer?url="+this.url;
                configureWebSettings();
                break;

            case "ppt":
                url = "https://docs.google.com/viewer?url="+this.url;
                configureWebSettings();
                break;

            case "image":
                url = this.url;
                configureWebSettings();
                break;

            // Audio and video keep the WebView's default settings, so they get no overview mode,
            // wide viewport or zoom.
            case "audio":
                url = this.url;
                break;

            case "video":
                url = this.url;
                break;

        }

        return url;
    }

    private void configureWebSettings() {
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
    }

    private void loadPage(String url)
    {
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, and returning true stops the system from
                // handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Ends the spinner for any finished page, including pages reached by following
                    // links.
                    hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Load errors are only logged, and nothing is shown to the user here.
                Log.e(TAG, "onReceivedError => " + errorCode + " , "
                        + description + " , " + failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.loadUrl(url);
    }

    @Override
    public void showProgressDialog(String msg) {
        // The dialog is created non-cancelable and then made cancelable on the next lines, so back
        // or a touch outside closes the spinner while the page keeps loading.
        loadingDialog = ProgressDialog.show(this, null, null, true, false);

        // The custom layout replaces the default message view, and the transparent window
        // background leaves only the rotating image visible.
        loadingDialog.setContentView(R.layout.dialog_progress_webview);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);

        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView proImage = (ImageView) loadingDialog.findViewById(R.id.progressBar1);
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.progress_anim);
        rotation.setDuration(1000);
        proImage.setAnimation(rotation);
    }

    @Override
    public void hideProgressDialog() {
        // The null and isShowing checks let this run from both onPageFinished and onDestroy, in
        // either order, with no error.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
