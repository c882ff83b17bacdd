// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served version lacks members the app
// calls and whose native code cannot load here: a line drawn on the map, kept as plain state.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the line's settings as plain state and draws nothing: its setters only store values,
 * unlike the AMap Polyline, whose setters also change the line on the map.
 */
public class Polyline extends Overlay {
    private List<LatLng> points;
    private float width;
    private int color;
    private boolean dottedLine;
    private BitmapDescriptor customTexture;
    private float transparency;

    public Polyline(PolylineOptions options) {
        super("Polyline");
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        zIndex = options.zIndex;
        visible = options.visible;
        dottedLine = options.dottedLine;
        customTexture = options.customTexture;
        transparency = options.transparency;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points == null ? new ArrayList<>() : new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }

    public BitmapDescriptor getCustomTexture() {
        return customTexture;
    }

    public void setCustomTexture(BitmapDescriptor texture) {
        this.customTexture = texture;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public float getTransparency() {
        return transparency;
    }
}
