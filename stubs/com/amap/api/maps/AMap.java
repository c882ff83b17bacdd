// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served version lacks members the app
// calls and whose native code cannot load here: the map of a TextureMapView. It draws no tiles; it keeps
// the camera and every marker, line, area, ground overlay and point layer as plain state, moves the
// camera at once (finish callbacks come on the next main-loop turn), and hands taps on the view to
// the click listeners by hit-testing that state.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.Overlay;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;

    private static final float TAP_SLOP_PX = 24f;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private final List<OnMapClickListener> mapClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraChangeListener> cameraChangeListeners = new CopyOnWriteArrayList<>();
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnPolylineClickListener polylineClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnPOIClickListener poiClickListener;
    private OnMultiPointClickListener multiPointClickListener;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0, 0);
    private float minZoom = 3f;
    private float maxZoom = 20f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean mapTextShown = true;
    private boolean loaded;

    AMap(View view) {
        this.view = view;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, view.getWidth(), view.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update, null);
    }

    /**
     * Unlike AMap, which moves the camera smoothly over time, animateCamera here jumps to the new
     * position at once and only posts the finish callback for the next main-loop turn.
     */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        applyCamera(update, callback);
    }

    /**
     * The duration is ignored, where AMap animates over durationMs; onCancel of the callback is
     * never called here.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        applyCamera(update, callback);
    }

    /**
     * Does nothing in this stub, since no animation ever runs; in AMap it stops a running camera
     * animation.
     */
    public void stopAnimation() {
    }

    private void applyCamera(CameraUpdate update, CancelableCallback callback) {
        if (update == null) {
            return;
        }
        setCamera(update.apply(cameraPosition, view.getWidth(), view.getHeight(), minZoom, maxZoom));
        if (callback != null) {
            handler.post(callback::onFinish);
        }
    }

    private void setCamera(CameraPosition position) {
        cameraPosition = position;
        for (OnCameraChangeListener listener : cameraListeners()) {
            listener.onCameraChange(position);
        }
        handler.post(() -> {
            for (OnCameraChangeListener listener : cameraListeners()) {
                listener.onCameraChangeFinish(cameraPosition);
            }
        });
    }

    private List<OnCameraChangeListener> cameraListeners() {
        List<OnCameraChangeListener> list = new ArrayList<>(cameraChangeListeners);
        if (cameraChangeListener != null) {
            list.add(cameraChangeListener);
        }
        return list;
    }

    private CustomRenderer customRenderer;

    /**
     * Keeps the app's renderer; the stand-in draws no frames to call it with.
     */
    public void setCustomRenderer(CustomRenderer renderer) {
        this.customRenderer = renderer;
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
        if (cameraPosition.zoom > zoom) {
            setCamera(new CameraPosition(cameraPosition.target, zoom, cameraPosition.tilt, cameraPosition.bearing));
        }
    }

    public void setMinZoomLevel(float zoom) {
        minZoom = zoom;
        if (cameraPosition.zoom < zoom) {
            setCamera(new CameraPosition(cameraPosition.target, zoom, cameraPosition.tilt, cameraPosition.bearing));
        }
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    /** Metres per pixel at the camera's latitude and zoom. */
    public float getScalePerPixel() {
        return getProjection().toMapLenWithWin(1);
    }

    // ---- map look ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only stored: this stub draws no tiles, so unlike AMap a new map type changes nothing on
     * screen.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    /** Asks for the map to be drawn again. */
    public void runOnDrawFrame() {
        view.postInvalidate();
    }

    public void showMapText(boolean show) {
        mapTextShown = show;
    }

    public boolean isMapTextShown() {
        return mapTextShown;
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        Marker marker = new Marker(options);
        marker.attach(overlays);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        if (options == null) {
            return null;
        }
        Polyline polyline = new Polyline(options);
        polyline.attach(overlays);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        if (options == null) {
            return null;
        }
        Polygon polygon = new Polygon(options);
        polygon.attach(overlays);
        return polygon;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        if (options == null) {
            return null;
        }
        GroundOverlay overlay = new GroundOverlay(options);
        overlay.attach(overlays);
        return overlay;
    }

    public MultiPointOverlay addMultiPointOverlay(MultiPointOverlayOptions options) {
        if (options == null) {
            return null;
        }
        MultiPointOverlay overlay = new MultiPointOverlay(options);
        overlay.attach(overlays);
        return overlay;
    }

    /** Every object on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** The visible markers whose position lies inside the view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> result = new ArrayList<>();
        Projection projection = getProjection();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && overlay.isVisible()) {
                Marker marker = (Marker) overlay;
                Point p = projection.toScreenLocation(marker.getPosition());
                if (p != null && p.x >= 0 && p.y >= 0 && p.x <= view.getWidth() && p.y <= view.getHeight()) {
                    result.add(marker);
                }
            }
        }
        return result;
    }

    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.remove();
        }
    }

    /**
     * Unlike AMap, the shot is only the view drawn into a bitmap, with no map tiles; both callback
     * forms get the same bitmap, the second with status 1.
     */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            int w = Math.max(1, view.getWidth());
            int h = Math.max(1, view.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            listener.onMapScreenShot(bitmap);
            listener.onMapScreenShot(bitmap, 1);
        });
    }

    // ---- listeners ----

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded && listener != null) {
            handler.post(listener::onMapLoaded);
        }
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        if (listener != null) {
            mapClickListeners.add(listener);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.clear();
        addOnMapClickListener(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.remove(listener);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        if (listener != null) {
            cameraChangeListeners.add(listener);
        }
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListeners.remove(listener);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    /**
     * Kept only: this stub draws no map labels, so onPOIClick is never called, where AMap calls it
     * when a labelled place is tapped.
     */
    public void setOnPOIClickListener(OnPOIClickListener listener) {
        poiClickListener = listener;
    }

    public void setOnMultiPointClickListener(OnMultiPointClickListener listener) {
        multiPointClickListener = listener;
    }

    // ---- called by TextureMapView ----

    void onLayout() {
        if (!loaded && view.getWidth() > 0 && view.getHeight() > 0) {
            loaded = true;
            if (mapLoadedListener != null) {
                handler.post(() -> {
                    if (mapLoadedListener != null) {
                        mapLoadedListener.onMapLoaded();
                    }
                });
            }
        }
    }

    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    /** Pans the camera by a drag of dx/dy pixels. */
    void onDrag(float dx, float dy) {
        if (!uiSettings.isScrollGesturesEnabled()) {
            return;
        }
        Point center = new Point(Math.round(view.getWidth() / 2f - dx), Math.round(view.getHeight() / 2f - dy));
        LatLng target = getProjection().fromScreenLocation(center);
        setCamera(new CameraPosition(target, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing));
    }

    /** A tap: the top-most clickable marker, then a point of a layer, then a line, else the map. */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        Marker hitMarker = null;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && overlay.isVisible() && ((Marker) overlay).isClickable()) {
                Marker marker = (Marker) overlay;
                if (hitsMarker(projection, marker, x, y) && (hitMarker == null || marker.getZIndex() >= hitMarker.getZIndex())) {
                    hitMarker = marker;
                }
            }
        }
        // The boolean from onMarkerClick is ignored here, where AMap takes false as leave to go on
        // with its own marker behaviour, such as showing the info window.
        if (hitMarker != null && markerClickListener != null) {
            markerClickListener.onMarkerClick(hitMarker);
            return;
        }
        if (multiPointClickListener != null) {
            for (Overlay overlay : overlays) {
                if (overlay instanceof MultiPointOverlay && ((MultiPointOverlay) overlay).isEnable()) {
                    for (MultiPointItem item : ((MultiPointOverlay) overlay).getItems()) {
                        Point p = projection.toScreenLocation(item.getLatLng());
                        if (p != null && Math.hypot(p.x - x, p.y - y) <= TAP_SLOP_PX) {
                            multiPointClickListener.onPointClick(item);
                            return;
                        }
                    }
                }
            }
        }
        if (polylineClickListener != null) {
            for (Overlay overlay : overlays) {
                if (overlay instanceof Polyline && overlay.isVisible() && hitsLine(projection, (Polyline) overlay, x, y)) {
                    polylineClickListener.onPolylineClick((Polyline) overlay);
                    return;
                }
            }
        }
        LatLng latLng = projection.fromScreenLocation(new Point(Math.round(x), Math.round(y)));
        for (OnMapClickListener listener : mapClickListeners) {
            listener.onMapClick(latLng);
        }
    }

    private static boolean hitsMarker(Projection projection, Marker marker, float x, float y) {
        Point p = projection.toScreenLocation(marker.getPosition());
        if (p == null) {
            return false;
        }
        int w = marker.getIcon() == null ? 0 : marker.getIcon().getWidth();
        int h = marker.getIcon() == null ? 0 : marker.getIcon().getHeight();
        if (w == 0 || h == 0) {
            return Math.hypot(p.x - x, p.y - y) <= TAP_SLOP_PX;
        }
        float left = p.x - w * marker.getAnchorU();
        float top = p.y - h * marker.getAnchorV();
        return x >= left && x <= left + w && y >= top && y <= top + h;
    }

    private static boolean hitsLine(Projection projection, Polyline line, float x, float y) {
        List<LatLng> points = line.getPoints();
        float slop = Math.max(TAP_SLOP_PX, line.getWidth());
        for (int i = 1; i < points.size(); i++) {
            Point a = projection.toScreenLocation(points.get(i - 1));
            Point b = projection.toScreenLocation(points.get(i));
            double len2 = Math.pow(b.x - a.x, 2) + Math.pow(b.y - a.y, 2);
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * (b.x - a.x) + (y - a.y) * (b.y - a.y)) / len2));
            double px = a.x + t * (b.x - a.x);
            double py = a.y + t * (b.y - a.y);
            if (Math.hypot(px - x, py - y) <= slop) {
                return true;
            }
        }
        return false;
    }

    // ---- listener types ----

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface OnMultiPointClickListener {
        boolean onPointClick(MultiPointItem item);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }
}
