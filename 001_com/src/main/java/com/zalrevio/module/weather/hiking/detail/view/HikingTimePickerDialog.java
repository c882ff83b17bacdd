/*
 * Shows a bottom-anchored dialog with day, hour and minute wheels for picking a hike's departure
 * or return time inside a route's allowed window. showTimePicker parses the departure string
 * (falling back to now), shifts it by the trip duration in return mode, clamps it to the range,
 * and then builds the wheels. A TimePickerState shared by the wheel listeners holds the current
 * selection and the labels each wheel shows. A day change rebuilds the hour and minute wheels and
 * an hour change rebuilds the minute wheel; each change re-clamps the selection and refreshes the
 * confirm text. On confirm, the other end of the trip is checked against the route limits, and in
 * both modes a formatted departure time is reported.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.view.ClockTinyNumberPicker;
import com.zalrevio.R;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingScheduleUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Has only static members, so callers use showTimePicker directly and each call builds its own
 * dialog and state.
 */
public class HikingTimePickerDialog {

    public static final int MODE_DEPARTURE = 0;
    /**
     * Return mode moves the initial selection forward by the trip duration and makes confirm
     * report the departure time derived from the chosen return time.
     */
    public static final int MODE_RETURN = 1;

    /**
     * Mutable state captured by all the wheel and button listeners of one dialog. hourLabels and
     * minuteLabels are replaced on every rebuild, and the wheel indexes point into them, so they
     * must be read only after the matching setupWheel call.
     */
    private static class TimePickerState {
        long rangeMin;
        long rangeMax;
        long selectedMillis;
        int mode;
        int durationMinutes;
        long routeMinTime;
        long routeMaxTime;
        /**
         * Minute of the initial selection, offered as an extra minute slot so a start time such as
         * 08:20 stays selectable next to the quarter-hour slots.
         */
        int preferredMinute;
        List<Long> dayList = new ArrayList<>();
        List<String> hourLabels = new ArrayList<>();
        List<String> minuteLabels = new ArrayList<>();
    }

    public interface OnClickListener {
        void onConfirm(String timeStr);
        void onCancel();
    }

    public static void showTimePicker(Context context, int mode, String departureTime,
            int offsetMins, long routeMinTime, long routeMaxTime, OnClickListener listener) {
        if (context == null) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            long defaultMillis = HikingScheduleUtil.parseDepartureMillis(departureTime);
            // A non-positive parse result counts as no departure time, so the picker starts at the
            // current moment.
            if (defaultMillis <= 0) {
                defaultMillis = now;
            }
            // For example, departure 08:00 and offsetMins 150 start the return wheel at 10:30; a
            // non-positive offset leaves it at 08:00.
            long selectedMillis = (mode == MODE_RETURN)
                    ? addDuration(defaultMillis, offsetMins)
                    : defaultMillis;

            long[] effectiveRange = clampRange(routeMinTime, routeMaxTime, selectedMillis, now);
            final long rangeMin = effectiveRange[0];
            final long rangeMax = effectiveRange[1];
            // Ensures the first wheel positions fall inside the range, e.g. a selection of 07:00
            // with a range from 08:30 starts at 08:30.
            selectedMillis = clampLong(selectedMillis, rangeMin, rangeMax);

            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogAnimation);
            dialog.setCanceledOnTouchOutside(true);
            // Fires on outside touch or back; the cancel button calls dismiss, which does not
            // trigger this listener, so it calls onCancel itself.
            dialog.setOnCancelListener(d -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });
            window.setBackgroundDrawable(new ColorDrawable());
            // The content view is set only after show(), because AlertDialog installs its own
            // layout when first shown and would otherwise replace it.
            dialog.show();

            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_hiking_time_picker, null);
            TextView tvTitle = contentView.findViewById(R.id.tv_title);
            TextView tvDuration = contentView.findViewById(R.id.tv_duration);
            TextView tvConfirm = contentView.findViewById(R.id.tv_confirm);
            TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
            ClockTinyNumberPicker wheelDate = contentView.findViewById(R.id.wheel_date);
            ClockTinyNumberPicker wheelHour = contentView.findViewById(R.id.wheel_hour);
            ClockTinyNumberPicker wheelMinute = contentView.findViewById(R.id.wheel_minute);

            boolean departureMode = (mode == MODE_DEPARTURE);
            tvTitle.setText(departureMode ? "选择出发时间" : "选择返程时间");
            String durFmt = HikingScheduleUtil.formatDuration(offsetMins);
            tvDuration.setText(departureMode
                    ? "全程" + durFmt + "，返程时间随之变化"
                    : "全程" + durFmt + "，出发时间随之变化");

            // One entry per local midnight from rangeMin's day to rangeMax's day, so a range
            // spanning midnight gives two entries.
            List<Long> dayList = buildDayList(rangeMin, rangeMax);
            List<String> dateLabels = new ArrayList<>();
            for(Long millis : dayList) {
                dateLabels.add(HikingScheduleUtil.formatDayLabel(millis));
            }

            final TimePickerState holder = new TimePickerState();
            holder.rangeMin = rangeMin;
            holder.rangeMax = rangeMax;
            holder.dayList = dayList;
            holder.selectedMillis = selectedMillis;
            holder.mode = mode;
            holder.durationMinutes = offsetMins;
            // the confirm checks use the route limits as passed in, not the clamped range
            holder.routeMinTime = routeMinTime;
            holder.routeMaxTime = routeMaxTime;

            Calendar selectedCal = Calendar.getInstance();
            selectedCal.setTimeInMillis(selectedMillis);
            holder.preferredMinute = selectedCal.get(Calendar.MINUTE);

            // Without wrapping, scrolling past the last day or hour stops instead of jumping back
            // to the first entry.
            wheelDate.setWrapSelectorWheel(false);
            wheelHour.setWrapSelectorWheel(false);
            wheelMinute.setWrapSelectorWheel(false);

            // The date wheel is positioned first because syncHourMinute derives its labels from
            // the selected day; passing false means an hour or minute not in the lists selects the
            // first entry.
            setupWheel(wheelDate, dateLabels, indexOfDay(dayList, selectedMillis));
            syncHourMinute(holder, wheelHour, wheelMinute, false);
            updateConfirmText(tvConfirm, holder);

            wheelDate.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (newVal < 0 || newVal >= dayList.size()) {
                    return;
                }
                // Rebuilds the time on the new day using the currently shown hour and minute
                // labels; an index past the old label list falls back to 0.
                holder.selectedMillis = toMillisAt(dayList.get(newVal),
                        wheelHour.getValue() < holder.hourLabels.size()
                                ? parseIntOr(holder.hourLabels.get(wheelHour.getValue()), 0) : 0,
                        wheelMinute.getValue() < holder.minuteLabels.size()
                                ? parseIntOr(holder.minuteLabels.get(wheelMinute.getValue()), 0) : 0);
                holder.selectedMillis = clampLong(holder.selectedMillis, rangeMin, rangeMax);
                // The new day can have different hour bounds, so both time wheels are rebuilt;
                // true moves each wheel to the closest available value rather than the first.
                syncHourMinute(holder, wheelHour, wheelMinute, true);
                updateConfirmText(tvConfirm, holder);
            });

            wheelHour.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (newVal < 0 || newVal >= holder.hourLabels.size()) {
                    return;
                }
                int dayIdx = wheelDate.getValue();
                if (dayIdx < 0 || dayIdx >= dayList.size()) {
                    return;
                }
                int hour = parseIntOr(holder.hourLabels.get(newVal), 0);
                int minute = wheelMinute.getValue() < holder.minuteLabels.size()
                        ? parseIntOr(holder.minuteLabels.get(wheelMinute.getValue()), 0) : 0;
                holder.selectedMillis = toMillisAt(dayList.get(dayIdx), hour, minute);
                holder.selectedMillis = clampLong(holder.selectedMillis, rangeMin, rangeMax);
                // Only the minute bounds depend on the hour, so the hour wheel is left as it is.
                syncMinuteWheel(holder, wheelMinute, true);
                updateConfirmText(tvConfirm, holder);
            });

            wheelMinute.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (newVal < 0 || newVal >= holder.minuteLabels.size()) {
                    return;
                }
                int dayIdx = wheelDate.getValue();
                if (dayIdx < 0 || dayIdx >= dayList.size()) {
                    return;
                }
                int hour = wheelHour.getValue() < holder.hourLabels.size()
                        ? parseIntOr(holder.hourLabels.get(wheelHour.getValue()), 0) : 0;
                int minute = parseIntOr(holder.minuteLabels.get(newVal), 0);
                holder.selectedMillis = toMillisAt(dayList.get(dayIdx), hour, minute);
                holder.selectedMillis = clampLong(holder.selectedMillis, rangeMin, rangeMax);
                // A minute change alters no bounds, so no wheel is rebuilt.
                updateConfirmText(tvConfirm, holder);
            });

            tvConfirm.setOnClickListener(v -> {
                long value = holder.selectedMillis;
                if (holder.mode == MODE_DEPARTURE) {
                    // A negative duration counts as zero. Example: departure 15:00 with 240
                    // minutes gives a return time of 19:00, which fails against a routeMaxTime of
                    // 18:00; the toast shows and the dialog stays open.
                    long returnMillis = value + Math.max(holder.durationMinutes, 0) * 60_000L;
                    if (holder.routeMaxTime > 0 && returnMillis > holder.routeMaxTime) {
                        ToastUtil.showToast("返程时间超过可活动时段，请重新选择");
                        return;
                    }
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm(HikingScheduleUtil.formatDateTime(value));
                    }
                } else {
                    // in return mode the derived departure time is reported
                    long departureMillis = value - Math.max(holder.durationMinutes, 0) * 60_000L;
                    // A non-positive routeMinTime skips the check. Example: return 12:00 with 300
                    // minutes gives a departure of 07:00, which is rejected when the route opens
                    // at 08:00.
                    if (holder.routeMinTime > 0 && departureMillis < holder.routeMinTime) {
                        ToastUtil.showToast("出发时间早于可活动时段，请重新选择");
                        return;
                    }
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm(HikingScheduleUtil.formatDateTime(departureMillis));
                    }
                }
            });
            tvCancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            });
            dialog.setContentView(contentView);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Set after setContentView so the bottom sheet spans the full screen width.
            lp.width = ScreenUtil.getScreenWidth(context);
            window.setAttributes(lp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the selection as HH:mm; in return mode this is the return time, not the departure time
     * that confirm reports.
     */
    private static void updateConfirmText(TextView tvConfirm,
            HikingTimePickerDialog.TimePickerState holder) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(holder.selectedMillis);
        String text = String.format(Locale.getDefault(), "%02d:%02d",
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        if (holder.mode == MODE_DEPARTURE) {
            tvConfirm.setText("按" + text + "出发重新计算");
        } else {
            tvConfirm.setText("按" + text + "返程重新计算");
        }
    }

    /**
     * Rebuilds the hour wheel for the selected day and then the minute wheel for the hour that is
     * actually shown. Example: a range of 08:30 to 17:10 on one day gives hour labels 08 to 17,
     * and a selection of 17:10 lands on 17 and then on minute 00.
     */
    private static void syncHourMinute(HikingTimePickerDialog.TimePickerState holder,
            ClockTinyNumberPicker wheelHour, ClockTinyNumberPicker wheelMinute, boolean preserveOffset) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(holder.selectedMillis);
        List<String> hours = buildHourLabels(holder.rangeMin, holder.rangeMax,
                startOfDay(holder.selectedMillis));
        holder.hourLabels = hours;
        int desiredHour = cal.get(Calendar.HOUR_OF_DAY);
        int hourIdx = indexOfClosest(hours, desiredHour, preserveOffset);
        setupWheel(wheelHour, hours, hourIdx);

        // Uses the chosen label instead of the wanted hour, so the minute bounds match the hour
        // the wheel displays even when the wanted hour was missing.
        int resolvedHour = hourIdx >= 0 && hourIdx < hours.size()
                ? parseIntOr(hours.get(hourIdx), desiredHour) : desiredHour;
        syncMinuteWheel(holder, wheelMinute, preserveOffset, resolvedHour, cal.get(Calendar.MINUTE));
    }

    /**
     * Convenience overload that takes the hour and minute from the current selection.
     */
    private static void syncMinuteWheel(HikingTimePickerDialog.TimePickerState holder,
            ClockTinyNumberPicker wheelMinute, boolean preserveOffset) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(holder.selectedMillis);
        syncMinuteWheel(holder, wheelMinute, preserveOffset, cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE));
    }

    /**
     * Snaps the selection to a listed minute. Example: 10:07 with preferredMinute 20 gives labels
     * 00, 15, 20, 30 and 45; 07 has no exact match, so the index resolves to 00 and the selection
     * becomes 10:00.
     */
    private static void syncMinuteWheel(HikingTimePickerDialog.TimePickerState holder,
            ClockTinyNumberPicker wheelMinute, boolean preserveOffset, int hour, int desiredMinute) {
        List<String> minutes = buildMinuteLabels(holder.rangeMin, holder.rangeMax,
                startOfDay(holder.selectedMillis), hour, holder.preferredMinute);
        holder.minuteLabels = minutes;
        int minuteIdx = indexOfClosest(minutes, desiredMinute, preserveOffset);
        setupWheel(wheelMinute, minutes, minuteIdx);
        if (minuteIdx >= 0 && minuteIdx < minutes.size()) {
            int minute = parseIntOr(minutes.get(minuteIdx), desiredMinute);
            holder.selectedMillis = toMillisAt(startOfDay(holder.selectedMillis), hour, minute);
            // Clamps again so a snapped value never leaves the range.
            holder.selectedMillis = clampLong(holder.selectedMillis, holder.rangeMin, holder.rangeMax);
        }
    }

    /**
     * Steps 24 hours from the start of min's day up to max's day. An empty result, when max's day
     * comes before min's, falls back to today so the date wheel is never empty.
     */
    private static List<Long> buildDayList(long min, long max) {
        List<Long> days = new ArrayList<>();
        long start = startOfDay(min);
        long end = startOfDay(max);
        while (start <= end) {
            days.add(start);
            start += 24 * 60 * 60_000L;
        }
        if (days.isEmpty()) {
            days.add(startOfDay(System.currentTimeMillis()));
        }
        return days;
    }

    /**
     * Middle days get 00 to 23; the first and last days start or stop at the hour of the range
     * bound. If the bounds leave no hour, a single "00" is returned.
     */
    private static List<String> buildHourLabels(long min, long max, long dayMillis) {
        int minH;
        if (DateUtil.isSameDay(dayMillis, min)) {
            Calendar minCal = Calendar.getInstance();
            minCal.setTimeInMillis(min);
            minH = minCal.get(Calendar.HOUR_OF_DAY);
        } else {
            minH = 0;
        }
        int maxH;
        if (DateUtil.isSameDay(dayMillis, max)) {
            Calendar maxCal = Calendar.getInstance();
            maxCal.setTimeInMillis(max);
            maxH = maxCal.get(Calendar.HOUR_OF_DAY);
        } else {
            maxH = 23;
        }
        List<String> out = new ArrayList<>();
        for (int h = minH; h <= maxH; h++) {
            out.add(String.format(Locale.getDefault(), "%02d", h));
        }
        if (out.isEmpty()) {
            out.add("00");
        }
        return out;
    }

    /**
     * Offers the quarter-hours that fall inside the minute bounds of this hour, plus
     * preferredMinute when it is in bounds. Example: a bound of 08:50 on hour 8 leaves no quarter,
     * so without a preferred minute the list is just "50".
     */
    private static List<String> buildMinuteLabels(long min, long max, long dayMillis, int hour,
            int preferredMinute) {
        Calendar minCal = Calendar.getInstance();
        minCal.setTimeInMillis(min);
        Calendar maxCal = Calendar.getInstance();
        maxCal.setTimeInMillis(max);
        int minM = DateUtil.isSameDay(dayMillis, min)
                && hour == minCal.get(Calendar.HOUR_OF_DAY)
                ? minCal.get(Calendar.MINUTE) : 0;
        int maxM = DateUtil.isSameDay(dayMillis, max)
                && hour == maxCal.get(Calendar.HOUR_OF_DAY)
                ? maxCal.get(Calendar.MINUTE) : 59;
        List<Integer> slots = new ArrayList<>();
        int[] quarterMinutes = new int[]{0, 15, 30, 45};
        for (int quarterMinute : quarterMinutes) {
            if (quarterMinute >= minM && quarterMinute <= maxM) {
                slots.add(quarterMinute);
            }
        }
        if (preferredMinute >= minM && preferredMinute <= maxM && !slots.contains(preferredMinute)) {
            slots.add(preferredMinute);
            // Sorting keeps the extra minute in wheel order, e.g. 00, 15, 20, 30 and 45.
            Collections.sort(slots);
        }
        List<String> out = new ArrayList<>();
        for (int slot : slots) {
            out.add(String.format(Locale.getDefault(), "%02d", slot));
        }
        if (out.isEmpty()) {
            out.add(String.format(Locale.getDefault(), "%02d", minM));
        }
        return out;
    }

    /**
     * Falls back to the first day when no entry shares the day of millis.
     */
    private static int indexOfDay(List<Long> dayList, long millis) {
        long day = startOfDay(millis);
        for (int i = 0; i < dayList.size(); i++) {
            if (DateUtil.isSameDay(dayList.get(i), day)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Labels and targets use the same two-digit format, so an exact match is a string lookup.
     * Without a match, preserve picks the numerically nearest label, with the first one winning
     * ties; otherwise index 0 is returned. Example: target 50 in 00, 15, 30, 45 gives index 3.
     */
    private static int indexOfClosest(List<String> list, int target, boolean preserve) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        int exact = list.indexOf(String.format(Locale.getDefault(), "%02d", target));
        if (exact >= 0) {
            return exact;
        }
        if (!preserve) {
            return 0;
        }
        int best = 0;
        int diff = Integer.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            int val = parseIntOr(list.get(i), target);
            int d = Math.abs(val - target);
            if (d < diff) {
                diff = d;
                best = i;
            }
        }
        return best;
    }

    private static void setupWheel(ClockTinyNumberPicker picker, List<String> values, int index) {
        // An empty list is shown as one "--" entry so the wheel still has a valid range.
        if (values == null || values.isEmpty()) {
            values = new ArrayList<>();
            values.add("--");
            index = 0;
        }
        // Labels are cleared before the range changes and set again after it, so the old labels
        // are never applied to the new min and max.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values);
        picker.setValue(clampInt(index, 0, values.size() - 1));
    }

    /**
     * Any parse failure, including null, returns def.
     */
    private static int parseIntOr(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (Exception ignored) {
            return def;
        }
    }

    // Missing bounds default to the whole day of the selected time; swapped bounds are reordered.
    private static long[] clampRange(long min, long max, long selected, long now) {
        long day = startOfDay(selected > 0 ? selected : now);
        // The last minute of the day, 23:59. Example: both bounds at 0 with a selection of 10:30
        // give 00:00 to 23:59 of that day.
        long dayEnd = day + 24 * 60 * 60_000L - 60_000L;
        long safeMin = min > 0 ? min : day;
        long safeMax = max > 0 ? max : dayEnd;
        if (safeMin > safeMax) {
            long tmp = safeMin;
            safeMin = safeMax;
            safeMax = tmp;
        }
        return new long[]{safeMin, safeMax};
    }

    private static long clampLong(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }

    private static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Midnight in the device's default time zone, which matches how the wheel labels are computed.
     */
    private static long startOfDay(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Non-positive minutes leave the time unchanged.
     */
    private static long addDuration(long depart, int minutes) {
        if (minutes <= 0) {
            return depart;
        }
        return depart + minutes * 60_000L;
    }

    /**
     * Seconds and milliseconds are zeroed so the value matches a wheel position exactly and
     * compares cleanly with range bounds.
     */
    private static long toMillisAt(long dayMillis, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startOfDay(dayMillis));
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

}
