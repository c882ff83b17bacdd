package com.zalrevio.module.weather.fortydaysnew.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * A month's daily temperatures with rain and snow marks, for the month curve, and a line counting
 * its warm and rainy days.
 */
public class DTOMonthRainTempInfo extends DTOBaseModel {

    private String rainTempCountTips;
    private List<Point> points;

    public String getRainTempCountTips() {
        return rainTempCountTips;
    }

    public List<Point> getPoints() {
        return points;
    }

    @Override
    public boolean isAvailable() {
        return points != null && !points.isEmpty();
    }

    /**
     * One day of the curve and the texts of its bubble.
     */
    public static class Point extends DTOBaseModel {
        private long timestamp;
        private int temp;
        private boolean hasRain;
        private boolean hasSnow;
        private CursorInfo cursorInfo;

        public long getTimestamp() {
            return timestamp;
        }

        public int getTemp() {
            return temp;
        }

        public boolean isHasRain() {
            return hasRain;
        }

        public boolean isHasSnow() {
            return hasSnow;
        }

        public CursorInfo getCursorInfo() {
            return cursorInfo;
        }

        @Override
        public boolean isAvailable() {
            return timestamp > 0;
        }

        /**
         * Bubble texts: a title and a content on the left and on the right.
         */
        public static class CursorInfo extends DTOBaseModel {
            private String titleLeft;
            private String titleRight;
            private String contentLeft;
            private String contentRight;

            public String getTitleLeft() {
                return titleLeft;
            }

            public String getTitleRight() {
                return titleRight;
            }

            public String getContentLeft() {
                return contentLeft;
            }

            public String getContentRight() {
                return contentRight;
            }
        }
    }
}
