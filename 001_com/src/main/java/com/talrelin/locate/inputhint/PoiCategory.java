package com.talrelin.locate.inputhint;

/**
 * POI categories of the input hints, in the form each search backend filters by: AMap type codes
 * ("|" separated) and the Tencent category filter. An empty value means no filter.
 */
public class PoiCategory {

    public enum Compose {
        ALL("", ""),
        SCENIC_SPOT("110000", "category=旅游景点"),
        FISHING_POND_RIVER_LAKE("080000|190000", "category=运动健身,自然地物");

        private final String gd;
        private final String tencent;

        Compose(String gd, String tencent) {
            this.gd = gd;
            this.tencent = tencent;
        }

        public String getGd() {
            return gd;
        }

        public String getTencent() {
            return tencent;
        }
    }
}
