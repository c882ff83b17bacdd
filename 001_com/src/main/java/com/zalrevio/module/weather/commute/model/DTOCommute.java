/*
 * Carries one commute route payload and decides whether it is usable in one of two forms. The
 * detail form needs a valid route, and the setup form needs a route name and source data. Both
 * forms need the base fields: a protocol commute type and a non-empty time. String fields are
 * normalised so their getters and setters never yield null. The nested Route and PolylineStep
 * types validate the endpoints and polyline steps that hasDrawableRoute and Route.isAvailable
 * scan.
 */
package com.zalrevio.module.weather.commute.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class DTOCommute extends DTOBaseModel {

    /**
     * Defaults to 0. hasBaseFields passes only if TravelMode.isProtocolType accepts the value.
     */
    private int commuteType;

    private int mapType;

    private String fingerprint = "";

    private String routeName = "";

    private String sourceData = "";

    private String time = "";

    /**
     * May be null, since the setup form does not need a route.
     */
    private Route route;

    public int getCommuteType() {
        return commuteType;
    }

    public String getFingerprint() {
        return fingerprint == null ? "" : fingerprint;
    }

    public int getMapType() {
        return mapType;
    }

    public Route getRoute() {
        return route;
    }

    public String getRouteName() {
        return routeName == null ? "" : routeName;
    }

    public String getSourceData() {
        return sourceData == null ? "" : sourceData;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public boolean hasBaseFields() {
        return TravelMode.isProtocolType(commuteType) && StringUtils.isNotEmpty(getTime());
    }

    /**
     * True when the route has at least one valid step that can be drawn.
     */
    public boolean hasDrawableRoute() {
        // Unlike Route.isAvailable, this ignores the route's origin and destination and needs only
        // one valid step. A route with missing endpoints can still be drawn.
        if (route == null || route.getStepList() == null) {
            return false;
        }
        for (final Route.PolylineStep step : route.getStepList()) {
            if (isValidate(step)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        // Either form suffices. A payload with base fields and a valid route passes through the
        // detail branch even if its route name is empty.
        return isDetailAvailable() || isSetPayloadAvailable();
    }

    /**
     * A detail payload needs the base fields and a valid route.
     */
    public boolean isDetailAvailable() {
        return hasBaseFields() && isValidate(route);
    }

    /**
     * A setup payload needs the base fields plus route name and source data;
     * the route itself may be empty.
     */
    public boolean isSetPayloadAvailable() {
        // Route name and source data are passed to StringUtils.isNotEmpty together, after the
        // getters have turned null into empty strings.
        return hasBaseFields() && StringUtils.isNotEmpty(getRouteName(), getSourceData());
    }

    public void setCommuteType(int commuteType) {
        this.commuteType = commuteType;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint == null ? "" : fingerprint;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName == null ? "" : routeName;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData == null ? "" : sourceData;
    }

    public void setTime(String time) {
        this.time = time == null ? "" : time;
    }

    public static final class Route extends DTOBaseModel {

        /**
         * Starts non-null, but the checks below still guard against a list that was replaced by
         * null.
         */
        private ArrayList<PolylineStep> stepList = new ArrayList<>();

        private DTOCommuteSpot origin;

        private DTOCommuteSpot destination;

        private int duration;
        private int distance;

        public DTOCommuteSpot getDestination() {
            return destination;
        }

        public DTOCommuteSpot getOrigin() {
            return origin;
        }

        public List<PolylineStep> getStepList() {
            return stepList;
        }

        /**
         * Needs valid endpoints and at least one valid step.
         */
        @Override
        public boolean isAvailable() {
            // Endpoints are checked first, and an empty step list fails even with valid endpoints.
            if (!isValidate(origin) || !isValidate(destination) || stepList == null || stepList.isEmpty()) {
                return false;
            }
            // One valid step is enough; invalid steps alongside it are tolerated.
            for (final PolylineStep step : stepList) {
                if (isValidate(step)) {
                    return true;
                }
            }
            return false;
        }

        public static final class PolylineStep extends DTOBaseModel {

            private String polyline = "";

            private int commuteType;

            private DTOCommuteSpot origin;

            private DTOCommuteSpot destination;

            private String distance = "0";

            private String duration = "0";

            public int getCommuteType() {
                return commuteType;
            }

            public String getPolyline() {
                return polyline == null ? "" : polyline;
            }

            @Override
            public boolean isAvailable() {
                // The polyline must split on ';' into at least two parts. "a;b" gives 2 and
                // passes, while "a" gives 1 and fails. "a;" also gives 1, because String.split
                // drops trailing empty strings.
                return TravelMode.isProtocolType(commuteType)
                        && getPolyline().split(";").length >= 2;
            }
        }
    }


}
