/*
 * Animates white wind streaks over the map. setParticlesJson parses a frame's sites and
 * updateBounds sets the visible area, and both reseed every particle at a random screen point.
 * Each onDraw maps a particle's pixel position back to latitude and longitude, takes the wind of
 * the nearest site, draws one short segment and moves the particle. While animating is set, each
 * frame schedules the next, so drawing keeps itself going until stopAnimation clears the flag.
 */
package com.zalrevio.module.weather.map.view.wind;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.Trace;
import com.zalrevio.module.weather.map.bean.DTOWindParticleModel;

import java.util.List;
import java.util.Random;

/**
 * The wind particle layer over the map: particles drift with the wind of the nearest site of the
 * frame (speed in m/s, direction the wind comes from) across the visible bounds, leaving short
 * trails, and are reborn at random places when they age or leave the view.
 */
public class WindParticleView extends View {

    private static final String TAG = "WindParticleView";
    private static final int PARTICLE_COUNT = 300;
    /**
     * Frames a particle lives before rebirth; onDraw reborns it once its age passes this, so a
     * particle starting at 0 draws 61 segments.
     */
    private static final int MAX_AGE = 60;
    /**
     * Screen pixels a particle moves per frame for 1 m/s.
     */
    private static final float SPEED_SCALE = 0.35f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    /**
     * Per particle: [0] x and [1] y in view pixels, [2] age in frames.
     */
    private final float[][] particles = new float[PARTICLE_COUNT][3];
    private DTOWindParticleModel model;
    private LatLngBounds bounds;
    private boolean animating;

    public WindParticleView(Context context) {
        this(context, null);
    }

    public WindParticleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The colour is set before the alpha because setColor also replaces the alpha with the
        // colour's own, here fully opaque.
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2f);
        paint.setAlpha(200);
    }

    public void setParticlesJson(String json) {
        try {
            model = new Gson().fromJson(json, DTOWindParticleModel.class);
        } catch (RuntimeException e) {
            // A malformed payload leaves no model, so onDraw draws nothing until a good one
            // arrives; the particles are reseeded either way.
            Trace.w(TAG, "bad particles: " + e);
            model = null;
        }
        seed();
        invalidate();
    }

    /**
     * The map's visible bounds, where the particles live. scene names what changed them.
     */
    public void updateBounds(LatLngBounds bounds, String scene) {
        this.bounds = bounds;
        Trace.d(TAG, "bounds changed by " + scene);
        // Scatters the particles over the current view size; nothing is redrawn here, and the next
        // frame uses the new bounds.
        seed();
    }

    public void start() {
        startAnimation();
    }

    public void stop() {
        stopAnimation();
    }

    public void startAnimation() {
        animating = true;
        postInvalidateOnAnimation();
    }

    public void stopAnimation() {
        // Only clears the flag, so a frame already queued still draws and then does not
        // reschedule.
        animating = false;
    }

    private void seed() {
        for (float[] particle : particles) {
            reborn(particle);
        }
    }

    private void reborn(float[] particle) {
        // Before layout the width and height are 0, and max(1, ...) keeps the spread within the
        // first pixel instead of a zero range.
        particle[0] = random.nextFloat() * Math.max(1, getWidth());
        particle[1] = random.nextFloat() * Math.max(1, getHeight());
        // A random starting age staggers the first rebirths so the whole field does not reset in
        // one frame.
        particle[2] = random.nextInt(MAX_AGE);
    }

    /**
     * The wind site nearest to a screen point, or null.
     */
    private DTOWindParticleModel.DTOWindSite siteAt(float x, float y) {
        if (!DTOBaseModel.isValidate(model) || bounds == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        // Linear map from pixels to degrees: with longitudes 110 to 120 and a width of 1000, x =
        // 250 gives 112.5.
        double lon = bounds.southwest.longitude
                + (bounds.northeast.longitude - bounds.southwest.longitude) * x / getWidth();
        // Latitude counts down from the top edge, since y = 0 is the northern edge and y = height
        // the southern one.
        double lat = bounds.northeast.latitude
                - (bounds.northeast.latitude - bounds.southwest.latitude) * y / getHeight();
        List<DTOWindParticleModel.DTOWindSite> sites = model.getSites();
        DTOWindParticleModel.DTOWindSite nearest = null;
        double best = Double.MAX_VALUE;
        for (DTOWindParticleModel.DTOWindSite site : sites) {
            // Squared distance in degrees is enough to rank sites; strict < keeps the first of
            // equally near sites, and an empty list returns null.
            double d = (site.getLat() - lat) * (site.getLat() - lat) + (site.getLon() - lon) * (site.getLon() - lon);
            if (d < best) {
                best = d;
                nearest = site;
            }
        }
        return nearest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!DTOBaseModel.isValidate(model) || bounds == null) {
            // This return comes before the animating check, so no further frame is scheduled until
            // something invalidates the view again.
            return;
        }
        for (float[] particle : particles) {
            DTOWindParticleModel.DTOWindSite site = siteAt(particle[0], particle[1]);
            // A particle with no site neither moves nor ages this frame.
            if (site == null) {
                continue;
            }
            // The wind blows towards direction + 180 degrees; screen y grows southwards.
            double towards = Math.toRadians(site.getDirection() + 180);
            // Example: direction 0, wind from the north, gives towards = 180 degrees, so dx = 0
            // and dy = +speed × 0.35; at 10 m/s the particle moves 3.5 pixels down.
            float dx = (float) (Math.sin(towards) * site.getSpeed() * SPEED_SCALE);
            float dy = (float) (-Math.cos(towards) * site.getSpeed() * SPEED_SCALE);
            float x = particle[0] + dx;
            float y = particle[1] + dy;
            canvas.drawLine(particle[0], particle[1], x, y, paint);
            particle[0] = x;
            particle[1] = y;
            particle[2]++;
            // Leaving the view counts like old age; setting age 0 after reborn replaces its random
            // age, so a reborn particle lives the full span.
            if (particle[2] > MAX_AGE || x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
                reborn(particle);
                particle[2] = 0;
            }
        }
        if (animating) {
            postInvalidateOnAnimation();
        }
    }
}
