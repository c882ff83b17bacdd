/*
 * Reads fields from Gson trees of route answers without throwing, and formats the text pieces that
 * route summaries are built from. Every typed getter goes through one private lookup, which treats
 * a null object, a null key, an absent key and a JSON null alike. Each getter then checks the
 * element's type before converting it. The append helpers grow a caller's StringBuilder and add a
 * separator only between non-empty pieces. compactSegments folds a list of transit stages into
 * fewer entries. The class has no state, and all of its members are static.
 */
package com.zalrevio.module.weather.commute.route.provider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrevio.module.weather.commute.route.CommuteRouteContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe reads of route payload fields. A missing or mistyped field reads as "" for text, NaN
 * for decimals, -1 for whole numbers and null for objects and arrays.
 */
final class JsonFieldReader {

    /**
     * Goes between plain summary segments; compare TITLE_SEPARATOR, which joins line names in
     * titles.
     */
    private static final String SEGMENT_SEPARATOR = ";";
    private static final String TITLE_SEPARATOR = " → ";

    private JsonFieldReader() {
    }

    private static JsonElement get(JsonObject object, String key) {
        if (object == null || key == null || !object.has(key)) {
            return null;
        }
        JsonElement element = object.get(key);
        // A JSON null counts as absent here, so every caller falls back to its default for it as
        // well.
        return element == null || element.isJsonNull() ? null : element;
    }

    static JsonObject getObject(JsonObject object, String key) {
        JsonElement element = get(object, key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    static JsonArray getArray(JsonObject object, String key) {
        JsonElement element = get(object, key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    static String getString(JsonObject object, String key) {
        return getStringOrDefault(object, "", key);
    }

    /**
     * The default comes before the key, unlike in the other getters. Numbers and booleans are
     * primitives, so they come back as their text; for example, 12 reads as "12".
     */
    static String getStringOrDefault(JsonObject object, String defaultValue, String key) {
        JsonElement element = get(object, key);
        if (element == null || !element.isJsonPrimitive()) {
            return defaultValue;
        }
        return element.getAsString();
    }

    /**
     * Numbers sent as text ("12.5") are read too.
     */
    static double getDouble(JsonObject object, String key) {
        JsonElement element = get(object, key);
        if (element == null || !element.isJsonPrimitive()) {
            return Double.NaN;
        }
        try {
            // trim lets " 12.5 " parse as 12.5. Text that is not a number, such as "abc", falls
            // through to NaN.
            return Double.parseDouble(element.getAsString().trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static long getLong(JsonObject object, String key) {
        double value = getDouble(object, key);
        // Math.round rounds half up, so 12.5 gives 13. A missing or non-numeric field gives -1.
        return Double.isNaN(value) ? -1L : Math.round(value);
    }

    /**
     * Skips leading nulls and non-objects, so [1, {...}] yields the object at index 1. An empty or
     * null array gives null.
     */
    static JsonObject firstObject(JsonArray array) {
        if (array == null) {
            return null;
        }
        for (JsonElement element : array) {
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The name of a transit stop object.
     */
    static String getStopTitle(JsonObject stop) {
        String title = getString(stop, "title");
        // When both keys are missing or empty, the result is "".
        return title.isEmpty() ? getString(stop, "name") : title;
    }

    static void appendSegment(StringBuilder builder, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        // The separator goes only after existing text, so appending "a" and then "b" to an empty
        // builder gives "a;b", with no leading ";".
        if (builder.length() > 0) {
            builder.append(SEGMENT_SEPARATOR);
        }
        builder.append(text);
    }

    /**
     * Appends the prefix and the distance in whole metres.
     */
    static void appendDistance(StringBuilder builder, String prefix, double meters) {
        // Math.round turns 1234.6 into 1235, so the segment becomes the prefix followed by 1235.
        appendSegment(builder, prefix + Math.round(meters));
    }

    /**
     * Joins line names into a readable title, e.g. "地铁1号线 → 10路".
     */
    static void appendTitle(StringBuilder builder, String title) {
        String line = formatLineTitle(title);
        // A null or blank title adds nothing, and it adds no arrow either.
        if (line.isEmpty()) {
            return;
        }
        if (builder.length() > 0) {
            builder.append(TITLE_SEPARATOR);
        }
        builder.append(line);
    }

    /**
     * Drops the direction a line title carries in brackets: "地铁1号线(四惠东--苹果园)" gives "地铁1号线".
     */
    static String formatLineTitle(String title) {
        if (title == null) {
            return "";
        }
        String text = title.trim();
        int bracket = indexOfBracket(text);
        // bracket > 0 keeps a title that starts with a bracket, so "(环线)" stays whole instead of
        // becoming "".
        return bracket > 0 ? text.substring(0, bracket).trim() : text;
    }

    /**
     * Returns whichever comes first, an ASCII '(' or a full-width '（', or -1 when the text has
     * neither.
     */
    private static int indexOfBracket(String text) {
        int ascii = text.indexOf('(');
        int wide = text.indexOf('（');
        if (ascii < 0) {
            return wide;
        }
        return wide < 0 ? ascii : Math.min(ascii, wide);
    }

    /**
     * Merges neighbouring walks (and neighbouring rides) into one stage, adding up known
     * durations, so a transfer walk is not listed twice.
     */
    static List<CommuteRouteContent.TransitSegment> compactSegments(List<CommuteRouteContent.TransitSegment> segments) {
        List<CommuteRouteContent.TransitSegment> result = new ArrayList<>();
        if (segments == null) {
            return result;
        }
        for (CommuteRouteContent.TransitSegment segment : segments) {
            if (segment == null) {
                continue;
            }
            int last = result.size() - 1;
            // Only same-kind neighbours merge, and LINE and OTHER stages never do, so two
            // consecutive LINE stages stay as separate entries.
            if (last >= 0 && segment.kind != CommuteRouteContent.SegmentKind.LINE
                    && segment.kind != CommuteRouteContent.SegmentKind.OTHER
                    && result.get(last).kind == segment.kind) {
                CommuteRouteContent.TransitSegment previous = result.get(last);
                // If either duration is unknown (negative), the known one is kept: -1 and 300 give
                // 300, and two unknowns stay -1. Otherwise the durations add up, so 120 and 300
                // give 420.
                long duration = previous.durationSeconds < 0 || segment.durationSeconds < 0
                        ? Math.max(previous.durationSeconds, segment.durationSeconds)
                        : previous.durationSeconds + segment.durationSeconds;
                // A new segment replaces the last entry, keeping the earlier stage's name, so the
                // caller's segment objects are not altered.
                result.set(last, new CommuteRouteContent.TransitSegment(segment.kind, previous.name, duration));
            } else {
                result.add(segment);
            }
        }
        return result;
    }
}
