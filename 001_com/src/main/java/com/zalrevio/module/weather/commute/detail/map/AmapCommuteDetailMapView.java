/*
 * Renders a commute route on an AMap TextureMapView for the base detail map: route segments become
 * polylines, endpoints and pops become markers, and a weather snapshot becomes a single ground
 * overlay. setRouteSegments rebuilds the polylines and endpoint markers together, while drawPops
 * rebuilds the pop markers and splits them so waypoint markers and weather-preview markers always
 * show in opposite states. Polylines are remembered with their tags so a tap can be mapped back to
 * a route. Textures are cached by key across redraws. Camera moves from the base class all pass
 * through one helper that either jumps or animates.
 */
package com.zalrevio.module.weather.commute.detail.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.commute.model.CommuteDrawStyle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 高德地图实现的通勤详情地图：绘制路线 Polyline、点位与天气 Marker、快照 GroundOverlay。
 * <p>{@code tagMap} 用于 {@link #onPolylineClick(Polyline)} 查询路线点击。Marker 按用途归入四个列表
 * （{@code mainMarkers} / {@code pickMarkers} / {@code alternateMarkers} / {@code overlayMarkers}）。
 */
public final class AmapCommuteDetailMapView extends BaseCommuteDetailMapView {

    /** 周边天气快照 GroundOverlay。 */
    private GroundOverlay groundOverlay;

    /** 路线 Polyline 列表，缓存用于 clear 时遍历移除。 */
    private final List<Polyline> polylines = new ArrayList<>();
    /** Polyline -> 路线 tag 的映射，用于点击回调时查询 */
    private final Map<Polyline, String> tagMap = new IdentityHashMap<>();
    /** 纹理 BitmapDescriptor 缓存，按 asset 路径（或 key）复用。 */
    private final Map<String, BitmapDescriptor> textureCache = new HashMap<>();

    // Marker 列表，按用途分开管理。
    // 起终点及普通点位 Marker。
    private final List<Marker> mainMarkers = new ArrayList<>();
    // 天气 pop Marker（非途经点）。
    private final List<Marker> pickMarkers = new ArrayList<>();
    // 天气预览 Marker，显隐与 overlayMarkers 相反。
    private final List<Marker> alternateMarkers = new ArrayList<>();
    // 途经点 Marker，随 setRouteOverlayVisible 显隐。
    private final List<Marker> overlayMarkers = new ArrayList<>();

    /**
     * Assigned once in the constructor from mapView.getMap(); every drawing call goes through it.
     */
    private final AMap aMap;
    private final TextureMapView mapView;

    public AmapCommuteDetailMapView(Context context) {
        super(context);

        // 高德隐私合规声明，在创建地图前调用
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);

        mapView = new TextureMapView(context);
        addView(mapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The map view's lifecycle starts here with no saved state, before getMap is read below.
        mapView.onCreate(null);

        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);

        // Once tiles finish loading, the base class is asked to fit the camera to the route.
        aMap.setOnMapLoadedListener(this::scheduleFit);
        // Polyline taps go to onPolylineClick, which looks up the tag stored for that polyline.
        aMap.setOnPolylineClickListener(polyline -> onPolylineClick(polyline));
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                if (position == null || position.target == null) {
                    return;
                }
                onZoomChanged(position.zoom);
            }
        });

    }

    // ─── Base 抽象方法实现 ──────────────────────────────────────────

    @Override
    protected float getFitZoom() {
        // Reports NaN when the map has no camera position yet, so callers can tell that no zoom is
        // known.
        CameraPosition position = aMap == null ? null : aMap.getCameraPosition();
        return position == null ? Float.NaN : position.zoom;
    }

    @Override
    public void onMapReady() {
        clearPolylines();
        clearPickMarkers();
        removeMarkers(pickMarkers);
        removeMarkers(overlayMarkers);
        clearSnapshot();
        resetRoutePoints();
        textureCache.clear();
        mapView.onDestroy();
    }

    @Override
    public void clearOverlays() {
        mapView.onPause();
    }

    @Override
    public void clearRouteLayer() {
        mapView.onResume();
    }

    @Override
    protected void drawPops(List<MapPop> pinned) {
        removeMarkers(pickMarkers);
        removeMarkers(alternateMarkers);
        removeMarkers(overlayMarkers);
        if (aMap == null) {
            return;
        }
        for (MapPop pop : pinned) {
            // A zero resource id means the pop has no point icon. It still gets its bitmap marker
            // in the second loop.
            if (pop.pointRes == 0) {
                continue;
            }
            // A pop goes to overlayMarkers only when it is a waypoint and not a weather point.
            // Every other pop goes to pickMarkers.
            List<Marker> target = pop.weatherPoint ? pickMarkers :
                    pop.waypoint ? overlayMarkers : pickMarkers;
            addMarkerTo(target, pop.point, BitmapDescriptorFactory.fromResource(pop.pointRes),
                    0.5f, 0.5f, 20f);
        }
        for (MapPop pop : pinned) {
            if (pop.weatherPreview != null) {
                addMarkerTo(alternateMarkers, pop.point,
                        BitmapDescriptorFactory.fromBitmap(pop.weatherPreview),
                        0.5f, 1f, 25f);
            }
            List<Marker> target = pop.waypoint ? overlayMarkers : pickMarkers;
            addMarkerTo(target, pop.point,
                    BitmapDescriptorFactory.fromBitmap(pop.bitmap),
                    0.5f, 1f, pop.waypoint ? 30f : 40f);
        }
        // Newly added waypoint and preview markers start visible. This reapplies the current route
        // visibility so they match it immediately.
        setRouteOverlayVisible(isRouteVisible());
    }

    /** 途经点 Marker 按 visible 显隐，天气预览 Marker 与之相反。 */
    @Override
    protected void setRouteOverlayVisible(boolean visible) {
        for (Marker marker : overlayMarkers) {
            marker.setVisible(visible);
        }
        for (Marker marker : alternateMarkers) {
            marker.setVisible(!visible);
        }
    }

    private void addEndpointMarkers(List<RouteSegment> segments) {
        // findEndpoints yields the start point at index 0 and the end point at index 1, or null
        // when there are none.
        GeoPoint[] ep = findEndpoints(segments);
        if (ep == null || aMap == null) {
            return;
        }
        addPointMarker(ep[0], R.drawable.ic_commute_map_start_point, 0.5f, 0.5f, 20f);
        addPointMarker(ep[1], R.drawable.ic_commute_map_end_point, 0.5f, 0.5f, 20f);
        // In pick style the start and end also get pop icons anchored at the bottom at z 40, drawn
        // over the centred dots at z 20.
        if (isPickRouteStyle()) {
            addPointMarker(ep[0], R.drawable.ic_commute_map_pick_start_pop, 0.5f, 1f, 40f);
            addPointMarker(ep[1], R.drawable.ic_commute_map_pick_end_pop, 0.5f, 1f, 40f);
        }
    }

    /**
     * 点位 Marker 始终显示（不受自驾模式影响）；
     * 天气 Marker（pop）由 {@link #drawPops} 根据 vehicle 管理显隐。
     */
    private void addPointMarker(GeoPoint pt, int iconRes, float anchorU, float anchorV, float zIndex) {
        addMarkerTo(mainMarkers, pt, BitmapDescriptorFactory.fromResource(iconRes), anchorU, anchorV, zIndex);
    }

    /** 创建 Marker 并加入给定列表，供各 add* 方法复用 addMarker + null 判断 + clickable + list.add。 */
    private void addMarkerTo(List<Marker> list, GeoPoint point, BitmapDescriptor icon,
                             float anchorU, float anchorV, float zIndex) {
        if (icon == null || point == null) {
            return;
        }
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(point.getLatitude(), point.getLongitude()))
                .icon(icon)
                .anchor(anchorU, anchorV)
                .zIndex(zIndex));
        if (marker != null) {
            marker.setClickable(false);
            list.add(marker);
        }
    }

    private void clearPolylines() {
        // Null entries are skipped. Both the list and the tag map are emptied, so tags never
        // outlive their polylines.
        for (Polyline polyline : polylines) {
            if (polyline != null) {
                polyline.remove();
            }
        }
        polylines.clear();
        tagMap.clear();
    }

    /** 移除 mainMarkers 中的 Marker 并清空列表。 */
    private void clearPickMarkers() {
        removeMarkers(mainMarkers);
    }

    private static void removeMarkers(List<Marker> markers) {
        // Each marker is taken off the map first, and then the list is cleared so it can be
        // refilled.
        for (Marker marker : markers) {
            if (marker != null) {
                marker.remove();
            }
        }
        markers.clear();
    }

    @Override
    protected void clearSnapshotLayer() {
        if (groundOverlay != null) {
            groundOverlay.remove();
            groundOverlay = null;
        }
    }

    @Override
    protected void animateFitBounds(List<GeoPoint> points, int side,
                                    int paddingTop, int paddingBottom,
                                    boolean animated, Runnable onComplete) {
        // Every point is included in the bounds. side is used as both the left and the right
        // padding, while top and bottom have their own values.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (GeoPoint p : points) {
            builder.include(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(
                builder.build(), side, side, paddingTop, paddingBottom);
        applyCameraUpdate(update, animated, onComplete);
    }

    @Override
    protected void moveCameraTo(double lat, double lng, float zoom,
                                boolean animated, Runnable onComplete) {
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom);
        applyCameraUpdate(update, animated, onComplete);
    }

    @Override
    protected void drawSnapshot(Bitmap bitmap, GeoPoint sw, GeoPoint ne, boolean bindBounds) {
        if (aMap == null) {
            return;
        }
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        if (groundOverlay == null) {
            GroundOverlayOptions opts = new GroundOverlayOptions()
                    .image(descriptor)
                    .positionFromBounds(toBounds(sw, ne));
            groundOverlay = aMap.addGroundOverlay(opts);
        } else {
            groundOverlay.setImage(descriptor);
            if (bindBounds) {
                groundOverlay.setPositionFromBounds(toBounds(sw, ne));
            }
        }
    }

    @Override
    public void setRouteSegments(List<RouteSegment> segs) {
        // Old polylines and endpoint markers are removed before the early return, so passing null
        // or an empty list clears the route.
        clearPolylines();
        clearPickMarkers();
        if (aMap == null || segs == null || segs.isEmpty()) {
            return;
        }

        for (RouteSegment seg : segs) {
            // A polyline needs at least two points, so shorter segments are skipped. They are
            // still passed to addEndpointMarkers below.
            if (seg == null || seg.points == null || seg.points.size() < 2) continue;

            List<LatLng> latLngs = new ArrayList<>(seg.points.size());
            for (GeoPoint pt : seg.points) {
                latLngs.add(new LatLng(pt.getLatitude(), pt.getLongitude()));
            }

            PolylineOptions options = new PolylineOptions()
                    .addAll(latLngs)
                    .width(DensityUtil.dp2px(seg.isEmphasized() ? 12 : 8.4f))
                    .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                    .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);

            // Pick style uses an asset texture chosen by emphasis for every segment, and falls
            // back to plain colours when the texture fails to load. In other styles only
            // emphasized segments get a texture.
            if (isPickRouteStyle()) {
                BitmapDescriptor texture = getAssetTexture(pickIconForEmphasis(seg.isEmphasized()));
                if (texture != null) {
                    options.setCustomTexture(texture).setUseTexture(true);
                } else {
                    // The colours are ARGB. 0xFF1677FF is opaque, while the alpha of 0x66 on
                    // 0x66222833 gives about 40% opacity.
                    options.color(seg.isEmphasized() ? 0xFF1677FF : 0x66222833);
                }
            } else if (seg.isEmphasized()) {
                // 选中段：使用路线类型对应的自定义点纹理
                BitmapDescriptor texture = getStyleTexture(seg.getStyle());
                if (texture != null) {
                    options.setCustomTexture(texture).setUseTexture(true);
                } else {
                    options.color(0xFF1677FF);
                }
            } else {
                // 未选中段：半透明纯色
                options.color(0x66222833);
            }

            Polyline polyline = aMap.addPolyline(options);
            if (polyline != null) {
                polylines.add(polyline);
                String tag = seg.getTag();
                // Segments with a null or empty tag are still drawn but have no entry, so a tap on
                // them dispatches null.
                if (tag != null && !tag.isEmpty()) {
                    tagMap.put(polyline, tag);
                }
            }
        }

        addEndpointMarkers(segs);
    }

    /** 步行纹理所 pad 到的透明画布边长（像素）。 */
    private static final int WALK_PAD_SIZE_PX = 64;

    /** 路线段纹理 BitmapDescriptor，按 asset 路径缓存复用；步行会经过 pad 处理。 */
    private BitmapDescriptor getStyleTexture(CommuteDrawStyle style) {
        // The walk texture is cached under its own key with a pad suffix, for example the string
        // ending in "#pad64". This keeps the padded bitmap apart from any plain asset entry.
        final String key = style == CommuteDrawStyle.WALK
                ? "ic_commute_route_walk.webp#pad" + WALK_PAD_SIZE_PX
                : iconForStyle(style);
        BitmapDescriptor cached = textureCache.get(key);
        if (cached != null) {
            return cached;
        }
        BitmapDescriptor descriptor;
        if (style == CommuteDrawStyle.WALK) {
            Bitmap padded = loadPaddedWalkIcon();
            descriptor = padded == null ? null : BitmapDescriptorFactory.fromBitmap(padded);
        } else {
            descriptor = BitmapDescriptorFactory.fromAsset(iconForStyle(style));
        }
        // Failed loads are not cached, so a later call tries to load the texture again.
        if (descriptor != null) {
            textureCache.put(key, descriptor);
        }
        return descriptor;
    }

    private BitmapDescriptor getAssetTexture(String assetPath) {
        BitmapDescriptor cached = textureCache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromAsset(assetPath);
        if (descriptor != null) {
            textureCache.put(assetPath, descriptor);
        }
        return descriptor;
    }

    /** 步行原图按宽度缩放到 {@link #WALK_PAD_SIZE_PX} 见方的透明画布，纵向居中。 */
    private Bitmap loadPaddedWalkIcon() {
        InputStream inputStream = null;
        Bitmap original = null;
        try {
            // Example: a 128×64 source gives scale 0.5, dstH 32 and top 16, so the image fills
            // rows 16 to 48. A 32×48 source gives dstH 96 and top −16, so its top and bottom are
            // cropped.
            inputStream = getContext().getAssets().open("ic_commute_route_walk.webp");
            original = BitmapFactory.decodeStream(inputStream);
            if (original == null) {
                return null;
            }
            Bitmap canvas = Bitmap.createBitmap(WALK_PAD_SIZE_PX, WALK_PAD_SIZE_PX, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(canvas);
            // 透明底不需清画，默认即透明
            float scale = (float) WALK_PAD_SIZE_PX / original.getWidth();
            float dstW = WALK_PAD_SIZE_PX;
            float dstH = original.getHeight() * scale;
            float top = (WALK_PAD_SIZE_PX - dstH) / 2f;
            c.drawBitmap(original, null, new RectF(0, top, dstW, top + dstH), null);
            return canvas;
        } catch (Exception ignored) {
            return null;
        } finally {
            // The decoded source is always recycled, because only the padded copy is returned.
            if (original != null && !original.isRecycled()) {
                original.recycle();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /** 路线点击：按 Polyline 对应的 tag 分发。 */
    private void onPolylineClick(Polyline clicked) {
        if (clicked == null) {
            return;
        }
        // The tag map compares keys by reference, so the lookup depends on receiving the same
        // Polyline object that was stored.
        dispatchRouteClick(tagMap.get(clicked));
    }

    private static LatLngBounds toBounds(GeoPoint sw, GeoPoint ne) {
        // sw must be the south-west corner and ne the north-east corner.
        return new LatLngBounds(
                new LatLng(sw.getLatitude(), sw.getLongitude()),
                new LatLng(ne.getLatitude(), ne.getLongitude()));
    }

    private void applyCameraUpdate(CameraUpdate update, boolean animated, Runnable onComplete) {
        if (aMap == null || update == null) {
            return;
        }
        // Without animation the camera jumps at once, and onComplete is not invoked on this path.
        if (!animated) {
            aMap.moveCamera(update);
            return;
        }
        // The camera animates over 400 ms, and onComplete runs whether the animation ends or is
        // cancelled.
        aMap.animateCamera(update, 400, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                onComplete.run();
            }

            @Override
            public void onCancel() {
                // 取消也视为结束
                onComplete.run();
            }
        });
    }
}
