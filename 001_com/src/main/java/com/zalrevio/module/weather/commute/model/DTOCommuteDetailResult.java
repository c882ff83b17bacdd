/*
 * Models the commute detail response: the commute route, a timeline detail, journey choices,
 * weather pops along the route, tips, a rain map window and notice strings. The top-level getters
 * turn null strings into empty ones and null lists into new empty lists. The commute, detail and
 * rain map objects can still be null. Validity is layered: each nested type's isAvailable judges
 * its own fields, and the top-level isAvailable combines the detail with the commute's own checks.
 */
package com.zalrevio.module.weather.commute.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class DTOCommuteDetailResult extends DTOBaseModel {
    private boolean needManualSet;

    private ArrayList<Journey> journeys = new ArrayList<>();

    private String summary = "";

    private ArrayList<Tip> tips = new ArrayList<>();

    private Detail detail;

    private DTOCommute commute;

    private String updateTime = "";

    private ArrayList<Pop> pops = new ArrayList<>();

    private RainMap rainMap;

    private String returnNotice = "";

    private String pushNotice = "";

    public DTOCommute getCommute() {
        return commute;
    }

    public Detail getDetail() {
        return detail;
    }

    public List<Journey> getJourneys() {
        // Returns a new empty list when the field is null, so items added to that list are not
        // stored in this object.
        return journeys == null ? new ArrayList<>() : journeys;
    }

    public List<Pop> getPops() {
        return pops == null ? new ArrayList<>() : pops;
    }

    public String getPushNotice() {
        return pushNotice == null ? "" : pushNotice;
    }

    public RainMap getRainMap() {
        return rainMap;
    }

    public String getReturnNotice() {
        return returnNotice == null ? "" : returnNotice;
    }

    public String getSummary() {
        return summary == null ? "" : summary;
    }

    public List<Tip> getTips() {
        return tips == null ? new ArrayList<>() : tips;
    }

    public String getUpdateTime() {
        return updateTime == null ? "" : updateTime;
    }

    @Override
    public boolean isAvailable() {
        // Without a commute nothing is usable, whatever the summary or detail hold.
        if (commute == null) {
            return false;
        }
        // First path: a valid detail plus a commute that either passes its detail check or has at
        // least one drawable step. A route with bad endpoints can still qualify here through
        // hasDrawableRoute.
        if (isValidate(detail)
                && (commute.isDetailAvailable() || commute.hasDrawableRoute())) {
            return true;
        }
        // Fallback path: summary text plus base fields. For example, a valid detail with no route
        // and an empty summary gives false. The same object with summary "Rain later" gives true.
        return commute.hasBaseFields() && StringUtils.isNotEmpty(getSummary());
    }

    public boolean isNeedManualSet() {
        return needManualSet;
    }

    public static final class Detail extends DTOBaseModel {

        /**
         * Color codes for the colorType of Info and Tag. Their isAvailable checks do not reject
         * other values.
         */
        public static final int COLOR_DEFAULT = 0;

        public static final int COLOR_BLUE = 1;
        public static final int COLOR_ORANGE = 2;
        private ArrayList<TimelineStep> stepList = new ArrayList<>();

        private ArrayList<Tag> tags = new ArrayList<>();

        private String duration = "";

        public String getDuration() {
            return duration == null ? "" : duration;
        }

        public List<TimelineStep> getStepList() {
            return stepList;
        }

        public List<Tag> getTags() {
            return tags;
        }

        @Override
        public boolean isAvailable() {
            // Only checks that duration, tags and steps are present. Individual tags and steps are
            // not validated here.
            return StringUtils.isNotEmpty(getDuration())
                    && tags != null && !tags.isEmpty()
                    && stepList != null && !stepList.isEmpty();
        }

        public static final class TimelineStep extends DTOBaseModel {

            private String time = "";
            private String poiName = "";

            private String desc = "";
            private Info info;

            public String getDesc() {
                return desc == null ? "" : desc;
            }

            public Info getInfo() {
                return info;
            }

            public String getPoiName() {
                return poiName == null ? "" : poiName;
            }

            public String getTime() {
                return time == null ? "" : time;
            }

            @Override
            public boolean isAvailable() {
                // Only the POI name counts; time, desc and info may be empty.
                return StringUtils.isNotEmpty(poiName);
            }

            public static final class Info extends DTOBaseModel {

                /**
                 * Boxed so that "no code" can be told apart from code 0.
                 */
                private Integer weatherCode;

                private String text = "";

                private int colorType;

                private boolean isNight;

                public int getColorType() {
                    return colorType;
                }

                public String getText() {
                    return text == null ? "" : text;
                }

                public Integer getWeatherCode() {
                    return weatherCode;
                }

                @Override
                public boolean isAvailable() {
                    // Text alone decides; weatherCode and colorType are optional.
                    return StringUtils.isNotEmpty(text);
                }

                public boolean isNight() {
                    return isNight;
                }
            }
        }

        public static final class Tag extends DTOBaseModel {
            private int commuteType;

            private int colorType;

            private String text = "";

            public int getColorType() {
                return colorType;
            }

            public int getCommuteType() {
                return commuteType;
            }

            public String getText() {
                return text == null ? "" : text;
            }

            @Override
            public boolean isAvailable() {
                // A tag needs a protocol commute type and non-empty text.
                return TravelMode.isProtocolType(commuteType)
                        && StringUtils.isNotEmpty(getText());
            }
        }
    }

    public static final class Journey extends DTOBaseModel {
        /**
         * 距离最近的行程 0
         */
        public static final int TYPE_NEAREST = 0;
        /**
         * 今日上班 1
         */
        public static final int TYPE_TODAY_GO = 1;
        /**
         * 今日下班 2
         */
        public static final int TYPE_TODAY_BACK = 2;

        /**
         * 明日上班 3
         */
        public static final int TYPE_TOMORROW_GO = 3;
        /**
         * 明日下班 4
         */
        public static final int TYPE_TOMORROW_BACK = 4;

        /**
         * 昨日上班 5
         */
        public static final int TYPE_YESTERDAY_GO = 5;

        /**
         * 昨日下班 6
         */
        public static final int TYPE_YESTERDAY_BACK = 6;

        /**
         * 判断是否是返程
         */
        public static boolean isReturning(final int type) {
            // Only the three "back" types 2, 4 and 6 count as returning. TYPE_NEAREST (0) does
            // not.
            return type == TYPE_TODAY_BACK || type == TYPE_TOMORROW_BACK || type == TYPE_YESTERDAY_BACK;
        }

        private int journeyType;

        private String journeyName = "";

        private boolean isSelected;

        public String getJourneyName() {
            return journeyName == null ? "" : journeyName;
        }

        public int getJourneyType() {
            return journeyType;
        }

        @Override
        public boolean isAvailable() {
            // Accepts exactly the seven declared types, 0 to 6, and also needs a name.
            return journeyType >= 0 && journeyType <= 6
                    && StringUtils.isNotEmpty(getJourneyName());
        }

        public boolean isSelected() {
            return isSelected;
        }
    }

    public static final class Pop extends DTOBaseModel {

        /**
         * Pop types are the string codes "1" to "6". Origin and destination are endpoints, and the
         * other four are waypoints as defined by isWaypoint.
         */
        public static final String TYPE_ORIGIN = "1";

        public static final String TYPE_DESTINATION = "2";

        public static final String TYPE_WEATHER = "3";

        public static final String TYPE_TRANSFER = "4";

        public static final String TYPE_BOARD = "5";

        public static final String TYPE_ALIGHT = "6";

        /**
         * changeType codes; CHANGE_NONE (0) is the field's default.
         */
        public static final int CHANGE_NONE = 0;

        public static final int CHANGE_RAIN = 1;

        public static final int CHANGE_WIND = 2;

        public static final int CHANGE_VISIBILITY = 3;

        public static final int CHANGE_HAZE = 4;

        public static final int CHANGE_AQI = 5;

        public static final int CHANGE_SNOW = 6;

        private int temperature;

        private int changeType;

        private String time = "";

        private Integer weatherCode;

        private DTOCommuteSpot poi;

        private boolean isNight;

        private String popType = "";

        public int getChangeType() {
            return changeType;
        }

        public DTOCommuteSpot getPoi() {
            return poi;
        }

        public String getPopType() {
            return popType == null ? "" : popType;
        }

        public int getTemperature() {
            return temperature;
        }

        public String getTime() {
            return time == null ? "" : time;
        }

        public Integer getWeatherCode() {
            return weatherCode;
        }

        @Override
        public boolean isAvailable() {
            final String type = getPopType();
            // Together the two branches accept exactly the six declared types, so an empty or
            // unknown popType fails. Every type also needs a valid poi.
            return (TYPE_ORIGIN.equals(type) || TYPE_DESTINATION.equals(type) || isWaypoint())
                    && isValidate(poi);
        }

        public boolean isNight() {
            return isNight;
        }

        public boolean isWaypoint() {
            final String type = getPopType();
            return TYPE_WEATHER.equals(type) || TYPE_TRANSFER.equals(type)
                    || TYPE_BOARD.equals(type) || TYPE_ALIGHT.equals(type);
        }
    }

    public static final class Tip extends DTOBaseModel {

        private String icon = "";

        private String text = "";

        public String getIcon() {
            return icon == null ? "" : icon;
        }

        public String getText() {
            return text == null ? "" : text;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(getText());
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static final class RainMap extends DTOBaseModel {

        private boolean isNeed;

        private long startTime;

        private long endTime;

        public long getEndTime() {
            return endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public boolean isNeed() {
            return isNeed;
        }

        public boolean shouldShow() {
            // Needs the flag and a positive, ordered window. Start 100 with end 200 passes, and
            // equal start and end also pass. A start of 0 fails even with the flag set.
            return isNeed && startTime > 0 && endTime > 0 && startTime <= endTime;
        }

        @Override
        public boolean isAvailable() {
            // Always true, so the rain map never affects validation; shouldShow carries the real
            // check.
            return true;
        }
    }
}
