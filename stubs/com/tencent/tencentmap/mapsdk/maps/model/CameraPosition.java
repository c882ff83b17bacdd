// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), whose served version (4.3.9.9) lacks members
// the app calls and whose native code cannot load here: where the camera looks (centre, zoom, tilt, bearing) and what moved it.
package com.tencent.tencentmap.mapsdk.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    private final Trigger[] triggers;

    /** What moved the camera: a touch gesture or a call of the app. */
    public enum Trigger { GESTURE, API }

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this(target, zoom, tilt, bearing, new Trigger[]{Trigger.API});
    }

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing, Trigger[] triggers) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
        this.triggers = triggers;
    }

    public Trigger[] getTriggers() {
        return triggers;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom, 0, 0);
    }
}
