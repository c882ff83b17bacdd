/*
 * Checks DateUtil's day keys, parsing, weekday names, calendar-day counts, month bounds and
 * seconds-to-milliseconds conversion. Every expected instant is built by at() in a fixed time
 * zone, set before each test and restored after, so results do not depend on the machine's zone.
 */
package com.melvinex.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Day keys, day arithmetic and second/millisecond handling as the weather pages use them.
 */
public class DateUtilTest {

    private TimeZone saved;

    @Before
    public void setUp() {
        // The default zone is JVM-wide. Saving it lets tearDown restore it, so the change does not
        // leak into other tests.
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() also zeroes the seconds and milliseconds of the current time, which set() leaves
        // untouched. Without it, the expected values would not match exactly.
        c.clear();
        // Calendar months are zero-based, so month 3 becomes index 2, March.
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void dayKeyRoundTripsThroughTheDailyPage() {
        long time = at(2024, 3, 5, 23, 59);
        assertEquals("20240305", DateUtil.formatDate(time));
        // The parsed day key gives midnight at the start of that day.
        assertEquals(at(2024, 3, 5, 0, 0), DateUtil.parseDate("20240305", "yyyyMMdd").getTime());
        // Text with dashes does not fit "yyyyMMdd" and yields null instead of an exception.
        assertNull(DateUtil.parseDate("2024-03-05", "yyyyMMdd"));
        assertEquals("3月5日", DateUtil.formatTime(time, "M月d日"));
        assertEquals("周二", DateUtil.getWeekDay(time));
    }

    @Test
    public void dayCountsFollowCalendarDaysNotHours() {
        long lateEvening = at(2024, 2, 28, 23, 59);
        long earlyMorning = at(2024, 3, 1, 0, 1);
        // Feb 28 23:59 to Mar 1 00:01 is two minutes, but in the leap year 2024 it crosses two
        // date changes (28 to 29, 29 to 1). The count is therefore 2, and -2 when the arguments
        // are reversed.
        assertEquals(2, DateUtil.daysBetween(lateEvening, earlyMorning));
        assertEquals(-2, DateUtil.daysBetween(earlyMorning, lateEvening));
        assertTrue(DateUtil.isSameDay(at(2024, 3, 1, 0, 0), earlyMorning));
        assertFalse(DateUtil.isSameDay(lateEvening, earlyMorning));
        assertEquals(at(2024, 2, 1, 0, 0), DateUtil.getMonthStart(lateEvening));
        // Month end is one millisecond before the next month starts.
        assertEquals(at(2024, 3, 1, 0, 0) - 1, DateUtil.getMonthEnd(lateEvening));
    }

    @Test
    public void serverSecondsBecomeMilliseconds() {
        // A value in seconds is multiplied by 1000, and a value already in milliseconds passes
        // unchanged.
        assertEquals(1_700_000_000_000L, DateUtil.toMillis(1_700_000_000L));
        assertEquals(1_700_000_000_000L, DateUtil.toMillis(1_700_000_000_000L));
        assertEquals(0L, DateUtil.toMillis(0L));
        // Text that cannot be parsed gives 0 instead of throwing.
        assertEquals(0L, DateUtil.parseTime("not a month", "yyyy-MM"));
    }
}
