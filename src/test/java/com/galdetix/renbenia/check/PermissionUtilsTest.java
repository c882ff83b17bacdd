/*
 * Pins down when PermissionUtils says a runtime permission needs a real request, using forged
 * manufacturer, model and SDK values. Before each test, RomUtil's cached ROM is cleared and a
 * fixed manufacturer on SDK 25 is set. Each test then changes one input at a time.
 */
package com.galdetix.renbenia.check;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.galdetix.renbenia.rom.RomUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/** Vendor quirks that decide whether a runtime request must really be sent to find a denial. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Before
    public void vivoOnSdk25() {
        // RomUtil caches its detection in this static field. Clearing it makes the next check read
        // the manufacturer set below, not a result left over from an earlier test.
        ReflectionHelpers.setStaticField(RomUtil.class, "detectedRom", null);
        ShadowBuild.setManufacturer("vivo");
        // SDK_INT is final to normal code, so reflection writes it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
    }

    @Test
    public void vivoOnSdk25NeedsARealRequestUnlessTheModelIsBlocked() {
        ShadowBuild.setModel("vivo Y66");
        assertTrue(PermissionUtils.needsSpecialRequest("android.permission.CAMERA"));
        // The manufacturer and SDK stay the same and only the model changes. The expected answer
        // flips, so the model takes part in the decision alongside vendor and SDK.
        ShadowBuild.setModel("Vivo X9s Plus");
        assertFalse(PermissionUtils.needsSpecialRequest("android.permission.CAMERA"));
    }

    @Test
    public void otherVendorsAndNewerSdksNeverDo() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        assertFalse(PermissionUtils.needsSpecialRequest("android.permission.CAMERA"));
        assertFalse(PermissionUtils.isRomRestricted("android.permission.CAMERA"));
        // The manufacturer is about to change, so the cached detection is cleared again; otherwise
        // the earlier ROM would still be used.
        ReflectionHelpers.setStaticField(RomUtil.class, "detectedRom", null);
        ShadowBuild.setManufacturer("samsung");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        assertFalse(PermissionUtils.needsSpecialRequest("android.permission.CAMERA"));
    }
}
