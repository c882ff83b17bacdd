/*
 * Checks that PrefsHelper writes through to storage. A new instance must read the same string,
 * int, long and boolean values and must no longer see a removed key. AppPrefs must read the same
 * store, while PrefsHelper.getDefault() is a store of its own.
 */
package com.melvinex.core.repository.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void valuesPersistAcrossInstancesAndAppPrefsSharesTheStore() throws Exception {
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.saveString("city", "54511");
        prefs.saveInt("count", 3);
        prefs.saveLong("time", 1700000000000L);
        prefs.saveBoolean("flag", true);
        prefs.saveString("gone", "x");
        // remove must delete the key, not store an empty value: contains("gone") is expected false
        // later.
        prefs.remove("gone");

        // A new helper (as after a restart) reads the same stored values.
        Field instance = PrefsHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the singleton field null, getInstance() builds a fresh helper, so the reads below
        // can come only from storage, not from the first helper's state.
        instance.set(null, null);
        PrefsHelper again = PrefsHelper.getInstance();
        assertEquals("54511", again.getString("city"));
        assertEquals(3, again.getInt("count"));
        assertEquals(1700000000000L, again.getLong("time"));
        assertTrue(again.getBoolean("flag", false));
        assertFalse(again.contains("gone"));
        assertEquals("54511", AppPrefs.getInstance().getString("city"));
        // The default preferences are a store of their own.
        assertFalse(PrefsHelper.getDefault().contains("city"));
    }
}
