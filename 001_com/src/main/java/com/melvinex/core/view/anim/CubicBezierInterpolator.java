/*
 * Wraps a PathInterpolatorCompat built from two control points and passes getInterpolation through
 * to it. Type holds the preset points. create, forType and fromType each build a new instance on
 * every call.
 */
package com.melvinex.core.view.anim;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * Cubic Bézier easing curves from (0,0) to (1,1) by their two control points.
 */
public class CubicBezierInterpolator implements Interpolator {

    /**
     * The app's named curves.
     */
    public enum Type {
        /**
         * Standard ease in-out: (0.4, 0) (0.2, 1).
         */
        CB4(0.4f, 0f, 0.2f, 1f),
        /**
         * Decelerate: (0, 0) (0.2, 1).
         */
        CB10(0f, 0f, 0.2f, 1f);

        /**
         * Control points in the order x1, y1, x2, y2, matching CSS cubic-bezier arguments.
         */
        final float x1;
        final float y1;
        final float x2;
        final float y2;

        Type(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }

        public CubicBezierInterpolator create() {
            return forType(this);
        }
    }

    private final Interpolator curve;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        curve = PathInterpolatorCompat.create(x1, y1, x2, y2);
    }

    public static CubicBezierInterpolator forType(Type type) {
        return new CubicBezierInterpolator(type.x1, type.y1, type.x2, type.y2);
    }

    public static CubicBezierInterpolator fromType(Type type) {
        return forType(type);
    }

    @Override
    public float getInterpolation(float input) {
        // Input is the animation fraction from 0 to 1. The output stays within 0..1 whenever both
        // control y values do, as they do for both presets.
        return curve.getInterpolation(input);
    }
}
