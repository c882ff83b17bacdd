// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), whose served version (4.3.9.9) lacks members
// the app calls and whose native code cannot load here: turns coordinates into view pixels and back, with the
// Web Mercator formula at the map's camera (256 px world at zoom 0, camera target at the view centre).
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    static double toWorldX(double longitude, float zoom) {
        return (longitude + 180.0) / 360.0 * worldSize(zoom);
    }

    static double toWorldY(double latitude, float zoom) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static LatLng fromWorld(double x, double y, float zoom) {
        double size = worldSize(zoom);
        double lng = x / size * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        // Uses only the camera's target and zoom, with tilt and bearing ignored, so points on a
        // tilted or rotated map land where they would on a flat, north-up one, unlike the SDK,
        // which projects through the tilted, rotated camera.
        double cx = toWorldX(camera.target.longitude, camera.zoom);
        double cy = toWorldY(camera.target.latitude, camera.zoom);
        double x = toWorldX(latLng.longitude, camera.zoom) - cx + width / 2.0;
        double y = toWorldY(latLng.latitude, camera.zoom) - cy + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        double cx = toWorldX(camera.target.longitude, camera.zoom);
        double cy = toWorldY(camera.target.latitude, camera.zoom);
        return fromWorld(cx + point.x - width / 2.0, cy + point.y - height / 2.0, camera.zoom);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLngBounds bounds = new LatLngBounds(new LatLng(nearLeft.latitude, nearLeft.longitude),
                new LatLng(farRight.latitude, farRight.longitude));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    /** Metres one pixel spans at the camera's latitude. */
    public float toMapLenWithWin(int pixels) {
        double metersPerPixel = 40075016.686 * Math.cos(Math.toRadians(camera.target.latitude)) / worldSize(camera.zoom);
        return (float) (pixels * metersPerPixel);
    }
}
