// Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves: a renderer the app
// hands to the map to draw its own layer each frame, with the map's GL callbacks and the call on a
// change of the map's reference. The stand-in map draws no frames, so it calls none of a renderer's
// methods; it only keeps the renderer it was given.
package com.amap.api.maps;

import android.opengl.GLSurfaceView;

public interface CustomRenderer extends GLSurfaceView.Renderer {

    void OnMapReferencechanged();
}
