package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Style codes of the daily (15-day) detail page parsed from the app config. Like
 * HomeStyleConfig it is always available; the life index style may be null, and its code is
 * normalized by LifeIndexStyle.StyleFlag.getValidStyle where it is read.
 */
public class DailyStyleConfig extends DTOBaseModel {

    private DailyLifeIndexStyle dailyLifeIndexStyle;

    public DailyLifeIndexStyle getDailyLifeIndexStyle() {
        return dailyLifeIndexStyle;
    }

    public void setDailyLifeIndexStyle(DailyLifeIndexStyle dailyLifeIndexStyle) {
        this.dailyLifeIndexStyle = dailyLifeIndexStyle;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Style of the life index block of the daily page, a LifeIndexStyle.StyleFlag code.
     */
    public static class DailyLifeIndexStyle extends DTOBaseModel {

        private String styleCode;

        public String getStyleCode() {
            return styleCode;
        }

        public void setStyleCode(String styleCode) {
            this.styleCode = styleCode;
        }
    }
}
