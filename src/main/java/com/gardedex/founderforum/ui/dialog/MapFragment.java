package com.gardedex.founderforum.ui.dialog;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MapFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MapFragment extends Fragment {

    private String url;
    private WebView webView;
    /*
     * If value is 0 the progress dialog is shown while the page loads.
     */
    private int clickedItem;
    private ProgressDialog loadingDialog;
    private String tag = MapFragment.class.getSimpleName();

    public MapFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MapFragment.
     */
    public static MapFragment newInstance(String mapUrl, int clickedItem) {
        // The arguments live in a Bundle, so the URL and the clicked item survive when the system
        // re-creates the fragment.
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString("venue_map", mapUrl);
        args.putInt("clicked_item",clickedItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("venue_map");
            // Without arguments, url stays null and clickedItem stays 0, and then no page is
            // loaded.
            clickedItem = getArguments().getInt("clicked_item");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_view_map, container, false);
        webView = (WebView) rootView.findViewById(R.id.webview);
        // Use both these method to zoom the page at start of the page loads
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // To enable zoom control
        webView.getSettings().setBuiltInZoomControls(true);
        // Hide on screen zoom control
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.setBackgroundColor(getResources().getColor(R.color.white));
        // The WebView draws in software rather than on a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (!StringUtils.isNullOrEmpty(url)) {
            // If the dialog can't be shown, the page still loads, only without the spinner.
            try {
                if(clickedItem == 0)
                    showLoadingDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadPage(url);
        }
        return rootView;
    }

    public void showLoadingDialog() {
        // Shows an indeterminate progress dialog, then swaps in a custom layout with a rotating
        // image. That dialog can be dismissed by back or by tapping outside it.
        loadingDialog = ProgressDialog.show(getActivity(), null, null, true, false);
        loadingDialog.setContentView(R.layout.dialog_progress_webview);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView proImage = (ImageView) loadingDialog.findViewById(R.id.progressBar1);
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.progress_anim);
        // One full turn of the spinner takes 1000 ms.
        rotation.setDuration(1000);
        proImage.setAnimation(rotation);
    }

    private void loadPage(String url)
    {
        // Every link is loaded inside this WebView instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient(){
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
                    // loadingDialog is null when clickedItem was not 0. The NullPointerException
                    // this throws is caught just below, so onPageFinished never fails.
                    if(loadingDialog.isShowing()) {
                        dismissLoadingDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Log.e(tag, "onReceivedError => " + errorCode + " , "
                        + description + " , " + failingUrl);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        // A spinner still showing when the fragment is left goes with its view; onCreateView shows
        // it again for a new load.
        dismissLoadingDialog();
        super.onDestroyView();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
