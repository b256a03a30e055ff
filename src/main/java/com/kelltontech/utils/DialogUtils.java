/*
 * Shows a message in an alert with a single OK button that only dismisses it; the context must be
 * one that can show dialogs, such as an activity.
 */
package com.kelltontech.utils;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogUtils {

    private DialogUtils() {
    }

    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
