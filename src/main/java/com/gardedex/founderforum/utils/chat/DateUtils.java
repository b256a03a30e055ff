package com.gardedex.founderforum.utils.chat;

import java.util.Calendar;

/**
 * Day headers of the chat list.
 */
public class DateUtils {

    /** The day of the time, for example "05 June 2019". */
    public static String formatDate(long timeMillis) {
        return DateFormatter.format("dd MMMM yyyy", timeMillis);
    }

    /** Same id for every time on the same local day, for example 20190605. */
    public static long toHeaderId(long timeMillis) {
        // Uses the default time zone, so the day boundary follows the device setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Calendar months start at 0, hence the +1: 5 June 2019 gives 2019*10000 + 6*100 + 5.
        return calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100L
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
