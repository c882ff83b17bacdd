// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served version lacks members the app
// calls and whose native code cannot load here: an image laid over a box of the map, kept as plain state.
package com.amap.api.maps.model;

public class GroundOverlay extends Overlay {
    private BitmapDescriptor image;
    private LatLngBounds bounds;
    private float transparency;

    public GroundOverlay(GroundOverlayOptions options) {
        super("GroundOverlay");
        image = options.image;
        bounds = options.bounds;
        transparency = options.transparency;
        zIndex = options.zIndex;
        visible = options.visible;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setPositionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }
}
