package com.zalrevio.module.member.fish.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

/**
 * Answer of /api/weather/fishIndexDetail for one day: the fishing index, its hours and best
 * times, the day's weather, and the tides of the nearby ports. The days that can be chosen come
 * with it when the request asks for them.
 */
public class DTOFishDailyDetail extends DTOBaseModel {

    private DTOClickConfig clickEvent;

    private String date;
    private long serverTime;
    private DTOFishIndex fishIndex;
    private List<DTOFishHour> hourList;
    private List<String> suitableTimes;
    private String weather;
    private String temperature;
    private String wind;
    private String pressure;
    private String sunrise;
    private String sunset;
    private String moonPhase;
    private List<DTOSeaport> seaportList;
    private List<DTODateSelect> dateSelectList;

    /**
     * Where a tap on the card leads.
     */
    public DTOClickConfig getClickEvent() {
        return clickEvent;
    }

    public String getDate() {
        return date;
    }

    /**
     * The server's time when it answered, in seconds.
     */
    public long getServerTime() {
        return serverTime;
    }

    public DTOFishIndex getFishIndex() {
        return fishIndex;
    }

    public List<DTOFishHour> getHourList() {
        return hourList;
    }

    public List<String> getSuitableTimes() {
        return suitableTimes;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWind() {
        return wind;
    }

    public String getPressure() {
        return pressure;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getMoonPhase() {
        return moonPhase;
    }

    public List<DTOSeaport> getSeaportList() {
        return seaportList;
    }

    public List<DTODateSelect> getDateSelectList() {
        return dateSelectList;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(date) || (seaportList != null && !seaportList.isEmpty());
    }

    /**
     * How good the day is for fishing: a 0-100 score, its level (1 best .. 5 worst) and words.
     */
    public static class DTOFishIndex extends DTOBaseModel {

        private int score;
        private int level;
        private String levelName;
        private String desc;

        public int getScore() {
            return score;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getDesc() {
            return desc;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(levelName);
        }
    }

    /**
     * The fishing index of one hour ("HH:mm").
     */
    public static class DTOFishHour extends DTOBaseModel {

        private String time;
        private int score;
        private String levelName;
        private String weather;
        private String temperature;

        public String getTime() {
            return time;
        }

        public int getScore() {
            return score;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(time);
        }
    }
}
