package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * Wind at a set of sites for one frame time, as drawn by the wind particle layer. The server sends
 * the sites with their wind (DTOWindParticleServerModel); the layer gets one frame of it.
 */
public class DTOWindParticleModel extends DTOBaseModel {

    public static class DTOWindSite extends DTOBaseModel {

        private double lat;
        private double lon;
        /**
         * Wind speed in m/s.
         */
        private float speed;
        /**
         * Direction the wind comes from, in degrees clockwise from north.
         */
        private float direction;

        public DTOWindSite() {
        }

        public DTOWindSite(double lat, double lon, float speed, float direction) {
            this.lat = lat;
            this.lon = lon;
            this.speed = speed;
            this.direction = direction;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public float getSpeed() {
            return speed;
        }

        public float getDirection() {
            return direction;
        }
    }

    public static class DTOWindParticleServerModel extends DTOBaseModel {

        private long serverTime;
        private List<DTOWindSite> list;

        public long getServerTime() {
            return serverTime;
        }

        public List<DTOWindSite> getList() {
            return list;
        }

        @Override
        public boolean isAvailable() {
            return CollectionUtil.isNotEmpty(list);
        }
    }

    private long timestamp;
    private List<DTOWindSite> sites;

    public DTOWindParticleModel() {
    }

    public DTOWindParticleModel(long timestamp, List<DTOWindSite> sites) {
        this.timestamp = timestamp;
        this.sites = sites;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<DTOWindSite> getSites() {
        return sites;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(sites);
    }
}
