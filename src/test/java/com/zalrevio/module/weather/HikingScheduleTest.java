/*
 * Tests the schedule helpers and the time picker dialog through their public calls. The first test
 * checks start times against the device clock, the second traces arrival times through spots
 * parsed by Gson, and the third shows the dialog in a Robolectric activity and clicks confirm. The
 * third test records each confirmed time in a list, so a refused departure shows up as a toast
 * with the list unchanged.
 */
package com.zalrevio.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrevio.R;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotRouteDetailItem;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingScheduleUtil;
import com.zalrevio.module.weather.hiking.detail.view.HikingTimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rules of a route's schedule: a start already past today moves to now, another day
 * keeps the asked time (08:00 when none); each spot is reached after the previous one's duration;
 * the time picker reports a picked return time as its departure, and refuses a departure whose
 * return passes the route's open hours.
 */
@RunWith(RobolectricTestRunner.class)
public class HikingScheduleTest {

    @Test
    public void startTimeRules() {
        // Tomorrow comes from the device calendar, so the expected date holds whatever day the
        // test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        String tomorrowDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());
        // A one-digit hour is padded, so "7:30" becomes "07:30:00", and seconds are always ":00".
        assertEquals(tomorrowDate + " 07:30:00", HikingScheduleUtil.buildStartDateTime("明天", "7:30"));
        assertEquals(tomorrowDate + " 08:00:00", HikingScheduleUtil.buildStartDateTime("明天", ""));

        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // The minute is read before and after the call, so the check passes even if the clock
        // rolls into a new minute during it.
        String before = minute.format(new Date());
        // "00:00" has already passed on any day, so the result is the current minute with ":00"
        // seconds.
        String today = HikingScheduleUtil.buildStartDateTime("今天", "00:00");
        String after = minute.format(new Date());
        assertTrue(today, today.equals(before + ":00") || today.equals(after + ":00"));
    }

    @Test
    public void arrivalsAddTheDurations() {
        // The five spots have durations 30, 0, no info, 45 and info without a duration.
        List<DTOHikingSpotRouteDetailItem> spots = new Gson().fromJson(
                "[{\"info\":{\"duration\":30}},{\"info\":{\"duration\":0}},{},{\"info\":{\"duration\":45}},{\"info\":{}}]",
                new TypeToken<List<DTOHikingSpotRouteDetailItem>>() { }.getType());
        // Each arrival is the previous valid arrival plus that spot's duration: 08:00, then
        // 08:00+30=08:30, then null, then 08:30+0=08:30, then 08:30+45=09:15.
        List<HikingScheduleUtil.ArrivalTime> arrivals = HikingScheduleUtil.buildArrivalTimes("2026-12-17 08:00:00", spots);
        assertEquals("08:00", arrivals.get(0).getArrivalText());
        assertEquals("08:30", arrivals.get(1).getArrivalText());
        // A spot without info keeps its place and does not move the clock.
        assertNull(arrivals.get(2));
        assertEquals("08:30", arrivals.get(3).getArrivalText());
        assertEquals("09:15", arrivals.get(4).getArrivalText());
    }

    @Test
    public void timePickerRules() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only confirmed times are recorded, and cancel does nothing, so the list's size counts
        // confirmations.
        List<String> picked = new ArrayList<>();
        HikingTimePickerDialog.OnClickListener listener = new HikingTimePickerDialog.OnClickListener() {
            @Override
            public void onConfirm(String timeStr) {
                picked.add(timeStr);
            }

            @Override
            public void onCancel() {
            }
        };
        // A 150-minute route leaving at 08:00: the return wheels start at 10:30.
        HikingTimePickerDialog.showTimePicker(activity, HikingTimePickerDialog.MODE_RETURN,
                "2030-05-01 08:00:00", 150, 0, 0, listener);
        // Confirm is clicked without turning the wheels, so the initial return time 10:30 is what
        // gets reported.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The callback gets the departure, which is 10:30 minus 150 minutes, or 08:00.
        assertEquals(Arrays.asList("2030-05-01 08:00:00"), picked);

        // The close time is parsed in the default time zone, so it is 09:00 on that date however
        // the test machine is set.
        long close = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("2030-05-01 09:00:00").getTime();
        HikingTimePickerDialog.showTimePicker(activity, HikingTimePickerDialog.MODE_DEPARTURE,
                "2030-05-01 08:00:00", 150, 0, close, listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("返程时间超过可活动时段，请重新选择", ShadowToast.getTextOfLatestToast());
        // The refused confirm never reached the listener, so the list still holds only the first
        // time.
        assertEquals(1, picked.size());
    }
}
