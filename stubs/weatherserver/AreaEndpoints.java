/*
 * Part of the weather server stand-in (see WeatherServer): placing a place or the caller in an
 * area of the app's area table. /tq-go/api/area/getInfoByLocation answers the city whose centre
 * is nearest to the coordinates (with the place's AOI); /tq-go/api/area/getInfoByIpV1 places the
 * caller's IP address in one of the cities.
 */
package weatherserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class AreaEndpoints implements WeatherServer.EndpointGroup {

    /** Area type of the cities in the app's area table. */
    private static final int AREA_TYPE_COUNTY = 2;

    /** areaId, name, full name, latitude, longitude of the cities' centres. */
    static final Object[][] CITIES = {
            {54511, "北京", "北京市", 39.90, 116.40}, {54517, "天津", "天津市", 39.13, 117.20},
            {53698, "石家庄", "石家庄市", 38.04, 114.51}, {53772, "太原", "太原市", 37.87, 112.55},
            {53463, "呼和浩特", "呼和浩特市", 40.84, 111.75}, {54342, "沈阳", "沈阳市", 41.80, 123.43},
            {54662, "大连", "大连市", 38.91, 121.61}, {54161, "长春", "长春市", 43.82, 125.32},
            {50953, "哈尔滨", "哈尔滨市", 45.80, 126.53}, {58367, "上海", "上海市", 31.23, 121.47},
            {58238, "南京", "南京市", 32.06, 118.80}, {58357, "苏州", "苏州市", 31.30, 120.58},
            {58457, "杭州", "杭州市", 30.27, 120.16}, {58562, "宁波", "宁波市", 29.87, 121.55},
            {58321, "合肥", "合肥市", 31.82, 117.23}, {58847, "福州", "福州市", 26.07, 119.30},
            {59134, "厦门", "厦门市", 24.48, 118.09}, {58606, "南昌", "南昌市", 28.68, 115.86},
            {54823, "济南", "济南市", 36.65, 117.12}, {54857, "青岛", "青岛市", 36.07, 120.38},
            {57083, "郑州", "郑州市", 34.75, 113.62}, {57494, "武汉", "武汉市", 30.59, 114.31},
            {57679, "长沙", "长沙市", 28.23, 112.94}, {59287, "广州", "广州市", 23.13, 113.26},
            {59493, "深圳", "深圳市", 22.54, 114.06}, {59431, "南宁", "南宁市", 22.82, 108.37},
            {59758, "海口", "海口市", 20.04, 110.20}, {59948, "三亚", "三亚市", 18.25, 109.51},
            {57516, "重庆", "重庆市", 29.56, 106.55}, {56294, "成都", "成都市", 30.57, 104.07},
            {57816, "贵阳", "贵阳市", 26.65, 106.63}, {56778, "昆明", "昆明市", 25.04, 102.71},
            {55591, "拉萨", "拉萨市", 29.65, 91.13}, {57036, "西安", "西安市", 34.34, 108.94},
            {52889, "兰州", "兰州市", 36.06, 103.83}, {52866, "西宁", "西宁市", 36.62, 101.78},
            {53614, "银川", "银川市", 38.49, 106.23}, {51463, "乌鲁木齐", "乌鲁木齐市", 43.83, 87.62},
    };

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/api/area/getInfoByLocation", AreaEndpoints::infoByLocation);
        server.register("/tq-go/api/area/getInfoByIpV1", AreaEndpoints::infoByIp);
    }

    private static Object infoByLocation(ServerRequest request) {
        double lat = request.doubleParam(Double.NaN, "lat", "latitude");
        double lon = request.doubleParam(Double.NaN, "lon", "lng", "longitude");
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return new LinkedHashMap<>();
        }
        Object[] nearest = null;
        double best = Double.MAX_VALUE;
        for (Object[] city : CITIES) {
            double dLat = (double) city[3] - lat;
            double dLon = ((double) city[4] - lon) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < best) {
                best = distance;
                nearest = city;
            }
        }
        Map<String, Object> info = area(nearest);
        info.put("aoiId", request.param("aoiId"));
        info.put("aoiName", request.param("aoiName"));
        info.put("longitude", lon);
        info.put("latitude", lat);
        return info;
    }

    private static Object infoByIp(ServerRequest request) {
        String address = request.getRemoteAddress() == null ? "" : request.getRemoteAddress();
        Object[] city = CITIES[Math.floorMod(address.hashCode(), CITIES.length)];
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("areaId", city[0]);
        info.put("areaType", AREA_TYPE_COUNTY);
        return info;
    }

    private static Map<String, Object> area(Object[] city) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("areaId", city[0]);
        info.put("areaType", AREA_TYPE_COUNTY);
        info.put("areaName", city[1]);
        info.put("fullName", city[2]);
        return info;
    }
}
