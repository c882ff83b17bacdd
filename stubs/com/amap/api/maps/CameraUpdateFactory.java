// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served version lacks members the app
// calls and whose native code cannot load here: makes camera changes (to a position, a centre, a zoom, or
// a box fitted inside the view with padding).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((cur, w, h, min, max) -> position);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return changeLatLng(latLng);
    }

    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate((cur, w, h, min, max) -> new CameraPosition(latLng, cur.zoom, cur.tilt, cur.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((cur, w, h, min, max) -> new CameraPosition(latLng, zoom, cur.tilt, cur.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((cur, w, h, min, max) -> new CameraPosition(cur.target, zoom, cur.tilt, cur.bearing));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((cur, w, h, min, max) -> new CameraPosition(cur.target, cur.zoom + 1, cur.tilt, cur.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((cur, w, h, min, max) -> new CameraPosition(cur.target, cur.zoom - 1, cur.tilt, cur.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return new CameraUpdate((cur, w, h, min, max) -> {
            if (bounds == null || bounds.southwest == null || bounds.northeast == null) {
                return cur;
            }
            int availW = Math.max(1, w - left - right);
            int availH = Math.max(1, h - top - bottom);
            double spanX = Projection.toWorldX(bounds.northeast.longitude, 0) - Projection.toWorldX(bounds.southwest.longitude, 0);
            double spanY = Projection.toWorldY(bounds.southwest.latitude, 0) - Projection.toWorldY(bounds.northeast.latitude, 0);
            double zoomX = spanX <= 0 ? max : Math.log(availW / spanX) / Math.log(2);
            double zoomY = spanY <= 0 ? max : Math.log(availH / spanY) / Math.log(2);
            float zoom = (float) Math.max(min, Math.min(max, Math.min(zoomX, zoomY)));
            double centerX = (Projection.toWorldX(bounds.southwest.longitude, zoom) + Projection.toWorldX(bounds.northeast.longitude, zoom)) / 2;
            double centerY = (Projection.toWorldY(bounds.southwest.latitude, zoom) + Projection.toWorldY(bounds.northeast.latitude, zoom)) / 2;
            // The box is centred in the padded rectangle, so the camera centre shifts by the
            // difference between that rectangle's centre and the view's centre.
            double shiftX = (left + availW / 2.0) - w / 2.0;
            double shiftY = (top + availH / 2.0) - h / 2.0;
            LatLng target = Projection.fromWorld(centerX - shiftX, centerY - shiftY, zoom);
            return new CameraPosition(target, zoom, cur.tilt, cur.bearing);
        });
    }
}
