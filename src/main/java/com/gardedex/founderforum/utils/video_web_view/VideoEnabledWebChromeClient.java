/*
 * Moves a web page's fullscreen video view into the activity's video container and back again.
 * onShowCustomView stores the view and its callback, hides the page content and shows the
 * container; onHideCustomView undoes these steps, tells the WebView through the stored callback,
 * and then clears both. Each switch is reported to the FullscreenListener when one is set.
 */
package com.gardedex.founderforum.utils.video_web_view;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a web page's fullscreen video in the activity's video layout, hiding the normal content
 * meanwhile, and reports each switch to the FullscreenListener.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface FullscreenListener {
        void onToggleFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    /**
     * Guards onHideCustomView, so a hide without an earlier show changes nothing.
     */
    private boolean isVideoFullscreen;
    private View videoView;
    /**
     * The WebView's callback, which must hear when the video view goes away; held only while
     * fullscreen.
     */
    private CustomViewCallback videoViewCallback;
    private FullscreenListener fullscreenListener;

    /**
     * The web view is the one showing the page; its videos are shown in activityVideoView.
     */
    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView,
                                       View loadingView, VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
    }

    public void setFullscreenListener(FullscreenListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        isVideoFullscreen = true;
        videoView = view;
        videoViewCallback = callback;
        // INVISIBLE keeps the content's layout space, so it returns in the same place.
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (fullscreenListener != null) {
            fullscreenListener.onToggleFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (!isVideoFullscreen) {
            return;
        }
        isVideoFullscreen = false;
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        if (videoViewCallback != null) {
            // Tells the WebView its fullscreen view has been removed.
            videoViewCallback.onCustomViewHidden();
        }
        videoView = null;
        videoViewCallback = null;
        if (fullscreenListener != null) {
            fullscreenListener.onToggleFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            // The same view is made visible and returned on every request; without one, the
            // platform's default is used.
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }
}
