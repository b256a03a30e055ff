/*
 * Builds a list dialog titled with the URL. The first item opens the URL in WebViewActivity under
 * the web_view_url extra, and the second hands it to whatever app handles ACTION_VIEW for that
 * URI. The URL travels in the fragment arguments, so it is still there if the fragment is
 * recreated.
 */
package com.gardedex.founderforum.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.gardedex.founderforum.ui.activity.WebViewActivity;

/**
 * Asks whether a link opens inside the app or in the browser.
 */
public class UrlChoiceDialog extends DialogFragment {

    /**
     * Use this factory rather than the constructor, because onCreateDialog reads the url argument
     * and needs it to be set.
     */
    public static UrlChoiceDialog newInstance(String url) {
        UrlChoiceDialog dialog = new UrlChoiceDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String url = getArguments().getString("url");
        // Cancel has a null listener, so it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(url)
                .setItems(new String[]{"Open in app", "Open in browser"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped item: 0 is "Open in app", and any other
                        // index opens the browser.
                        if (which == 0) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("web_view_url", url);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
