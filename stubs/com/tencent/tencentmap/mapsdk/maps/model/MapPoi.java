// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), whose served version (4.3.9.9) lacks members
// the app calls and whose native code cannot load here: a point of interest of the base map that was tapped.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MapPoi {
    private final String name;
    private final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
