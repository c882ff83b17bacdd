// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), whose served version (4.3.9.9) lacks members
// the app calls and whose native code cannot load here: an image laid over a box of the map, kept as plain state.
package com.tencent.tencentmap.mapsdk.maps.model;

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

    public void setBitmap(BitmapDescriptor image) {
        this.image = image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setLatLongBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public void setVisibility(boolean visible) {
        setVisible(visible);
    }

    /** Opacity, 0 (clear) to 1 (opaque). */
    public void setAlpha(float alpha) {
        this.transparency = 1f - alpha;
    }

    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }
}
