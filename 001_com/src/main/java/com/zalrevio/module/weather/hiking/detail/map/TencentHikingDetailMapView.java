/*
 * Map-backed hiking detail view that creates a TextureMapView in the container and sets up the map
 * once the view is attached to a window. Spots are drawn as markers in one of two modes, chosen by
 * the base class's routeMode. Label mode (showSpotMarkers, updateMarkers) draws label bitmaps.
 * Route mode (loadSpots, showRouteLines) draws pin bitmaps, a textured polyline through the spots
 * and non-clickable guide markers. spotMarkers maps each spot id to its marker, markers holds the
 * same markers as a list, and spotsById supplies the items whose weights set each z-index. The
 * public drawing methods return early while tencentMap is null; clearSelection destroys the map
 * view, removeRoutes pauses it and refreshMarkers starts it again.
 */
package com.zalrevio.module.weather.hiking.detail.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.DensityUtil;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;
import com.zalrevio.module.weather.hiking.detail.schedule.RouteOverlapUtil;
import com.zalrevio.module.weather.map.bean.DTOLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TencentHikingDetailMapView extends BaseHikingDetailMapView{
    /**
     * Null until setUpMap gets it from mapView, and null again after clearSelection.
     */
    private TencentMap tencentMap;
    /**
     * Entries are added only in addSpotMarker and removed in removeMarker. removeMarker also drops
     * the marker from markers, which keeps the two collections in step.
     */
    private final Map<String, Marker> spotMarkers = new HashMap<>();
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Filled only in route mode, by drawRoute and addGuideMarkers, and emptied by
     * clearSpotMarkers.
     */
    private final List<Polyline> routeLines = new ArrayList<>();
    private final List<Marker> guideMarkers = new ArrayList<>();

    private TextureMapView mapView;
    /**
     * Set only after getMap returns a map, so a failed attempt can be retried. clearSelection
     * resets it.
     */
    private boolean mapReady;

    public TencentHikingDetailMapView(Context context) {
        super(context);
    }

    public TencentHikingDetailMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createMap(FrameLayout mapContainer) {
        mapView = new TextureMapView(getContext());
        mapContainer.addView(mapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The map is set up only once the view is attached to a window. setUpMap ignores repeat
        // attaches once mapReady is set.
        mapView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                setUpMap();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    protected void refreshMapOverlays() {
        // setUpMap calls this again once the map exists, so a call made earlier is not lost.
        if (tencentMap == null) {
            return;
        }
        if (isSatelliteMap()) {
            // 卫星图
            tencentMap.setMapType(1011);
        } else {
            // 普通图
            tencentMap.setMapType(1000);
        }
    }

    @Override
    protected boolean isMapReady() {
        // 是否已有点位 marker。
        return !spotMarkers.isEmpty();
    }

    @Override
    public void clearSpotMarkers() {
        routeMode = false;
        selectedSpotId = null;
        // clearMarkers removes every marker from the map first; spotMarkers.clear then drops the
        // entries that are already gone. updateReturnButton runs last, so it sees the empty state.
        clearMarkers();
        spotMarkers.clear();
        spotsById.clear();
        clearRoutes();
        clearGuideMarkers();
        updateReturnButton();
    }

    @Override
    public void setSpots(List<HikingSpotItem> spots, int bottomPadding) {
        // A null or empty list leaves the camera where it is.
        if (!CollectionUtil.isNotEmpty(spots) || tencentMap == null) {
            return;
        }
        // One point gives bounds with no extent, so the camera is centred on the spot at zoom 16
        // instead. The waypoints of that spot are not considered in this branch.
        if (spots.size() == 1) {
            HikingSpotItem spot = spots.get(0);
            moveCamera(spot.getLat(), spot.getLon(), 16.0F);
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (HikingSpotItem spot : spots) {
            builder.include(new LatLng(spot.getLat(), spot.getLon()));
            includeRouteBounds(builder, spot);
        }

        // Example at density 3: side is 144 px, top is 216 px, and the requested bottom is at
        // least 168 px or the caller's padding if that is larger.
        int side = DensityUtil.dp2px(48.0F);
        int top = DensityUtil.dp2px(72.0F);
        int requestedBottom = Math.max(DensityUtil.dp2px(56.0F), bottomPadding);
        int bottom = computeSafeBottom(requestedBottom, top);
        // The 350 ms animation has no completion callback.
        tencentMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), side, side, top, bottom), 350, null);
    }

    @Override
    public void renderSpots(List<HikingSpotItem> spots) {
        // 56dp equals the floor that setSpots applies, so the requested bottom padding here is
        // exactly 56dp.
        setSpots(spots, DensityUtil.dp2px(56.0F));
    }

    @Override
    public void moveCamera(double lat, double lon, float zoom) {
        if (tencentMap == null) {
            return;
        }
        // The two zero arguments set tilt and bearing to zero, so every move also clears any tilt
        // or rotation.
        tencentMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(lat, lon), zoom, 0f, 0f)), 350, null);
    }

    @Override
    public void highlightSpot(String spotId, float zoom) {
        // Only spots that were registered in spotsById can be highlighted; an unknown id leaves
        // the camera unchanged.
        HikingSpotItem spot = spotsById.get(spotId);
        if (spot == null) {
            return;
        }
        moveCamera(spot.getLat(), spot.getLon(), zoom);
    }

    @Override
    public void clearSelection() {
        // Overlays are cleared while tencentMap is still set, so their removal reaches the map.
        // After this, mapView is null, so refreshMarkers and setUpMap do nothing until createMap
        // makes a new view.
        clearSpotMarkers();
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        tencentMap = null;
        mapReady = false;
        resetMapState();
    }

    @Override
    public void removeRoutes() {
        // Only the map view lifecycle is paused and stopped here; route lines and markers stay in
        // place.
        if (mapView != null) {
            mapView.onPause();
            mapView.onStop();
        }
    }

    @Override
    public void refreshMarkers() {
        if (mapView == null) {
            return;
        }
        // setUpMap returns at once if the map is already ready. The call covers a map that failed
        // to come up on attach.
        setUpMap();
        mapView.onStart();
        mapView.onResume();
    }

    @Override
    public void showRouteLines(List<HikingSpotItem> spots, String selectedSpotId) {
        // Outside route mode this does a full rebuild of label markers, not a selection-only
        // update.
        if (!routeMode) {
            updateMarkers(spots, selectedSpotId, false);
            return;
        }
        if (tencentMap == null) {
            return;
        }
        // Spots are registered before the marker work, so spotsById already holds the items that
        // updateZIndexes looks up.
        registerSpots(spots);

        Set<String> activeIds = new HashSet<>();
        if (CollectionUtil.isNotEmpty(spots)) {
            for (HikingSpotItem spot : spots) {
                if (spot == null || spot.getSpotId() == null) {
                    continue;
                }
                activeIds.add(spot.getSpotId());
            }
        }

        // The key set is copied because removeMarker changes spotMarkers; iterating the live key
        // set while removing would throw ConcurrentModificationException.
        List<String> obsoleteIds = new ArrayList<>(spotMarkers.keySet());
        for (String obsoleteId : obsoleteIds) {
            if (!activeIds.contains(obsoleteId)) {
                removeMarker(obsoleteId);
            }
        }

        // An empty list has already removed every marker above, so only the selection is stored.
        if (!CollectionUtil.isNotEmpty(spots)) {
            this.selectedSpotId = selectedSpotId;
            updateZIndexes(selectedSpotId);
            return;
        }

        Set<String> refreshedIds = new HashSet<>();
        for (HikingSpotItem spot : spots) {
            if (spot == null || spot.getSpotId() == null) {
                continue;
            }
            // add returns false for a repeated id, so only the first item with a given id is
            // drawn.
            if (refreshedIds.add(spot.getSpotId())) {
                // The flag is set before the bitmap is built because the bitmap is drawn from the
                // item.
                spot.setSelected(spot.getSpotId().equals(selectedSpotId));
                Bitmap bitmap = HikingMapMarkerHelper.createMarkerBitmap(getContext(), spot);
                Marker marker = spotMarkers.get(spot.getSpotId());
                if (marker == null) {
                    replaceSpotMarker(spot, bitmap);
                } else {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    marker.setAnchor(HikingMapMarkerHelper.getAnchorX(spot), HikingMapMarkerHelper.getPinScale(spot));
                    marker.setZIndex((int) getSpotWeight(spot, selectedSpotId));
                }
            }
        }
        // The markers of the previous and the new selection are then rebuilt again by
        // refreshSelection, which also stores the new selected id.
        refreshSelection(spots, selectedSpotId);
    }

    @Override
    public void showRoute(List<HikingSpotItem> spots, String selectedSpotId) {
        if (routeMode) {
            showRouteLines(spots, selectedSpotId);
        } else {
            updateMarkers(spots, selectedSpotId, true);
        }
    }

    @Override
    public void showSpotMarkers(List<HikingSpotItem> spots, String selectedSpotId) {
        routeMode = false;
        clearSpotMarkers();
        registerSpots(spots);

        if (!CollectionUtil.isNotEmpty(spots) || tencentMap == null) {
            updateReturnButton();
            return;
        }

        Set<String> addedIds = new HashSet<>();
        for (HikingSpotItem spot : spots) {
            if (spot == null || spot.getSpotId() == null) {
                continue;
            }
            if (addedIds.add(spot.getSpotId())) {
                spot.setSelected(spot.getSpotId().equals(selectedSpotId));
                spot.setRouteIndex(0);
                Bitmap bitmap = HikingMapMarkerHelper.createLabelBitmap(getContext(), spot);
                replaceSpotMarker(spot, bitmap);
            }
        }
        // The z-indexes are applied before selectedSpotId is stored; updateZIndexes uses only its
        // argument.
        updateZIndexes(selectedSpotId);
        this.selectedSpotId = selectedSpotId;
        updateReturnButton();
    }

    @Override
    public BaseHikingDetailMapView.CameraState getCameraState() {
        // Returns null while there is no map or no camera target, so callers must handle a missing
        // state.
        if (tencentMap == null) {
            return null;
        }
        CameraPosition cameraPosition = tencentMap.getCameraPosition();
        if (cameraPosition == null || cameraPosition.target == null) {
            return null;
        }
        return new BaseHikingDetailMapView.CameraState(cameraPosition.target.latitude, cameraPosition.target.longitude, cameraPosition.zoom);
    }

    @Override
    public List<String> getVisibleSpotIds() {
        List<String> visibleSpotIds = new ArrayList<>();
        if (tencentMap == null) {
            return visibleSpotIds;
        }
        VisibleRegion visibleRegion = tencentMap.getProjection().getVisibleRegion();
        if (visibleRegion == null) {
            return visibleSpotIds;
        }
        LatLngBounds visibleBounds = visibleRegion.latLngBounds;
        for (Map.Entry<String, Marker> entry : spotMarkers.entrySet()) {
            Marker marker = entry.getValue();
            if (marker != null && visibleBounds.contains(marker.getPosition())) {
                visibleSpotIds.add(entry.getKey());
            }
        }
        return visibleSpotIds;
    }

    @Override
    public void loadSpots(List<HikingSpotItem> spots) {
        // 清除并切换为路线模式
        clearSpotMarkers();
        routeMode = true;
        registerSpots(spots);

        if (!CollectionUtil.isNotEmpty(spots) || tencentMap == null) {
            updateReturnButton();
            return;
        }

        Set<String> addedIds = new HashSet<>();
        for (HikingSpotItem spot : spots) {
            if (spot == null || spot.getSpotId() == null) {
                continue;
            }
            if (addedIds.add(spot.getSpotId())) {
                Bitmap bitmap = HikingMapMarkerHelper.createMarkerBitmap(getContext(), spot);
                replaceSpotMarker(spot, bitmap);
            }
        }

        // With fewer than two usable points no line is drawn, but the markers above stay.
        drawRoute(RouteOverlapUtil.collectPoints(spots));
        addGuideMarkers(spots);

        // null means no spot gets the selected weight.
        updateZIndexes(null);
        updateReturnButton();
    }

    @Override
    public void takeSnapshot(MapSnapshotCallback callback) {
        // A null callback is ignored. Without a map the callback gets null at once; otherwise the
        // map's snapshot bitmap is passed on.
        if (callback == null) {
            return;
        }
        if (tencentMap == null) {
            callback.onSnapshot(null);
            return;
        }
        tencentMap.snapshot(bitmap -> callback.onSnapshot(bitmap));
    }

    private void includeRouteBounds(LatLngBounds.Builder builder, HikingSpotItem spot) {
        // Null points and points that fail isAvailable are left out of the bounds.
        if (builder == null || spot == null || !CollectionUtil.isNotEmpty(spot.getWaypoints())) {
            return;
        }
        for (DTOLatLng point : spot.getWaypoints()) {
            if (point != null && point.isAvailable()) {
                builder.include(new LatLng(point.getLat(), point.getLon()));
            }
        }
    }

    /**
     * 计算安全的底部padding值：不超过地图高度一半减去顶部padding，且该上限不低于56dp。
     *
     * @param requestedBottom 期望的底部padding
     * @param top 顶部padding
     * @return 安全的底部padding值
     */
    private int computeSafeBottom(int requestedBottom, int top) {
        int mapHeight = getHeight();
        // While the view has no height yet, before layout, the requested value is used unchanged.
        if (mapHeight <= 0) {
            return requestedBottom;
        }
        int halfMap = mapHeight / 2;
        int minRemain = DensityUtil.dp2px(56.0F);
        // Example at density 3 with a height of 1200 px: half is 600, minus a top of 216 gives
        // 384, and the 168 px floor keeps 384. A requested 500 becomes 384, while a requested 200
        // stays 200.
        int maxBottom = Math.max(minRemain, halfMap - top);
        return Math.min(requestedBottom, maxBottom);
    }

    private void clearRoutes() {
        for (Polyline routeLine : routeLines) {
            if (routeLine != null) {
                routeLine.remove();
            }
        }
        routeLines.clear();
    }

    private void drawRoute(List<RouteOverlapUtil.GeoPoint> points) {
        // Two points are the least a line needs. The count is checked again after null points are
        // dropped: three points with one null still draw, but two with one null do not.
        if (!CollectionUtil.isNotEmpty(points) || points.size() < 2 || tencentMap == null) {
            return;
        }
        List<LatLng> polylinePoints = new ArrayList<>(points.size());
        for (RouteOverlapUtil.GeoPoint point : points) {
            if (point == null) {
                continue;
            }
            polylinePoints.add(new LatLng(point.lat, point.lon));
        }
        if (polylinePoints.size() < 2) {
            return;
        }
        // 路线使用 assets 中的纹理和箭头图片
        Polyline polyline = tencentMap.addPolyline(new PolylineOptions()
                .addAll(polylinePoints)
                .lineCap(true)
                .width(DensityUtil.dp2px(12.0F))
                .colorTexture(BitmapDescriptorFactory.fromAsset("ic_hiking_route_line_bg_texture.webp"))
                .arrow(true)
                .arrowTexture(BitmapDescriptorFactory.fromAsset("ic_hiking_route_arrow.webp"))
                .arrowSpacing(160));
        if (polyline != null) {
            routeLines.add(polyline);
        }
    }

    private void addGuideMarkers(List<HikingSpotItem> spots) {
        // The old guide markers are cleared first, so calling this again replaces them instead of
        // stacking them.
        clearGuideMarkers();
        if (!CollectionUtil.isNotEmpty(spots) || tencentMap == null) {
            return;
        }

        for (HikingSpotItem spot : spots) {
            if (spot == null || !spot.hasCoord()) {
                continue;
            }
            Bitmap transportBitmap = HikingMapMarkerHelper.createTransportBitmap(getContext(), spot.getTransportType());
            // A transport type with no bitmap gets no guide marker.
            if (transportBitmap == null) {
                continue;
            }
            // 指引 Marker 不响应点击，点位点击由 Pin 自己处理。
            Marker guideMarker = tencentMap.addMarker(new MarkerOptions()
                    .position(new LatLng(spot.getCoordLat(), spot.getCoordLon()))
                    .anchor(0.8128205F, 0.26296297F)
                    .zIndex(1f)
                    .infoWindowEnable(false)
                    .icon(BitmapDescriptorFactory.fromBitmap(transportBitmap)));
            if (guideMarker != null) {
                guideMarker.setClickable(false);
                guideMarkers.add(guideMarker);
            }
        }
    }

    private void clearGuideMarkers() {
        for (Marker marker : guideMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
        guideMarkers.clear();
    }

    private void clearMarkers() {
        // A copy is iterated because removeMarkerFromMap removes entries from markers during the
        // loop. spotMarkers is left to the caller to clear.
        List<Marker> snapshot = new ArrayList<>(markers);
        for (Marker marker : snapshot) {
            removeMarkerFromMap(marker);
        }
        markers.clear();
    }

    private void setUpMap() {
        // 重复初始化拦截
        if (mapReady || mapView == null) {
            return;
        }

        // The view is started before getMap. If getMap returns null, mapReady stays false, so a
        // later attach or refreshMarkers call can try again.
        mapView.onStart();
        tencentMap = mapView.getMap();
        if (tencentMap == null) {
            return;
        }
        mapReady = true;

        // 初始化地图
        tencentMap.getUiSettings().setZoomGesturesEnabled(true);
        tencentMap.getUiSettings().setScrollGesturesEnabled(true);
        tencentMap.getUiSettings().setRotateGesturesEnabled(false);
        tencentMap.getUiSettings().setTiltGesturesEnabled(false);
        tencentMap.getUiSettings().setLogoPosition(0, new int[]{0, 0});
        refreshMapOverlays();

        // 设置监听
        tencentMap.addOnMapLoadedCallback(this::markMapLoaded);
        // Camera movement updates the return button continuously, and handleCameraChangeFinished
        // runs once the movement ends.
        tencentMap.setOnMarkerClickListener(this::onMarkerClick);
        tencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                updateReturnButton();
            }

            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                handleCameraChangeFinished();
            }

        });

        mapView.onResume();
    }

    private boolean onMarkerClick(Marker marker) {
        // Only spot markers carry a String tag, which addSpotMarker sets to the spot id. Returning
        // true marks the click as handled.
        Object tag = marker.getTag();
        if (tag instanceof String) {
            handleSpotMarkerClick((String) tag);
            return true;
        }
        return false;
    }

    private void replaceSpotMarker(HikingSpotItem spot, Bitmap bitmap) {
        if (spot == null || spot.getSpotId() == null) {
            return;
        }
        // Removing first keeps at most one marker per spot id.
        removeMarker(spot.getSpotId());
        addSpotMarker(spot, bitmap);
    }

    private void refreshSelection(List<HikingSpotItem> spots, String selectedSpotId) {
        // The stored id is compared before it is overwritten. If the previous spot is not in the
        // list, findSpot gives null and refreshSpotMarker does nothing.
        if (StringUtils.isNotEmpty(this.selectedSpotId) && !this.selectedSpotId.equals(selectedSpotId)) {
            refreshSpotMarker(findSpot(spots, this.selectedSpotId));
        }
        if (StringUtils.isNotEmpty(selectedSpotId)) {
            refreshSpotMarker(findSpot(spots, selectedSpotId));
        }
        this.selectedSpotId = selectedSpotId;
        updateZIndexes(selectedSpotId);
    }

    /**
     * Draws a pin bitmap from the item's current selected flag without changing it, and always
     * replaces the marker instead of updating it in place.
     */
    private void refreshSpotMarker(HikingSpotItem spot) {
        if (spot == null || spot.getSpotId() == null || tencentMap == null) {
            return;
        }
        Bitmap bitmap = HikingMapMarkerHelper.createMarkerBitmap(getContext(), spot);
        removeMarker(spot.getSpotId());
        addSpotMarker(spot, bitmap);
    }

    private void updateMarkers(List<HikingSpotItem> spots, String selectedSpotId, boolean selectionOnly) {
        if (tencentMap == null) {
            return;
        }
        registerSpots(spots);

        // 已有 marker 时只刷新前后两个选中点
        if (selectionOnly && !spotMarkers.isEmpty()) {
            String previousSelectedSpotId = this.selectedSpotId;
            if (StringUtils.isNotEmpty(previousSelectedSpotId) && !previousSelectedSpotId.equals(selectedSpotId)) {
                updateSelectedMarker(findSpot(spots, previousSelectedSpotId), selectedSpotId);
            }
            if (StringUtils.isNotEmpty(selectedSpotId)) {
                updateSelectedMarker(findSpot(spots, selectedSpotId), selectedSpotId);
            }
            this.selectedSpotId = selectedSpotId;
            updateZIndexes(selectedSpotId);
            return;
        }

        // Otherwise this is a full diff: markers whose ids are no longer in the list are removed,
        // and each remaining unique id is updated in place or added.
        Set<String> activeIds = collectSpotIds(spots);
        List<String> obsoleteIds = new ArrayList<>(spotMarkers.keySet());
        for (String obsoleteId : obsoleteIds) {
            if (!activeIds.contains(obsoleteId)) {
                removeMarker(obsoleteId);
            }
        }

        if (!CollectionUtil.isNotEmpty(spots)) {
            this.selectedSpotId = selectedSpotId;
            updateZIndexes(selectedSpotId);
            return;
        }

        Set<String> refreshedIds = new HashSet<>();
        for (HikingSpotItem spot : spots) {
            if (spot == null || spot.getSpotId() == null) {
                continue;
            }
            if (refreshedIds.add(spot.getSpotId())) {
                // forceReplace is false, so existing markers keep their identity and only their
                // icon, anchor and z-index change.
                applySpotMarker(spot, selectedSpotId, false);
            }
        }

        this.selectedSpotId = selectedSpotId;
        updateZIndexes(selectedSpotId);
    }

    private void updateSelectedMarker(HikingSpotItem spot, String selectedSpotId) {
        // forceReplace makes the marker be removed and added again rather than updated in place.
        applySpotMarker(spot, selectedSpotId, true);
    }

    private boolean updateExistingMarker(HikingSpotItem spot, Bitmap bitmap) {
        // Returning false tells applySpotMarker to create a marker instead.
        if (spot == null || spot.getSpotId() == null) {
            return false;
        }
        Marker marker = spotMarkers.get(spot.getSpotId());
        if (marker == null) {
            return false;
        }
        // The in-place path uses the same per-spot anchor as addSpotMarker.
        int zIndex = (int) getCurrentSpotWeight(spot);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        marker.setAnchor(HikingMapMarkerHelper.getAnchorX(spot), HikingMapMarkerHelper.getPinScale(spot));
        marker.setZIndex(zIndex);
        return true;
    }

    private void applySpotMarker(HikingSpotItem spot, String selectedSpotId, boolean forceReplace) {
        if (spot == null || spot.getSpotId() == null || tencentMap == null) {
            return;
        }
        // The selection is applied to the item before the bitmap is drawn, so the label shows the
        // new state.
        updateSpotSelection(spot, selectedSpotId);
        Bitmap bitmap = HikingMapMarkerHelper.createLabelBitmap(getContext(), spot);
        if (!forceReplace && updateExistingMarker(spot, bitmap)) {
            return;
        }
        removeMarker(spot.getSpotId());
        addSpotMarker(spot, bitmap);
    }

    private void addSpotMarker(HikingSpotItem spot, Bitmap bitmap) {
        // Both callers have already checked that tencentMap and the spot id are non-null. The
        // float weight is cast to int for the z-index.
        String spotId = spot.getSpotId();
        float zIndex = getCurrentSpotWeight(spot);
        float anchorX = HikingMapMarkerHelper.getAnchorX(spot);
        float anchorY = HikingMapMarkerHelper.getPinScale(spot);
        Marker marker = tencentMap.addMarker(new MarkerOptions()
                .position(new LatLng(spot.getLat(), spot.getLon()))
                .anchor(anchorX, anchorY)
                .zIndex((int) zIndex)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        // The tag is what onMarkerClick maps back to a spot id.
        marker.setTag(spotId);
        spotMarkers.put(spotId, marker);
        markers.add(marker);
    }

    private void removeMarker(String spotId) {
        // An unknown id gives null, which removeMarkerFromMap ignores.
        Marker marker = spotMarkers.remove(spotId);
        removeMarkerFromMap(marker);
    }

    private void removeMarkerFromMap(Marker marker) {
        if (marker == null) {
            return;
        }
        markers.remove(marker);
        marker.remove();
    }

    private void updateZIndexes(String selectedSpotId) {
        for (Map.Entry<String, Marker> entry : spotMarkers.entrySet()) {
            Marker marker = entry.getValue();
            if (marker == null) {
                continue;
            }
            // The item comes from spotsById and may be null for an id that was not registered; it
            // is passed to getSpotWeight as it is.
            marker.setZIndex((int) getSpotWeight(spotsById.get(entry.getKey()), selectedSpotId));
        }
    }

}
