/*
 * Checks that TimeUtil formats a millisecond time, a Calendar and a Date with the patterns the
 * screens use, in the device's time zone. It also checks that getCurrentLong returns milliseconds.
 */
package com.fentano.base.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/**
 * Times the lists and detail screens show: epoch milliseconds in the device's zone.
 */
public class TimeUtilTest {

    @Test
    public void formatsTheScreensPatterns() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the instant is exactly 09:07:00.000
        // local time on 5 March 2024.
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, 5, 9, 7);
        long time = calendar.getTimeInMillis();

        assertEquals("2024-03-05", TimeUtil.getString(time, "yyyy-MM-dd"));
        assertEquals("2024-03-05 09:07", TimeUtil.getString(time, "yyyy-MM-dd HH:mm"));
        assertEquals("2024年03月", TimeUtil.getString(time, "yyyy年MM月"));
        assertEquals("03-05 09:07", TimeUtil.getString(time, "MM-dd HH:mm"));
        assertEquals("2024.03.05", TimeUtil.getString(time, "yyyy.MM.dd"));
        // getCalendar turns the millisecond time back into a Calendar that formats to the same
        // clock time.
        assertEquals("09:07", TimeUtil.getString(TimeUtil.getCalendar(time), "HH:mm"));
        assertEquals("2024-03-05", TimeUtil.getString(calendar.getTime(), "yyyy-MM-dd"));
    }

    @Test
    public void currentTimeIsInMillisecondsLikeTheServerTimes() {
        long before = System.currentTimeMillis();
        long now = TimeUtil.getCurrentLong();
        // A value in seconds would be far below before, and this check would fail; the one-second
        // window allows for the delay between the two calls.
        assertEquals(true, now >= before && now - before < 1000);
    }
}
