// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), whose served version (4.3.9.9) lacks members
// the app calls and whose native code cannot load here: a change of the camera, worked out against the map
// it is applied to (its view size and zoom limits).
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current, int width, int height, float minZoom, float maxZoom);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    CameraPosition apply(CameraPosition current, int width, int height, float minZoom, float maxZoom) {
        CameraPosition next = change.apply(current, width, height, minZoom, maxZoom);
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        return new CameraPosition(next.target, zoom, next.tilt, next.bearing);
    }
}
