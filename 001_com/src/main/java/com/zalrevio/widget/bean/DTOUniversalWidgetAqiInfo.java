/*
 * Extends the simple air-quality object with a list of per-pollutant readings. The object's own
 * validity still rests only on the inherited aqi, level and info check, so an empty or missing
 * index list does not make it unusable.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * 【 Describe  】 空气指数数据对象
 */
public final class DTOUniversalWidgetAqiInfo extends DTOUniversalWidgetSimpleAqiInfo {

    private List<DTOIndex> indexes;

    public List<DTOIndex> getIndexes() {
        // Returns null rather than an empty list when the field is absent, so callers must
        // null-check. Otherwise it returns a read-only view that cannot change the backing list.
        return indexes == null ? null : Collections.unmodifiableList(indexes);
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable();
    }

    /**
     * One pollutant reading. Only symbol, name and value are required by isAvailable; excess,
     * level, unit and tips may be missing.
     */
    public static final class DTOIndex extends DTOBaseModel {

        private boolean excess;
        private String level;
        private String name;
        private String symbol;
        private String tips;
        private String unit;
        private String value;

        public boolean getExcess() {
            return excess;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getTips() {
            return tips;
        }

        public String getUnit() {
            return unit;
        }

        public String getValue() {
            return value;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(symbol, name, value);
        }
    }
}
