/*
 * Decides whether newTime is at most 5 whole seconds after oldTime. The millisecond difference is
 * divided by 1000 with integer truncation, so 5999 ms counts as 5 and passes, 6000 ms fails, and
 * any negative difference passes. A null date is caught and yields false.
 */
package com.gardedex.founderforum.utils;

import android.util.Log;

import java.util.Date;

public class TimeUtils {
    public static boolean isWithinTolerance(Date newTime, Date oldTime) {
        boolean isTimeDiffMoreThanTwoHour = false;
        try {
            long diff = newTime.getTime() - oldTime.getTime();

            long isDiffMoreFiveSeconds = ((diff)/ (1000));
            Log.d("TimeUtils", "isMoreThanTwoHour->" + isDiffMoreFiveSeconds);

            if (isDiffMoreFiveSeconds > 5 ) {
                isTimeDiffMoreThanTwoHour = false;
            }
             else {
                isTimeDiffMoreThanTwoHour = true;
            }
        }catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return isTimeDiffMoreThanTwoHour;
    }

}
