package com.melvinex.core.view;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Dialogs set labels, range and value in different orders; the picker keeps the value inside the
 * range and can select by label.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockTinyNumberPickerTest {

    @Test
    public void labelsRangeAndValueInAnyOrder() {
        WidgetTinyNumberPicker picker = new WidgetTinyNumberPicker(RuntimeEnvironment.getApplication());
        picker.setDisplayedValues(Arrays.asList("北京", "上海", "广州"));
        picker.setMaxValue(2);
        picker.setValue("广州");
        assertEquals(2, picker.getValue());

        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(0);
        picker.setDisplayedValues(Arrays.asList("--"));
        assertEquals(0, picker.getValue());
        picker.setValue(5);
        assertEquals(0, picker.getValue());
    }
}
