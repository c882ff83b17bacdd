/*
 * Maps a skin to a new preview renderer instance. createRenderer first rejects a null or
 * unsupported skin, then compares the skin by identity against the skins that have dedicated
 * renderers. It then passes spot styles to the skin subpackage's factory and otherwise returns the
 * default renderer. createRendererFor sits in front of it and swaps in an empty-state renderer
 * when no cities are selected. Each call builds a fresh renderer, so renderer state is not shared
 * between calls.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.spot.SpotStyleRegistry;

/**
 * 根据皮肤选择预览渲染器。
 */
public final class PreviewRendererFactory {

    /**
     * Private constructor, because only the static factory methods are used.
     */
    private PreviewRendererFactory() {
    }

    /**
     * 创建指定皮肤的渲染器实例；皮肤为空或不支持时返回 null。
     */
    public static Universal4x2WidgetPreviewRenderer createRenderer(Universal4x2WidgetSkinRegistry.Skin skin) {
        // The style-id check runs first, so an unsupported skin gets null even if it has a
        // dedicated renderer below.
        if (skin == null || !Universal4x2WidgetSkinRegistry.isSupportedStyle(skin.getStyleId())) {
            return null;
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.DOUBLE_CITY_LEGACY) {
            return new DoubleCityPreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.MULTI_CITY) {
            return new MultiCityPreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.WEATHER_ASSISTANT) {
            return new AssistantPreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.HOURLY) {
            return new HourlyPreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.SIMPLE_HOURLY) {
            return new SimpleHourlyPreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.SIMPLE_RAIN_ALERT) {
            return new RainPreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.LIFE_INDEX) {
            return new LifeIndexPreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.SCENIC_MULTI_DAY) {
            return new ScenicMultiDayPreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.SIMPLE_MULTI_DAY) {
            return new SimpleMultiDayPreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.COMMUTE) {
            return new CommutePreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.TEMPERATURE_TREND) {
            return new TemperatureTrendPreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.TODAY_MULTI_DAY) {
            return new TodayPreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.AIR_QUALITY_DETAIL) {
            return new AqiDetailPreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.AIR_QUALITY_FORECAST) {
            return new AqiForecastPreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.SCENIC_WEATHER) {
            return new ScenicWeatherPreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.GUOFENG_REALTIME) {
            return new GuofengRealtimePreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.TRAVEL_ADVICE) {
            return new TravelAdvicePreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.FISHING_FORECAST) {
            return new FishingForecastPreviewRenderer();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.STARRY_FORECAST) {
            return new StarryForecastPreviewRenderer();
        }
        // Spot styles go to the factory of the same simple name in the skin subpackage. When that
        // factory returns null, the default renderer is used instead, so this branch always
        // returns a non-null renderer.
        if (SpotStyleRegistry.isSupported(skin.getStyleId())) {
            Universal4x2WidgetPreviewRenderer legacySpotRenderer =
                    com.zalrevio.widget.universal.widget4x2.view.preview.skin.PreviewRendererFactory.create(skin);
            return legacySpotRenderer != null ? legacySpotRenderer : new DefaultPreviewRenderer();
        }
        // Any supported skin not matched above falls back to the default renderer.
        return new DefaultPreviewRenderer();
    }

    /**
     * 未选城市时返回空态渲染器，否则按皮肤创建。
     */
    public static Universal4x2WidgetPreviewRenderer createRendererFor(
            Universal4x2WidgetSkinRegistry.Skin skin,
            boolean hasCities) {
        // A null skin still goes to createRenderer, which returns null, so callers get null rather
        // than an empty-state renderer. The empty-state renderer is used only for a non-null skin
        // with no cities.
        if (skin == null || hasCities) {
            return createRenderer(skin);
        }
        return new EmptyPreviewRenderer(skin);
    }
}
