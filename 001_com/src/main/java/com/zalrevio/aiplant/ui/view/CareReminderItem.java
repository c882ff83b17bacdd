package com.zalrevio.aiplant.ui.view;

/**
 * A timeline entry care reminders can be set from: its own time stands in when none of its care
 * plans carries one.
 */
public interface CareReminderItem {

    /**
     * Epoch seconds (or millis; DateUtil.toMillis tells them apart), 0 when unknown.
     */
    long getFallbackTimestamp();
}
