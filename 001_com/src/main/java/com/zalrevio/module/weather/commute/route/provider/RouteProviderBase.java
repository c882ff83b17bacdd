/*
 * Gives each map-service adapter one shared flow for checking, listing and decoding route answers,
 * while each subclass says where its routes sit and how to read them. Every public entry first
 * turns the raw text into a JSON object through parseRoot. An empty, malformed or non-object
 * answer there surfaces as the same IllegalStateException. parseRoutes gives each route object a
 * fingerprint built from the provider, mode, direction, both endpoints and the steps summary. It
 * pairs that fingerprint with a payload that holds only that route, and readContent later decodes
 * such a payload through its first route object.
 */
package com.zalrevio.module.weather.commute.route.provider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.DTOCommuteRouteOption;
import com.zalrevio.module.weather.commute.model.TravelMode;
import com.zalrevio.module.weather.commute.route.CommuteRouteContent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * The common part of the route adapters. A provider payload is the map service's own answer; each
 * parsed route keeps, as its source data, that answer cut down to the route alone, so it can be
 * decoded again later without the other routes.
 */
abstract class RouteProviderBase implements RouteProviderAdapter {

    /**
     * The user-facing message for any answer that cannot be read as a JSON object; parseRoot
     * throws it.
     */
    static final String PARSE_FAILED = "路线响应解析失败，请重试";

    /**
     * The travel time of a route in seconds (Tencent sends minutes and the adapter scales them by
     * 60), or -1 when unknown.
     */
    abstract long parseDurationMinutes(JsonObject route);

    abstract String getErrorMessage(JsonObject rootObject);

    abstract String getStepsSummary(JsonObject route, TravelMode mode);

    abstract boolean isSuccess(JsonObject rootObject);

    abstract CommuteRouteContent parseContent(JsonObject route, TravelMode mode);

    abstract JsonArray getRoutes(JsonObject rootObject, TravelMode mode);

    abstract String getRouteTitle(JsonObject route, TravelMode mode);

    abstract String getProviderName();

    /**
     * Seconds as text: 1500 gives "25分钟", 5400 gives "1小时30分钟". A negative value gives "".
     */
    static String formatDuration(long seconds) {
        // A negative value is the -1 that marks an unknown duration.
        if (seconds < 0) {
            return "";
        }
        // Rounds up to whole minutes, so 61 seconds shows as 2 minutes and 0 seconds as 0.
        long minutes = (seconds + 59) / 60;
        if (minutes < 60) {
            return minutes + "分钟";
        }
        long hours = minutes / 60;
        long rest = minutes % 60;
        // Whole hours drop the minutes part: 3600 seconds is 60 minutes, which gives hours 1 and
        // rest 0, so only the hour text is shown.
        return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分钟";
    }

    private static JsonObject parseRoot(String response) {
        if (response == null || response.trim().isEmpty()) {
            throw new IllegalStateException(PARSE_FAILED);
        }
        try {
            JsonElement element = JsonParser.parseString(response);
            if (!element.isJsonObject()) {
                throw new IllegalStateException(PARSE_FAILED);
            }
            return element.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IllegalStateException(PARSE_FAILED);
        }
    }

    @Override
    public void ensureSuccessful(String response) {
        JsonObject root = parseRoot(response);
        if (!isSuccess(root)) {
            String message = getErrorMessage(root);
            // The provider's own message is used when there is one; otherwise a generic failure
            // text is used.
            throw new IllegalStateException(message == null || message.isEmpty() ? "路线规划失败，请重试" : message);
        }
    }

    @Override
    public boolean hasRoutes(String response, TravelMode travelMode) {
        JsonArray routes = getRoutes(parseRoot(response), travelMode);
        // Needs at least one object in the list; an array holding only nulls or scalars counts as
        // no routes.
        return routes != null && JsonFieldReader.firstObject(routes) != null;
    }

    /**
     * One option per route object, in the provider's order. The boolean is the direction of the
     * trip (true for the way home).
     */
    @Override
    public List<DTOCommuteRouteOption> parseRoutes(String response, boolean returning, TravelMode travelMode,
            DTOCommutePlace fromPlace, DTOCommutePlace toPlace) {
        JsonObject root = parseRoot(response);
        JsonArray routes = getRoutes(root, travelMode);
        List<DTOCommuteRouteOption> options = new ArrayList<>();
        if (routes == null) {
            return options;
        }
        for (int i = 0; i < routes.size(); i++) {
            JsonElement element = routes.get(i);
            // Non-object entries are skipped, so the list may be shorter than the provider's route
            // array.
            if (element == null || !element.isJsonObject()) {
                continue;
            }
            JsonObject route = element.getAsJsonObject();
            String steps = getStepsSummary(route, travelMode);
            // The identity falls back to the full route JSON when there is no steps summary. This
            // keeps routes apart even when their summaries are empty. A missing endpoint
            // contributes an empty field.
            String identity = getProviderName() + '|' + travelMode.name() + '|' + returning + '|'
                    + (fromPlace == null ? "" : fromPlace.pointKey()) + '|'
                    + (toPlace == null ? "" : toPlace.pointKey()) + '|'
                    + (steps == null || steps.isEmpty() ? route.toString() : steps);
            // The fingerprint is the provider name, the lower-cased mode and 16 hex characters of
            // the digest, joined by underscores. The same route between the same points gives the
            // same value on every parse.
            String fingerprint = getProviderName() + "_" + travelMode.name().toLowerCase() + "_" + digest(identity);
            options.add(new DTOCommuteRouteOption(fingerprint, travelMode, returning,
                    getRouteTitle(route, travelMode), singleRoutePayload(root, travelMode, route)));
        }
        return options;
    }

    @Override
    public CommuteRouteContent readContent(String response, TravelMode travelMode) {
        try {
            // Decodes only the first route object. Payloads made by singleRoutePayload hold
            // exactly one route.
            JsonObject route = JsonFieldReader.firstObject(getRoutes(parseRoot(response), travelMode));
            return route == null ? null : parseContent(route, travelMode);
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /**
     * A copy of the whole answer whose route list holds only the given route.
     */
    private String singleRoutePayload(JsonObject root, TravelMode mode, JsonObject route) {
        // Works on a deep copy so that the shared root and the other route options stay intact
        // while the list is emptied.
        JsonObject copy = root.deepCopy();
        JsonArray routes = getRoutes(copy, mode);
        // Empties the copied route list in place, so the rest of the answer, apart from that list,
        // stays as the provider sent it.
        while (routes.size() > 0) {
            routes.remove(0);
        }
        routes.add(route.deepCopy());
        return copy.toString();
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            // Keeps the first 8 of MD5's 16 bytes, as two lower-case hex digits each, giving a
            // 16-character string.
            for (int i = 0; i < 8; i++) {
                builder.append(String.format("%02x", hash[i]));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the hash code's hex is used instead. It is shorter and collides more
            // easily, but it is still the same for the same text.
            return Integer.toHexString(text.hashCode());
        }
    }
}
