/*
 * Checks Trace's switches. With logging on, error and info calls reach the Android log under their
 * tag, and the error entry includes its exception. Once logging is off, a debug call adds nothing.
 * tearDown turns both static switches off so they do not carry into later tests.
 */
package com.melvinex.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Trace writes to the system log while logging is on, and stays silent when it is switched off.
 */
@RunWith(RobolectricTestRunner.class)
public class TraceTest {

    @After
    public void tearDown() {
        Trace.setLogEnabled(false);
        Trace.setOutputEnabled(false);
    }

    @Test
    public void logsOnlyWhileEnabled() {
        Trace.setOutputEnabled(false);
        Trace.setLogEnabled(true);
        Trace.e("TraceTest", "boom", new IllegalStateException("cause"));
        Trace.i("TraceTest", "hello");
        // ShadowLog collects what android.util.Log received during this test, filtered by tag.
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("TraceTest");
        assertEquals(2, items.size());
        assertEquals(Log.ERROR, items.get(0).type);
        // The exception is logged with the message, so its class name appears in the entry's text.
        assertTrue(items.get(0).msg.contains("IllegalStateException"));
        assertEquals("hello", items.get(1).msg);

        Trace.setLogEnabled(false);
        Trace.d("TraceTest", "quiet");
        // The count stays at 2: the debug call after disabling wrote nothing.
        assertEquals(2, ShadowLog.getLogsForTag("TraceTest").size());
        assertTrue(!Trace.isLogEnabled());
    }
}
