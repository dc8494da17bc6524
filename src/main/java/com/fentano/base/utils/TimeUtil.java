package com.fentano.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times. All long times are epoch milliseconds; text is in the device's time zone, in the given
 * SimpleDateFormat pattern (e.g. "yyyy-MM-dd HH:mm").
 */
public class TimeUtil {

    public static long getCurrentLong() {
        return System.currentTimeMillis();
    }

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }

    public static Calendar getCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    public static String getString(long time, String pattern) {
        return getString(new Date(time), pattern);
    }

    public static String getString(Calendar calendar, String pattern) {
        return getString(calendar.getTime(), pattern);
    }

    public static String getString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
