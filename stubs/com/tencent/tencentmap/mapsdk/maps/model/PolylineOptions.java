// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), whose served version (4.3.9.9) lacks members
// the app calls and whose native code cannot load here: the settings of a line to add.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    /** How color() is read: a plain ARGB colour, or an index into the colour texture. */
    public static final class ColorType {
        public static final int LINE_COLOR_NONE = 0;
        public static final int LINE_COLOR_ARGB = 1;
        public static final int LINE_COLOR_TEXTURE = 2;

        private ColorType() {
        }
    }

    final List<LatLng> points = new ArrayList<>();
    float width = 10f;
    int color = 0xFF000000;
    float zIndex;
    boolean visible = true;
    boolean dottedLine;
    boolean useTexture;
    BitmapDescriptor customTexture;
    boolean lineCap;
    int borderColor;
    float borderWidth;
    boolean clickable;
    int eraseColor;
    int colorType = ColorType.LINE_COLOR_ARGB;
    boolean arrow;
    BitmapDescriptor arrowTexture;
    int arrowSpacing;
    List<Integer> pattern;
    float transparency = 1f;

    public PolylineOptions add(LatLng point) {
        if (point != null) {
            points.add(point);
        }
        return this;
    }

    public PolylineOptions add(LatLng... list) {
        for (LatLng point : list) {
            add(point);
        }
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> list) {
        if (list != null) {
            for (LatLng point : list) {
                add(point);
            }
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public PolylineOptions setUseTexture(boolean useTexture) {
        this.useTexture = useTexture;
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        this.customTexture = texture;
        return this;
    }

    public PolylineOptions borderColor(int color) {
        this.borderColor = color;
        return this;
    }

    public PolylineOptions borderWidth(float width) {
        this.borderWidth = width;
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /** A texture the line's colours are read from (see ColorType). */
    public PolylineOptions colorTexture(BitmapDescriptor texture) {
        this.customTexture = texture;
        return this;
    }

    /** The colour the passed part of the line is drawn in. */
    public PolylineOptions eraseColor(int color) {
        this.eraseColor = color;
        return this;
    }

    /** Round line ends. */
    public PolylineOptions lineCap(boolean round) {
        this.lineCap = round;
        return this;
    }

    public PolylineOptions colorType(int colorType) {
        this.colorType = colorType;
        return this;
    }

    public PolylineOptions arrow(boolean arrow) {
        this.arrow = arrow;
        return this;
    }

    public PolylineOptions arrowTexture(BitmapDescriptor texture) {
        this.arrowTexture = texture;
        return this;
    }

    public PolylineOptions arrowSpacing(int spacing) {
        this.arrowSpacing = spacing;
        return this;
    }

    /** Dash pattern: lengths of drawn and skipped pieces in pixels. */
    public PolylineOptions pattern(List<Integer> pattern) {
        this.pattern = pattern;
        this.dottedLine = pattern != null && !pattern.isEmpty();
        return this;
    }

    public PolylineOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
