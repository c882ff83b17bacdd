/*
 * Shows hiking spots, their route lines and transport icons on an AMap texture map embedded in a
 * FrameLayout. createMap builds the map once and routes its load, marker-click and camera events
 * to handlers. Each loading or refresh call rebuilds markers keyed by spot id. Those calls share
 * routeMode, selectedSpotId and the spotsById map, and they keep spotMarkers and spotMarkerList in
 * step through addSpotMarker and removeMarker. Most calls return early while aMap is null, so
 * createMap must run first, and clearSelection must not be followed by marker calls until
 * createMap runs again.
 */
package com.zalrevio.module.weather.hiking.detail.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.module.weather.hiking.detail.HikingDetailActivity;
import com.zalrevio.module.weather.hiking.detail.HikingRouteDetailActivity;
import com.zalrevio.module.weather.hiking.detail.schedule.RouteOverlapUtil;
import com.zalrevio.module.weather.map.bean.DTOLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AmapHikingDetailMapView extends BaseHikingDetailMapView {

    /**
     * Overlap segments are drawn above the base route line, so the dual-arrow texture covers the
     * one-way texture where both run along the same path.
     */
    private static final float DUAL_ARROW_ROUTE_Z_INDEX = 0.5f;
    private static final float ONE_WAY_ROUTE_Z_INDEX = 0.0f;
    private TextureMapView mapView;
    private AMap aMap;
    private BitmapDescriptor oneWayRouteTexture;
    private BitmapDescriptor dualArrowRouteTexture;
    /**
     * One marker per spot id. A later marker for the same id must go through removeSpotMarker
     * first, or the earlier one stays on the map with no entry here.
     */
    private final Map<String, Marker> spotMarkers = new HashMap<>();
    /**
     * Every spot marker added, kept alongside the id map so that clearAllSpotMarkers can remove
     * them all even after their map entries are gone.
     */
    private final List<Marker> spotMarkerList = new ArrayList<>();
    /**
     * Route lines drawn by drawRoutes, kept so that clearRoutePolylines can take them off the map.
     */
    private final List<Polyline> routePolylines = new ArrayList<>();
    /**
     * Transport icons placed at each item's coord position. They carry no object, so the click
     * handler and the string-object sweep both ignore them.
     */
    private final List<Marker> pointMarkers = new ArrayList<>();

    public AmapHikingDetailMapView(Context context) {
        super(context);
    }

    public AmapHikingDetailMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSpots(List<HikingSpotItem> items, int bottomPaddingDp) {
        // Does nothing for an empty list or before the map exists. One spot gets a fixed zoom of
        // 16 instead of a bounds fit, because bounds around a single point have no extent.
        if (!CollectionUtil.isNotEmpty(items) || aMap == null) {
            return;
        }
        if (items.size() == 1) {
            moveCamera(items.get(0).getLat(), items.get(0).getLon(), 16f);
            return;
        }
        // The bounds include each spot and its available waypoints, so the whole track stays on
        // screen and not just the spot pins.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (HikingSpotItem item : items) {
            builder.include(new LatLng(item.getLat(), item.getLon()));
            includeTrackPoints(builder, item);
        }
        int horizontalPadding = DensityUtil.dp2px(48f);
        int topPaddingPx = DensityUtil.dp2px(72f);
        // The bottom value is compared with pixel sizes, so it is treated as pixels. It is raised
        // to at least 56dp and then capped by clampBottomPadding.
        int bottomPaddingPx = clampBottomPadding(
                Math.max(DensityUtil.dp2px(56f), bottomPaddingDp),
                topPaddingPx
        );
        aMap.animateCamera(
                CameraUpdateFactory.newLatLngBoundsRect(
                        builder.build(),
                        horizontalPadding,
                        horizontalPadding,
                        topPaddingPx,
                        bottomPaddingPx
                ),
                350,
                null
        );
    }

    @Override
    public void renderSpots(List<HikingSpotItem> items) {
        // Passes 56dp already converted to pixels, which matches the lower bound used in setSpots.
        setSpots(items, DensityUtil.dp2px(56.0f));
    }

    @Override
    protected boolean isMapReady() {
        // Ready means at least one spot marker exists, not that the map tiles have loaded.
        return !spotMarkers.isEmpty();
    }

    @Override
    protected void createMap(FrameLayout container) {
        // The map view fills the container, since -1 is MATCH_PARENT. onCreate must run before
        // getMap so that the AMap instance is available.
        mapView = new TextureMapView(getContext());
        container.addView(mapView, new FrameLayout.LayoutParams(-1, -1));
        mapView.onCreate(null);
        aMap = mapView.getMap();
        if (aMap == null) {
            return;
        }
        configureUiSettings();
        // Applies the satellite or normal map type as soon as the map exists.
        refreshMapOverlays();
        aMap.setOnMapLoadedListener(this::markMapLoaded);
        // Marker clicks go through handleMarkerClick, which reports them as consumed only for spot
        // markers.
        aMap.setOnMarkerClickListener(marker -> handleMarkerClick(marker));
        // Each camera movement refreshes the return button. When a move finishes,
        // handleCameraChangeFinished runs.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                updateReturnButton();
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                handleCameraChangeFinished();
            }
        });
    }

    @Override
    public void moveCamera(double latitude, double longitude, float zoom) {
        if (aMap == null) {
            return;
        }
        // Uses the same 350 ms animation as the bounds fit, with no bearing or tilt. Without a
        // map, the camera request is ignored.
        aMap.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(new LatLng(latitude, longitude), zoom, 0.0f, 0.0f)
                ),
                350,
                null
        );
    }

    @Override
    public void highlightSpot(String spotId, float zoom) {
        // Unknown ids are ignored. Only spots registered in spotsById can be focused.
        HikingSpotItem item = spotsById.get(spotId);
        if (item == null) {
            return;
        }
        moveCamera(item.getLat(), item.getLon(), zoom);
    }

    /**
     * Clears every overlay and then destroys the map view and drops aMap. Marker and camera calls
     * become no-ops until createMap runs again.
     */
    @Override
    public void clearSelection() {
        clearSpotMarkers();
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        aMap = null;
        resetMapState();
    }

    @Override
    public void removeRoutes() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void refreshMarkers() {
        // Only resumes the map view's lifecycle. Markers are left unchanged.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void showRoute(List<HikingSpotItem> items, String selectedSpotId) {
        // In route mode the route marker icons are used. Otherwise only the selection changes on
        // the label markers.
        if (routeMode) {
            showRouteLines(items, selectedSpotId);
        } else {
            updateSpots(items, selectedSpotId, true);
        }
    }

    @Override
    public void showRouteLines(List<HikingSpotItem> items, String selectedSpotId) {
        // Outside route mode this falls back to a full label-marker update, not a selection-only
        // one.
        if (!routeMode) {
            updateSpots(items, selectedSpotId, false);
            return;
        }
        if (aMap == null) {
            return;
        }
        registerSpots(items);
        Set<String> idSet = new HashSet<>();
        if (CollectionUtil.isNotEmpty(items)) {
            for (HikingSpotItem item : items) {
                if (item == null || item.getSpotId() == null) {
                    continue;
                }
                idSet.add(item.getSpotId());
            }
        }
        // Keys are copied first because removeSpotMarker removes entries from spotMarkers during
        // the loop. Markers whose ids are no longer in the list are dropped.
        for (String spotId : new ArrayList<>(spotMarkers.keySet())) {
            if (!idSet.contains(spotId)) {
                removeSpotMarker(spotId);
            }
        }
        // An empty list leaves no spot markers. Only the selected id is recorded.
        if (!CollectionUtil.isNotEmpty(items)) {
            this.selectedSpotId = selectedSpotId;
            updateMarkerZIndices(selectedSpotId);
            return;
        }
        Set<String> processedIds = new HashSet<>();
        for (HikingSpotItem item : items) {
            // Null items and items without an id are skipped. Set.add returns false for a repeated
            // id, so only the first item with each id is drawn.
            if (item == null || item.getSpotId() == null || !processedIds.add(item.getSpotId())) {
                continue;
            }
            item.setSelected(item.getSpotId().equals(selectedSpotId));
            Bitmap icon = HikingMapMarkerHelper.createMarkerBitmap(getContext(), item);
            Marker marker = spotMarkers.get(item.getSpotId());
            // A spot seen for the first time gets a new marker. An existing marker keeps its
            // position and only has its icon, anchor and z-index changed.
            if (marker == null) {
                replaceSpotMarker(item, icon);
                continue;
            }
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
            marker.setAnchor(HikingMapMarkerHelper.getAnchorX(item), HikingMapMarkerHelper.getPinScale(item));
            marker.setZIndex(getSpotWeight(item, selectedSpotId));
        }
        // The previous and new selected spots are then rebuilt once more, and the z-indices are
        // updated for the new selection.
        updateSelection(items, selectedSpotId);
    }

    @Override
    public void showSpotMarkers(List<HikingSpotItem> items, String selectedSpotId) {
        // Switches to label mode before clearing, and registers the new spots after the clear so
        // their lookup entries survive it.
        routeMode = false;
        clearSpotMarkers();
        registerSpots(items);
        if (CollectionUtil.isNotEmpty(items) && aMap != null) {
            Set<String> localIds = new HashSet<>();
            for (HikingSpotItem item : items) {
                if (item == null || item.getSpotId() == null || !localIds.add(item.getSpotId())) {
                    continue;
                }
                item.setSelected(item.getSpotId().equals(selectedSpotId));
                // The route index is reset to 0 on each item before its label bitmap is built.
                item.setRouteIndex(0);
                replaceSpotMarker(item, HikingMapMarkerHelper.createLabelBitmap(getContext(), item));
            }
            updateMarkerZIndices(selectedSpotId);
            this.selectedSpotId = selectedSpotId;
            updateReturnButton();
            return;
        }
        updateReturnButton();
    }

    @Override
    public CameraState getCameraState() {
        // Returns null rather than a partial state when there is no map or no camera target.
        if (aMap == null) {
            return null;
        }
        CameraPosition cameraPosition = aMap.getCameraPosition();
        if (cameraPosition == null || cameraPosition.target == null) {
            return null;
        }
        return new CameraState(
                cameraPosition.target.latitude,
                cameraPosition.target.longitude,
                cameraPosition.zoom
        );
    }

    @Override
    public List<String> getVisibleSpotIds() {
        List<String> ids = new ArrayList<>();
        if (aMap == null) {
            return ids;
        }
        // A spot counts as visible when its marker position lies inside the current screen bounds.
        // Ids come out in hash-map order, so their order is not fixed.
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        if (visibleRegion == null) {
            return ids;
        }
        LatLngBounds bounds = visibleRegion.latLngBounds;
        for (Map.Entry<String, Marker> entry : spotMarkers.entrySet()) {
            Marker marker = entry.getValue();
            if (marker == null) {
                continue;
            }
            if (bounds.contains(marker.getPosition())) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    @Override
    public void takeSnapshot(MapSnapshotCallback callback) {
        // A null callback is ignored. Without a map, the callback still runs once, with a null
        // bitmap.
        if (callback == null) {
            return;
        }
        if (aMap == null) {
            callback.onSnapshot(null);
            return;
        }
        // Both listener variants may fire; deliver only the first result.
        boolean[] delivered = new boolean[]{false};
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                deliverSnapshot(bitmap);
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                deliverSnapshot(bitmap);
            }

            private void deliverSnapshot(Bitmap bitmap) {
                if (delivered[0]) {
                    return;
                }
                delivered[0] = true;
                callback.onSnapshot(bitmap);
            }
        });
    }

    @Override
    public void clearSpotMarkers() {
        // Resets both mode and selection, removes spots, routes and transport icons from the map,
        // and empties the lookup maps.
        routeMode = false;
        selectedSpotId = null;
        clearAllSpotMarkers();
        spotMarkers.clear();
        spotsById.clear();
        clearRoutePolylines();
        clearPointMarkers();
        updateReturnButton();
    }

    @Override
    public void loadSpots(List<HikingSpotItem> items) {
        // clearSpotMarkers sets routeMode to false, so route mode is switched on after it runs.
        clearSpotMarkers();
        routeMode = true;
        registerSpots(items);
        if (!CollectionUtil.isNotEmpty(items) || aMap == null) {
            updateReturnButton();
            return;
        }
        Set<String> loadedIds = new HashSet<>();
        for (HikingSpotItem item : items) {
            if (item == null || item.getSpotId() == null || !loadedIds.add(item.getSpotId())) {
                continue;
            }
            replaceSpotMarker(item, HikingMapMarkerHelper.createMarkerBitmap(getContext(), item));
        }
        // Routes and transport icons are drawn after the spot markers. The final z-index pass runs
        // with no selection, so every spot gets its unselected weight.
        drawRoutes(items);
        addPointMarkers(items);
        updateMarkerZIndices(null);
        updateReturnButton();
    }

    @Override
    protected void refreshMapOverlays() {
        if (aMap == null) {
            return;
        }
        // Called once from createMap and again whenever the map type needs to be reapplied. It has
        // no effect before the map exists.
        if (satelliteMap) {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        } else {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
    }

    private void updateSpots(List<HikingSpotItem> items, String selectedSpotId, boolean selectionOnly) {
        if (aMap == null) {
            return;
        }
        registerSpots(items);
        // A full rebuild runs when all markers are requested or when none exist yet. A
        // selection-only request on an empty map still has to create every marker.
        if (!selectionOnly || spotMarkers.isEmpty()) {
            Set<String> idSet = collectSpotIds(items);
            for (String spotId : new ArrayList<>(spotMarkers.keySet())) {
                if (!idSet.contains(spotId)) {
                    removeSpotMarker(spotId);
                }
            }
            if (!CollectionUtil.isNotEmpty(items)) {
                this.selectedSpotId = selectedSpotId;
                updateMarkerZIndices(selectedSpotId);
                return;
            }
            Set<String> processedIds = new HashSet<>();
            for (HikingSpotItem item : items) {
                if (item == null || item.getSpotId() == null || !processedIds.add(item.getSpotId())) {
                    continue;
                }
                updateSpotMarker(item, selectedSpotId, false);
            }
            this.selectedSpotId = selectedSpotId;
            updateMarkerZIndices(selectedSpotId);
            return;
        }
        // Only the previously and newly selected spots need new markers.
        String previousSelectedSpotId = this.selectedSpotId;
        // The spot that was selected before is redrawn as unselected. Nothing happens when the
        // selection has not changed.
        if (StringUtils.isNotEmpty(previousSelectedSpotId) && !previousSelectedSpotId.equals(selectedSpotId)) {
            refreshSpotMarker(findSpot(items, previousSelectedSpotId), selectedSpotId);
        }
        if (StringUtils.isNotEmpty(selectedSpotId)) {
            refreshSpotMarker(findSpot(items, selectedSpotId), selectedSpotId);
        }
        this.selectedSpotId = selectedSpotId;
        updateMarkerZIndices(selectedSpotId);
    }

    private void configureUiSettings() {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        // The map logo's bottom margin depends on which activity hosts the view. Any other host
        // keeps the SDK default.
        if (getContext() instanceof HikingRouteDetailActivity) {
            uiSettings.setLogoBottomMargin(DensityUtil.dp2px(11.0f));
        } else if (getContext() instanceof HikingDetailActivity) {
            uiSettings.setLogoBottomMargin(DensityUtil.dp2px(0.0f));
        }
    }

    /**
     * Returns false when there is no marker to reuse, so the caller falls back to adding a new
     * one. On success the marker keeps its position.
     */
    private boolean tryUpdateExistingMarker(HikingSpotItem item, Bitmap icon) {
        if (item == null || item.getSpotId() == null) {
            return false;
        }
        Marker marker = spotMarkers.get(item.getSpotId());
        if (marker == null) {
            return false;
        }
        // The z-index comes from getCurrentSpotWeight rather than from a given selected id.
        float zIndex = getCurrentSpotWeight(item);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
        marker.setAnchor(HikingMapMarkerHelper.getAnchorX(item), HikingMapMarkerHelper.getPinScale(item));
        marker.setZIndex(zIndex);
        return true;
    }

    private void replaceSpotMarker(HikingSpotItem item, Bitmap icon) {
        if (item == null || item.getSpotId() == null) {
            return;
        }
        // Removing first keeps spotMarkers and spotMarkerList at a single marker per id.
        removeSpotMarker(item.getSpotId());
        addSpotMarker(item, icon);
    }

    private void addSpotMarker(HikingSpotItem item, Bitmap icon) {
        String spotId = item.getSpotId();
        // This assumes aMap is non-null and the item has an id. Every caller checks this before
        // calling.
        float zIndex = getCurrentSpotWeight(item);
        float anchorX = HikingMapMarkerHelper.getAnchorX(item);
        float anchorY = HikingMapMarkerHelper.getPinScale(item);
        Marker marker = aMap.addMarker(
                new MarkerOptions()
                        .position(new LatLng(item.getLat(), item.getLon()))
                        .anchor(anchorX, anchorY)
                        .zIndex(zIndex)
                        .icon(BitmapDescriptorFactory.fromBitmap(icon))
        );
        // The spot id stored as the marker object is what handleMarkerClick and the leftover sweep
        // in clearAllSpotMarkers look for.
        marker.setObject(spotId);
        spotMarkers.put(spotId, marker);
        spotMarkerList.add(marker);
    }

    /**
     * Markers without a registered spot get a weight computed from a null item.
     */
    private void updateMarkerZIndices(String selectedSpotId) {
        for (Map.Entry<String, Marker> entry : spotMarkers.entrySet()) {
            Marker marker = entry.getValue();
            if (marker == null) {
                continue;
            }
            marker.setZIndex(getSpotWeight(spotsById.get(entry.getKey()), selectedSpotId));
        }
    }

    private void updateSpotMarker(HikingSpotItem item, String selectedSpotId, boolean forceReplace) {
        if (item == null || item.getSpotId() == null || aMap == null) {
            return;
        }
        updateSpotSelection(item, selectedSpotId);
        Bitmap icon = HikingMapMarkerHelper.createLabelBitmap(getContext(), item);
        // With forceReplace set, the existing marker is always removed and added again rather than
        // updated in place.
        if (forceReplace || !tryUpdateExistingMarker(item, icon)) {
            removeSpotMarker(item.getSpotId());
            addSpotMarker(item, icon);
        }
    }

    /**
     * Always replaces the marker. updateSpotMarker returns at once for a null item, which covers
     * ids that findSpot could not match.
     */
    private void refreshSpotMarker(HikingSpotItem item, String selectedSpotId) {
        updateSpotMarker(item, selectedSpotId, true);
    }

    /**
     * Rebuilds only the old and new selected markers with the route icon, and then records the new
     * selection.
     */
    private void updateSelection(List<HikingSpotItem> items, String selectedSpotId) {
        String previousSelectedSpotId = this.selectedSpotId;
        if (StringUtils.isNotEmpty(previousSelectedSpotId) && !previousSelectedSpotId.equals(selectedSpotId)) {
            updateSpotMarkerIcon(findSpot(items, previousSelectedSpotId));
        }
        if (StringUtils.isNotEmpty(selectedSpotId)) {
            updateSpotMarkerIcon(findSpot(items, selectedSpotId));
        }
        this.selectedSpotId = selectedSpotId;
        updateMarkerZIndices(selectedSpotId);
    }

    private void updateSpotMarkerIcon(HikingSpotItem item) {
        if (item == null || item.getSpotId() == null || aMap == null) {
            return;
        }
        // Builds the route icon rather than the label icon and always replaces the marker, so its
        // position is reset from the item.
        Bitmap icon = HikingMapMarkerHelper.createMarkerBitmap(getContext(), item);
        removeSpotMarker(item.getSpotId());
        addSpotMarker(item, icon);
    }

    /**
     * Limits the bottom padding so the fitted area keeps a usable height. For example, with a map
     * 1600 px high, a top padding of 216 px and 56dp equal to 168 px, the cap is max(168, 800 -
     * 216) = 584, so a request of 900 becomes 584.
     */
    private int clampBottomPadding(int bottomPx, int topPadding) {
        int mapHeight = getHeight();
        // Before layout the height is 0, so the requested value is returned without a cap.
        if (mapHeight <= 0) {
            return bottomPx;
        }
        int maxBottom = Math.max(DensityUtil.dp2px(56f), (mapHeight / 2) - topPadding);
        return Math.min(bottomPx, maxBottom);
    }

    private void removeSpotMarker(String spotId) {
        // Also takes the marker off the map and out of spotMarkerList. A missing id gives null,
        // which removeMarker ignores.
        Marker marker = spotMarkers.remove(spotId);
        removeMarker(marker);
    }

    private void clearAllSpotMarkers() {
        // Iterates a copy because removeMarker removes each marker from spotMarkerList during the
        // loop. The spotMarkers map is cleared by the caller.
        for (Marker marker : new ArrayList<>(spotMarkerList)) {
            removeMarker(marker);
        }
        spotMarkerList.clear();
        if (aMap == null) {
            return;
        }
        // Spot markers carry their id as a String object; remove any left on the map.
        List<Marker> extraMarkers = aMap.getMapScreenMarkers();
        if (!CollectionUtil.isNotEmpty(extraMarkers)) {
            return;
        }
        for (Marker marker : new ArrayList<>(extraMarkers)) {
            if (marker == null || !(marker.getObject() instanceof String)) {
                continue;
            }
            removeMarker(marker);
        }
    }

    /**
     * Keeps spotMarkerList in step with the map for every removal path.
     */
    private void removeMarker(Marker marker) {
        if (marker == null) {
            return;
        }
        spotMarkerList.remove(marker);
        marker.remove();
    }

    /**
     * Skips null points and returns an empty list for null or empty input.
     */
    private List<LatLng> toLatLngList(List<RouteOverlapUtil.GeoPoint> geoPoints) {
        List<LatLng> latLngs = new ArrayList<>();
        if (!CollectionUtil.isNotEmpty(geoPoints)) {
            return latLngs;
        }
        for (RouteOverlapUtil.GeoPoint geoPoint : geoPoints) {
            if (geoPoint == null) {
                continue;
            }
            latLngs.add(new LatLng(geoPoint.lat, geoPoint.lon));
        }
        return latLngs;
    }

    private void drawRoutes(List<HikingSpotItem> items) {
        if (!CollectionUtil.isNotEmpty(items) || aMap == null) {
            return;
        }
        // The route is split into a base line and its overlapping stretches. The base line is
        // always drawn first, with the one-way texture.
        RouteOverlapUtil.RouteSplit routeSplit = RouteOverlapUtil.splitRoute(items);
        addRoutePolyline(toLatLngList(routeSplit.basePoints), getOneWayRouteTexture(), ONE_WAY_ROUTE_Z_INDEX);
        if (!CollectionUtil.isNotEmpty(routeSplit.overlapParts)) {
            return;
        }
        BitmapDescriptor overlapTexture = getDualArrowRouteTexture();
        for (List<RouteOverlapUtil.GeoPoint> overlapPart : routeSplit.overlapParts) {
            addRoutePolyline(toLatLngList(overlapPart), overlapTexture, DUAL_ARROW_ROUTE_Z_INDEX);
        }
    }

    /**
     * Existing transport icons are removed even when nothing new is drawn.
     */
    private void addPointMarkers(List<HikingSpotItem> items) {
        clearPointMarkers();
        if (!CollectionUtil.isNotEmpty(items) || aMap == null) {
            return;
        }
        for (HikingSpotItem item : items) {
            if (item == null || !item.hasCoord()) {
                continue;
            }
            Bitmap icon = HikingMapMarkerHelper.createTransportBitmap(getContext(), item.getTransportType());
            // Items whose transport type yields no bitmap get no icon.
            if (icon == null) {
                continue;
            }
            Marker marker = aMap.addMarker(
                    new MarkerOptions()
                            .position(new LatLng(item.getCoordLat(), item.getCoordLon()))
                            .anchor(0.8128205f, 0.26296297f)
                            .zIndex(1f)
                            .icon(BitmapDescriptorFactory.fromBitmap(icon))
            );
            if (marker != null) {
                // Made unclickable so these icons do not trigger marker clicks. They sit at
                // z-index 1.
                marker.setClickable(false);
                pointMarkers.add(marker);
            }
        }
    }

    private void addRoutePolyline(List<LatLng> latLngs, BitmapDescriptor texture, float zIndex) {
        // A line needs at least two points, so shorter lists are skipped, as are calls without a
        // texture or a map.
        if (!CollectionUtil.isNotEmpty(latLngs) || latLngs.size() < 2 || texture == null || aMap == null) {
            return;
        }
        Polyline polyline = aMap.addPolyline(
                new PolylineOptions()
                        .addAll(latLngs)
                        .width(DensityUtil.dp2px(12f))
                        .zIndex(zIndex)
                        .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                        .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
                        .setCustomTexture(texture)
                        .setUseTexture(true)
        );
        // Only polylines the map actually created are tracked for later removal.
        if (polyline != null) {
            routePolylines.add(polyline);
        }
    }

    /**
     * Empties the list once the polylines are removed, so they are not removed a second time.
     */
    private void clearRoutePolylines() {
        for (Polyline polyline : routePolylines) {
            if (polyline != null) {
                polyline.remove();
            }
        }
        routePolylines.clear();
    }

    private void clearPointMarkers() {
        for (Marker marker : pointMarkers) {
            if (marker != null) {
                marker.remove();
            }
        }
        pointMarkers.clear();
    }

    /**
     * Adds a spot's waypoints to the camera bounds. Null or unavailable points are left out.
     */
    private void includeTrackPoints(LatLngBounds.Builder builder, HikingSpotItem item) {
        if (builder == null || item == null || !CollectionUtil.isNotEmpty(item.getWaypoints())) {
            return;
        }
        for (DTOLatLng point : item.getWaypoints()) {
            // Unavailable points are skipped so they do not stretch the bounds.
            if (point == null || !point.isAvailable()) {
                continue;
            }
            builder.include(new LatLng(point.getLat(), point.getLon()));
        }
    }

    /**
     * The texture is loaded from assets on first use and reused for later routes.
     */
    private BitmapDescriptor getOneWayRouteTexture() {
        if (oneWayRouteTexture == null) {
            oneWayRouteTexture = BitmapDescriptorFactory.fromAsset("ic_hiking_route_line_texture.webp");
        }
        return oneWayRouteTexture;
    }

    /**
     * The texture is loaded on first use and shared by all overlap segments.
     */
    private BitmapDescriptor getDualArrowRouteTexture() {
        if (dualArrowRouteTexture == null) {
            dualArrowRouteTexture = BitmapDescriptorFactory.fromAsset("ic_hiking_route_line_dual_arrow_texture.webp");
        }
        return dualArrowRouteTexture;
    }

    /**
     * Only markers that carry a String id are treated as spots. Returning false leaves the click
     * to the map's default handling.
     */
    private boolean handleMarkerClick(Marker marker) {
        Object object = marker.getObject();
        if (!(object instanceof String)) {
            return false;
        }
        handleSpotMarkerClick((String) object);
        return true;
    }
}
