/*
 * Shows a message as a long toast, where MessageUtils.showMessage shows the same text as a short
 * one.
 */
package com.kelltontech.utils;

import android.content.Context;
import android.widget.Toast;

public final class UiUtils {

    private UiUtils() {
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
