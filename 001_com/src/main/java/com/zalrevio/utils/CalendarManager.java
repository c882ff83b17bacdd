/*
 * Adds an event to the device calendar in two steps. addEvent shows the explanation layer for the
 * permission type, requests the calendar permission, and dismisses the layer when the request is
 * answered either way. Only on a grant does it call insertEvent. insertEvent finds a writable
 * calendar, parses the times, deletes the event stored earlier for the business key, inserts the
 * event and an optional reminder, and saves the new id under that key. insertEvent reports every
 * failure as -1, and addEvent turns that into onAddCalendarEventFail.
 */
package com.zalrevio.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.Trace;
import com.zalrevio.sdkmanager.permission.PermissionCoverLayerManager;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.sdkmanager.permission.PermissionType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日历提醒：writes an event into the device calendar after asking for the calendar permission
 * (with the explanation layer of the permission type). An event of a business key replaces the
 * one written earlier for that key.
 */
public class CalendarManager {

    private static final String TAG = "CalendarManager";
    /**
     * Preferences key prefix: the event id for business key "x" is stored under
     * "calendar_event_id_x".
     */
    private static final String KEY_EVENT_PREFIX = "calendar_event_id_";
    /**
     * An alarm rings this many minutes before the event.
     */
    private static final int REMINDER_MINUTES = 10;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile CalendarManager instance;

    /**
     * addEvent reports through onAddCalendarEventSuccess(long) or onAddCalendarEventFail.
     */
    public interface AddCalendarCallback {
        void onAddCalendarEventSuccess();

        void onAddCalendarEventSuccess(long eventId);

        void onAddCalendarEventFail();
    }

    public static CalendarManager getInstance() {
        if (instance == null) {
            synchronized (CalendarManager.class) {
                if (instance == null) {
                    instance = new CalendarManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param startTime "yyyy-MM-dd HH:mm:ss" in the device's time zone, as endTime
     * @param bizId     business key of the event; may be empty
     */
    public void addEvent(Activity activity, PermissionType permissionType, String title, String description,
                         String startTime, String endTime, boolean hasAlarm, String bizId,
                         AddCalendarCallback callback) {
        // The cover is scheduled before the request and dismissed in both branches below, so it
        // never outlives the answer.
        PermissionCoverLayerManager cover = new PermissionCoverLayerManager(activity);
        cover.scheduleShowCover(permissionType);
        PermissionManager.requestCalendarPermissions(activity, new PermissionManager.PermissionCalendarCallback() {
            @Override
            public void onPermissionsDenied(List<String> deniedPermissions, List<String> grantedPermission,
                                            boolean isAlwaysDeniedPermission) {
                cover.dismissCover();
                // Any denial, including a permanent one, is reported as a failure.
                callback.onAddCalendarEventFail();
            }

            @Override
            public void onPermissionsGranted(List<String> grantedPermissionNames) {
                cover.dismissCover();
                long eventId = insertEvent(activity.getContentResolver(), title, description, startTime, endTime,
                        hasAlarm, bizId);
                // insertEvent returns -1 on every failure, so only a positive id means success.
                if (eventId > 0) {
                    callback.onAddCalendarEventSuccess(eventId);
                } else {
                    callback.onAddCalendarEventFail();
                }
            }
        });
    }

    private long insertEvent(ContentResolver resolver, String title, String description, String startTime,
                             String endTime, boolean hasAlarm, String bizId) {
        try {
            long calendarId = findCalendarId(resolver);
            // No calendar with at least contributor access: nothing can be written.
            if (calendarId < 0) {
                Trace.w(TAG, "no calendar account");
                return -1;
            }
            // Times are read in the device's default time zone, the same zone stored as
            // EVENT_TIMEZONE below; a malformed string makes parse throw, which the catch turns
            // into -1.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            if (start == null || end == null) {
                return -1;
            }
            // Removing the event stored for this key before inserting keeps at most one event per
            // business key; with an empty key nothing is removed or stored.
            if (!TextUtils.isEmpty(bizId)) {
                long previous = PrefsHelper.getInstance().getLong(KEY_EVENT_PREFIX + bizId, 0L);
                if (previous > 0) {
                    resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, previous), null, null);
                }
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, start.getTime());
            event.put(CalendarContract.Events.DTEND, end.getTime());
            // The calendar provider requires a time zone for an event that is not all-day.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(CalendarContract.Events.HAS_ALARM, hasAlarm ? 1 : 0);
            // The returned URI ends in the new event's id, which parseId reads.
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return -1;
            }
            long eventId = ContentUris.parseId(uri);
            if (hasAlarm) {
                ContentValues reminder = new ContentValues();
                reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
                // The alert fires REMINDER_MINUTES, that is 10, minutes before the start.
                reminder.put(CalendarContract.Reminders.MINUTES, REMINDER_MINUTES);
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            }
            if (!TextUtils.isEmpty(bizId)) {
                // The id is saved only after the event was inserted, so the next call with this
                // key deletes this event.
                PrefsHelper.getInstance().saveLong(KEY_EVENT_PREFIX + bizId, eventId);
            }
            return eventId;
        } catch (Exception e) {
            Trace.e(TAG, "add calendar event failed: " + e);
            return -1;
        }
    }

    /**
     * The first calendar of the device's accounts that events can be written to.
     */
    private long findCalendarId(ContentResolver resolver) {
        // Keeps calendars whose access level is at least contributor, meaning events can be
        // written, and takes the first row's id; try-with-resources closes the cursor, and a null
        // cursor or no rows gives -1.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }
}
