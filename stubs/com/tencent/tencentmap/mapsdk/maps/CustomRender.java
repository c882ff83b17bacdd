// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), whose native code cannot load
// here: a renderer the app hands to the map to draw its own layer each frame. The stand-in map draws
// no frames, so it calls none of a renderer's methods; it only keeps the renderer it was given.
package com.tencent.tencentmap.mapsdk.maps;

public interface CustomRender {

    void onDrawFrame();
}
