/*
 * Holds the two-hour rain curve with its axis labels, axis lines, description and detail page,
 * plus two nested types for the rain levels and the axis lines. All three types compare by value,
 * with their float fields compared through Float.compare. isRain scans the curve for any wet step,
 * while availability only needs the curve to have at least one step, so a dry curve of zeros is
 * available but not rainy.
 */
package com.zalrevio.data.remote.model.weather;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Precipitation of the next two hours: the rainfall per step (mm/h), the rain levels that label
 * the y axis (each from its min value up), optional explicit axis lines, a one-line description
 * and the page with the details.
 */
public class DTOPrecipitation extends DTOBaseModel {

    /**
     * Holds one value per step in order; the entries are boxed Floats and may be null, which
     * isRain skips.
     */
    private ArrayList<Float> rainfall;
    private ArrayList<DTORainLevel> rainLevel;
    private ArrayList<DTOYAxisScaleLine> yAxisScaleLine;
    private String description;
    private String h5Url;

    public ArrayList<Float> getRainfall() {
        return rainfall;
    }

    public ArrayList<DTORainLevel> getRainLevel() {
        return rainLevel;
    }

    public ArrayList<DTOYAxisScaleLine> getyAxisScaleLine() {
        return yAxisScaleLine;
    }

    public String getDescription() {
        return description;
    }

    public String getH5Url() {
        return h5Url;
    }

    /**
     * True when any step of the two hours has rainfall above zero.
     */
    public boolean isRain() {
        if (rainfall == null) {
            return false;
        }
        // Stops at the first wet step: for [0, null, 0.3] the null is skipped and 0.3 returns
        // true, while an empty list, all zeros or only negative values give false.
        for (Float value : rainfall) {
            if (value != null && value > 0f) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only checks that rainfall has steps, through CollectionUtil.isNotEmpty; the rain levels,
     * axis lines and texts may all be missing.
     */
    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(rainfall);
    }

    /**
     * The lists compare element by element in order, so the same steps in a different order are
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DTOPrecipitation)) return false;
        DTOPrecipitation that = (DTOPrecipitation) o;
        return Objects.equals(rainfall, that.rainfall) && Objects.equals(rainLevel, that.rainLevel)
                && Objects.equals(yAxisScaleLine, that.yAxisScaleLine)
                && Objects.equals(description, that.description) && Objects.equals(h5Url, that.h5Url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(rainfall, rainLevel, yAxisScaleLine, description, h5Url);
    }

    /**
     * A rain level ("小雨") and the rainfall where it starts.
     */
    public static class DTORainLevel extends DTOBaseModel {
        private String name;
        private float min;

        public String getName() {
            return name;
        }

        public float getMin() {
            return min;
        }

        @Override
        public boolean isAvailable() {
            return !TextUtils.isEmpty(name);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DTORainLevel)) return false;
            DTORainLevel that = (DTORainLevel) o;
            // Float.compare keeps equals consistent with the boxed Float used in hashCode: NaN
            // equals NaN, and 0.0 and -0.0 are different.
            return Float.compare(min, that.min) == 0 && Objects.equals(name, that.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, min);
        }
    }

    /**
     * A labelled horizontal line of the chart at the given value.
     */
    public static class DTOYAxisScaleLine extends DTOBaseModel {
        private String name;
        private float value;

        public String getName() {
            return name;
        }

        /**
         * This line type is mutable; changing its name or value after it is placed in a hash-based
         * collection changes its hash.
         */
        public void setName(String name) {
            this.name = name;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        @Override
        public boolean isAvailable() {
            return !TextUtils.isEmpty(name);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DTOYAxisScaleLine)) return false;
            DTOYAxisScaleLine that = (DTOYAxisScaleLine) o;
            return Float.compare(value, that.value) == 0 && Objects.equals(name, that.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, value);
        }
    }
}
