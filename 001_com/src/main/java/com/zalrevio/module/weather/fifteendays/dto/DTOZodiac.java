package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOClickConfig;

import java.util.List;

/**
 * The horoscope card of a day: a title, the day's fortune of every constellation and where "more"
 * leads.
 */
public class DTOZodiac extends DTOBaseModel {

    private String title;
    private List<DTOConstellation> constellationList;
    private DTOClickConfig clickEvent;

    public String getTitle() {
        return title;
    }

    public List<DTOConstellation> getConstellationList() {
        return constellationList;
    }

    public DTOClickConfig getClickEvent() {
        return clickEvent;
    }

    @Override
    public boolean isAvailable() {
        return constellationList != null && !constellationList.isEmpty();
    }

    /**
     * One constellation's fortune of the day. fortuneList holds the love, health, career and
     * wealth scores, fortuneIndexList the lucky gem, colour, matching sign and number. Icon, name
     * and date range are filled in from ConstellationTypeEnum by the view.
     */
    public static class DTOConstellation extends DTOBaseModel {
        private String zodiacCode;
        private boolean todayZodiac;
        private String zongHeFenShu;
        private List<String> fortuneList;
        private List<String> fortuneIndexList;
        private transient int icon;
        private String name;
        private String time;

        public String getZodiacCode() {
            return zodiacCode;
        }

        public boolean isTodayZodiac() {
            return todayZodiac;
        }

        public String getZongHeFenShu() {
            return zongHeFenShu;
        }

        public List<String> getFortuneList() {
            return fortuneList;
        }

        public List<String> getFortuneIndexList() {
            return fortuneIndexList;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
