/*
 * Holds four corner radii, in the clockwise order that DefaultImageLoader passes to Glide's
 * GranularRoundedCorners.
 */
package com.melvinex.core.cache;

/**
 * Corner radii of a loaded image, in pixels.
 */
public class ImageCorners {

    final float topLeft;
    final float topRight;
    final float bottomRight;
    final float bottomLeft;

    /**
     * Rounds all four corners alike.
     */
    public ImageCorners(float radius) {
        this(radius, radius, radius, radius);
    }

    public ImageCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }
}
