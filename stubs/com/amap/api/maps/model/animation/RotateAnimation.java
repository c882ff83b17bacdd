// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served version lacks members the app
// calls and whose native code cannot load here: turns a marker from one angle to another.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

public class RotateAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;

    public RotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float pivotZ) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
    }

    public RotateAnimation(float fromDegrees, float toDegrees) {
        this(fromDegrees, toDegrees, 0, 0, 0);
    }

    @Override
    protected void end(Marker marker) {
        // A repeating turn of whole circles ends where it started.
        float end = repeatCount == INFINITE ? fromDegrees : toDegrees;
        marker.setRotateAngle(end % 360f);
    }
}
