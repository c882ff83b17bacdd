/*
 * Hosts a Tencent TextureMapView inside a BaseWeatherMapView subclass and draws every weather
 * layer on it. onInitializeCompleted sets up the map, attaches a custom weather texture renderer
 * and registers the click and camera listeners. Once the map has loaded, the camera moves to the
 * user's area and a ground overlay is created for layer images. Point layers go through
 * addMarkers, which keys markers in markerMap and shows or hides them by a zoom-derived layer
 * scale that is re-checked at each camera stop. Typhoon hooks add lines, polygons and markers to
 * lists this view owns, and setTyphoonLayerVisible removes them all. Map, POI and marker clicks
 * end in selectLocation, which sets the single pin, records the location in WeatherMapManager and
 * moves the camera.
 */
package com.zalrevio.module.weather.map.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.TemperatureParser;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.GroundOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.GroundOverlayOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonLandingSite;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonPathPoint;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingAllAreas;
import com.zalrevio.module.weather.hiking.bean.DTOHikingArea;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingIconHelper;
import com.zalrevio.module.weather.map.WeatherMapActivity;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.DTOCommonAllPois;
import com.zalrevio.module.weather.map.bean.DTOEarthquakeModel;
import com.zalrevio.module.weather.map.bean.DTOEarthquakeModel.DTOEarthquake;
import com.zalrevio.module.weather.map.bean.DTOLeafInfo;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.zalrevio.module.weather.map.bean.DTOMapWarning;
import com.zalrevio.module.weather.map.bean.DTOMapWarningModel;
import com.zalrevio.module.weather.map.bean.DTOSkiingAllPois;
import com.zalrevio.module.weather.map.bean.DTOTyphoonMarkerData;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapRBPic;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.statistics.EarthquakeStatistics;
import com.zalrevio.module.weather.map.redblackpic.manager.RedBlackPicFrameData;
import com.zalrevio.module.weather.map.redblackpic.renderer.WeatherTextureRenderer;
import com.zalrevio.module.weather.map.redblackpic.renderer.RedBlackPicScaleCalculator;
import com.zalrevio.module.weather.map.util.MapBoundsConverter;
import com.zalrevio.module.weather.map.util.SkiingIconHelper;
import com.zalrevio.module.weather.map.util.TyphoonUtils;
import com.zalrevio.utils.WarningUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 基于腾讯地图的气象地图视图。
 */
public class TencentWeatherMapView extends BaseWeatherMapView {

    /**
     * Tag used for every Trace log line in this view.
     */
    public static final String logTag = TencentWeatherMapView.class.getSimpleName();
    /**
     * Static, so a change made in setWeatherMapType applies to every instance. It is the fallback
     * pin icon for map, POI and warning clicks, and setSelectedMarker compares against it to
     * choose the bottom anchor.
     */
    private static int defaultMarkerIcon = R.drawable.ic_weather_map_area_point;
    /**
     * Point-layer markers keyed by the string each AddMarkerCallback builds. addMarkers reuses an
     * existing entry instead of adding a second marker, and refreshLayers hides or removes every
     * entry.
     */
    private final HashMap<String, Marker> markerMap = new HashMap<>();
    /**
     * MarkerOptions cached per icon key, such as "mapWarning_" plus an alert code, so one icon
     * descriptor is built per key. refreshLayers does not clear this cache.
     */
    private final HashMap<String, MarkerOptions> markerOptionsMap = new HashMap<>();
    /**
     * Fixed at construction and passed to the weather renderer in attachWeatherRenderer.
     */
    private final boolean highQualityRender;
    private TextureMapView mapView;
    private TencentMap tencentMap;
    // 地图是否已加载完成
    private boolean mapLoaded = false;
    /**
     * The single location pin. setSelectedMarker removes the previous pin before it adds the next
     * one, and getBubbleScreenPoint and getMarkerPointForRBPic project the pin's position to the
     * screen.
     */
    private Marker selectedMarker; // 标记
    /**
     * Created once in handleMapLoaded. showLayerImage swaps its bitmap and bounds, refreshLayers
     * blanks it, and onDestroy removes it.
     */
    private GroundOverlay groundOverlay; // ground
    private GroundOverlayOptions groundOverlayOptions;// ground options
    /**
     * Typhoon track lines, warning lines, wind-circle polygons and typhoon markers owned by this
     * view. setTyphoonLayerVisible removes each one from the map and empties all three lists.
     */
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    /**
     * Maps each wind-circle label marker to its label text, so refreshMarkerIcons can rebuild the
     * text bitmap after a map-type change.
     */
    private final Map<Marker, String> markerIconLevels = new ArrayMap<>();
    /**
     * Current-position markers keyed by typhoon code. A later marker for the same code replaces
     * the entry.
     */
    private final Map<Integer, Marker> typhoonMarkers = new ArrayMap<>();
    /**
     * Runs the delayed cameraMoving resets and the rotation restarts. setTyphoonLayerVisible and
     * onDestroy drop every task still pending on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True during an animated camera move until CAMERA_ANIMATE_DURATION has passed, and during
     * gesture-driven moves. clearMapOverlays does nothing while it is set.
     */
    private boolean cameraMoving = false;
    /**
     * Anchor point for the bubble in Earthquake mode. It is set by an earthquake selection or by
     * updateLocationBubble.
     */
    private LatLng selectedLatLng;
    /**
     * Together with overlayVisible, records the last alpha and visibility applied to
     * groundOverlay, so showLayerImage calls the overlay setters only when a value changes. null
     * and false force the next call to apply them.
     */
    private Float overlayAlpha;
    private boolean overlayVisible;
    /**
     * Custom renderer registered on the map during initialisation. It stays null if the map was
     * missing, and becomes null again after onDestroy.
     */
    private WeatherTextureRenderer weatherRenderer;
    /**
     * Uses standard-quality weather rendering.
     */
    public TencentWeatherMapView(Context context) {
        this(context, false);
    }

    public TencentWeatherMapView(Context context, boolean highQualityWeatherRender) {
        super(context);
        this.highQualityRender = highQualityWeatherRender;
    }

    /**
     * Redraws the text bitmap of every live wind-circle label from its stored text. Removed
     * markers are skipped, and so is any label whose bitmap could not be built, which keeps its
     * old icon.
     */
    private void refreshMarkerIcons() {
        if (markerIconLevels.isEmpty()) {
            return;
        }

        for (Map.Entry<Marker, String> markerIconLevelEntry : markerIconLevels.entrySet()) {
            Marker marker = markerIconLevelEntry.getKey();
            if (marker == null || marker.isRemoved()) {
                continue;
            }

            Bitmap icon = createOutlinedTextBitmap(markerIconLevelEntry.getValue());
            if (icon == null) {
                continue;
            }

            marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
        }
    }

    /**
     * Reconciles one point layer against markerMap. Invalid models are skipped, a model whose key
     * already has a marker only toggles its visibility, and a new marker is created only when the
     * model must be shown. Markers whose models are missing from the collection are left
     * untouched. Example: a model with mapShowLevel 2 stays hidden at layer scale 1 (zoom below
     * 7), then appears at scale 2 without a second marker being created. Nothing happens before
     * the map exists.
     */
    private <T extends DTOBaseModel> void addMarkers(Collection<T> models, AddMarkerCallback<T> callback) {
        if (tencentMap == null) {
            return;
        }

        for (T model : models) {
            if (!DTOBaseModel.isValidate(model)) {
                continue;
            }
            Marker marker = null;
            String key = callback.getKey(model);
            if (markerMap.containsKey(key)) {
                marker = markerMap.get(key);
            }
            if (callback.isNeedShow(model)) {
                if (marker != null) {
                    marker.setVisible(true);
                } else {
                    // The tag is set and the marker stored only when the SDK returned one. A
                    // failed add is therefore retried on the next call.
                    marker = tencentMap.addMarker(callback.getMarkOptions(model));
                    if (marker != null) {
                        Object tag = callback.getTag(model);
                        marker.setTag(tag);
                        markerMap.put(key, marker);
                    }
                }
            } else {
                if (marker != null) {
                    marker.setVisible(false);
                }
            }

        }
    }

    /**
     * Adds one clickable marker per valid landing site, in Typhoon mode only and only when the
     * typhoon has landing sites. These markers go into markers and are removed with the rest of
     * the typhoon layer.
     */
    private void addTyphoonLandingMarkers(DTOTyphoon typhoon) {
        if (tencentMap == null
                || weatherMapType != WeatherMapTypeEnum.Typhoon
                || typhoon == null
                || !CollectionUtil.isNotEmpty(typhoon.getLandingSiteList())) {
            return;
        }

        // One scaled bitmap is decoded once and shared by every landing-site marker.
        Bitmap landingBitmap = scaleBitmapToMinSize(
                loadDrawableBitmap(R.drawable.ic_typhoon_landfall),
                32
        );
        for (DTOTyphoonLandingSite landingSite : typhoon.getLandingSiteList()) {
            if (!DTOBaseModel.isValidate(landingSite)) {
                continue;
            }
            Marker marker = tencentMap.addMarker(new MarkerOptions(new LatLng(landingSite.getLat(), landingSite.getLng()))
                    .icon(BitmapDescriptorFactory.fromBitmap(landingBitmap))
                    .anchor(0.5f, 0.5f));
            if (marker != null) {
                // The DTOTyphoonMarkerData tag sends clicks to the DTOTyphoonMarkerData branch of
                // handleMarkerClick and lets getBubbleScreenPoint anchor the bubble on the landing
                // site.
                marker.setTag(DTOTyphoonMarkerData.create(typhoon, landingSite));
                marker.setClickable(true);
                markers.add(marker);
            }
        }
    }

    /**
     * Both the icon and the scaling come from the tag, and the selected point is drawn at z 60
     * over the others at 30. Markers are kept in markers so refreshTyphoonMarkers can restyle them
     * when the selection changes. Untagged markers stay unclickable.
     */
    private void addTyphoonPathMarker(DTOTyphoonPathPoint pathPoint, DTOTyphoonMarkerData tag) {
        if (tencentMap == null || !DTOBaseModel.isValidate(pathPoint)) {
            return;
        }

        LatLng latLng = pathPoint.getTencentLatLng();
        if (latLng == null) {
            return;
        }

        Bitmap bitmap = scaleMarkerBitmap(
                BitmapFactory.decodeResource(getResources(), getTyphoonIconType(tag)),
                tag
        );
        Marker marker = tencentMap.addMarker(new MarkerOptions(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f, 0.5f)
                .zIndex(isSameSelectedMarker(tag) ? 60 : 30));
        if (tag != null) {
            marker.setClickable(true);
            marker.setTag(tag);
        }
        markers.add(marker);
    }

    private void addTyphoonLine(List<LatLng> points, int color) {
        addTaggedTyphoonLine(points, color, null);
    }

    /**
     * Solid typhoon line of the given colour. A non-null tag makes the line clickable and attaches
     * the tag to it.
     */
    private void addTaggedTyphoonLine(List<LatLng> points, int color, DTOTyphoonMarkerData tag) {
        addPolyline(points, color, tag, false);
    }

    /**
     * Same icon and z rules as the path markers, but with the typhoon name as title. A tagged
     * marker is kept in typhoonMarkers under its typhoon code rather than in markers.
     */
    private void addTyphoonCurrentMarker(DTOTyphoonPathPoint pathPoint, DTOTyphoonMarkerData tag) {
        if (tencentMap == null || !DTOBaseModel.isValidate(pathPoint)) {
            return;
        }
        LatLng latLng = pathPoint.getTencentLatLng();
        if (latLng == null) {
            return;
        }
        Bitmap bitmap = scaleMarkerBitmap(
                BitmapFactory.decodeResource(getResources(), getTyphoonIconType(tag)),
                tag
        );
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        Marker marker = tencentMap.addMarker(new MarkerOptions(latLng).icon(descriptor).anchor(0.5f, 0.5f)
                .zIndex(isSameSelectedMarker(tag) ? 60 : 30));
        if (tag != null) {
            marker.setTitle(tag.getTyphoonName());
            marker.setClickable(true);
            marker.setTag(tag);
            typhoonMarkers.put(tag.getTyphoonCode(), marker);
        }
    }

    /**
     * Draws nothing with fewer than two coordinates. Dashed lines use the dash width and a pattern
     * of dash length followed by gap length; solid lines use the normal width. Only tagged lines
     * are clickable, and every line drawn goes into polylines for later removal.
     */
    private void addPolyline(List<LatLng> coordinates, int color, DTOTyphoonMarkerData tag, boolean dashed) {
        if (tencentMap == null) {
            return;
        }
        if (!CollectionUtil.isNotEmpty(coordinates) || coordinates.size() < 2) {
            return;
        }
        PolylineOptions options = new PolylineOptions()
                .addAll(coordinates)
                .lineCap(true)
                .width(dashed ? MapConfig.TYPHOON_DASH_LINE_WIDTH : MapConfig.TYPHOON_LINE_WIDTH)
                .color(color);
        if (dashed) {
            List<Integer> pattern = new ArrayList<>();
            pattern.add(MapConfig.TENCENT_TYPHOON_DASH_LENGTH);
            pattern.add(MapConfig.TENCENT_TYPHOON_DASH_GAP);
            options.pattern(pattern);
        }
        Polyline polyline = tencentMap.addPolyline(options);
        if (tag != null) {
            polyline.setClickable(true);
            polyline.setTag(tag);
        }
        polylines.add(polyline);
    }

    private void addStyledPolyline(List<LatLng> points, int color, boolean dashed) {
        addPolyline(points, color, null, dashed);
    }

    /**
     * Places the name bubble at the first valid observed point, meaning the first that is not a
     * forecast point, of the processed confirmed path. Nothing is drawn if the path has no such
     * point or the bubble bitmap cannot be built.
     */
    private void addTyphoonCenterMarker(DTOTyphoon typhoon) {
        if (tencentMap == null || !DTOBaseModel.isValidate(typhoon)) {
            return;
        }
        List<DTOTyphoonPathPoint> points = typhoon.getProcessedConfirmedPathPoints();
        if (!CollectionUtil.isNotEmpty(points)) {
            return;
        }

        DTOTyphoonPathPoint startPoint = null;
        for (DTOTyphoonPathPoint point : points) {
            if (DTOBaseModel.isValidate(point) && !point.isForecastPoint()) {
                startPoint = point;
                break;
            }
        }
        if (startPoint == null) {
            return;
        }
        LatLng startLatLng = startPoint.getTencentLatLng();
        Bitmap bubbleBitmap = createStartPointBubbleBitmap(typhoon);
        if (startLatLng != null && bubbleBitmap != null) {
            // An anchor of (0, 0.5) puts the point at the bubble's left edge, halfway up, so the
            // bubble extends to the right. z 70 keeps it above the track markers at 30 and 60.
            Marker marker = tencentMap.addMarker(new MarkerOptions(startLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bubbleBitmap))
                    .anchor(0.0f, 0.5f)
                    .zIndex(70));
            marker.setTitle(typhoon.getName());
            marker.setClickable(true);
            // A DTOTyphoon tag sends clicks to handleStartPointClick rather than to the
            // marker-data branch.
            marker.setTag(typhoon);
            markers.add(marker);
        }
    }

    /**
     * The arguments come in (lon, lat) order and the LatLng below swaps them. The label is never
     * clickable and is removed together with the typhoon layer.
     */
    private void addTextMarker(String text, double lon, double lat, int color) {
        if (tencentMap == null) {
            return;
        }
        Bitmap bitmap = createStyledLabelBitmap(text, color);
        if (bitmap == null) {
            return;
        }

        Marker marker = tencentMap.addMarker(new MarkerOptions(new LatLng(lat, lon))
                .anchor(0.5f, 0.35f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        if (marker != null) {
            marker.setClickable(false);
            markers.add(marker);
        }
    }

    /**
     * Each coordinate row is [lon, lat]. Rows with fewer than two values are skipped, and the line
     * is drawn only if at least two points remain. Example: {{127, 34}, {127, 22}} gives
     * LatLng(34, 127) and LatLng(22, 127). Dashed lines use a 12/12 pattern.
     */
    private void addWarningLine(double[][] coordinates, int color, boolean dashed) {
        if (tencentMap == null || coordinates == null || coordinates.length < 2) {
            return;
        }

        List<LatLng> points = new ArrayList<>();
        for (double[] coordinate : coordinates) {
            if (coordinate == null || coordinate.length < 2) {
                continue;
            }
            points.add(new LatLng(coordinate[1], coordinate[0]));
        }

        if (!CollectionUtil.isNotEmpty(points) || points.size() < 2) {
            return;
        }

        PolylineOptions options = new PolylineOptions()
                .addAll(points)
                .lineCap(true)
                .width(TyphoonUtils.WarningLine.TENCENT_LINE_WIDTH)
                .color(color);
        if (dashed) {
            List<Integer> pattern = new ArrayList<>();
            pattern.add(12);
            pattern.add(12);
            options.pattern(pattern);
        }
        polylines.add(tencentMap.addPolyline(options));
    }

    /**
     * Draws one filled wind circle and its text label around the path point. Radii that
     * isValidWindCircleRadii rejects, or a point without a Tencent coordinate, produce nothing.
     */
    private void addWindCircle(DTOTyphoonPathPoint pathPoint, double[] radii, String label) {
        if (!DTOTyphoonPathPoint.isValidWindCircleRadii(radii)) {
            return;
        }
        LatLng centerLatLng = pathPoint.getTencentLatLng();
        if (centerLatLng == null) {
            return;
        }

        List<LatLng> points = new ArrayList<>();
        // buildWindCirclePoints turns the centre and the radii into outline points, which are
        // copied into Tencent LatLngs for the polygon.
        for (Coord point : buildWindCirclePoints(centerLatLng.latitude, centerLatLng.longitude, radii)) {
            points.add(new LatLng(point.lat, point.lng));
        }

        if (!CollectionUtil.isNotEmpty(points)) {
            return;
        }

        int color = TyphoonUtils.getWindCircleColor(label);
        // The stroke and the fill share the circle colour with different alpha. z 22 keeps the
        // polygon below its label at 23 and below the track markers at 30 and higher.
        Polygon polygon = tencentMap.addPolygon(new PolygonOptions()
                .addAll(points)
                .strokeWidth(1f)
                .strokeColor(withAlpha(color, 230))
                .fillColor(withAlpha(color, 64))
                .zIndex(22));
        polygons.add(polygon);
        addWindCircleLabel(centerLatLng, radii, label);
    }

    /**
     * Places an unclickable text marker at the point that getWindCircleLabelPoint derives from the
     * radii. No label is added if that point or the bitmap is null.
     */
    private void addWindCircleLabel(LatLng centerLatLng, double[] radii, String label) {
        if (tencentMap == null || centerLatLng == null) {
            return;
        }

        Coord labelCoordinate = getWindCircleLabelPoint(centerLatLng.latitude, centerLatLng.longitude, radii);
        if (labelCoordinate == null) {
            return;
        }

        Bitmap bitmap = createOutlinedTextBitmap(label);
        if (bitmap == null) {
            return;
        }

        Marker marker = tencentMap.addMarker(new MarkerOptions(
                new LatLng(labelCoordinate.lat, labelCoordinate.lng))
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .zIndex(23));
        if (marker != null) {
            marker.setClickable(false);
            markers.add(marker);
            // Recording the label text lets refreshMarkerIcons rebuild this marker's bitmap later.
            markerIconLevels.put(marker, label);
        }
    }

    /**
     * Only a point that isCurrentWindCirclePoint accepts gets circles. Each of the three radius
     * sets is drawn on its own, so a missing 12-level set still leaves the 7- and 10-level
     * circles.
     */
    private void addWindCircles(DTOTyphoonPathPoint pathPoint) {
        if (tencentMap == null || !isCurrentWindCirclePoint(pathPoint)) {
            return;
        }

        addWindCircle(pathPoint, pathPoint.getRadius7Radii(), "7级风圈");
        addWindCircle(pathPoint, pathPoint.getRadius10Radii(), "10级风圈");
        addWindCircle(pathPoint, pathPoint.getRadius12Radii(), "12级风圈");
    }

    @NonNull
    private LatLng offsetCenter(@NonNull LatLng location, float zoom) {
        // Returns a new target whose screen position is offsetY pixels above the given point;
        // centring the camera there shows the point that far below the centre. The projection
        // reflects the current camera.
        if (tencentMap == null) {
            return location;
        }

        int offsetY = getCenterPointOffsetY();
        if (offsetY == 0) {
            return location;
        }

        // Before playback is paused, the offset shrinks with zoom, except at exactly 0 or 5.2.
        // Example: an offset of 200 at zoom 8 gives 25 px, while at 5.2, or once paused, the full
        // 200 is used.
        if (!playbackPaused && zoom != 0 && zoom != 5.2F) {
            offsetY = (int) (offsetY / zoom);
        }

        Point screenPoint = tencentMap.getProjection().toScreenLocation(location);
        screenPoint = new Point(screenPoint.x, screenPoint.y - offsetY);

        return tencentMap.getProjection().fromScreenLocation(screenPoint);
    }

    /**
     * Must run after tencentMap is set, as onInitializeCompleted does. Builds the renderer from a
     * default frame config, applies the quality flag and registers it as the map's custom render;
     * real frames arrive later through drawRedBlackPic.
     */
    private void attachWeatherRenderer() {
        if (tencentMap == null) {
            Trace.w(logTag, "[WeatherLayer] attachWeatherRenderer: mTencentMap为空，无法挂载渲染器");
            return;
        }
        DTOWeatherMapRBPic.DTOMapRBPicConfig defaultConfig = new DTOWeatherMapRBPic.DTOMapRBPicConfig();
        weatherRenderer = new WeatherTextureRenderer(getContext(), tencentMap, defaultConfig, null);
        weatherRenderer.setHighQuality(highQualityRender);
        tencentMap.setCustomRender(weatherRenderer);
        Trace.d(logTag, "[WeatherLayer] attachWeatherRenderer: 渲染器挂载成功");
    }

    /**
     * True when the SDK lists GESTURE among the triggers of this camera change. The camera
     * listener uses it to set and clear cameraMoving only for user gestures.
     */
    private static boolean hasGestureTrigger(CameraPosition cameraPosition) {
        return Arrays.asList(cameraPosition.getTriggers())
                .contains(CameraPosition.Trigger.GESTURE);
    }

    private BitmapDescriptor createIconDescriptor(int drawableRes) {
        return BitmapDescriptorFactory.fromBitmap(loadDrawableBitmap(drawableRes));
    }

    /**
     * Centre-anchored options with the drawable as icon. With a null position the caller must set
     * one before adding a marker, as the layer callbacks do with position().
     */
    private MarkerOptions createMarkerOptions(int drawable, LatLng position) {
        MarkerOptions options = position == null ? new MarkerOptions() :
                new MarkerOptions(position);
        return options.anchor(0.5f, 0.5f)
                .icon(createIconDescriptor(drawable));
    }

    private MarkerOptions createDefaultMarkerOptions(int drawable) {
        return createMarkerOptions(drawable, null);
    }

    /**
     * One full turn from 0 to -360 degrees over TYPHOON_ICON_ROTATE_DUR at a linear rate. Returns
     * null before the map exists, and the caller then skips the animation.
     */
    private Animation createRotateAnimation(@NonNull Marker marker) {
        if (tencentMap == null) {
            return null;
        }
        Animation animation = tencentMap.getMapContext().createRotateAnimation(0.0F, -360.0F, 0.0F, 0.0F, 0.0F);
        animation.setDuration(MapConfig.TYPHOON_ICON_ROTATE_DUR);
        animation.setInterpolator(new LinearInterpolator());

        return animation;
    }

    /**
     * Regular location selection, with no model data attached.
     */
    private void onPointSelected(LatLng latLng, String addr, String id, int icon) {
        selectLocation(latLng, addr, id, icon, null);
    }

    /**
     * The view's context must be an Activity, or this cast throws.
     */
    private void showMapPanel() {
        WeatherMapManager.getInstance().fetchBubbleInfo((Activity) getContext(), true);
    }

    /**
     * Central selection path, and the only method that moves the pin for clicks. A null point is
     * ignored.
     */
    private void selectLocation(LatLng latLng, String addr, String id, int icon, Object data) {
        if (latLng == null) {
            return;
        }
        // Earthquake data keeps the existing pin. It records selectedLatLng for the bubble, moves
        // the camera through the string overload, which reuses the stored location's zoom, fills
        // the bubble and logs the click, then returns without touching the current location.
        if (data instanceof DTOEarthquake) {
            selectedLatLng = latLng;
            moveCameraTo(String.valueOf(latLng.latitude), String.valueOf(latLng.longitude), true);
            DTOEarthquake model = (DTOEarthquake) data;
            setEarthquakeBubbleInfo(model);
            EarthquakeStatistics.onEarthquakeClick(model.getFullLevelDesc());
            return;
        }
        // Other selections hide the bubble and the red-black location marker until showMapPanel
        // runs after the camera animation.
        if (infoBubbleView != null) {
            infoBubbleView.setVisibility(View.INVISIBLE);
        }
        if (rbLocationMarker != null) {
            rbLocationMarker.setVisibility(View.INVISIBLE);
        }
        setSelectedMarker(latLng, icon);
        // Zoom 9 is stored with the location and drives this move, as well as later moves through
        // moveCameraTo(String, String, boolean) and clearSelection.
        final DTOLocationInfo locationInfo = new DTOLocationInfo(latLng.latitude, latLng.longitude, addr, 9.0f, id, icon);
        WeatherMapManager.getInstance().setCurrentLocation(locationInfo);
        moveAndSelect(new LatLng(locationInfo.getLat(), locationInfo.getLon()), locationInfo.getZoomLevel(), icon, true);
        // Posted on the view's own queue, not on mainHandler, so setTyphoonLayerVisible does not
        // cancel it.
        postDelayed(this::showMapPanel, MapConfig.CAMERA_ANIMATE_DURATION);// 等相机动画结束后再展示气泡
        seekToFrame(0);
    }

    /**
     * Runs from mainHandler once an animated move's duration has elapsed.
     */
    private void resetCameraMoving() {
        cameraMoving = false;
    }

    /**
     * Ignored in Typhoon and Earthquake modes. Otherwise the tapped point becomes the selection,
     * with the default icon and an empty name and id, and the listener is told afterwards.
     */
    private void handleMapClick(LatLng latLng) {
        if (weatherMapManager.isTyphoonType() || weatherMapManager.isEarthquakeType()) {
            return;
        }
        if (latLng == null) {
            return;
        }
        Trace.d(logTag, "onMapClick " + latLng.latitude + ",   " + latLng.longitude + " ");
        onPointSelected(latLng, "", "", defaultMarkerIcon);
        if (weatherMapListener != null) {
            weatherMapListener.onMapClick();
        }
    }

    /**
     * Setting mapLoaded lets onCameraChangeFinished react to later moves. moveToUserArea then
     * places the camera without animation before the overlay is created.
     */
    private void handleMapLoaded() {
        Trace.d(logTag, "onMapLoaded() ... ");
        mapLoaded = true;
        moveToUserArea();
        // The overlay starts with zero-area bounds and a placeholder bitmap. showLayerImage
        // only swaps the bitmap and bounds, and returns early when this overlay does not exist.
        LatLngBounds overlayBounds = new LatLngBounds(new LatLng(40, 116), new LatLng(40, 116));
        groundOverlayOptions = new GroundOverlayOptions()
                .bitmap(BitmapDescriptorFactory.fromResource(defaultMarkerIcon))
                .latLngBounds(overlayBounds)
                .alpha(1);
        groundOverlay = tencentMap.addGroundOverlay(groundOverlayOptions);
        groundOverlay.setVisibility(true);
        if (weatherMapListener != null) {
            weatherMapListener.onMapLoaded();
        }
    }

    /**
     * Same mode gating as map clicks, but here the POI name becomes the location address.
     */
    private void handlePoiClick(MapPoi poi) {
        if (weatherMapManager.isTyphoonType() || weatherMapManager.isEarthquakeType()) {
            return;
        }
        if (poi == null || poi.getPosition() == null) {
            return;
        }
        Trace.d(logTag, "onPOIClick " + poi.getPosition().latitude + ",   " + poi.getPosition().longitude + " ");
        onPointSelected(poi.getPosition(), poi.getName(), "", defaultMarkerIcon);

        if (weatherMapListener != null) {
            weatherMapListener.onPoiClick();
        }
    }

    /**
     * Dispatches on the marker's tag type. DTOTyphoon, DTOTyphoonMarkerData, DTOMapWarning and
     * DTOEarthquake tags are handled and return true. A String tag may still select a point but
     * falls through to return false, as do markers without options or with any other tag.
     */
    private boolean handleMarkerClick(Marker marker) {
        if (marker == null || marker.getOptions() == null) {
            return false;
        }
        final Object tag = marker.getTag();
        Trace.d(logTag, "onMarkerClick: " + marker.getId() + ", " + marker.getTitle() + ", " + tag);
        if (tag instanceof DTOTyphoon) {
            handleStartPointClick((DTOTyphoon) tag);
            return true;
        }
        if (tag instanceof DTOTyphoonMarkerData) {
            handleMarkerClick((DTOTyphoonMarkerData) tag);
            return true;
        }
        if (tag instanceof DTOMapWarning) {
            onPointSelected(marker.getPosition(), "", "", defaultMarkerIcon);

            if (weatherMapListener != null) {
                weatherMapListener.onMultiPointClick();
            }
            return true;
        }
        if (tag instanceof DTOEarthquake) {
            selectLocation(marker.getPosition(), "", "", R.drawable.ic_earthquake_past, tag);

            if (weatherMapListener != null) {
                weatherMapListener.onMultiPointClick();
            }
            return true;
        }
        // Parses a point-layer tag of the form name_id_lat_lng[_extra]. Example:
        // "Peak_12_30.5_120.1_3" gives name "Peak", id "12", LatLng(30.5, 120.1) and extra "3".
        // The fields are positional, so the parse relies on the name holding no underscore. The
        // pin's "locate" tag has no underscore and is skipped.
        if (tag instanceof String) {
            Trace.d(logTag, "onMarkerClick() ...  tag: " + tag);
            String tagStr = (String) tag;
            if (StringUtils.isNotEmpty(tagStr) && tagStr.contains("_")) {
                String[] fields = tagStr.split("_");
                if (fields.length > 3) {
                    String name = fields[0];
                    String id = fields[1];
                    String latStr = fields[2];
                    String lonStr = fields[3];
                    // An empty field becomes 0; any other text goes through TemperatureParser.
                    double lat = StringUtils.isNotEmpty(latStr) ? TemperatureParser.parseDouble(latStr) : 0;
                    double lon = StringUtils.isNotEmpty(lonStr) ? TemperatureParser.parseDouble(lonStr) : 0;
                    int markIconRes = defaultMarkerIcon;

                    // The fifth field is a ski level mapped through SkiingIconHelper in skiing
                    // mode. In hiking mode it is used directly as a drawable resource id, which
                    // the hiking layer writes into its tags.
                    if (WeatherMapManager.getInstance().isSkiingType() && fields.length > 4) {
                        String skiiLevelStr = fields[4];
                        int skiiLevel = TemperatureParser.parseInt(skiiLevelStr);
                        markIconRes = SkiingIconHelper.getIcon(skiiLevel);
                    } else if (WeatherMapManager.getInstance().isHikingType() && fields.length > 4) {
                        String iconResStr = fields[4];
                        int hikingIconRes = TemperatureParser.parseInt(iconResStr);
                        markIconRes = hikingIconRes;
                    }
                    onPointSelected(new LatLng(lat, lon), name, id, markIconRes);

                    if (weatherMapListener != null) {
                        weatherMapListener.onMultiPointClick();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Offsets the target first, so the selected point sits below the screen centre. Animated moves
     * set cameraMoving and schedule its reset on mainHandler after the same duration.
     */
    private void moveCameraTo(LatLng location, float zoom, boolean withAnimation) {
        if (location == null || tencentMap == null) {
            return;
        }
        location = offsetCenter(location, zoom);
        CameraUpdate cameraUpdate;
        // Once playback is paused, only the centre changes and the current zoom is kept, so the
        // zoom argument then has no effect at all.
        if (playbackPaused) {
            cameraUpdate = CameraUpdateFactory.newLatLng(location);
        } else {
            CameraPosition cameraPosition = new CameraPosition(location, zoom, 0, 0);
            cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        }
        if (withAnimation) {
            cameraMoving = true;
            tencentMap.animateCamera(cameraUpdate, MapConfig.CAMERA_ANIMATE_DURATION, null);
            mainHandler.postDelayed(this::resetCameraMoving, MapConfig.CAMERA_ANIMATE_DURATION);
        } else {
            tencentMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Uses the first saved area that is flagged as the device location and has valid location
     * info. Otherwise it falls back to the activity's default coordinates, shown at zoom 5.2 with
     * no animation.
     */
    private void moveToUserArea() {
        List<DBMenuArea> areas = AreaModel.getInstance().getAreas();
        double lat = WeatherMapActivity.DEFAULT_LAT;
        double lon = WeatherMapActivity.DEFAULT_LON;
        if (CollectionUtil.isNotEmpty(areas)) {
            for (DBMenuArea item : areas) {
                if (item != null && item.isLocation() && DTOBaseModel.isValidate(item.getLocationInfo())) {
                    lat = item.getLocationInfo().getLatitude();
                    lon = item.getLocationInfo().getLongitude();
                    break;
                }
            }
        }
        moveAndSelect(new LatLng(lat, lon), 5.2F, defaultMarkerIcon, false);
    }

    /**
     * Restyles path markers after the typhoon selection changes. Only live markers whose
     * DTOTyphoonMarkerData tag carries a valid, non-current path point get a fresh icon and z
     * index: 60 when selected, 30 otherwise.
     */
    private void refreshTyphoonMarkers(Collection<Marker> markerList) {
        if (!CollectionUtil.isNotEmpty(markerList)) {
            return;
        }
        for (Marker item : markerList) {
            if (item == null || item.isRemoved()) {
                continue;
            }

            Object tag = item.getTag();
            if (!(tag instanceof DTOTyphoonMarkerData)) {
                continue;
            }

            DTOTyphoonMarkerData markerTag = (DTOTyphoonMarkerData) tag;
            if (!markerTag.hasPathPoint()) {
                continue;
            }

            DTOTyphoonPathPoint pathPoint = markerTag.getPathPoint();
            if (!DTOBaseModel.isValidate(pathPoint) || pathPoint.isCurrentPoint()) {
                continue;
            }

            Bitmap bitmap = scaleMarkerBitmap(
                    BitmapFactory.decodeResource(getResources(), getTyphoonIconType(markerTag)),
                    markerTag
            );
            item.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            item.setZIndex(isSameSelectedMarker(markerTag) ? 60 : 30);
        }
    }

    /**
     * Replaces the single pin and requires tencentMap to be non-null. The default icon is anchored
     * at its bottom centre so its tip marks the point, and any other icon is centred on it.
     */
    private void setSelectedMarker(LatLng latLng, int icon) {
        if (selectedMarker != null) {
            selectedMarker.remove();
        }
        selectedMarker = tencentMap.addMarker(new MarkerOptions()
                .anchor(0.5f, icon == defaultMarkerIcon ? 1.0f : 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), icon)))
                .position(latLng));
        selectedMarker.setTag("locate");
        selectedMarker.setClickable(true);
    }

    /**
     * Turns off rotate and tilt gestures and the zoom buttons, and caps the zoom at
     * MAX_ZOOM_LEVEL. The logo offsets are given in dp and converted to pixels.
     */
    private void configureMap() {
        UiSettings uiSettings = tencentMap.getUiSettings();
        if (uiSettings != null) {
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoPosition(2,
                    new int[]{DensityUtil.dp2px(35.0F), DensityUtil.dp2px(15.0F)});
        }
        tencentMap.setMaxZoomLevel(MapConfig.MAX_ZOOM_LEVEL);
    }

    private void updateVisibleBounds(@NonNull String scene) {
        if (tencentMap == null) {
            return;
        }

        com.amap.api.maps.model.LatLngBounds newBounds = getVisibleBounds();
        if (Objects.equals(newBounds, visibleBounds)) {
            return;
        }

        visibleBounds = newBounds;
        if (windParticleView == null) {
            return;
        }
        if (WeatherMapManager.isWindParticleEnabled()) {
            windParticleView.setVisibility(View.VISIBLE);
            windParticleView.updateBounds(visibleBounds, scene);
            windParticleView.start();
        } else {
            windParticleView.setVisibility(View.GONE);
            windParticleView.stop();
        }
    }

    /**
     * Drops invalid points and points without a Tencent coordinate. Always returns a list, which
     * is empty for null or empty input.
     */
    private List<LatLng> toLatLngs(List<DTOTyphoonPathPoint> points) {
        List<LatLng> latLngs = new ArrayList<>();
        if (!CollectionUtil.isNotEmpty(points)) {
            return latLngs;
        }
        for (DTOTyphoonPathPoint typhoonPoint : points) {
            if (!DTOBaseModel.isValidate(typhoonPoint)) {
                continue;
            }
            LatLng latLng = typhoonPoint.getTencentLatLng();
            if (latLng != null) {
                latLngs.add(latLng);
            }
        }
        return latLngs;
    }

    /**
     * A current location with zero latitude or longitude counts as unset, and the camera target is
     * used instead. Runs when the earthquake layer has no data, then fills the bubble with null.
     */
    private void updateLocationBubble() {
        DTOLocationInfo currentLocationInfo = weatherMapManager.getCurrentLocation();
        LatLng bubbleLatLng = null;
        if (currentLocationInfo != null && currentLocationInfo.getLat() != 0 && currentLocationInfo.getLon() != 0) {
            bubbleLatLng = new LatLng(currentLocationInfo.getLat(), currentLocationInfo.getLon());
        } else if (tencentMap != null && tencentMap.getCameraPosition() != null) {
            bubbleLatLng = tencentMap.getCameraPosition().target;
        }
        if (bubbleLatLng != null) {
            selectedLatLng = bubbleLatLng;
        }
        setEarthquakeBubbleInfo(null);
    }

    /**
     * Marks the typhoon's current position with a strength icon that spins without end. z 100 is
     * the highest index used in this view, so it draws above every other typhoon marker.
     */
    private void addAnimatedTyphoonMarker(DTOTyphoonPathPoint pathPoint, DTOTyphoonMarkerData tag) {
        if (tencentMap == null || !DTOBaseModel.isValidate(pathPoint)) {
            return;
        }
        LatLng latLng = pathPoint.getTencentLatLng();
        if (latLng == null) {
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), TyphoonUtils.getStrengthIconRes(pathPoint.getStrong()));
        bitmap = scaleBitmapToMinSize(bitmap, 32);
        Marker marker = tencentMap.addMarker(new MarkerOptions(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .iconLooper(true, 1000)
                .anchor(0.5f, 0.5f)
                .zIndex(100));
        if (tag != null) {
            marker.setClickable(true);
            marker.setTag(tag);
        }

        Animation markerAnimation = createRotateAnimation(marker);
        if (markerAnimation != null) {
            // Each start schedules a restart one rotation later on mainHandler, which makes the
            // animation loop. The loop ends once the marker leaves markers, which
            // setTyphoonLayerVisible clears, or is removed; clearing mainHandler also drops any
            // restart still pending.
            markerAnimation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart() {
                    mainHandler.postDelayed(() -> startMarkerAnimation(), MapConfig.TYPHOON_ICON_ROTATE_DUR);
                }

                @Override
                public void onAnimationEnd() {

                }

                public void startMarkerAnimation() {
                    // 标记已被移除时不再重启动画
                    if (markers == null || !markers.contains(marker)) {
                        return;
                    }
                    if (marker.isRemoved()) {
                        return;
                    }
                    marker.startAnimation();
                }
            });

            marker.setAnimation(markerAnimation);
            marker.startAnimation();
        }

        markers.add(marker);
    }

    /**
     * markerMap key for an earthquake: the prefix plus the model id, so a repeated id reuses one
     * marker.
     */
    private String earthquakeKey(DTOEarthquake model) {
        return "earthquake_" + model.getId();
    }

    /**
     * Redraws the pin at the stored current location. In skiing and hiking modes the pin uses the
     * icon saved with that location, and otherwise it uses the default icon. Needs both the map
     * and a stored location.
     */
    @Override
    public void onMapUpdate() {
        DTOLocationInfo currentLocationInfo = WeatherMapManager.getInstance().getCurrentLocation();
        if (tencentMap == null || currentLocationInfo == null) {
            return;
        }

        int selectMarkIcon = defaultMarkerIcon;
        if (WeatherMapManager.getInstance().isSkiingType() || WeatherMapManager.getInstance().isHikingType()) {
            selectMarkIcon = currentLocationInfo.getMarkIconRes();
        }
        setSelectedMarker(new LatLng(currentLocationInfo.getLat(), currentLocationInfo.getLon()), selectMarkIcon);
    }

    /**
     * Clears the renderer frame and the ground-overlay image, along with the base view's frame
     * index and URL state. With resetData, every point-layer marker is removed and markerMap
     * emptied, so addMarkers rebuilds them all; without it they are only hidden and reused later.
     */
    @Override
    protected void refreshLayers(boolean resetData) {
        if (weatherRenderer != null) {
            weatherRenderer.clearFrame();
            clearMapOverlays();
        }
        if (groundOverlay != null) {
            currentFrameIndex = -1;
            currentOverlayUrl = "";
            groundOverlay.setBitmap(null);
            groundOverlay.setVisibility(false);
            clearPendingFrameUrl();
        }
        if (markerMap != null && !markerMap.isEmpty()) {
            for (String key : markerMap.keySet()) {
                Marker value = markerMap.get(key);
                if (value == null) {
                    continue;
                }
                if (resetData) {
                    value.remove();
                } else {
                    value.setVisible(false);
                }
            }
            if (resetData) {
                markerMap.clear();
            }
        }
    }

    /**
     * These overrides map the base view's typhoon drawing hooks onto the Tencent helpers above.
     * Path points are converted with toLatLngs wherever a line is drawn.
     */
    @Override
    protected void drawTyphoonTrack(DTOTyphoon model, String activeTyphoonCode) {
        drawTyphoon(model, activeTyphoonCode);
    }

    @Override
    protected void drawTyphoonExtras(DTOTyphoon typhoon) {
        addTyphoonLandingMarkers(typhoon);
    }

    /**
     * The current position gets the spinning marker, while drawStartPoint uses the static marker
     * kept in typhoonMarkers.
     */
    @Override
    protected void drawCurrentMarker(DTOTyphoonPathPoint pathPoint, DTOTyphoonMarkerData markerData) {
        addAnimatedTyphoonMarker(pathPoint, markerData);
    }

    @Override
    protected void drawSolidLine(List<DTOTyphoonPathPoint> points, int lineColor) {
        addTyphoonLine(toLatLngs(points), lineColor);
    }

    @Override
    protected void drawPathPointMarker(DTOTyphoonPathPoint pathPoint, DTOTyphoonMarkerData tag) {
        addTyphoonPathMarker(pathPoint, tag);
    }

    @Override
    protected void drawPathLine(List<DTOTyphoonPathPoint> pathPoints, int lineColor, boolean dashed) {
        addStyledPolyline(toLatLngs(pathPoints), lineColor, dashed);
    }

    @Override
    protected void drawTyphoonItem(DTOTyphoon typhoon) {
        addTyphoonCenterMarker(typhoon);
    }

    @Override
    protected void drawStartPoint(DTOTyphoonPathPoint pathPoint, DTOTyphoonMarkerData tag) {
        addTyphoonCurrentMarker(pathPoint, tag);
    }

    /**
     * Adds the solid 24-hour and dashed 48-hour warning lines, each with its text label, and only
     * when the manager's selected type is Typhoon. This check reads WeatherMapManager, not
     * weatherMapType.
     */
    @Override
    protected void onLayersDrawn() {
        if (tencentMap == null ||
                WeatherMapManager.getInstance().getSelectedMapType() != WeatherMapTypeEnum.Typhoon) {
            return;
        }
        addWarningLine(TyphoonUtils.WarningLine.POINTS_24H, -50384, false);
        addTextMarker("24小时警戒线", 128.2, 32, -50384);

        addWarningLine(TyphoonUtils.WarningLine.POINTS_48H, -13318311, true);
        addTextMarker("48小时警戒线", 133.2, 31.8, -13318311);
    }

    /**
     * Wind circles are drawn only for the path point that addWindCircles accepts.
     */
    @Override
    protected void drawCenterPoint(DTOTyphoonPathPoint pathPoint) {
        addWindCircles(pathPoint);
    }

    /**
     * Passes the map, the frame's config and bitmap, and the location to the scale calculator. The
     * last flag is true only in Wind mode.
     */
    @Override
    public double calcRedBlackScale(RedBlackPicFrameData frameData, DTOLocationInfo locationInfo) {
        return RedBlackPicScaleCalculator.calculateScale(tencentMap,
                frameData.getConfig(),
                frameData.getBitmap(),
                locationInfo.getLon(),
                locationInfo.getLat(),
                weatherMapType == WeatherMapTypeEnum.Wind);
    }

    /**
     * Picks the bubble anchor in order: the selected typhoon path point, then the selected landing
     * site, then selectedLatLng in Earthquake mode, then the pin. Returns null when none applies
     * or the point has no Tencent coordinate.
     */
    @Override
    protected Point getBubbleScreenPoint(boolean alwaysCalculate) {
        if (weatherMapType == WeatherMapTypeEnum.Typhoon && selectedMarkerData != null && DTOBaseModel.isValidate(selectedMarkerData.getPathPoint())) {
            LatLng latLng = selectedMarkerData.getPathPoint().getTencentLatLng();
            return latLng == null ? null : tencentMap.getProjection().toScreenLocation(latLng);
        }
        if (weatherMapType == WeatherMapTypeEnum.Typhoon && selectedMarkerData != null && selectedMarkerData.hasLandingSite()) {
            DTOTyphoonLandingSite landingSite = selectedMarkerData.getLandingSite();
            return tencentMap.getProjection().toScreenLocation(new LatLng(landingSite.getLat(), landingSite.getLng()));
        }
        if (weatherMapType == WeatherMapTypeEnum.Earthquake) {
            if (selectedLatLng != null) {
                return tencentMap.getProjection().toScreenLocation(selectedLatLng);
            }
        }
        if (selectedMarker != null && infoBubbleView != null) {
            // Unless forced, a hidden bubble needs no position, so null is returned.
            if (!alwaysCalculate && infoBubbleView.getVisibility() != View.VISIBLE) {
                return null;
            }
            LatLng latLng = selectedMarker.getPosition();
            return tencentMap.getProjection().toScreenLocation(latLng);
        }
        return null;
    }

    /**
     * Only checks that a Tencent coordinate exists, not whether the point is on screen.
     */
    @Override
    protected boolean isPointVisible(DTOTyphoonPathPoint point) {
        return point != null && point.getTencentLatLng() != null;
    }

    /**
     * Removes every typhoon shape and marker this view owns and clears the selected marker data.
     * Clearing comes after the pending mainHandler tasks are dropped, which include rotation
     * restarts and any scheduled cameraMoving reset.
     */
    @Override
    public void setTyphoonLayerVisible(boolean forceUpdate) {

        mainHandler.removeCallbacksAndMessages(null);
        onTyphoonListCleared();
        selectedMarkerData = null;
        if (CollectionUtil.isNotEmpty(polylines)) {
            for (Polyline item : polylines) {
                item.remove();
            }
            polylines.clear();
        }
        if (CollectionUtil.isNotEmpty(polygons)) {
            for (Polygon item : polygons) {
                item.remove();
            }
            polygons.clear();
        }
        if (CollectionUtil.isNotEmpty(markers)) {
            for (Marker item : markers) {
                item.remove();
            }
            markers.clear();
        }
        markerIconLevels.clear();
        if (typhoonMarkers != null) {
            for (Marker item : typhoonMarkers.values()) {
                item.remove();
            }
            typhoonMarkers.clear();
        }
    }

    /**
     * Maps zoom to the band that mapShowLevel is compared with: below 7 gives 1, below 10 gives 2,
     * and anything else gives 3, which is also the result when the map or camera is missing.
     * Example: the start zoom of 5.2 gives 1, and 8.5 gives 2.
     */
    @Override
    protected int getCurrentLayerScale() {
        if (mapView == null || mapView.getMap() == null || mapView.getMap().getCameraPosition() == null) {
            return 3;
        }
        float zoom = mapView.getMap().getCameraPosition().zoom;

        if (zoom < 7) {
            return 1;
        }
        if (zoom < 10) {
            return 2;
        }
        return 3;
    }

    /**
     * Falls back to 5.2, the zoom moveToUserArea starts with, when the map or camera position is
     * missing.
     */
    @Override
    public float getCurrentZoom() {
        if (tencentMap == null) {
            return 5.2F;
        }

        CameraPosition cameraPosition = tencentMap.getCameraPosition();
        return cameraPosition != null ? cameraPosition.zoom : 5.2F;
    }

    /**
     * Screen point of the pin, or null when there is none.
     */
    @Override
    protected Point getMarkerPointForRBPic() {
        if (selectedMarker == null) {
            return null;
        }
        return tencentMap.getProjection().toScreenLocation(selectedMarker.getPosition());
    }

    /**
     * Converts the Tencent visible region into the AMap LatLngBounds type through
     * MapBoundsConverter. Returns null when the map, its projection or the region is missing.
     */
    @Override
    protected com.amap.api.maps.model.LatLngBounds getVisibleBounds() {
        if (tencentMap == null || tencentMap.getProjection() == null) {
            return null;
        }

        VisibleRegion region = tencentMap.getProjection().getVisibleRegion();
        if (region == null) {
            return null;
        }

        return MapBoundsConverter.toAmapBounds(region.latLngBounds);
    }

    /**
     * 更新天气渲染器的帧数据。
     */
    @Override
    public void drawRedBlackPic(Bitmap bitmap, DTOWeatherMapRBPic.DTOMapRBPicConfig config, boolean isNewest) {
        // Rejects a missing renderer or a null or recycled bitmap before logging, because the log
        // reads the bitmap size. config must be non-null.
        if (weatherRenderer == null) {
            Trace.w(logTag, "[WeatherLayer] updateWeatherFrame: weatherRenderer为空，无法更新帧数据");
            return;
        }

        if (bitmap == null || bitmap.isRecycled()) {
            Trace.w(logTag, "[WeatherLayer] updateWeatherFrame: bitmap无效");
            return;
        }

        Trace.d(logTag, "[WeatherLayer] updateWeatherFrame: 更新帧数据, bitmap尺寸="
                + bitmap.getWidth() + "x" + bitmap.getHeight()
                + ", config范围: lat[" + config.getLatMin() + "," + config.getLatMax() + "]"
                + ", lon[" + config.getLonMin() + "," + config.getLonMax() + "]");
        // Newest frames go through updateFrameImmediately; all other frames go through
        // updateFrame.
        if (isNewest) {
            weatherRenderer.updateFrameImmediately(bitmap, config);
        } else {
            weatherRenderer.updateFrame(bitmap, config);
        }
    }

    /**
     * Goes through selectLocation with a null name and id. A DTOEarthquake tag takes the
     * earthquake branch, and any other tag results in a DTOLocationInfo with a null address and
     * id.
     */
    @Override
    public void addMapMarker(double lat, double lng, int icon, Object tag) {
        selectLocation(new LatLng(lat, lng), null, null, icon, tag);
    }

    /**
     * The TextureMapView needs the host's lifecycle calls forwarded to it, as done here and in
     * onStop, onPause, onResume and onDestroy.
     */
    @Override
    public void onStart() {
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
    }

    /**
     * Path markers live in two collections, so both have to be restyled.
     */
    @Override
    protected void refreshSelectedTyphoon() {
        refreshTyphoonMarkers(markers);
        refreshTyphoonMarkers(typhoonMarkers.values());
    }

    /**
     * Passes the flag straight to setPoisEnabled. onCameraChangeFinished calls this with true
     * after every move once the map has loaded.
     */
    @Override
    public void setMapLocked(boolean locked) {
        if (tencentMap != null) {
            tencentMap.setPoisEnabled(locked);
        }
    }

    /**
     * Loads the image file into the existing overlay. A null file or any failure blanks and hides
     * the overlay and clears the pending state, which resets the cached alpha and visibility.
     * Nothing happens before handleMapLoaded has created the overlay.
     */
    @Override
    protected void showLayerImage(File imageFile, DTOWeatherMapMaterials.DTOMapLayerImage config) {
        if (groundOverlay == null) {
            return;
        }
        if (imageFile != null) {
            try {
                groundOverlay.setBitmap(BitmapDescriptorFactory.fromPath(imageFile.getAbsolutePath()));
                // 设置图层地理边界
                String cacheKey = buildLayerKey(config);
                // Bounds are reapplied only when the layer key changes or is null, and the key is
                // stored in pendingUrl for the next call.
                if (cacheKey == null || !Objects.equals(pendingUrl, cacheKey)) {
                    groundOverlay.setLatLongBounds(DTOWeatherMapMaterials.DTOMapLayerImage.getTencentLatLngBounds(config));
                    pendingUrl = cacheKey;
                }
                float imgOverlayAlpha = getImgOverlayAlpha();
                if (overlayAlpha == null || Float.compare(overlayAlpha, imgOverlayAlpha) != 0) {
                    groundOverlay.setAlpha(imgOverlayAlpha);
                    overlayAlpha = imgOverlayAlpha;
                }
                if (!overlayVisible) {
                    groundOverlay.setVisibility(true);
                    overlayVisible = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                groundOverlay.setBitmap(null);
                groundOverlay.setVisibility(false);
                clearPendingFrameUrl();
            }
        } else {
            groundOverlay.setBitmap(null);
            groundOverlay.setVisibility(false);
            clearPendingFrameUrl();
        }
    }

    /**
     * Earthquake markers, keyed by id. Every earthquake is shown whatever the layer scale, but a
     * scale change still triggers a refresh. With no earthquake data, the bubble is reset to the
     * current location instead.
     */
    @Override
    public void setEarthquakeLayerVisible(boolean resetData) {
        if (!weatherMapManager.isEarthquakeType()) {
            return;
        }

        final int layerScale = getCurrentLayerScale();
        Trace.d(logTag, "showEarthquake() ... layerScale : " + layerScale + " ,currentLayerScale : " + this.layerScale);
        // Same band and no reset means nothing to redraw. Example: stopping at zoom 7.5 and then
        // at 9.5 gives scale 2 both times, so the second stop returns here.
        if (layerScale == this.layerScale && !resetData) {
            return;
        }
        this.layerScale = layerScale;

        refresh(resetData);
        DTOEarthquakeModel model = weatherMapManager.getEarthquakeModel();
        if (!DTOBaseModel.isValidate(model) || !CollectionUtil.isNotEmpty(model.getList())) {
            updateLocationBubble();
            return;
        }

        addMarkers(model.getList(), new AddMarkerCallback<DTOEarthquake>() {
            @Override
            public String getKey(DTOEarthquake model) {
                return earthquakeKey(model);
            }

            @Override
            public MarkerOptions getMarkOptions(DTOEarthquake model) {
                return new MarkerOptions()
                        .icon(createIconDescriptor(R.drawable.ic_earthquake_past))
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(model.getLat(), model.getLon()));
            }

            @Override
            public Object getTag(DTOEarthquake model) {
                return model;
            }

            @Override
            public boolean isNeedShow(DTOEarthquake model) {
                return true;
            }
        });
    }

    // 红叶
    @Override
    public void setRedLeafLayerVisible(boolean resetData) {
        // Red-leaf POIs, drawn with the same scale gating and tag format as the other POI layers.
        if (!WeatherMapManager.getInstance().isRedLeafType()) {
            return;
        }
        final int layerScale = getCurrentLayerScale();
        Trace.d(logTag, "showRedLeafLayer() ... layerScale : " + layerScale + " ,currentLayerScale : " + this.layerScale);
        if (layerScale == this.layerScale && !resetData) {
            return;
        }
        this.layerScale = layerScale;

        refresh(resetData);

        DTOCommonAllPois commonAllPois = WeatherMapManager.getInstance().getRedLeafPois();
        if (!DTOBaseModel.isValidate(commonAllPois)) {
            return;
        }

        addMarkers(commonAllPois.getList(), new AddMarkerCallback<DTOCommonAllPois.DTOPoiInfo>() {
            @Override
            public String getKey(DTOCommonAllPois.DTOPoiInfo model) {
                return getTag(model);
            }

            @Override
            public MarkerOptions getMarkOptions(DTOCommonAllPois.DTOPoiInfo model) {
                // Options are cached per leaf state, so POIs in the same state share one icon
                // descriptor and only their position is changed before each add.
                String key = "mapRedLeaf_" + model.getState();
                MarkerOptions markerOptions = null;
                if (markerMap.containsKey(key)) {
                    markerOptions = markerOptionsMap.get(key);
                }
                if (markerOptions == null) {
                    int markerRes = DTOLeafInfo.getRedLeafRes(model.getState());
                    markerOptions = createDefaultMarkerOptions(markerRes);
                    markerOptionsMap.put(key, markerOptions);
                }
                markerOptions.position(new LatLng(model.getLat(), model.getLng()));

                return markerOptions;
            }

            @Override
            public String getTag(DTOCommonAllPois.DTOPoiInfo model) {
                // Tag and key in the name_id_lat_lng form that handleMarkerClick parses.
                return model.getName() + "_" + model.getId() + "_" + model.getLat() + "" + "_" + model.getLng();
            }

            @Override
            public boolean isNeedShow(DTOCommonAllPois.DTOPoiInfo model) {
                return model.getMapShowLevel() <= layerScale;
            }
        });
    }

    @Override
    public void setOilseedFlowerLayerVisible(boolean resetData) {
        if (!WeatherMapManager.getInstance().isOilseedRapeType()) {
            return;
        }
        final int layerScale = getCurrentLayerScale();
        Trace.d(logTag, "showOilseedFlowerLayer() ... layerScale : " + layerScale + " ,currentLayerScale : " + this.layerScale);
        if (layerScale == this.layerScale && !resetData) {
            return;
        }
        this.layerScale = layerScale;

        refresh(resetData);

        DTOCommonAllPois commonAllPois = WeatherMapManager.getInstance().getOilseedRapePois();
        if (!DTOBaseModel.isValidate(commonAllPois)) {
            return;
        }

        // One MarkerOptions object serves every POI. getMarkOptions sets its position just before
        // addMarker reads it, so the calls must stay sequential.
        final MarkerOptions markerOptions = createDefaultMarkerOptions(R.drawable.ic_weather_map_oilseed_flower);
        addMarkers(commonAllPois.getList(), new AddMarkerCallback<DTOCommonAllPois.DTOPoiInfo>() {
            @Override
            public String getKey(DTOCommonAllPois.DTOPoiInfo model) {
                return getTag(model);
            }

            @Override
            public String getTag(DTOCommonAllPois.DTOPoiInfo model) {
                return model.getName() + "_" + model.getId() + "_" + model.getLat() + "" + "_" + model.getLng();
            }

            @Override
            public boolean isNeedShow(DTOCommonAllPois.DTOPoiInfo model) {
                return model.getMapShowLevel() <= layerScale;
            }

            @Override
            public MarkerOptions getMarkOptions(DTOCommonAllPois.DTOPoiInfo model) {
                markerOptions.position(new LatLng(model.getLat(), model.getLng()));
                return markerOptions;
            }
        });
    }

    @Override
    public void setSakuraLayerVisible(boolean resetData) {
        if (!WeatherMapManager.getInstance().isSakuraType()) {
            return;
        }
        final int layerScale = getCurrentLayerScale();
        Trace.d(logTag, "showSakuraLayer() ... layerScale : " + layerScale + " ,currentLayerScale : " + this.layerScale);
        if (layerScale == this.layerScale && !resetData) {
            return;
        }
        this.layerScale = layerScale;

        refresh(resetData);
        DTOCommonAllPois commonAllPois = WeatherMapManager.getInstance().getSakuraPois();
        if (!DTOBaseModel.isValidate(commonAllPois)) {
            return;
        }

        // Uses the same shared-options pattern and scale gating as the oilseed layer, with the
        // sakura icon.
        final MarkerOptions markerOptions = createDefaultMarkerOptions(R.drawable.ic_weather_map_sakura);
        addMarkers(commonAllPois.getList(), new AddMarkerCallback<DTOCommonAllPois.DTOPoiInfo>() {
            @Override
            public String getKey(DTOCommonAllPois.DTOPoiInfo model) {
                return getTag(model);
            }

            @Override
            public String getTag(DTOCommonAllPois.DTOPoiInfo model) {
                return model.getName() + "_" + model.getId() + "_" + model.getLat() + "" + "_" + model.getLng();
            }

            @Override
            public boolean isNeedShow(DTOCommonAllPois.DTOPoiInfo model) {
                return model.getMapShowLevel() <= layerScale;
            }

            @Override
            public MarkerOptions getMarkOptions(DTOCommonAllPois.DTOPoiInfo model) {
                markerOptions.position(new LatLng(model.getLat(), model.getLng()));
                return markerOptions;
            }
        });
    }

    @Override
    public void setSkiingLayerVisible(boolean resetData) {
        if (!WeatherMapManager.getInstance().isSkiingType()) {
            return;
        }
        final int layerScale = getCurrentLayerScale();
        Trace.d(logTag, "showSkiingLayer() ... layerScale : " + layerScale + " ,currentLayerScale : " + this.layerScale);
        if (layerScale == this.layerScale && !resetData) {
            return;
        }
        this.layerScale = layerScale;

        refresh(resetData);

        DTOSkiingAllPois skiingAllPois = WeatherMapManager.getInstance().getSkiingPois();
        if (!DTOBaseModel.isValidate(skiingAllPois)) {
            return;
        }

        // The shared options start with a placeholder icon, and each POI swaps in its own icon
        // from getIconRes before it is added.
        final MarkerOptions markerOptions = createDefaultMarkerOptions(R.drawable.ic_weather_map_skiing_not_suitable);
        addMarkers(skiingAllPois.getList(), new AddMarkerCallback<DTOSkiingAllPois.DTOSkiingAllPoi>() {
            @Override
            public String getKey(DTOSkiingAllPois.DTOSkiingAllPoi model) {
                return getTag(model);
            }

            @Override
            public String getTag(DTOSkiingAllPois.DTOSkiingAllPoi model) {
                // A fifth field carries the ski level, which handleMarkerClick turns into the pin
                // icon in skiing mode.
                return model.getName()
                        + "_" + model.getId()
                        + "_" + model.getLat()
                        + "" + "_" + model.getLng()
                        + "_" + model.getSkiLevel();
            }

            @Override
            public boolean isNeedShow(DTOSkiingAllPois.DTOSkiingAllPoi model) {
                return model.getMapShowLevel() <= layerScale;
            }

            @Override
            public MarkerOptions getMarkOptions(DTOSkiingAllPois.DTOSkiingAllPoi model) {
                markerOptions.position(new LatLng(model.getLat(), model.getLng()));
                markerOptions.icon(createIconDescriptor(model.getIconRes()));
                return markerOptions;
            }
        });
    }

    /**
     * Typhoon tracks are drawn by the base view's showTyphoonsLayer.
     */
    @Override
    public void setTyphoonTrackVisible(boolean resetData) {
        showTyphoonsLayer(resetData);
    }

    @Override
    protected void clearPendingFrameUrl() {
        super.clearPendingFrameUrl();
        // Forgetting the applied alpha and visibility forces showLayerImage to set them again
        // on the next image.
        overlayAlpha = null;
        overlayVisible = false;
    }

    /**
     * Warning markers, tagged with the DTOMapWarning model so clicks select the warning's
     * position.
     */
    @Override
    public void setWarningLayerVisible(boolean resetData) {
        if (!WeatherMapManager.getInstance().isWarningType()) {
            return;
        }
        final int layerScale = getCurrentLayerScale();
        Trace.d(logTag, "showWarningLayer ... layerScale : " + layerScale + " ,currentLayerScale : " + this.layerScale);
        if (layerScale == this.layerScale && !resetData) {
            return;
        }
        this.layerScale = layerScale;

        refresh(resetData);

        DTOMapWarningModel warningModel = WeatherMapManager.getInstance().getWarningModel();
        if (!DTOBaseModel.isValidate(warningModel)) {
            return;
        }
        addMarkers(warningModel.getList(), new AddMarkerCallback<DTOMapWarning>() {
            @Override
            public String getKey(DTOMapWarning model) {
                // Keyed by the model's hashCode, so warnings with equal hash codes share one
                // marker.
                return String.valueOf(model.hashCode());
            }

            @Override
            public MarkerOptions getMarkOptions(DTOMapWarning model) {
                // Options are cached per alert code, so each warning icon is built once. The
                // anchor at 0.2 places the point near the top of the icon.
                String key = "mapWarning_" + model.getAlertCode();
                MarkerOptions markerOptions = null;
                if (markerMap.containsKey(key)) {
                    markerOptions = markerOptionsMap.get(key);
                }
                if (markerOptions == null) {
                    int warningIcon = WarningUtils.getWarningIcon(model.getAlertCode());
                    markerOptions = new MarkerOptions()
                            .icon(createIconDescriptor(warningIcon))
                            .anchor(0.5f, 0.2f);
                    markerOptionsMap.put(key, markerOptions);
                }
                markerOptions.position(new LatLng(model.getLat(), model.getLon()));
                return markerOptions;
            }

            @Override
            public boolean isNeedShow(DTOMapWarning model) {
                return model.getMapShowLevel() <= layerScale;
            }

            @Override
            public Object getTag(DTOMapWarning model) {
                return model;
            }
        });
    }

    /**
     * Re-applies the current camera position as an instant move. It does nothing before the map
     * exists, while a camera move is in progress, or without a camera position.
     */
    @Override
    public void clearMapOverlays() {
        if (tencentMap == null) {
            return;
        }
        if (cameraMoving) {
            return;
        }
        CameraPosition cameraPosition = tencentMap.getCameraPosition();
        if (cameraPosition == null) {
            return;
        }
        tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Picks the default pin icon from the V3 flag and redraws the wind-circle labels. The renderer
     * is then told the new type.
     */
    @Override
    public void setWeatherMapType(WeatherMapTypeEnum weatherMapTypeEnum) {
        super.setWeatherMapType(weatherMapTypeEnum);
        defaultMarkerIcon = WeatherMapManager.getInstance().isWeatherMapV3Enabled() ?
                R.drawable.ic_weather_map_area_point_placeholder : R.drawable.ic_weather_map_area_point;
        refreshMarkerIcons();
        if (weatherRenderer != null) {
            weatherRenderer.onWeatherMapTypeChanged(weatherMapTypeEnum);
        }
    }

    /**
     * Applied only once the map exists; initDomesticLayer differs only in the map type id it
     * passes.
     */
    @Override
    protected void initOverseasLayer() {
        if (tencentMap != null) {
            tencentMap.setMapType(1011);
        }
    }

    /**
     * Hiking areas use the same scale gating as the other point layers. Each tag ends with the
     * selected icon resource id, which handleMarkerClick parses back as the pin icon.
     */
    @Override
    public void setHikingLayerVisible(boolean resetData) {
        if (!WeatherMapManager.getInstance().isHikingType()) {
            return;
        }
        final int layerScale = getCurrentLayerScale();
        Trace.d(logTag, "showHikingLayer() ... layerScale : " + layerScale + " ,currentLayerScale : " + this.layerScale);
        if (layerScale == this.layerScale && !resetData) {
            return;
        }
        this.layerScale = layerScale;

        refresh(resetData);

        final DTOHikingAllAreas hikingAreas = WeatherMapManager.getInstance().getHikingAreas();
        if (!DTOBaseModel.isValidate(hikingAreas)) {
            return;
        }

        // The shared options start with the level-1 hiking icon, and each area swaps in its own
        // icon before it is added.
        final MarkerOptions markerOptions = createDefaultMarkerOptions(HikingIconHelper.getLevelIcon(1, false));
        addMarkers(hikingAreas.getScenicList(), new AddMarkerCallback<DTOHikingArea>() {
            @Override
            public String getKey(DTOHikingArea model) {
                return getTag(model).toString();
            }

            @Override
            public Object getTag(DTOHikingArea model) {
                return model.getName()
                        + "_" + model.getId()
                        + "_" + model.getLat()
                        + "" + "_" + model.getLon()
                        + "_" + model.getSelectedIconRes();
            }

            @Override
            public boolean isNeedShow(DTOHikingArea model) {
                return model.getMapShowLevel() <= layerScale;
            }

            @Override
            public MarkerOptions getMarkOptions(DTOHikingArea model) {
                markerOptions.position(new LatLng(model.getLat(), model.getLon()));
                markerOptions.icon(createIconDescriptor(model.getIconRes()));
                return markerOptions;
            }
        });
    }

    @Override
    protected void initDomesticLayer() {
        if (tencentMap != null) {
            tencentMap.setMapType(1000);
        }
    }

    /**
     * Moves the camera, then places the pin; both steps are skipped before the map exists.
     */
    public void moveAndSelect(LatLng position, float zoom, int markerDrawable, boolean animate) {
        if (position == null) {
            return;
        }
        if (tencentMap != null) {
            moveCameraTo(position, zoom, animate);
            setSelectedMarker(position, markerDrawable);
        }
    }

    /**
     * Parses the coordinates and moves at the stored location's zoom level. A missing location or
     * map, or text that does not parse, makes this return without moving, and the parse error is
     * only printed.
     */
    @Override
    public void moveCameraTo(String lat, String lon, boolean withAnimation) {
        try {
            DTOLocationInfo locationInfo = WeatherMapManager.getInstance().getCurrentLocation();
            if (locationInfo == null || tencentMap == null) {
                return;
            }
            double latP = Double.parseDouble(lat);
            double lonP = Double.parseDouble(lon);

            moveCameraTo(new LatLng(latP, lonP), locationInfo.getZoomLevel(), withAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the camera, with animation, and the pin to the stored current location. Skiing and
     * hiking modes keep that location's own icon; the other modes use the default icon.
     */
    @Override
    public void clearSelection() {
        DTOLocationInfo locationInfo = WeatherMapManager.getInstance().getCurrentLocation();
        if (locationInfo == null || tencentMap == null) {
            return;
        }
        if (WeatherMapManager.getInstance().isSkiingType() || WeatherMapManager.getInstance().isHikingType()) {
            int markerIcon = locationInfo.getMarkIconRes();
            moveAndSelect(new LatLng(locationInfo.getLat(), locationInfo.getLon()), locationInfo.getZoomLevel(), markerIcon, true);
        } else {
            moveAndSelect(new LatLng(locationInfo.getLat(), locationInfo.getLon()),
                    locationInfo.getZoomLevel(),
                    defaultMarkerIcon, true);
        }
    }

    /**
     * Drops pending handler tasks before the renderer is released, so no delayed restart runs
     * against a torn-down map. The overlay is removed and the map view destroyed last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        if (weatherRenderer != null) {
            weatherRenderer.release();
            weatherRenderer = null;
            Trace.d(logTag, "[WeatherLayer] onDestroy: weatherRenderer已释放");
        }
        if (groundOverlay != null) {
            groundOverlay.remove();
            clearPendingFrameUrl();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Order matters: the views are found first, and tencentMap must exist before the renderer is
     * attached and the listeners registered. A missing map view or map returns early, which also
     * skips the bubble width set at the end.
     */
    @Override
    protected void onInitializeCompleted(View view) {
        mapView = findViewById(R.id.view_texture_map_view);
        infoBubbleView = findViewById(R.id.view_weather_map_info_bubble);
        setupBubbleCloseListener();
        rbLocationMarker = findViewById(R.id.iv_weather_map_rbpic_location);
        if (mapView == null) {
            return;
        }
        // 初始化地图
        tencentMap = mapView.getMap();
        if (tencentMap == null) {
            return;
        }
        tencentMap.setBuilding3dEffectEnable(false);
        configureMap();
        attachWeatherRenderer();

        // 地图加载完成
        tencentMap.addOnMapLoadedCallback(() -> handleMapLoaded());

        // poi点击
        tencentMap.setOnMapPoiClickListener(poi -> handlePoiClick(poi));
        // 地图点击
        tencentMap.setOnMapClickListener(latLng -> handleMapClick(latLng));

        tencentMap.setOnMarkerClickListener(marker -> handleMarkerClick(marker));

        tencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Skips camera updates when there is no pin, except in Earthquake mode, where the
                // bubble follows selectedLatLng instead.
                if (cameraPosition == null || (selectedMarker == null && !WeatherMapManager.getInstance().isEarthquakeType())) {
                    return;
                }
                // 地图移动过程要跟随坐标点动
                updateInfoBubblePosition(false);
                updateRBLocationMarker();

                if (hasGestureTrigger(cameraPosition)) {
                    cameraMoving = true;
                }
            }

            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                // Ignored until handleMapLoaded has run. After that, every finished move re-runs
                // the active mode's layer setter with resetData false, which redraws only if the
                // zoom band changed.
                if (cameraPosition == null || !mapLoaded) {
                    return;
                }
                Trace.d(logTag, "onCameraChangeFinish() ... zoom: " + cameraPosition.zoom);
                setMapLocked(true);
                // The first stop at any zoom other than exactly 5.2 pauses playback for good. From
                // then on, moveCameraTo keeps the current zoom and offsetCenter applies the full
                // offset.
                if (!playbackPaused && cameraPosition.zoom != 5.2F) {
                    playbackPaused = true;
                }
                if (weatherMapListener != null) {
                    weatherMapListener.onMapMove();
                }
                if (WeatherMapManager.getInstance().isRedLeafType()) {
                    setRedLeafLayerVisible(false);
                } else if (WeatherMapManager.getInstance().isSkiingType()) {
                    setSkiingLayerVisible(false);
                } else if (WeatherMapManager.getInstance().isHikingType()) {
                    setHikingLayerVisible(false);
                } else if (WeatherMapManager.getInstance().isSakuraType()) {
                    setSakuraLayerVisible(false);
                } else if (WeatherMapManager.getInstance().isOilseedRapeType()) {
                    setOilseedFlowerLayerVisible(false);
                } else if (isTyphoonLayerActive()) {
                    setTyphoonTrackVisible(false);
                } else if (WeatherMapManager.getInstance().isWarningType()) {
                    setWarningLayerVisible(false);
                } else if (WeatherMapManager.getInstance().isEarthquakeType()) {
                    setEarthquakeLayerVisible(false);
                }
                // Only a gesture-driven move clears the flag here. Animated moves are cleared by
                // the delayed reset that moveCameraTo schedules.
                if (hasGestureTrigger(cameraPosition)) {
                    cameraMoving = false;
                }
            }
        });
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) infoBubbleView.getLayoutParams();
        if (params == null) {
            return;
        }
        // The bubble spans the screen width minus the fixed margin on each side. Example: a 1080
        // px screen with a margin of 30 gives 1020 px.
        params.width = bubbleWidth = ScreenUtil.getScreenWidth(AppContextProvider.getContext()) - MapConfig.BUBBLE_FIX_MARGIN * 2;
    }

    /********************************************************************************
     * 生命周期
     ********************************************************************************/

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.layout_tencent_weather_map_view;
    }

    /**
     * Per-layer hooks for addMarkers. getKey gives the markerMap identity, getMarkOptions is
     * called only when a new marker is needed, getTag is attached to that new marker, and
     * isNeedShow decides its visibility at the current layer scale.
     */
    private interface AddMarkerCallback<T> {
        String getKey(T model);

        MarkerOptions getMarkOptions(T model);

        Object getTag(T model);

        boolean isNeedShow(T model);
    }
}
