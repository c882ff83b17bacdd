// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), whose served version (4.3.9.9) lacks members
// the app calls and whose native code cannot load here: what a marker animation reports.
package com.tencent.tencentmap.mapsdk.maps.model;

public interface AnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}
