/*
 * Shows a toast for a duration the caller picks, such as Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.kelltontech.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
