/*
 * Checks the stored ad-shake choice two ways: through the static isAllowAdShake and through the
 * switch on two separate page instances. The second page can only show what the first one stored.
 */
package com.zalrevio.module.settings;

import com.zalrevio.R;
import com.zalrevio.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The personal settings switch is on until turned off, and the ad SDK's answer follows it
 * across page openings.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingActivityTest {

    @Test
    public void adShakeSwitchPersists() {
        // Checked before any page opens, so true here is the default with nothing stored.
        assertTrue(PersonalSettingActivity.isAllowAdShake());
        PersonalSettingActivity page = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        SwitchButton adShake = page.findViewById(R.id.sb_ad_shake);
        assertTrue(adShake.isChecked());

        adShake.setChecked(false);
        assertFalse(PersonalSettingActivity.isAllowAdShake());
        // A fresh instance has no view state from the first page, so an unchecked switch must come
        // from storage.
        PersonalSettingActivity reopened = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        assertFalse(((SwitchButton) reopened.findViewById(R.id.sb_ad_shake)).isChecked());
    }
}
