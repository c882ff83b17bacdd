package com.zalrevio.notification.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Response of the resident notification bar endpoint (notifyBar/indexV2): the area, its weather
 * and the optional modules of the expanded view.
 */
public class DTONotifyData extends DTOBaseModel {
    private DTONotifyAreaInfo areaInfo;
    private DTONotifyWeatherInfo weatherInfo;
    private DTONotifyItemInfo alertModule;
    private DTONotifyItemInfo dailyTrendModule;
    private DTONotifyItemInfo guideModule;
    private DTONotifyItemInfo rainModule;

    public DTONotifyAreaInfo getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(DTONotifyAreaInfo areaInfo) {
        this.areaInfo = areaInfo;
    }

    public DTONotifyWeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(DTONotifyWeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    public DTONotifyItemInfo getAlertModule() {
        return alertModule;
    }

    public DTONotifyItemInfo getDailyTrendModule() {
        return dailyTrendModule;
    }

    public DTONotifyItemInfo getGuideModule() {
        return guideModule;
    }

    public DTONotifyItemInfo getRainModule() {
        return rainModule;
    }

    /**
     * Usable once the server sent either the area or the weather part.
     */
    @Override
    public boolean isAvailable() {
        return areaInfo != null || weatherInfo != null;
    }

    /**
     * Realtime and today's weather of the area, plus the voice button of the collapsed view.
     */
    public static class DTONotifyWeatherInfo extends DTOBaseModel {
        private DTONotifyRealTime realtime;
        private DTONotifyTodayWeather todayWeather;
        private DTONotifyBtn btn;

        public DTONotifyRealTime getRealtime() {
            return realtime;
        }

        public void setRealtime(DTONotifyRealTime realtime) {
            this.realtime = realtime;
        }

        public DTONotifyTodayWeather getTodayWeather() {
            return todayWeather;
        }

        public void setTodayWeather(DTONotifyTodayWeather todayWeather) {
            this.todayWeather = todayWeather;
        }

        public DTONotifyBtn getBtn() {
            return btn;
        }

        @Override
        public boolean isAvailable() {
            return realtime != null || todayWeather != null;
        }
    }
}
