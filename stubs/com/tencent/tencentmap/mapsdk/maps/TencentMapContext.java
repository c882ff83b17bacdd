// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), whose served version (4.3.9.9) lacks members
// the app calls and whose native code cannot load here: makes marker animations for a map.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.RotateAnimation;

public class TencentMapContext {
    public Animation createRotateAnimation(float fromDegree, float toDegree, float pivotX, float pivotY, float pivotZ) {
        return new RotateAnimation(fromDegree, toDegree, pivotX, pivotY, pivotZ);
    }
}
