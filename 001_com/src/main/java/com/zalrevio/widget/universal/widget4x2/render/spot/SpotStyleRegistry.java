/*
 * Maps widget style ids to scenic-spot style entries and dispatches work to them. Each Style
 * constant bundles a skin, a spot count, a renderer, a photo-cache callback, a commit task and a
 * detail route. Every lookup scans the constants through findStyle, matching on the skin's style
 * id. An unregistered id gets a fallback: a count of 1, no route, or an ignored commit.
 * renderSpots is the exception and throws.
 */
package com.zalrevio.widget.universal.widget4x2.render.spot;

import android.content.Context;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;

import java.util.TimeZone;

/**
 * 景区推荐框分发：根据当前微件的景区推荐框样式分发到对应渲染器。
 *
 * <p>新增推荐样式时在枚举中登记；缓存、渲染、提交和详情路由经 {@code findStyle} 查找。
 */
public final class SpotStyleRegistry {
    private SpotStyleRegistry() {
    }

    /** 当前样式的景区推荐展示点数，非景区样式返回 1。 */
    public static int getSpotCount(int styleId) {
        Style style = findStyle(styleId);
        // Non-scenic styles report one spot.
        return style == null ? 1 : style.spotCount;
    }

    /** 提交本轮展示的景区推荐点位；非景区样式不做处理。 */
    public static void commitSpots(int styleId, WidgetSnapshot snapshot, long nowMillis, TimeZone timeZone) {
        Style style = findStyle(styleId);
        if (style != null) {
            style.commit(snapshot, nowMillis, timeZone);
        }
    }

    /** 跳转详情的路由；非景区样式返回 null。 */
    @Nullable
    static DetailRoute getDetailRoute(int styleId) {
        Style style = findStyle(styleId);
        // A null route makes SpotClickIntents return null for both the detail and the weather-map
        // intents.
        return style == null ? null : style.detailRoute;
    }

    public static boolean isSupportedSkin(@Nullable Universal4x2WidgetSkinRegistry.Skin skin) {
        return skin != null && isSupported(skin.getStyleId());
    }

    /** 判断样式是否为景区推荐样式。 */
    public static boolean isSupported(int styleId) {
        return findStyle(styleId) != null;
    }

    @Nullable
    public static Style findStyle(int styleId) {
        // Lookup is a linear scan and the first match wins, so each skin style id should appear on
        // only one constant.
        for (Style style : StyleValues.VALUES) {
            if (style.skin.getStyleId() == styleId) {
                return style;
            }
        }
        return null;
    }

    /**
     * 按当前样式分发景区推荐渲染；非景区样式抛出 IllegalArgumentException。
     */
    public static RemoteViews renderSpots(int styleId, Context context, WidgetSnapshot snapshot, int widgetId,
            boolean preview, long nowMillis, TimeZone timeZone) {
        Style style = findStyle(styleId);
        if (style == null) {
            // Callers should check isSupported first; there is no fallback renderer.
            throw new IllegalArgumentException("非景区款式不能使用景区渲染");
        }
        return style.render(context, snapshot, widgetId, preview, nowMillis, timeZone);
    }

    /** 景区推荐卡片渲染回调。 */
    @FunctionalInterface
    private interface IScenicSpotRenderer {
        /**
         * Matches the renderer method references stored in the enum constants.
         */
        RemoteViews render(Context context, WidgetSnapshot snapshot, int widgetId, boolean preview,
                long nowMillis, TimeZone timeZone);
    }

    /** 景区推荐卡片图片缓存回调。 */
    @FunctionalInterface
    private interface IScenicSpotPhotoCache {
        /**
         * The boolean result is passed straight back through Style.cacheDisplayedPhotos.
         */
        boolean cacheDisplayedPhotos(Context context, WidgetSnapshot snapshot, long nowMillis, TimeZone timeZone);
    }

    /** 景区推荐卡片展示记录提交回调。 */
    @FunctionalInterface
    private interface IScenicSpotCommitTask {
        /**
         * Each constant's lambda builds its theme's spot state from the snapshot and calls
         * refreshRotation.
         */
        void commit(WidgetSnapshot snapshot, long nowMillis, TimeZone timeZone);
    }

    /** 景区点详情跳转路由及对应的天气地图类型。 */
    static final class DetailRoute {
        /**
         * The deep-link path of the detail page.
         */
        final String path;
        /**
         * The query names for the spot id and name. They differ by theme, which is why
         * SpotClickIntents reads them from the route.
         */
        final String idParam;
        final String nameParam;
        /**
         * The value sent as weatherMapType in the weather-map deep link.
         */
        final String mapType;

        DetailRoute(String path, String idParam, String nameParam, String mapType) {
            this.path = path;
            this.idParam = idParam;
            this.nameParam = nameParam;
            this.mapType = mapType;
        }
    }

    /**
     * Red-leaf detail links use "id" and "poiName", while skiing links use "param_id" and
     * "param_name".
     */
    private static final DetailRoute RED_LEAF_ROUTE =
            new DetailRoute("/ar/activity/redLeaf/detail", "id", "poiName", "mapRedLeaf");
    private static final DetailRoute SKIING_ROUTE =
            new DetailRoute("/ar/activity/skiing/detail", "param_id", "param_name", "mapSkiing");

    /** 持有枚举全部取值的数组。 */
    private static final class StyleValues {
        /**
         * Caches values() once, since each Java values() call returns a new array copy. The holder
         * class defers this until findStyle first runs.
         */
        private static final Style[] VALUES = Style.values();
    }

    public enum Style {
        /**
         * Red leaf styles commit through RedLeafSpots and skiing styles through SkiingSpotState.
         * Each style uses the detail route of its theme.
         */
        RED_LEAF_A(Universal4x2WidgetSkinRegistry.Skin.RED_LEAF_A, 1, RedLeafARenderer.instance::render, RedLeafARenderer.instance::isImageAvailable, (snapshot, now, timeZone) -> RedLeafSpots.create(snapshot, false, now, timeZone).refreshRotation(), RED_LEAF_ROUTE),
        RED_LEAF_B(Universal4x2WidgetSkinRegistry.Skin.RED_LEAF_B, 1, RedLeafBRenderer::buildRemoteViews, RedLeafBRenderer::hasLoadableImages, (snapshot, now, timeZone) -> RedLeafSpots.create(snapshot, false, now, timeZone).refreshRotation(), RED_LEAF_ROUTE),
        /**
         * The C variants show three spots per card, and this count is what getSpotCount returns
         * for them.
         */
        RED_LEAF_C(Universal4x2WidgetSkinRegistry.Skin.RED_LEAF_C, 3, RedLeafCRenderer::buildRemoteViews, RedLeafCRenderer::hasLoadableImages, (snapshot, now, timeZone) -> RedLeafSpots.create(snapshot, false, now, timeZone).refreshRotation(), RED_LEAF_ROUTE),
        SKIING_A(Universal4x2WidgetSkinRegistry.Skin.SKIING_A, 1, SkiingSpotRenderer.INSTANCE::render, SkiingSpotRenderer.INSTANCE::isImageAvailable, (snapshot, now, timeZone) -> SkiingSpotState.create(snapshot, false, now, timeZone).refreshRotation(), SKIING_ROUTE),
        SKIING_B(Universal4x2WidgetSkinRegistry.Skin.SKIING_B, 1, SkiingStyleBRenderer::createViews, SkiingStyleBRenderer::preloadPhotos, (snapshot, now, timeZone) -> SkiingSpotState.create(snapshot, false, now, timeZone).refreshRotation(), SKIING_ROUTE),
        /**
         * The skiing constants mirror the red-leaf ones but commit through SkiingSpotState and use
         * SKIING_ROUTE.
         */
        SKIING_C(Universal4x2WidgetSkinRegistry.Skin.SKIING_C, 3, SkiingCRenderer::buildSkiingViews, SkiingCRenderer::hasCachedPhotos, (snapshot, now, timeZone) -> SkiingSpotState.create(snapshot, false, now, timeZone).refreshRotation(), SKIING_ROUTE);

        private final Universal4x2WidgetSkinRegistry.Skin skin;
        private final int spotCount;
        private final IScenicSpotRenderer renderer;
        /**
         * Supplies the boolean answer for cacheDisplayedPhotos.
         */
        private final IScenicSpotPhotoCache mPhotoCache;
        private final IScenicSpotCommitTask commitTask;
        private final DetailRoute detailRoute;

        Style(Universal4x2WidgetSkinRegistry.Skin skin, int spotCount, IScenicSpotRenderer renderer, IScenicSpotPhotoCache cache, IScenicSpotCommitTask commitTask, DetailRoute detailRoute) {
            this.skin = skin;
            this.spotCount = spotCount;
            this.renderer = renderer;
            this.mPhotoCache = cache;
            this.commitTask = commitTask;
            this.detailRoute = detailRoute;
        }

        public boolean cacheDisplayedPhotos(Context context, WidgetSnapshot snapshot,
                long nowMillis, TimeZone timeZone) {
            return mPhotoCache.cacheDisplayedPhotos(context, snapshot, nowMillis, timeZone);
        }

        /**
         * Reached through commitSpots; it delegates to the constant's commit lambda.
         */
        void commit(WidgetSnapshot snapshot, long nowMillis, TimeZone timeZone) {
            commitTask.commit(snapshot, nowMillis, timeZone);
        }

        public Universal4x2WidgetSkinRegistry.Skin getSkin() {
            return skin;
        }

        RemoteViews render(Context context, WidgetSnapshot snapshot, int widgetId, boolean preview,
                long nowMillis, TimeZone timeZone) {
            return renderer.render(context, snapshot, widgetId, preview, nowMillis, timeZone);
        }
    }
}
