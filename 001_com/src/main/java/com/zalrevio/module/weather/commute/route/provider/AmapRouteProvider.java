package com.zalrevio.module.weather.commute.route.provider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrevio.module.weather.commute.model.TravelMode;
import com.zalrevio.module.weather.commute.route.CommuteRouteContent;

import java.util.ArrayList;
import java.util.List;

/**
 * AMap route payload adapter (web service direction answers: "route" holds "paths" for walking and
 * riding, "transits" for public transport; distances in metres, durations in seconds, polylines as
 * "lng,lat;lng,lat").
 */
final class AmapRouteProvider extends RouteProviderBase {

    private static long duration(JsonObject object) {
        double seconds = JsonFieldReader.getDouble(JsonFieldReader.getObject(object, "cost"), "duration");
        if (Double.isNaN(seconds)) {
            seconds = JsonFieldReader.getDouble(object, "duration");
        }
        return Double.isNaN(seconds) || seconds < 0 ? -1 : Math.round(seconds);
    }

    private static JsonObject firstBusline(JsonObject segment) {
        return JsonFieldReader.firstObject(JsonFieldReader.getArray(JsonFieldReader.getObject(segment, "bus"), "buslines"));
    }

    private static List<CommuteRouteContent.RoutePoint> parsePolyline(JsonObject path) {
        List<CommuteRouteContent.RoutePoint> points = new ArrayList<>();
        JsonArray steps = JsonFieldReader.getArray(path, "steps");
        if (steps == null) {
            return points;
        }
        for (JsonElement element : steps) {
            if (!element.isJsonObject()) {
                continue;
            }
            String polyline = JsonFieldReader.getString(element.getAsJsonObject(), "polyline");
            for (String pair : polyline.split(";")) {
                String[] lngLat = pair.split(",");
                if (lngLat.length != 2) {
                    continue;
                }
                try {
                    double longitude = Double.parseDouble(lngLat[0].trim());
                    double latitude = Double.parseDouble(lngLat[1].trim());
                    points.add(new CommuteRouteContent.RoutePoint(latitude, longitude));
                } catch (NumberFormatException ignored) {
                    // A broken pair is skipped; the rest of the line still draws.
                }
            }
        }
        return points;
    }

    private static List<CommuteRouteContent.TransitSegment> parseSegments(JsonObject transit) {
        List<CommuteRouteContent.TransitSegment> segments = new ArrayList<>();
        JsonArray items = JsonFieldReader.getArray(transit, "segments");
        if (items == null) {
            return segments;
        }
        for (JsonElement element : items) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject segment = element.getAsJsonObject();
            JsonObject walking = JsonFieldReader.getObject(segment, "walking");
            if (walking != null && JsonFieldReader.getDouble(walking, "distance") > 0) {
                segments.add(new CommuteRouteContent.TransitSegment(CommuteRouteContent.SegmentKind.WALK, "", duration(walking)));
            }
            JsonObject busline = firstBusline(segment);
            if (busline != null) {
                segments.add(new CommuteRouteContent.TransitSegment(CommuteRouteContent.SegmentKind.LINE,
                        JsonFieldReader.formatLineTitle(JsonFieldReader.getString(busline, "name")), -1));
            } else if (JsonFieldReader.getObject(segment, "bike") != null) {
                segments.add(new CommuteRouteContent.TransitSegment(CommuteRouteContent.SegmentKind.RIDE, "", -1));
            } else if (JsonFieldReader.getObject(segment, "railway") != null || JsonFieldReader.getObject(segment, "taxi") != null) {
                segments.add(new CommuteRouteContent.TransitSegment(CommuteRouteContent.SegmentKind.OTHER, "", -1));
            }
        }
        return JsonFieldReader.compactSegments(segments);
    }

    @Override
    long parseDurationMinutes(JsonObject route) {
        return duration(route);
    }

    @Override
    String getErrorMessage(JsonObject rootObject) {
        String info = JsonFieldReader.getString(rootObject, "info");
        return info.isEmpty() ? JsonFieldReader.getString(rootObject, "infocode") : info;
    }

    @Override
    String getStepsSummary(JsonObject route, TravelMode mode) {
        StringBuilder builder = new StringBuilder();
        if (mode == TravelMode.TRANSIT) {
            JsonArray items = JsonFieldReader.getArray(route, "segments");
            if (items != null) {
                for (JsonElement element : items) {
                    JsonObject busline = element.isJsonObject() ? firstBusline(element.getAsJsonObject()) : null;
                    if (busline != null) {
                        JsonFieldReader.appendSegment(builder, JsonFieldReader.getString(busline, "name")
                                + JsonFieldReader.getStopTitle(JsonFieldReader.getObject(busline, "departure_stop"))
                                + JsonFieldReader.getStopTitle(JsonFieldReader.getObject(busline, "arrival_stop")));
                    }
                }
            }
        } else {
            JsonArray steps = JsonFieldReader.getArray(route, "steps");
            if (steps != null) {
                for (JsonElement element : steps) {
                    if (element.isJsonObject()) {
                        JsonObject step = element.getAsJsonObject();
                        double distance = JsonFieldReader.getDouble(step, "step_distance");
                        if (!Double.isNaN(distance) && distance >= 0) {
                            JsonFieldReader.appendDistance(builder, JsonFieldReader.getString(step, "road_name")
                                    + JsonFieldReader.getString(step, "orientation"), distance);
                        }
                    }
                }
            }
        }
        return builder.length() == 0 ? null : builder.toString();
    }

    @Override
    boolean isSuccess(JsonObject rootObject) {
        return "1".equals(JsonFieldReader.getString(rootObject, "status"));
    }

    @Override
    CommuteRouteContent parseContent(JsonObject route, TravelMode mode) {
        if (mode == TravelMode.TRANSIT) {
            return new CommuteRouteContent(duration(route), JsonFieldReader.getLong(route, "distance"),
                    Math.max(0L, JsonFieldReader.getLong(route, "walking_distance")), parseSegments(route), null);
        }
        return new CommuteRouteContent(duration(route), JsonFieldReader.getLong(route, "distance"), 0L, null,
                parsePolyline(route));
    }

    @Override
    JsonArray getRoutes(JsonObject rootObject, TravelMode mode) {
        JsonObject route = JsonFieldReader.getObject(rootObject, "route");
        return JsonFieldReader.getArray(route, mode == TravelMode.TRANSIT ? "transits" : "paths");
    }

    @Override
    String getRouteTitle(JsonObject route, TravelMode mode) {
        if (mode != TravelMode.TRANSIT) {
            return formatDuration(duration(route));
        }
        StringBuilder title = new StringBuilder();
        JsonArray items = JsonFieldReader.getArray(route, "segments");
        if (items != null) {
            for (JsonElement element : items) {
                JsonObject busline = element.isJsonObject() ? firstBusline(element.getAsJsonObject()) : null;
                if (busline != null) {
                    JsonFieldReader.appendTitle(title, JsonFieldReader.getString(busline, "name"));
                }
            }
        }
        return title.length() == 0 ? "公共交通方案" : title.toString();
    }

    @Override
    String getProviderName() {
        return "amap";
    }
}
