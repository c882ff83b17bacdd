package com.zalrevio.module.settings.font;

import com.zalrevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The size picked on the font size page is kept when the page closes, survives a reload of
 * the stored setting, and tells the pages that listen for it.
 */
@RunWith(RobolectricTestRunner.class)
public class FontSizeSettingActivityTest {

    @Test
    public void bigSizeIsKeptOnLeavingAndAnnounced() {
        List<FontSizeManager.FontSize> heard = new ArrayList<>();
        FontSizeManager.addListener(heard::add);
        FontSizeManager.setFontSize(FontSizeManager.FontSize.STANDARD);
        heard.clear();

        FontSizeSettingActivity page = Robolectric.buildActivity(FontSizeSettingActivity.class).setup().get();
        page.findViewById(R.id.tv_big).performClick();
        assertEquals(FontSizeManager.FontSize.STANDARD, FontSizeManager.getFontSize());
        page.finish();

        assertEquals(FontSizeManager.FontSize.BIG, FontSizeManager.loadFontSize(true));
        assertEquals(1, heard.size());
        assertEquals(FontSizeManager.FontSize.BIG, heard.get(0));
    }
}
