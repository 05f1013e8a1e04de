// Stands in for the NetEase IM UI kit: com.netease.nim.uikit.common.util.sys.TimeUtil.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil {

    private TimeUtil() {
    }

    /** "MM-dd" for a time in the current year, else "yyyy-MM-dd". */
    public static String getFavoriteCollectTime(long ms) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(ms);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd" : "yyyy-MM-dd", Locale.getDefault()).format(new Date(ms));
    }

    /** "yyyy-MM-dd". */
    public static String getDateString(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ms));
    }

    /** Milliseconds as whole seconds, rounded. */
    public static long getSecondsByMilliseconds(long ms) {
        return Math.round(ms / 1000.0);
    }
}
