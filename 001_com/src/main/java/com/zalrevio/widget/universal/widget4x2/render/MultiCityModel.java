/*
 * Builds the data for the multi-city skin: a date label for the given time and zone, plus exactly
 * four life-index slots taken from the primary city's cached weather. create falls back to
 * CityWeatherBuilder sample weather when preview is requested, areas exist and no slot holds data.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.widget.bean.DTOUniversalWidgetClickEvent;
import com.zalrevio.widget.bean.DTOUniversalWidgetLifeIndex;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.calendar.DateTextFormatter;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public final class MultiCityModel {

    public static final int MAX_CITIES = 4;

    public final boolean useSampleData;
    public final String date;
    public final List<LifeIndexItem> cities;

    private MultiCityModel(DTOUniversalWidgetWeather.DTOCityWeather weather, boolean useSampleData,
                           long now, TimeZone timeZone) {
        this.useSampleData = useSampleData;
        // Calendar.MONTH is zero-based, hence the +1. The 5th of March in timeZone gives "3月5日",
        // then a space and the DateTextFormatter text passed through valueOrDash.
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(now);
        this.date = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日"
                + " "
                + WidgetResourceHelper.valueOrDash(DateTextFormatter.format(calendar));
        List<DTOUniversalWidgetLifeIndex> indexes = DTOBaseModel.isValidate(weather) ? weather.getLifeIndexes() : null;
        List<LifeIndexItem> itemList = new ArrayList<>();
        // The list always has MAX_CITIES entries. With two life indexes, slots 0 and 1 hold them
        // and slots 2 and 3 get LifeIndexItem(null), which carries placeholders. Indexes past the
        // fourth are ignored.
        for (int i = 0; i < MAX_CITIES; i++) {
            itemList.add(new LifeIndexItem(indexes != null && i < indexes.size() ? indexes.get(i) : null));
        }
        this.cities = Collections.unmodifiableList(itemList);
    }

    public static MultiCityModel create(WidgetSnapshot snapshot, boolean useSampleData,
                                        long now, TimeZone timeZone) {
        Universal4x2WidgetWeatherCache primaryCache = snapshot.getPrimaryCache();
        DTOUniversalWidgetWeather.DTOCityWeather realWeather = primaryCache != null
                && primaryCache.isUsable(now, timeZone)
                ? primaryCache.getWeather()
                : null;
        MultiCityModel model = new MultiCityModel(realWeather, false, now, timeZone);
        if (useSampleData && snapshot.hasAreas() && !model.hasData()) {
            return new MultiCityModel(CityWeatherBuilder.buildCityWeather(now, timeZone), true, now, timeZone);
        }
        return model;
    }

    /**
     * A slot counts as data when its name or level is not "--" or it has an image. The click event
     * is not considered, so a slot with only a click event still counts as empty.
     */
    private boolean hasData() {
        for (LifeIndexItem item : cities) {
            if (!"--".equals(item.name) || !"--".equals(item.level) || item.image != null) {
                return true;
            }
        }
        return false;
    }

    public static final class LifeIndexItem {
        public final String name;
        public final String level;
        public final String image;
        public final DTOUniversalWidgetClickEvent clickEvent;

        private LifeIndexItem(DTOUniversalWidgetLifeIndex index) {
            DTOUniversalWidgetLifeIndex safe = DTOBaseModel.isValidate(index) ? index : null;
            this.name = WidgetResourceHelper.valueOrDash(safe == null ? null : safe.getName());
            this.level = WidgetResourceHelper.valueOrDash(safe == null ? null : safe.getLevel());
            String rawImage = safe == null ? null : safe.getImage();
            // Blank images become null and others are trimmed, which lets hasData test the image
            // against null alone.
            this.image = rawImage == null || rawImage.trim().isEmpty() ? null : rawImage.trim();
            this.clickEvent = safe == null || !DTOBaseModel.isValidate(safe.getClickEvent())
                    ? null
                    : safe.getClickEvent();
        }
    }

}
