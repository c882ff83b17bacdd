// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served version lacks members the app
// calls and whose native code cannot load here: a marker placed on the map, kept as plain state.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

public class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private String title;
    private String snippet;
    private boolean clickable = true;
    private float rotateAngle;
    private Animation animation;

    public Marker(MarkerOptions options) {
        super("Marker");
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        zIndex = options.zIndex;
        title = options.title;
        snippet = options.snippet;
        visible = options.visible;
        rotateAngle = options.rotateAngle;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Runs the set animation: it ends at once (nothing is drawn here), leaving its end state. */
    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        animation.applyTo(this);
        return true;
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }
}
