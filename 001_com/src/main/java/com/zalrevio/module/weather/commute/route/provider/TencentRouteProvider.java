/*
 * Reads route search responses from the Tencent map service by filling in the parsing hooks of
 * RouteProviderBase. The base class turns the response into JSON and passes it to these hooks.
 * isSuccess and getErrorMessage read the root object, getRoutes finds the routes array under
 * "result", and the other hooks turn one route into a title, a summary or content. Transit routes
 * are described by their steps: line titles, stops, walking legs and segment kinds. Other modes
 * use the route duration, the road names of their steps and a decoded polyline.
 */
package com.zalrevio.module.weather.commute.route.provider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrevio.module.weather.commute.model.TravelMode;
import com.zalrevio.module.weather.commute.route.CommuteRouteContent;

import java.util.ArrayList;
import java.util.List;

/** Tencent route payload adapter. */
final class TencentRouteProvider extends RouteProviderBase {

    /**
     * Appends one step to the summary and returns whether anything was added. A step whose first
     * line has a title is written as that title plus its boarding and alighting stop titles.
     * Otherwise the step's mode is used. An empty mode adds nothing and returns false.
     */
    private static boolean appendStep(StringBuilder segments, JsonObject step) {
        JsonObject firstLine = getFirstLine(step);
        String title = JsonFieldReader.getStringOrDefault(firstLine, "", "title");
        if (!title.isEmpty()) {
            JsonFieldReader.appendSegment(segments,
                    "" + title + "" + JsonFieldReader.getStopTitle(JsonFieldReader.getObject(firstLine, "geton")) + ""
                    + JsonFieldReader.getStopTitle(JsonFieldReader.getObject(firstLine, "getoff")));
            return true;
        }

        String mode = JsonFieldReader.getString(step, "mode");
        if (mode.isEmpty()) {
            return false;
        }
        double distanceMeters = JsonFieldReader.getDouble(step, "distance");
        // A NaN or negative distance drops the figure and appends the bare mode. A valid distance
        // is passed to appendDistance with a "mode:" prefix.
        if (Double.isNaN(distanceMeters) || distanceMeters < 0) {
            JsonFieldReader.appendSegment(segments, mode);
        } else {
            JsonFieldReader.appendDistance(segments, mode + ":", distanceMeters);
        }
        return true;
    }

    /**
     * Only the first entry of the step's "lines" array is used. Any other line offered for the
     * same step is ignored.
     */
    private static JsonObject getFirstLine(JsonObject step) {
        return JsonFieldReader.firstObject(JsonFieldReader.getArray(step, "lines"));
    }

    /**
     * Decodes the route polyline into points. The first two numbers are an absolute latitude and
     * longitude. Each later pair is added to the previous point after dividing by one million. For
     * example, [39.9, 116.4, 1000, -500] gives (39.9, 116.4) and then (39.901, 116.3995).
     */
    private static List<CommuteRouteContent.RoutePoint> parsePolyline(JsonObject route) {
        List<CommuteRouteContent.RoutePoint> points = new ArrayList<>();
        JsonArray polyline = JsonFieldReader.getArray(route, "polyline");
        // Fewer than two numbers cannot form even the first point, so an empty list is returned.
        if (polyline == null || polyline.size() < 2) {
            return points;
        }

        try {
            double latitude = polyline.get(0).getAsDouble();
            double longitude = polyline.get(1).getAsDouble();
            points.add(new CommuteRouteContent.RoutePoint(latitude, longitude));
            // Following values are deltas scaled by one million.
            for (int pointIndex = 2; pointIndex + 1 < polyline.size(); pointIndex += 2) {
                latitude += polyline.get(pointIndex).getAsDouble() / 1_000_000d;
                longitude += polyline.get(pointIndex + 1).getAsDouble() / 1_000_000d;
                points.add(new CommuteRouteContent.RoutePoint(latitude, longitude));
            }
        } catch (Exception ignored) {
            // Any element that cannot be read as a number discards the whole list, so a partly
            // decoded line is never returned.
            points.clear();
        }
        return points;
    }

    /**
     * Builds a road summary for non-transit routes from each step's road name, direction and
     * distance rounded to whole units, so 123.6 becomes 124. Steps with a NaN or negative distance
     * are left out. Returns null when there are no steps or none qualified.
     */
    private static String buildRoadNames(JsonObject route) {
        JsonArray steps = JsonFieldReader.getArray(route, "steps");
        if (steps == null || steps.size() == 0) {
            return null;
        }

        StringBuilder roadsBuilder = new StringBuilder();
        for (JsonElement element : steps) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject stepObject = element.getAsJsonObject();
            double distanceMeters = JsonFieldReader.getDouble(stepObject, "distance");
            if (!Double.isNaN(distanceMeters) && distanceMeters >= 0) {
                String roadName = JsonFieldReader.getString(stepObject, "road_name");
                String direction = JsonFieldReader.getString(stepObject, "dir_desc");
                JsonFieldReader.appendSegment(roadsBuilder,
                        roadName + "" + direction + "" + Math.round(distanceMeters));
            }
        }
        return roadsBuilder.length() != 0 ? roadsBuilder.toString() : null;
    }

    /**
     * Summarises a transit route from its riding steps only. Returns null if no step appended
     * anything, which includes an empty steps array.
     */
    private static String buildTransitSummary(JsonObject route) {
        JsonArray steps = JsonFieldReader.getArray(route, "steps");
        if (steps == null) {
            return null;
        }

        StringBuilder detail = new StringBuilder();
        boolean appended = false;
        for (JsonElement element : steps) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject stepObject = element.getAsJsonObject();
            // Walking legs are skipped here, in any letter case. Their lengths are counted
            // separately by sumWalkDistance.
            if ("WALKING".equalsIgnoreCase(JsonFieldReader.getString(stepObject, "mode"))) {
                continue;
            }
            appended |= appendStep(detail, stepObject);
        }
        return appended ? detail.toString() : null;
    }

    /**
     * Maps each step to a segment kind. A walking step becomes WALK with its minutes. A step with
     * a titled line becomes LINE. Bicycling or electrobike becomes RIDE. Any other non-empty mode
     * becomes OTHER. A step with neither title nor mode adds no segment. Only WALK segments carry
     * minutes; the rest use -1.
     */
    private static List<CommuteRouteContent.TransitSegment> parseSegments(JsonObject route) {
        List<CommuteRouteContent.TransitSegment> segments = new ArrayList<>();
        JsonArray steps = JsonFieldReader.getArray(route, "steps");
        if (steps == null) {
            return segments;
        }

        for (JsonElement element : steps) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject stepObject = element.getAsJsonObject();
            String mode = JsonFieldReader.getString(stepObject, "mode");
            if ("WALKING".equalsIgnoreCase(mode)) {
                double durationHours = JsonFieldReader.getDouble(stepObject, "duration");
                // Rounds up the same way as parseDurationMinutes, so 0.1 becomes 6 and 0.11
                // becomes 7. A NaN or negative value gives -1.
                long minutes = Double.isNaN(durationHours) || durationHours < 0
                        ? -1
                        : (long) Math.ceil(durationHours * 60);
                segments.add(new CommuteRouteContent.TransitSegment(CommuteRouteContent.SegmentKind.WALK, "", minutes));
                continue;
            }

            JsonObject firstLine = getFirstLine(stepObject);
            String title = JsonFieldReader.getString(firstLine, "title");
            if (!title.isEmpty()) {
                segments.add(new CommuteRouteContent.TransitSegment(CommuteRouteContent.SegmentKind.LINE,
                        JsonFieldReader.formatLineTitle(title), -1));
            } else if ("BICYCLING".equalsIgnoreCase(mode) || "ELECTROBIKE".equalsIgnoreCase(mode)) {
                segments.add(new CommuteRouteContent.TransitSegment(CommuteRouteContent.SegmentKind.RIDE, "", -1));
            } else if (!mode.isEmpty()) {
                segments.add(new CommuteRouteContent.TransitSegment(CommuteRouteContent.SegmentKind.OTHER, "", -1));
            }
        }
        return JsonFieldReader.compactSegments(segments);
    }

    /**
     * Adds up the "distance" of walking steps only. Zero or negative values are skipped, so a bad
     * step cannot lower the total.
     */
    private static long sumWalkDistance(JsonObject route) {
        JsonArray steps = JsonFieldReader.getArray(route, "steps");
        long total = 0L;
        if (steps == null) {
            return total;
        }

        for (JsonElement element : steps) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject stepObject = element.getAsJsonObject();
            if ("WALKING".equalsIgnoreCase(JsonFieldReader.getString(stepObject, "mode"))) {
                long distance = JsonFieldReader.getLong(stepObject, "distance");
                if (distance > 0) {
                    total += distance;
                }
            }
        }
        return total;
    }

    /**
     * Joins the first-line titles of every step, walking steps included, through appendTitle.
     * getRouteTitle supplies a fallback label when this returns an empty string.
     */
    private static String joinStepTitles(JsonObject route) {
        JsonArray steps = JsonFieldReader.getArray(route, "steps");
        if (steps == null) {
            return "";
        }

        StringBuilder titlesBuilder = new StringBuilder();
        for (JsonElement element : steps) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject firstLine = getFirstLine(element.getAsJsonObject());
            String title = JsonFieldReader.getString(firstLine, "title");
            JsonFieldReader.appendTitle(titlesBuilder, title);
        }
        return titlesBuilder.toString();
    }

    @Override
    long parseDurationMinutes(JsonObject route) {
        double durationHours = JsonFieldReader.getDouble(route, "duration");
        return Double.isNaN(durationHours) || durationHours < 0
                ? -1
                : (long) Math.ceil(durationHours * 60);
    }

    @Override
    String getErrorMessage(JsonObject rootObject) {
        String message = JsonFieldReader.getString(rootObject, "message");
        // Uses the "message" text and falls back to "status" when the message is empty.
        return message.isEmpty() ? JsonFieldReader.getString(rootObject, "status") : message;
    }

    @Override
    String getStepsSummary(JsonObject route, TravelMode mode) {
        return mode == TravelMode.TRANSIT ? buildTransitSummary(route) : buildRoadNames(route);
    }

    @Override
    boolean isSuccess(JsonObject rootObject) {
        // Only a status that reads exactly "0" counts as success.
        return "0".equals(JsonFieldReader.getString(rootObject, "status"));
    }

    @Override
    CommuteRouteContent parseContent(JsonObject route, TravelMode mode) {
        if (mode == TravelMode.TRANSIT) {
            return new CommuteRouteContent(
                    parseDurationMinutes(route),
                    JsonFieldReader.getLong(route, "distance"),
                    sumWalkDistance(route),
                    parseSegments(route),
                    null
            );
        }
        return new CommuteRouteContent(
                parseDurationMinutes(route),
                JsonFieldReader.getLong(route, "distance"),
                0L,
                null,
                parsePolyline(route)
        );
    }

    @Override
    JsonArray getRoutes(JsonObject rootObject, TravelMode mode) {
        JsonObject result = JsonFieldReader.getObject(rootObject, "result");
        return JsonFieldReader.getArray(result, "routes");
    }

    @Override
    String getRouteTitle(JsonObject route, TravelMode mode) {
        if (mode != TravelMode.TRANSIT) {
            return RouteProviderBase.formatDuration(parseDurationMinutes(route));
        }

        String title = joinStepTitles(route);
        return title.isEmpty() ? "公共交通方案" : title;
    }

    @Override
    String getProviderName() {
        return "tencent";
    }
}
