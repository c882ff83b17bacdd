/*
 * Draws a commute route on a Tencent TextureMapView. Route segments become styled polylines with
 * start and end markers, pops become point, bubble and label markers, and a bitmap snapshot
 * becomes a ground overlay. The map is fetched only when the view attaches to a window. Until
 * then, setRouteSegments and drawPops only keep copies in pendingSegments and pendingPops, which
 * initMap replays together with the snapshot. Marker handles are held in four lists, so each
 * redraw removes only its own group. Pause and resume requests are recorded in mapResumed, so a
 * resume asked for before the map exists is applied in initMap.
 */
package com.zalrevio.module.weather.commute.detail.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvinex.core.utils.DensityUtil;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.GroundOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.GroundOverlayOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.zalrevio.R;
import com.zalrevio.module.weather.commute.model.CommuteDrawStyle;
import com.talrelin.locate.sdk.LocateConfig2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 腾讯地图（TextureMapView）实现
 */
public final class TencentCommuteDetailMapView extends BaseCommuteDetailMapView {

    /**
     * LocateConfig2 is initialized before the map view is built. The map itself is fetched on
     * window attach, not here, so every drawing method must tolerate a null tencentMap until then.
     */
    public TencentCommuteDetailMapView(Context context) {
        super(context);
        LocateConfig2.init(context);
        mapView = new TextureMapView(context);
        mapView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // initMap returns early once tencentMap is set, so reattaching after a detach does
                // not register the listeners again.
                initMap();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        addView(mapView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---------- 抽象方法具体实现 ----------

    @Override
    protected void drawPops(List<MapPop> pops) {
        // The copy is stored even when the map is ready, so a later initMap replay redraws the
        // latest pops.
        pendingPops = new ArrayList<>(pops);
        if (tencentMap == null) { return; }
        // Markers added below go only to the lists cleared here; endpoint markers are left to
        // clearEndpointMarkers.
        removeMarkers(popMarkers);
        removeMarkers(bubbleMarkers);
        removeMarkers(stopMarkers);
        for (MapPop pop : pops) {
            int pointRes = pop.pointRes;
            // A zero pointRes means the pop has no point icon, but its bubble and label are still
            // drawn in the second loop.
            if (pointRes == 0) { continue; }
            // Weather points go to popMarkers. Other pops go to stopMarkers only when they are
            // waypoints, which ties their visibility to the route overlay.
            List<Marker> target = pop.weatherPoint
                    ? popMarkers : (pop.waypoint ? stopMarkers : popMarkers);
            addMarkerTo(target, pop.point, BitmapDescriptorFactory.fromResource(pointRes),
                    0.5f, 0.5f, 20f);
        }
        // The second pass adds bottom-anchored bubbles and labels above the centered point icons.
        // The z values are 20 for points, 25 for bubbles, 30 for waypoint labels and 40 for other
        // labels, so a label covers a bubble at the same spot.
        for (MapPop pop : pops) {
            if (pop.weatherPreview != null) {
                addMarkerTo(bubbleMarkers, pop.point,
                        BitmapDescriptorFactory.fromBitmap(pop.weatherPreview),
                        0.5f, 1f, 25f);
            }
            addMarkerTo(pop.waypoint ? stopMarkers : popMarkers, pop.point,
                    BitmapDescriptorFactory.fromBitmap(pop.bitmap),
                    0.5f, 1f, pop.waypoint ? 30f : 40f);
        }
        // New markers start visible, so the current route visibility is reapplied to hide either
        // the stop markers or the bubbles.
        setRouteOverlayVisible(isRouteVisible());
    }

    /**
     * Tears the map down. It removes the route and pop drawings, drops pending input, the
     * snapshot, route points and cached icons, then stops and destroys the map view.
     */
    @Override
    public void onMapReady() {
        clearPolylines();
        clearEndpointMarkers();
        removeMarkers(popMarkers);
        removeMarkers(stopMarkers);
        pendingSegments = null;
        pendingPops = null;
        clearSnapshot();
        resetRoutePoints();
        assetIconCache.clear();
        mapView.onStop();
        mapView.onDestroy();
    }

    private void clearPolylines() {
        for (Polyline polyline : polylines) {
            if (polyline != null) {
                polyline.remove();
            }
        }
        polylines.clear();
    }

    /**
     * Works as a pause. It records that the map should not be resumed and pauses the view, and
     * initMap reads the same flag.
     */
    @Override
    public void clearOverlays() {
        mapResumed = false;
        mapView.onPause();
    }

    /**
     * Works as a resume. The flag is set even without a map, so initMap can call onResume once
     * tencentMap exists.
     */
    @Override
    public void clearRouteLayer() {
        mapResumed = true;
        if (tencentMap != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void setRouteOverlayVisible(boolean visible) {
        // Stop markers show together with the route, and weather bubbles show only without it, so
        // the two groups are never visible at the same time.
        for (Marker marker : stopMarkers) { marker.setVisible(visible); }
        for (Marker marker : bubbleMarkers) { marker.setVisible(!visible); }
    }

    @Override
    protected float getFitZoom() {
        // NaN means no zoom is known yet: the map is not initialized, or the SDK gave no camera
        // position.
        CameraPosition position = tencentMap == null ? null : tencentMap.getCameraPosition();
        return position == null ? Float.NaN : position.zoom;
    }

    @Override
    protected void clearSnapshotLayer() {
        if (groundOverlay != null) {
            groundOverlay.remove();
            // Nulling the field makes the next drawSnapshot create a new overlay instead of
            // updating a removed one.
            groundOverlay = null;
        }
    }

    @Override
    protected void moveCameraTo(double latitude, double longitude, float zoom,
                                boolean animate, Runnable onFinish) {
        runCameraUpdate(CameraUpdateFactory.newLatLngZoom(
                new LatLng(latitude, longitude), zoom), animate, onFinish);
    }

    @Override
    public void setRouteSegments(List<RouteSegment> segments) {
        // A null list drops the pending route so initMap replays nothing. Copying guards against
        // later changes to the caller's list.
        pendingSegments = segments == null ? null : new ArrayList<>(segments);
        if (tencentMap == null) {
            return;
        }
        clearPolylines();
        clearEndpointMarkers();
        // This check comes after clearing, so a null or empty list erases the drawn route and its
        // endpoints.
        if (segments == null || segments.isEmpty()) {
            return;
        }
        for (RouteSegment segment : segments) {
            // A polyline needs at least two points, so null or shorter segments are skipped.
            if (segment == null || segment.points == null || segment.points.size() < 2) {
                continue;
            }
            List<LatLng> points = new ArrayList<>(segment.points.size());
            for (GeoPoint point : segment.points) {
                points.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
            // Only segments with a non-empty tag are clickable. The tag is read back in
            // onPolylineClicked to dispatch the click.
            boolean clickable = segment.getTag() != null && !segment.getTag().isEmpty();
            PolylineOptions options = new PolylineOptions()
                    .addAll(points)
                    .lineCap(true)
                    .clickable(clickable)
                    .width(DensityUtil.dpToPx(segment.isEmphasized() ? 12f : 8.4f));
            // Pick-route style colors segments only by emphasis. Otherwise non-emphasized segments
            // get one fixed ARGB color with no border, and emphasized ones are styled by their
            // draw style.
            if (isPickRouteStyle()) {
                applyRouteEmphasis(options, segment.isEmphasized());
            } else if (!segment.isEmphasized()) {
                options.colorType(PolylineOptions.ColorType.LINE_COLOR_ARGB)
                        .color(1713514547)
                        .borderWidth(0f);
            } else if (segment.getStyle() == CommuteDrawStyle.WALK) {
                BitmapDescriptor walkIcon = loadAssetIcon("ic_commute_route_walk.webp");
                options.colorType(PolylineOptions.ColorType.LINE_COLOR_ARGB)
                        .color(Color.TRANSPARENT)
                        .eraseColor(Color.TRANSPARENT)
                        .borderWidth(0f);
                if (walkIcon != null) {
                    options.arrow(true).arrowTexture(walkIcon).arrowSpacing(30);
                }
            } else if (segment.getStyle() == CommuteDrawStyle.TRANSIT) {
                styleRoute(options, TRANSIT_LINE_COLOR, TRANSIT_BORDER_COLOR, true);
            } else {
                styleRoute(options, DEFAULT_LINE_COLOR, DEFAULT_BORDER_COLOR, true);
            }
            Polyline polyline = tencentMap.addPolyline(options);
            if (polyline != null) {
                // Clickability and the tag are set on the returned Polyline because click handling
                // reads the tag from that object.
                if (clickable) {
                    polyline.setClickable(true);
                    polyline.setTag(segment.getTag());
                }
                polylines.add(polyline);
            }
        }
        // Endpoints are drawn whenever findEndpoints returns a pair, even if every segment was
        // skipped.
        drawEndpointMarkers(segments);
    }

    /**
     * findEndpoints yields null or a pair, with the start at index 0 and the end at index 1.
     * Pick-route style adds bottom-anchored start and end labels at z 40, above the centered point
     * icons at z 20.
     */
    private void drawEndpointMarkers(List<RouteSegment> segments) {
        GeoPoint[] endpoints = findEndpoints(segments);
        if (endpoints == null || tencentMap == null) { return; }
        addIconMarker(endpoints[0], R.drawable.ic_commute_map_start_point, 0.5f, 0.5f, 20f);
        addIconMarker(endpoints[1], R.drawable.ic_commute_map_end_point, 0.5f, 0.5f, 20f);
        if (isPickRouteStyle()) {
            addIconMarker(endpoints[0], R.drawable.ic_commute_map_pick_start_pop, 0.5f, 1f, 40f);
            addIconMarker(endpoints[1], R.drawable.ic_commute_map_pick_end_pop, 0.5f, 1f, 40f);
        }
    }

    private void addIconMarker(GeoPoint p, int iconRes,
                               float anchorX, float anchorY, float zIndex) {
        addMarkerTo(endpointMarkers, p, BitmapDescriptorFactory.fromResource(iconRes),
                anchorX, anchorY, zIndex);
    }

    /**
     * 腾讯地图 marker 添加抽象
     */
    private void addMarkerTo(List<Marker> target, GeoPoint p, BitmapDescriptor icon,
                             float anchorX, float anchorY, float zIndex) {
        // Requires a non-null tencentMap, which every caller checks first. A null icon or point
        // adds nothing. Added markers are set non-clickable.
        if (icon == null || p == null) { return; }
        Marker marker = tencentMap.addMarker(new MarkerOptions()
                .position(new LatLng(p.getLatitude(), p.getLongitude()))
                .icon(icon)
                .anchor(anchorX, anchorY)
                .zIndex(zIndex));
        if (marker != null) {
            marker.setClickable(false);
            target.add(marker);
        }
    }

    private void clearEndpointMarkers() { removeMarkers(endpointMarkers); }

    /**
     * Removes each marker from the map and then empties the list, so each list holds only markers
     * that are still on the map.
     */
    private static void removeMarkers(List<Marker> markers) {
        for (Marker marker : markers) {
            if (marker != null) { marker.remove(); }
        }
        markers.clear();
    }

    private void styleRoute(PolylineOptions options, int color,
                            int borderColor, boolean animate) {
        options.colorType(PolylineOptions.ColorType.LINE_COLOR_ARGB)
                .color(color)
                .borderColor(borderColor)
                .borderWidth(DensityUtil.dpToPx(ROUTE_BORDER_WIDTH));
        // When animate is false no arrow texture is loaded. A failed asset load also leaves the
        // line without arrows. When arrows are present they are spaced 160 apart.
        BitmapDescriptor arrowTexture = animate ? loadAssetIcon("ic_hiking_route_arrow.webp") : null;
        if (arrowTexture != null) {
            options.arrow(true).arrowTexture(arrowTexture).arrowSpacing(160);
        }
    }

    /**
     * Emphasized segments get the emphasized colors with arrows. Other segments get the dim colors
     * without arrows.
     */
    private void applyRouteEmphasis(PolylineOptions options, boolean emphasized) {
        if (emphasized) {
            styleRoute(options, EMPHASIZED_LINE_COLOR, EMPHASIZED_BORDER_COLOR, true);
        } else {
            styleRoute(options, DIM_LINE_COLOR, DIM_BORDER_COLOR, false);
        }
    }

    /**
     * 视图挂载后初始化地图，并补画挂起的路线与气泡
     */
    private void initMap() {
        // This guard allows one successful initialization. If getMap returns null, the field stays
        // null and the next attach tries again.
        if (tencentMap != null) {
            return;
        }
        mapView.onStart();
        tencentMap = mapView.getMap();
        if (tencentMap == null) {
            return;
        }
        tencentMap.getUiSettings().setRotateGesturesEnabled(false);
        tencentMap.getUiSettings().setTiltGesturesEnabled(false);
        tencentMap.setBuilding3dEffectEnable(false);
        // The first camera fit waits until the map has loaded.
        tencentMap.addOnMapLoadedCallback(this::scheduleFit);
        tencentMap.setOnPolylineClickListener((polyline, latLng) ->
                onPolylineClicked(polyline, latLng));
        tencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                // Zoom is reported only when a camera move settles, not during each change.
                if (cameraPosition != null && cameraPosition.target != null) {
                    onZoomChanged(cameraPosition.zoom);
                }
            }
        });
        if (mapResumed) {
            mapView.onResume();
        }
        // Replays input that arrived before the map existed. Each replay clears its own polyline
        // or marker group first, so nothing is drawn twice.
        if (pendingSegments != null) {
            setRouteSegments(pendingSegments);
        }
        if (pendingPops != null) {
            drawPops(pendingPops);
        }
        redrawSnapshot();
    }

    /**
     * 腾讯 sdk 线 setTag 后点击回调在 polyline 对象，需要取出 tag 走基类派发。
     */
    private void onPolylineClicked(Polyline polyline, LatLng latLng) {
        if (polyline == null) { return; }
        Object tag = polyline.getTag();
        // Only String tags are dispatched, which are the tags setRouteSegments stores, so any
        // other polyline click is ignored.
        if (tag instanceof String) {
            dispatchRouteClick((String) tag);
        }
    }

    private void runCameraUpdate(CameraUpdate cameraUpdate, boolean animate, Runnable onFinish) {
        // With no map or no update, nothing happens and onFinish is not run. Only the animated
        // path runs onFinish, after the 400 ms animation either finishes or is cancelled. It is
        // called without a null check, so animated callers must pass a non-null one.
        if (tencentMap == null || cameraUpdate == null) { return; }
        if (!animate) {
            tencentMap.moveCamera(cameraUpdate);
            return;
        }
        tencentMap.animateCamera(cameraUpdate, 400, new TencentMap.CancelableCallback() {
            @Override
            public void onCancel() { onFinish.run(); }

            @Override
            public void onFinish() { onFinish.run(); }
        });
    }

    private BitmapDescriptor loadAssetIcon(String assetPath) {
        // Descriptors are cached per asset path. A failed load returns null and is not cached, so
        // the next call retries it.
        BitmapDescriptor cached = assetIconCache.get(assetPath);
        if (cached != null) { return cached; }
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromAsset(assetPath);
        if (descriptor != null) {
            assetIconCache.put(assetPath, descriptor);
        }
        return descriptor;
    }

    /**
     * Turns the two corner points into LatLngBounds, giving the constructor the northeast corner
     * first and the southwest corner second.
     */
    private static LatLngBounds toLatLngBounds(GeoPoint southwest, GeoPoint northeast) {
        return new LatLngBounds(
                new LatLng(northeast.getLatitude(), northeast.getLongitude()),
                new LatLng(southwest.getLatitude(), southwest.getLongitude()));
    }

    @Override
    protected void drawSnapshot(Bitmap snapshot, GeoPoint southwest,
                                GeoPoint northeast, boolean boundsChanged) {
        // Without a map nothing is drawn. initMap calls redrawSnapshot after setup, so the
        // snapshot still appears once the map exists.
        if (tencentMap == null) { return; }
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(snapshot);
        if (groundOverlay == null) {
            groundOverlay = tencentMap.addGroundOverlay(new GroundOverlayOptions()
                    .bitmap(descriptor)
                    .latLngBounds(toLatLngBounds(southwest, northeast)));
            return;
        }
        // The existing overlay keeps its bounds unless boundsChanged is set. For example, a new
        // bitmap for the same area only swaps the image.
        groundOverlay.setBitmap(descriptor);
        if (boundsChanged) {
            groundOverlay.setLatLongBounds(toLatLngBounds(southwest, northeast));
        }
    }

    /**
     * @param done 动画结束（finish/cancel）后回调
     */
    @Override
    protected void animateFitBounds(List<GeoPoint> points, int horizontalPadding,
                                    int topPadding, int bottomPadding,
                                    boolean animate, Runnable done) {
        // Every point is included, and horizontalPadding is applied to both the left and the right
        // edge.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (GeoPoint point : points) {
            builder.include(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        runCameraUpdate(CameraUpdateFactory.newLatLngBoundsRect(builder.build(),
                horizontalPadding, horizontalPadding, topPadding, bottomPadding), animate, done);
    }

    private final List<Polyline> polylines = new ArrayList<>();
    /**
     * Each list holds one marker group that can be redrawn alone: start and end icons, pop points
     * and labels, weather bubbles, and waypoint stops.
     */
    private final List<Marker> endpointMarkers = new ArrayList<>();
    private final List<Marker> popMarkers = new ArrayList<>();
    private final List<Marker> bubbleMarkers = new ArrayList<>();
    private final List<Marker> stopMarkers = new ArrayList<>();
    /**
     * Emptied in onMapReady together with the drawn layers.
     */
    private final Map<String, BitmapDescriptor> assetIconCache = new HashMap<>();

    private final TextureMapView mapView;
    private TencentMap tencentMap;
    private GroundOverlay groundOverlay;
    /**
     * The latest input from setRouteSegments and drawPops, kept so initMap can replay it once the
     * map exists.
     */
    private List<RouteSegment> pendingSegments;
    private List<MapPop> pendingPops;
    /**
     * Set by clearRouteLayer and cleared by clearOverlays. initMap reads it to decide whether to
     * resume the new map.
     */
    private boolean mapResumed;

    /**
     * ARGB ints passed to the polyline color and border color with ColorType LINE_COLOR_ARGB.
     */
    private static final int TRANSIT_LINE_COLOR = -16463810;
    private static final int DEFAULT_LINE_COLOR = -15634437;
    private static final int DEFAULT_BORDER_COLOR = -16755243;
    private static final int EMPHASIZED_LINE_COLOR = -13592579;
    private static final int EMPHASIZED_BORDER_COLOR = -16218881;
    private static final int DIM_LINE_COLOR = -3545857;
    private static final int DIM_BORDER_COLOR = -4991498;
    private static final int TRANSIT_BORDER_COLOR = -16738515;
    /**
     * Border width in dp, converted to pixels with DensityUtil.dpToPx in styleRoute.
     */
    private static final float ROUTE_BORDER_WIDTH = 1.5f;
}
