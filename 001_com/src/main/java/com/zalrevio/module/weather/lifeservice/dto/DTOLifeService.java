/*
 * Models the life-services answer as plain fields read through getters. The outer object and its
 * two nested types each decide through isAvailable whether they are worth showing. The outer check
 * accepts the answer when the services grid has at least one item or when the clothing card passes
 * DTOBaseModel.isValidate. An answer that carries only flu, stars, tides, calendar or horoscope
 * data therefore does not count as available. Each nested type is judged on its name or title
 * alone.
 */
package com.zalrevio.module.weather.lifeservice.dto;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.module.member.fish.bean.DTOFishDailyDetail;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;
import com.zalrevio.module.member.starry.bean.DTOStarry;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyCalendar;
import com.zalrevio.module.weather.fifteendays.dto.DTOZodiac;

import java.util.List;

/**
 * Answer of /tq-go/api/weather/lifeService: the services grid of the life-services tab and its
 * cards (clothing, flu, tonight's stars, port tides, calendar, horoscope). serverTime in epoch
 * seconds.
 */
public class DTOLifeService extends DTOBaseModel {

    private long serverTime;
    private List<DTOHeaderTabItem> headerTabList;
    private DTOClothesModule clothesModule;
    private DTOInfluenza fluModule;
    private DTOStarry tonightStarrySkyInfo;
    private DTOFishDailyDetail seaports;
    private DTODailyCalendar perpetualCalendar;
    private DTOZodiac zodiac;

    public long getServerTime() {
        return serverTime;
    }

    public List<DTOHeaderTabItem> getHeaderTabList() {
        return headerTabList;
    }

    public DTOClothesModule getClothesModule() {
        return clothesModule;
    }

    public DTOInfluenza getFluModule() {
        return fluModule;
    }

    public DTOStarry getTonightStarrySkyInfo() {
        return tonightStarrySkyInfo;
    }

    public DTOFishDailyDetail getSeaports() {
        return seaports;
    }

    public DTODailyCalendar getPerpetualCalendar() {
        return perpetualCalendar;
    }

    public DTOZodiac getZodiac() {
        return zodiac;
    }

    @Override
    public boolean isAvailable() {
        // Only the grid and the clothing card enter this test. A null or empty list together with
        // a clothing module that fails isValidate gives false. An empty grid with a clothing card
        // titled "穿衣" can still pass through the second half.
        return (headerTabList != null && !headerTabList.isEmpty()) || DTOBaseModel.isValidate(clothesModule);
    }

    /**
     * One service of the grid: its icon, name, code and where it leads.
     */
    public static class DTOHeaderTabItem extends DTOBaseModel {
        private String icon;
        private String name;
        private String code;
        private DTOClickConfig clickEvent;

        /**
         * No setters exist, so the values passed here are the only way the shown code fills an
         * item.
         */
        public DTOHeaderTabItem(String icon, String name, String code, DTOClickConfig clickEvent) {
            this.icon = icon;
            this.name = name;
            this.code = code;
            this.clickEvent = clickEvent;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public DTOClickConfig getClickEvent() {
            return clickEvent;
        }

        @Override
        public boolean isAvailable() {
            // Icon, code and click event are not checked: an item with a name but no icon or click
            // target still counts. A null or "" name fails.
            return name != null && !name.isEmpty();
        }
    }

    /**
     * The clothing card: title, advice, picture, feel temperature (white text on dark pictures)
     * and where it leads.
     */
    public static class DTOClothesModule extends DTOBaseModel {
        private String title;
        private String summary;
        private String img;
        private String feelTemp;
        /**
         * Primitive, so false when the answer leaves it out, which gives the default rather than
         * the white text style.
         */
        private boolean feelTempWhiteStyle;
        private DTOClickConfig clickEvent;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getImg() {
            return img;
        }

        public String getFeelTemp() {
            return feelTemp;
        }

        public boolean isFeelTempWhiteStyle() {
            return feelTempWhiteStyle;
        }

        public DTOClickConfig getClickEvent() {
            return clickEvent;
        }

        @Override
        public boolean isAvailable() {
            // A card with a title but an empty summary, image or feel temperature still passes, so
            // any view reading it must cope with those being null.
            return title != null && !title.isEmpty();
        }
    }
}
