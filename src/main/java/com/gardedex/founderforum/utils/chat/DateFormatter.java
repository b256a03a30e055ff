package com.gardedex.founderforum.utils.chat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time in milliseconds with a SimpleDateFormat pattern.
 */
public class DateFormatter {
    public static String format(String pattern, long timeMillis) {
        // A new SimpleDateFormat per call, as it is not thread-safe; uses the device's default
        // locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
