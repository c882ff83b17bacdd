/*
 * Holds a fishing forecast: a summary plus hourly entries, each with a time, its display text and
 * a level/score pair. The top object needs only a summary, while each hourly entry is checked
 * separately by its own isAvailable.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * 【 Describe  】 钓鱼指数数据对象
 */
public final class DTOUniversalWidgetFishIndex extends DTOBaseModel {

    private String summary;
    private List<DTOHourlyFishIndex> list;

    public List<DTOHourlyFishIndex> getList() {
        // Returns null when the list is absent, not an empty list; otherwise it returns a
        // read-only view.
        return list == null ? null : Collections.unmodifiableList(list);
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(summary);
    }

    public static class DTOHourlyFishIndexInfo extends DTOBaseModel {

        private String level;
        private int score;

        public String getLevel() {
            return level;
        }

        public int getScore() {
            return score;
        }

        @Override
        public boolean isAvailable() {
            // Only the level is required; score defaults to 0 when missing.
            return StringUtils.isNotEmpty(level);
        }
    }

    public static class DTOHourlyFishIndex extends DTOBaseModel {

        private DTOHourlyFishIndexInfo fishIndex;
        private long time;
        private String timeTxt;

        public DTOHourlyFishIndexInfo getFishIndex() {
            return fishIndex;
        }

        public long getTime() {
            return time;
        }

        public String getTimeTxt() {
            return timeTxt;
        }

        @Override
        public boolean isAvailable() {
            // An hourly entry needs a positive time, non-empty time text, and a nested index that
            // isValidate accepts.
            return time > 0 && StringUtils.isNotEmpty(timeTxt) && isValidate(fishIndex);
        }
    }
}
