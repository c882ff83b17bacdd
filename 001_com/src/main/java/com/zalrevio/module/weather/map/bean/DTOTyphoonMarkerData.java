/*
 * Builds the data behind one typhoon map marker through two factories. One ties a track point to
 * the source code the caller passes; the other ties a landfall to the China source. Both go
 * through of(), which copies the typhoon's code and name when the typhoon is not null and stamps
 * the current device time. A marker is usable when it holds a valid track point or a valid landing
 * site.
 */
package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonLandingSite;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonPathPoint;

/**
 * What a typhoon marker of the map stands for: a point of one source's track, or a landfall.
 */
public class DTOTyphoonMarkerData extends DTOBaseModel {

    private int typhoonCode;
    private String typhoonName;
    private String sourceCode;
    private DTOTyphoonPathPoint pathPoint;
    private DTOTyphoonLandingSite landingSite;
    /** When the marker was made; the map draws a typhoon as soon as its answer arrives. */
    private long serverTime;

    public static DTOTyphoonMarkerData create(DTOTyphoon typhoon, DTOTyphoonPathPoint pathPoint, String sourceCode) {
        DTOTyphoonMarkerData data = of(typhoon);
        data.pathPoint = pathPoint;
        data.sourceCode = sourceCode;
        return data;
    }

    public static DTOTyphoonMarkerData create(DTOTyphoon typhoon, DTOTyphoonLandingSite landingSite) {
        DTOTyphoonMarkerData data = of(typhoon);
        data.landingSite = landingSite;
        // The landfall factory takes no source argument, so its markers always carry the China
        // source.
        data.sourceCode = DTOTyphoon.SOURCE_CHINA;
        return data;
    }

    private static DTOTyphoonMarkerData of(DTOTyphoon typhoon) {
        DTOTyphoonMarkerData data = new DTOTyphoonMarkerData();
        // A null typhoon leaves code 0 and name null, but a marker is still returned.
        if (typhoon != null) {
            data.typhoonCode = typhoon.getCode();
            data.typhoonName = typhoon.getName();
        }
        // This is the phone's clock at the moment of creation, not a time read from the server.
        data.serverTime = System.currentTimeMillis();
        return data;
    }

    public int getTyphoonCode() {
        return typhoonCode;
    }

    public String getTyphoonName() {
        return typhoonName;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public DTOTyphoonPathPoint getPathPoint() {
        return pathPoint;
    }

    public DTOTyphoonLandingSite getLandingSite() {
        return landingSite;
    }

    public long getServerTime() {
        return serverTime;
    }

    public boolean hasPathPoint() {
        return isValidate(pathPoint);
    }

    public boolean hasLandingSite() {
        return isValidate(landingSite);
    }

    @Override
    public boolean isAvailable() {
        return hasPathPoint() || hasLandingSite();
    }
}
