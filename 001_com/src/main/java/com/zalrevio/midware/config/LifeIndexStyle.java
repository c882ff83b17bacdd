/*
 * Wraps the server's life-index style code, and the model always reports itself available.
 * StyleFlag turns a raw code into an accepted one, taking the new-tab feature setting into
 * account, then sorts codes by calendar placement, cloth index and sliding.
 */
package com.zalrevio.midware.config;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.module.account.UserManager;

import java.util.Arrays;

public class LifeIndexStyle extends DTOBaseModel {

    private String styleCode;

    public String getStyleCode() {
        return styleCode;
    }

    public void setStyleCode(String styleCode) {
        this.styleCode = styleCode;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    public interface StyleFlag {

        String GROUP_WITH_LIFE_INDEX = "groupWithLifeIndex";
        String GROUP_WITH_LIFE_INDEX2 = "groupWithLifeIndex2";
        String SINGLE_TOP = "single";
        String SINGLE_BOTTOM = "singleBottom";
        String SINGLE_BOTTOM2 = "singleBottom2";
        String SINGLE_BOTTOM3 = "singleBottom3";
        String SLIDE_GROUP_LIFE_INDEX = "slideGroupLifeIndex";
        String NEW_TAB_SWITCH = "newTabSwitch";
        String NEW_TAB_SWITCH_BIG = "newTabSwitchBig";

        String SLIDE_GROUP_LIFE_INDEX2 = "slideGroupLifeIndex2";
        String SLIDE_GROUP_LIFE_INDEX3 = "slideGroupLifeIndex3";
        String SLIDE_GROUP_LIFE_INDEX4_AITQ = "slideGroupLifeIndex4AItq";

        /**
         * The feature check runs before the list check, so a disabled "newTabSwitchBig" becomes
         * "groupWithLifeIndex". After that, any unknown or null code also falls back to
         * "groupWithLifeIndex".
         */
        static String getValidStyle(String styleCode) {
            // 新tab切换样式不可用时回退到默认样式
            if (Arrays.asList(NEW_TAB_SWITCH, NEW_TAB_SWITCH_BIG).contains(styleCode)
                    && !UserManager.getInstance().isNewTabSwitchEnabled()) {
                styleCode = GROUP_WITH_LIFE_INDEX;
            }
            return Arrays.asList(GROUP_WITH_LIFE_INDEX, GROUP_WITH_LIFE_INDEX2, SINGLE_TOP, SINGLE_BOTTOM,
                    SINGLE_BOTTOM2, SINGLE_BOTTOM3, SLIDE_GROUP_LIFE_INDEX, NEW_TAB_SWITCH,
                    NEW_TAB_SWITCH_BIG,
                    SLIDE_GROUP_LIFE_INDEX2, SLIDE_GROUP_LIFE_INDEX3, SLIDE_GROUP_LIFE_INDEX4_AITQ)
                    .contains(styleCode) ? styleCode : GROUP_WITH_LIFE_INDEX;
        }

        /**
         * False only for "slideGroupLifeIndex". The other slide styles, numbered 2 to 4, still
         * count as calendar-open.
         */
        static boolean isCalendarOpen(String style) {
            return !TextUtils.equals(StyleFlag.SLIDE_GROUP_LIFE_INDEX, style);
        }

        /**
         * Covers the three single-bottom codes and slide styles 2 to 4, but not the first slide
         * style.
         */
        static boolean isSingleBottomCalendar(String style) {
            return Arrays.asList(SINGLE_BOTTOM, SINGLE_BOTTOM2, SINGLE_BOTTOM3,
                    StyleFlag.SLIDE_GROUP_LIFE_INDEX2,
                    StyleFlag.SLIDE_GROUP_LIFE_INDEX3,
                    SLIDE_GROUP_LIFE_INDEX4_AITQ)
                    .contains(style);
        }

        /**
         * True only for groupWithLifeIndex, single and singleBottom3.
         */
        static boolean isSingleClothIndex(String style) {
            return Arrays.asList(GROUP_WITH_LIFE_INDEX, StyleFlag.SINGLE_TOP,
                    StyleFlag.SINGLE_BOTTOM3)
                    .contains(style);
        }

        static boolean isSingleTopCalendar(String style) {
            return TextUtils.equals(StyleFlag.SINGLE_TOP, style);
        }

        /**
         * Every slide code passes. Of these, only slide styles 2 to 4 also pass
         * isSingleBottomCalendar.
         */
        static boolean isSlide(String style) {
            return Arrays.asList(StyleFlag.SLIDE_GROUP_LIFE_INDEX, StyleFlag.SLIDE_GROUP_LIFE_INDEX2,
                    StyleFlag.SLIDE_GROUP_LIFE_INDEX3,
                    SLIDE_GROUP_LIFE_INDEX4_AITQ).contains(style);
        }
    }
}
