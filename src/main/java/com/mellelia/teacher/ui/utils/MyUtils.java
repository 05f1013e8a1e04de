package com.mellelia.teacher.ui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the class and homework screens.
 */
public class MyUtils {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * The weekday of a date written "yyyy年MM月dd日…" (as ClassActivity receives it), e.g. "星期四";
     * "" when the text is no such date.
     */
    public static String dateToWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse(date));
            return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    /** A moment (milliseconds) as the homework lists show it: "yyyy/MM/dd HH:mm". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
