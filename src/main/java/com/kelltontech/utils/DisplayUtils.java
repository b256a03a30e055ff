/*
 * Gives the screen width in pixels from the system resources, so no context is needed.
 */
package com.kelltontech.utils;

import android.content.res.Resources;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
