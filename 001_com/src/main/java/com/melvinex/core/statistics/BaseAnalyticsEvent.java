/*
 * Holds one statistics event as an ordered map of named properties. Every setter and alias goes
 * through put, which stores a value or, for null, removes the key, and returns the caller's
 * subclass through self() so calls chain. The four standard getters read from that map through
 * first(), which tries several property names in a fixed priority and takes the first non-empty
 * one. toJson copies the whole map into a JSONObject for sending, in the order the keys were first
 * set.
 */
package com.melvinex.core.statistics;

import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One behaviour event of the standardized statistics: an action on a page, with the type and
 * position of what was acted on and free columns. Modules name the same fields differently
 * (setPage/setPageName, setType/setModule/setElement ...); every setter stores its value under its
 * own property name, and {@link Analytics} reads the standard fields from them when it sends.
 * The self type keeps chained setters on the caller's event class.
 */
public abstract class BaseAnalyticsEvent<T extends BaseAnalyticsEvent<T>> {

    /**
     * Insertion-ordered, so toJson lists keys in the order they were first set; setting an
     * existing key again replaces its value but keeps its place.
     */
    private final Map<String, Object> properties = new LinkedHashMap<>();

    /**
     * The unchecked cast holds as long as each subclass names itself as T, as AnalyticsEvent
     * extends BaseAnalyticsEvent<AnalyticsEvent>.
     */
    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }

    /**
     * Sets a property; a null value removes it.
     */
    public T put(String key, Object value) {
        // A null key is ignored, but the event is still returned so a chain goes on.
        if (key != null) {
            // Removing rather than storing null means the map never holds a null value, and a
            // setter called with null clears its field; after setAction(null), getAction falls
            // back to eventType.
            if (value == null) {
                properties.remove(key);
            } else {
                properties.put(key, value);
            }
        }
        return self();
    }

    public Object get(String key) {
        return properties.get(key);
    }

    public String getString(String key) {
        Object value = properties.get(key);
        // Any stored object is turned into text, so the Boolean from setRequestUid(true) reads as
        // "true".
        return value == null ? null : String.valueOf(value);
    }

    public Map<String, Object> getProperties() {
        // A read-only view over the live map: later puts show through it, but callers cannot
        // change the event through it.
        return Collections.unmodifiableMap(properties);
    }

    /** The first non-empty of the given properties, or null. */
    String first(String... keys) {
        // Keys are tried in the order given, which sets their priority; null and empty values are
        // skipped, so setType("") followed by setModule("home") makes getType return "home".
        for (String key : keys) {
            String value = getString(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    public String getAction() {
        return first("action", "eventType");
    }

    public String getPageName() {
        // pageName wins over page, and page over sourcePage, whatever order they were set in.
        return first("pageName", "page", "sourcePage");
    }

    public String getType() {
        // Eleven candidate names; with both setElement("banner") and setName("x") set, the result
        // is "banner" because element comes earlier in the list.
        return first("type", "module", "moduleName", "element", "category", "eventName", "eventId",
                "eventKey", "key", "name", "event");
    }

    public String getPosition() {
        return first("position", "target", "label");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            // Each entry is put on its own, so a value JSONObject rejects is dropped while the
            // other entries still go into the result.
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (Exception ignored) {
                // keys are never null here
            }
        }
        return json;
    }

    /**
     * Each short alias calls its set method, so action("x") and setAction("x") store the same key;
     * different setters for the same meaning, such as setPage and setPageName, store different
     * keys and only meet in the getters.
     */
    public T setAction(String action) { return put("action", action); }

    public T action(String action) { return setAction(action); }

    public T setEventType(String eventType) { return put("eventType", eventType); }

    public T eventType(String eventType) { return setEventType(eventType); }

    public T setPage(String page) { return put("page", page); }

    public T page(String page) { return setPage(page); }

    public T setPageName(String pageName) { return put("pageName", pageName); }

    public T pageName(String pageName) { return setPageName(pageName); }

    public T setSourcePage(String sourcePage) { return put("sourcePage", sourcePage); }

    /**
     * setType, setModule, setElement and the related setters below each feed getType under their
     * own key; the earliest key in getType's list that has a value wins.
     */
    public T setType(String type) { return put("type", type); }

    public T setModule(String module) { return put("module", module); }

    public T setElement(String element) { return put("element", element); }

    public T element(String element) { return setElement(element); }

    public T setCategory(String category) { return put("category", category); }

    public T category(String category) { return setCategory(category); }

    public T setEventName(String eventName) { return put("eventName", eventName); }

    public T eventName(String eventName) { return setEventName(eventName); }

    public T setEventId(String eventId) { return put("eventId", eventId); }

    public T setEventKey(String eventKey) { return put("eventKey", eventKey); }

    public T setEvent(String event) { return put("event", event); }

    public T setName(String name) { return put("name", name); }

    public T setPosition(String position) { return put("position", position); }

    public T position(String position) { return setPosition(position); }

    public T setTarget(String target) { return put("target", target); }

    public T setLabel(String label) { return put("label", label); }

    public T label(String label) { return setLabel(label); }

    public T setContent(String content) { return put("content", content); }

    public T content(String content) { return setContent(content); }

    public T setSource(String source) { return put("source", source); }

    public T setStatus(String status) { return put("status", status); }

    public T setState(String state) { return put("state", state); }

    public T setValue(String value) { return put("value", value); }

    public T setExtra(String extra) { return put("extra", extra); }

    public T extra(String extra) { return setExtra(extra); }

    public T setApp(String app) { return put("app", app); }

    public T setProduct(String product) { return put("product", product); }

    public T setColumn1(String column) { return put("column1", column); }

    public T setColumn2(String column) { return put("column2", column); }

    public T setColumn3(String column) { return put("column3", column); }

    public T setColumn4(String column) { return put("column4", column); }

    public T setColumn5(String column) { return put("column5", column); }

    public T setPropertyValue(String value) { return put("propertyValue", value); }

    public T setSecondPropertyValue(String value) { return put("secondPropertyValue", value); }

    public T setThirdPropertyValue(String value) { return put("thirdPropertyValue", value); }

    public T setScenicName(String scenicName) { return put("scenicName", scenicName); }

    public T setDuration(String duration) { return put("duration", duration); }

    /**
     * journey, travelMode and the other keys that no getter lists are carried only in the JSON
     * from toJson.
     */
    public T journey(String journey) { return put("journey", journey); }

    public T setBlock(String block) { return put("block", block); }

    public T setModuleName(String moduleName) { return put("moduleName", moduleName); }

    public T setKey(String key) { return put("key", key); }

    public T setLevel(String level) { return put("level", level); }

    public T setExtraValue(String extraValue) { return put("extraValue", extraValue); }

    public T setActivityName(String activityName) { return put("activityName", activityName); }

    public T setCommonId(String commonId) { return put("commonId", commonId); }

    public T setTag(String tag) { return put("tag", tag); }

    public T setDate(String date) { return put("date", date); }

    public T setParam(String param) { return put("param", param); }

    public T setTitle(String title) { return put("title", title); }

    public T setPlatform(String platform) { return put("platform", platform); }

    public T setStartType(String startType) { return put("startType", startType); }

    public T setPopType(String popType) { return put("popType", popType); }

    public T travelMode(String travelMode) { return put("travelMode", travelMode); }

    public T setSplashInterval(String splashInterval) { return put("splashInterval", splashInterval); }

    public T setElementName(String elementName) { return put("elementName", elementName); }

    public T setItem(String item) { return put("item", item); }

    public T setForecastType(String forecastType) { return put("forecastType", forecastType); }

    public T setStatisticEvent(String statisticEvent) { return put("statisticEvent", statisticEvent); }

    public T setScene(String scene) { return put("scene", scene); }

    public T setTrendStyle(String trendStyle) { return put("trendStyle", trendStyle); }

    public T setSkuId(String skuId) { return put("skuId", skuId); }

    public T setInterstitialInterval(String interstitialInterval) { return put("interstitialInterval", interstitialInterval); }

    public T setIntervalCount(String intervalCount) { return put("intervalCount", intervalCount); }

    public T setStatColumn(String statColumn) { return put("statColumn", statColumn); }

    public T setProtocolStatus(String protocolStatus) { return put("protocolStatus", protocolStatus); }

    public T setHasTag(String hasTag) { return put("hasTag", hasTag); }

    public T setCode(String code) { return put("code", code); }

    public T setDetail(String detail) { return put("detail", detail); }

    /**
     * The only setter taking a boolean; it is stored as a Boolean, so the JSON holds true or false
     * rather than a string.
     */
    public T setRequestUid(boolean requestUid) { return put("requestUid", requestUid); }

    @Override
    public String toString() {
        // The class's simple name followed by the JSON text, for example
        // AnalyticsEvent{"action":"click"}.
        return getClass().getSimpleName() + toJson();
    }
}
