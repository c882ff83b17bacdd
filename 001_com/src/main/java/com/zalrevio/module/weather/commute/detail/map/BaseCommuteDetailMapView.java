/*
 * Draws a commute route on a map by parsing route strings into points and segments, fitting the
 * camera to them, and placing pop bitmaps and an optional snapshot image. The map calls themselves
 * are abstract and left to a subclass. showRoute stores points, but fitting starts only after
 * scheduleFit; refitRoute then derives padding from the view and the largest pop. When the camera
 * settles, its zoom becomes a baseline, and onZoomChanged compares later zooms with it to toggle
 * the route overlay and the reset button. A generation counter makes callbacks from superseded
 * fits ignore themselves.
 */
package com.zalrevio.module.weather.commute.detail.map;

import static com.melvinex.core.framework.DTOBaseModel.isValidate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewCommuteMapPopBinding;
import com.zalrevio.databinding.ViewCommuteMapWeatherPopBinding;
import com.zalrevio.module.weather.commute.model.CommuteDrawStyle;
import com.zalrevio.module.weather.commute.model.DTOCommute;
import com.zalrevio.module.weather.commute.model.DTOCommuteDetailResult.Pop;
import com.zalrevio.module.weather.commute.model.DTOCommuteSpot;
import com.zalrevio.utils.WeatherIconUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/* Base map view for the commute-route detail page; subclasses do the actual map drawing. */
public abstract class BaseCommuteDetailMapView extends FrameLayout {
    /**
     * Passed as the zoom argument to moveCameraTo when the route has only one point.
     */
    protected static final float pointPaddingDp = 15f;
    protected static final float edgeOffsetDp = 25f;
    /**
     * Delay after a non-animated fit before the fit zoom is taken as the baseline, if no zoom
     * event has set one by then.
     */
    protected static final int resetDelayMs = 400;
    protected static final float sideMarginDp = 40f;
    protected static final float fullScale = 1f;
    protected static final float halfScale = 0.5f;
    protected static final float anchorX = 0.5f;
    protected static final float anchorY = 0.5f;
    protected static final int noPadding = 0;
    protected static final String pickSelectIconName = "ic_commute_route_pick_select.webp";
    protected static final String pickUnselectIconName = "ic_commute_route_pick_unselect.webp";
    protected static final String walkIconName = "ic_commute_route_walk.webp";
    protected static final String cycleIconName = "ic_commute_route_cycle.webp";
    protected static final String transitIconName = "ic_commute_route_transit.webp";
    protected static final String hikingArrowIconName = "ic_hiking_route_arrow.webp";
    protected static final float arrowSizeDp = 30f;
    protected static final int markerIconSizePx = 64;
    protected static final int markerSizePx = 64;
    private static final int minRouteWidthDp = 48;
    private static final int minRouteHeightDp = 72;
    /**
     * The route overlay shows once zoom is at least this far above the baseline; with a baseline
     * of 12 it appears at 12.5 and above.
     */
    private static final float zoomStepThreshold = 0.5F;

    /**
     * Copy of the last shown route, or null when there is none, in which case refitRoute does
     * nothing.
     */
    private List<GeoPoint> routePoints;
    private int bottomPadding;
    /**
     * View size at the last fit; refitRoute skips while the size is unchanged, and showRoute
     * zeroes both values to force the next fit.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Animation flag for the next fit only; refitRoute clears it, so fits caused by later size
     * changes jump without animation.
     */
    private boolean animateNext;
    /**
     * Incremented on every reset; each fit callback captures the value and does nothing if it has
     * since changed.
     */
    private int fitGeneration;
    /**
     * False until scheduleFit runs; before that, refitRoute returns at once.
     */
    private boolean fitScheduled;
    private boolean fitDone;
    /**
     * True while a non-animated fit waits for its first zoom value to become the baseline.
     */
    private boolean resetPending;
    /**
     * NaN means no baseline yet, and onZoomChanged then ignores zoom events apart from a pending
     * capture.
     */
    private float zoomBaseline = Float.NaN;
    private boolean routeVisible;
    private boolean skipNextZoom;
    private boolean pickRouteStyle;
    private OnRouteClickListener routeClickListener;

    private View resetButton;
    private Runnable firstFitListener;

    private GeoPoint snapshotSouthWest;
    private GeoPoint snapshotNorthEast;
    /**
     * Largest pop bitmap width and height from the last setPops call; the side and top fit
     * paddings grow to match them.
     */
    private int maxPopWidth;
    private int maxPopHeight;
    private Bitmap snapshotBitmap;

    protected BaseCommuteDetailMapView(@NonNull Context context) {
        super(context);
    }

    /**
     * Each pair is longitude first, then latitude. Example: "116.4,39.9;bad;116.5,40.0" gives two
     * points, (lat 39.9, lon 116.4) and (lat 40.0, lon 116.5), and "bad" is skipped for having one
     * part. A pair with an unparsable number is dropped silently, extra comma parts are ignored,
     * and null or empty input gives an empty list.
     */
    public static List<GeoPoint> parsePolyline(@Nullable String polyline) {
        List<GeoPoint> result = new ArrayList<>();
        if (polyline == null || polyline.isEmpty()) {
            return result;
        }
        for (String pair : polyline.split(";")) {
            String[] coordParts = pair.split(",");
            if (coordParts.length < 2) {
                continue;
            }
            try {
                double longitude = Double.parseDouble(coordParts[0].trim());
                double latitude = Double.parseDouble(coordParts[1].trim());
                result.add(new GeoPoint(latitude, longitude));
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    /**
     * Builds one emphasized, untagged segment per step that passes isValidate and yields at least
     * two points, styled by the step's commute type. A missing route or step list gives an empty
     * list.
     */
    public static List<RouteSegment> parseSegments(@Nullable DTOCommute commute) {
        List<RouteSegment> segments = new ArrayList<>();
        if (commute == null || commute.getRoute() == null || commute.getRoute().getStepList() == null) {
            return segments;
        }
        for (DTOCommute.Route.PolylineStep step : commute.getRoute().getStepList()) {
            if (!isValidate(step)) {
                continue;
            }
            List<GeoPoint> stepPoints = parsePolyline(step.getPolyline());
            if (stepPoints.size() < 2) {
                continue;
            }
            CommuteDrawStyle style = CommuteDrawStyle.fromProtocol(step.getCommuteType());
            segments.add(new RouteSegment(style, stepPoints));
        }
        return segments;
    }

    /**
     * Joins the points of all non-null segments in order; a point shared where two segments meet
     * appears twice.
     */
    public static List<GeoPoint> flattenSegmentPoints(List<RouteSegment> segments) {
        List<GeoPoint> points = new ArrayList<>();
        if (segments == null) {
            return points;
        }
        for (RouteSegment segment : segments) {
            if (segment != null && segment.points != null) {
                points.addAll(segment.points);
            }
        }
        return points;
    }

    /**
     * Returns the first point of the first usable segment and the last point of the last, where
     * usable means at least two points. Emphasized segments are searched first, and all segments
     * only if none of them qualify. Example: unemphasized A, then emphasized B (b1..b3) and C (c1,
     * c2), gives {b1, c2}. Returns null when no segment qualifies.
     */
    @Nullable
    protected static GeoPoint[] findEndpoints(@Nullable List<RouteSegment> segments) {
        if (segments == null || segments.isEmpty()) {
            return null;
        }
        List<RouteSegment> effectiveSegments = new ArrayList<>();
        for (RouteSegment segment : segments) {
            if (segment != null && segment.isEmphasized() && segment.points != null && segment.points.size() >= 2) {
                effectiveSegments.add(segment);
            }
        }
        List<RouteSegment> searchList = effectiveSegments.isEmpty() ? segments : effectiveSegments;
        GeoPoint start = null, end = null;
        for (RouteSegment segment : searchList) {
            if (segment == null || segment.points == null || segment.points.size() < 2) {
                continue;
            }
            if (start == null) {
                start = segment.points.get(0);
            }
            end = segment.points.get(segment.points.size() - 1);
        }
        if (start == null || end == null) {
            return null;
        }
        return new GeoPoint[]{start, end};
    }

    /**
     * Positions each valid, non-waypoint pop in input order, using the same endpoint lookup as
     * setPops, so type "1" and "2" pops land on the route ends.
     */
    public static List<GeoPoint> buildPopPoints(@Nullable List<Pop> pops, @Nullable List<RouteSegment> segments) {
        List<GeoPoint> result = new ArrayList<>();
        if (pops == null) {
            return result;
        }
        GeoPoint[] endpoints = findEndpoints(segments);
        for (Pop pop : pops) {
            if (!isValidate(pop) || pop.isWaypoint()) {
                continue;
            }
            result.add(resolvePopPoint(pop, endpoints));
        }
        return result;
    }

    /**
     * Type "1" takes the route start and "2" the route end when endpoints exist; every other case,
     * including those types without endpoints, uses the pop's own spot coordinates.
     */
    private static GeoPoint resolvePopPoint(Pop pop, @Nullable GeoPoint[] endpoints) {
        if (endpoints != null && "1".equals(pop.getPopType())) {
            return endpoints[0];
        }
        if (endpoints != null && "2".equals(pop.getPopType())) {
            return endpoints[1];
        }
        return spotToPoint(pop.getPoi());
    }

    private static GeoPoint spotToPoint(DTOCommuteSpot spot) {
        return new GeoPoint(spot.getLatitude(), spot.getLongitude());
    }

    /**
     * Measures with UNSPECIFIED so the view takes its natural size, then lays it out at that size
     * because draw needs a layout. Returns null for zero width or height, and setPops then drops
     * the pop.
     */
    @Nullable
    private static Bitmap renderViewToBitmap(@NonNull View popView) {
        int spec = MeasureSpec.makeMeasureSpec(noPadding, MeasureSpec.UNSPECIFIED);
        popView.measure(spec, spec);
        int w = popView.getMeasuredWidth();
        int h = popView.getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        popView.layout(noPadding, noPadding, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        popView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Marker drawn at the pop's point, or 0 for none. Types "3" to "6" always get a marker, while
     * start and end markers appear only when the route has no endpoints of its own.
     */
    @DrawableRes
    private static int pointResForPop(Pop pop, boolean routeHasEndpoints) {
        String popType = pop.getPopType();
        if ("3".equals(popType)) {
            return R.drawable.ic_commute_map_weather_change;
        }
        if ("4".equals(popType) || "5".equals(popType) || "6".equals(popType)) {
            return R.drawable.ic_commute_map_switch;
        }
        if (!routeHasEndpoints && "1".equals(popType)) {
            return R.drawable.ic_commute_map_start_point;
        }
        if (!routeHasEndpoints && "2".equals(popType)) {
            return R.drawable.ic_commute_map_end_point;
        }
        return 0;
    }

    /**
     * Icon inside the pop bubble, or 0 for none. Type "3" picks by change type, with 4 and 5
     * sharing one icon and any other change type giving 0; type "4" and unlisted types also give
     * 0.
     */
    @DrawableRes
    private static int iconForPop(Pop pop) {
        String popType = pop.getPopType();
        if ("1".equals(popType)) {
            return R.drawable.ic_commute_map_pop_start;
        }
        if ("2".equals(popType)) {
            return R.drawable.ic_commute_map_pop_end;
        }
        if ("5".equals(popType)) {
            return R.drawable.ic_commute_map_up;
        }
        if ("6".equals(popType)) {
            return R.drawable.ic_commute_map_down;
        }
        if ("3".equals(popType)) {
            switch (pop.getChangeType()) {
                case 1:
                    return R.drawable.ic_commute_map_rain;
                case 2:
                    return R.drawable.ic_commute_map_wind;
                case 3:
                    return R.drawable.ic_commute_map_visibility;
                case 4:
                case 5:
                    return R.drawable.ic_commute_map_air;
                case 6:
                    return R.drawable.ic_commute_map_snow;
                default:
                    return 0;
            }
        }
        return 0;
    }

    public abstract void onMapReady();

    public abstract void clearOverlays();

    public abstract void clearRouteLayer();

    public abstract void setRouteSegments(List<RouteSegment> segments);

    protected abstract void setRouteOverlayVisible(boolean visible);

    protected abstract void drawSnapshot(Bitmap bitmap, GeoPoint southWest, GeoPoint northEast, boolean animate);

    protected abstract void drawPops(List<MapPop> pops);

    protected abstract void clearSnapshotLayer();

    /**
     * onFinished leads to applyFitZoom, which reads getFitZoom as the baseline if this fit is
     * still current.
     */
    protected abstract void animateFitBounds(List<GeoPoint> points, int horizontalPadding, int topPadding,
                                             int bottomPadding, boolean animate, Runnable onFinished);

    /**
     * In this class it receives pointPaddingDp as the zoom for single-point routes, with the same
     * onFinished callback as animateFitBounds.
     */
    protected abstract void moveCameraTo(double latitude, double longitude, float zoom, boolean animate, Runnable onDone);

    /**
     * The result becomes the zoom baseline; NaN or infinite values are ignored by
     * applyZoomBaseline.
     */
    protected abstract float getFitZoom();

    /**
     * Clearing the remembered size forces a refit, and resetState drops callbacks from an earlier
     * fit. Null or empty points clear the route, and nothing is fitted until scheduleFit has run.
     */
    public void showRoute(List<GeoPoint> points, int bottomPadding, boolean animate) {
        routePoints = points == null || points.isEmpty() ? null : new ArrayList<>(points);
        this.bottomPadding = bottomPadding;
        lastWidth = 0;
        lastHeight = 0;
        animateNext = animate;
        resetState();
        refitRoute();
    }

    public void showRouteStatic(List<GeoPoint> points, int bottomPadding) {
        showRoute(points, bottomPadding, false);
    }

    /**
     * Clears the route but leaves the baseline and visibility as they are; bumping the generation
     * voids pending fit callbacks.
     */
    protected void resetRoutePoints() {
        routePoints = null;
        resetPending = false;
        fitGeneration++;
    }

    /**
     * After this, redrawSnapshot draws nothing until setSnapshot supplies a new image.
     */
    public final void clearSnapshot() {
        snapshotBitmap = null;
        snapshotSouthWest = null;
        snapshotNorthEast = null;
        clearSnapshotLayer();
    }

    /**
     * On DOWN, asks the parent not to intercept, so drags reach the map rather than a scrolling
     * parent. It releases this on UP or CANCEL, or at once if the map left the DOWN unhandled, so
     * the parent can take the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        int action = event.getActionMasked();
        if (parent != null && action == MotionEvent.ACTION_DOWN) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = super.dispatchTouchEvent(event);
        if (parent != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_DOWN && !handled)) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        return handled;
    }

    /**
     * Ignores a null or empty tag and a missing listener.
     */
    protected void dispatchRouteClick(String tag) {
        if (tag == null || tag.isEmpty() || routeClickListener == null) {
            return;
        }
        routeClickListener.onRouteClick(tag);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Ignores zero and unchanged sizes; posting defers the refit until the view reports its
        // new size.
        if (w <= 0 || h <= 0 || (w == oldw && h == oldh)) {
            return;
        }
        // Re-fit the route to the new view size.
        post(this::refitRoute);
    }

    private void refitRoute() {
        if (!fitScheduled || routePoints == null) {
            return;
        }
        // Repeated layouts at the same size do not restart the camera.
        if (getWidth() <= 0 || getHeight() <= 0 || getWidth() == lastWidth && getHeight() == lastHeight) {
            return;
        }
        lastWidth = getWidth();
        lastHeight = getHeight();
        int verticalPadding = getTopFitPadding();
        // Bottom padding is at least 56dp before clamping.
        int dynamicBottomPadding = Math.max(DensityUtil.dpToPx(56.0F), bottomPadding);
        dynamicBottomPadding = clampBottomPadding(dynamicBottomPadding, verticalPadding);
        resetState();
        // Read, then cleared, so only this fit can animate.
        boolean animate = animateNext;
        animateNext = false;
        fitPoints(routePoints, getSideFitPadding(), verticalPadding, dynamicBottomPadding, animate);
    }

    /**
     * Caps bottom padding at the height left below the midpoint after top padding, but never below
     * 56dp. Example: height 1000px and top padding 200px give a cap of max(56dp, 300px), so a
     * 600px request becomes 300px wherever 56dp is under 300px. With height unknown, the input is
     * returned unchanged.
     */
    private int clampBottomPadding(int bottomPadding, int verticalPadding) {
        int viewHeight = getHeight();
        if (viewHeight <= 0) {
            return bottomPadding;
        }
        int availableHeight = Math.max(DensityUtil.dpToPx(56.0F), viewHeight / 2 - verticalPadding);
        return Math.min(bottomPadding, availableHeight);
    }

    // At least half the widest pop, but no more than a third of the view width.
    protected int getSideFitPadding() {
        // Example: width 900px, widest pop 400px and 48dp equal to 144px give max(144, 200) = 200,
        // then min(200, 300) = 200.
        int padding = Math.max(DensityUtil.dpToPx(minRouteWidthDp), maxPopWidth / 2);
        return getWidth() > 0 ? Math.min(padding, getWidth() / 3) : padding;
    }

    // At least the tallest pop, but no more than half the view height.
    protected int getTopFitPadding() {
        // Example: height 600px and tallest pop 400px give min(400, 300) = 300.
        int padding = Math.max(DensityUtil.dpToPx(minRouteHeightDp), maxPopHeight);
        return getHeight() > 0 ? Math.min(padding, getHeight() / 2) : padding;
    }

    private void fitPoints(List<GeoPoint> points, int horizontalPadding, int topPadding, int bottomPadding,
                           boolean animate) {
        if (points == null || points.isEmpty()) {
            return;
        }
        // Both camera paths receive a callback bound to this generation, so a newer fit silences
        // it.
        int generation = fitGeneration;
        Runnable onFinished = () -> applyFitZoom(generation);
        // After a jump, the first zoom event sets the baseline through onZoomChanged; after an
        // animation, only onFinished sets it.
        resetPending = !animate;
        if (points.size() == 1) {
            GeoPoint center = points.get(0);
            moveCameraTo(center.getLatitude(), center.getLongitude(), pointPaddingDp, animate, onFinished);
        } else {
            animateFitBounds(points, horizontalPadding, topPadding, bottomPadding, animate, onFinished);
        }
        // Fallback: if no zoom event has set the baseline within resetDelayMs, the fit zoom is
        // used, unless a newer fit has started.
        if (!animate) {
            postDelayed(() -> applyDelayedZoom(generation), resetDelayMs);
        }
    }

    private void applyFitZoom(int generation) {
        if (fitGeneration == generation) {
            applyZoomBaseline(getFitZoom());
        }
    }

    /**
     * Acts only if the baseline is still pending; clearing skipNextZoom afterwards lets the very
     * next zoom event show the reset button.
     */
    private void applyDelayedZoom(int generation) {
        if (resetPending && fitGeneration == generation) {
            applyZoomBaseline(getFitZoom());
            skipNextZoom = false;
        }
    }

    /**
     * Runs at the first accepted baseline; resets do not clear fitDone, so later fits never run it
     * again.
     */
    public void setOnFirstFitFinishedListener(Runnable listener) {
        firstFitListener = listener;
    }

    public void setOnRouteClickListener(OnRouteClickListener listener) {
        routeClickListener = listener;
    }

    public void setPickRouteStyle(boolean enabled) {
        pickRouteStyle = enabled;
    }

    public void setResetButton(View button) {
        resetButton = button;
    }

    public boolean isFitDone() {
        return fitDone;
    }

    protected OnRouteClickListener getOnRouteClickListener() {
        return routeClickListener;
    }

    protected boolean isPickRouteStyle() {
        return pickRouteStyle;
    }

    protected final boolean isRouteVisible() {
        return routeVisible;
    }

    /**
     * Subclasses report each zoom here. While a fit is pending, this zoom first becomes the
     * baseline, which hides the reset button and sets the skip flag. The overlay then shows only
     * at baseline + 0.5 or above: with baseline 12, zoom 12.3 hides it and 12.6 shows it. A
     * skipped event is consumed, and any other event reveals the reset button.
     */
    protected final void onZoomChanged(float zoom) {
        if (resetPending) {
            applyZoomBaseline(zoom);
        }
        if (Float.isNaN(zoomBaseline)) {
            return;
        }
        boolean routeVisible = zoom >= zoomBaseline + zoomStepThreshold;
        updateRouteVisibility(routeVisible);
        if (skipNextZoom) {
            skipNextZoom = false;
            return;
        }
        setResetVisible(true);
    }

    /**
     * Rejects NaN or infinite values. Accepting a value ends the pending state, hides the overlay
     * and reset button, and fires the first-fit listener once.
     */
    protected final void applyZoomBaseline(float baseline) {
        if (Float.isNaN(baseline) || Float.isInfinite(baseline)) {
            return;
        }
        resetPending = false;
        zoomBaseline = baseline;
        // The next zoom event does not show the reset button.
        skipNextZoom = true;
        updateRouteVisibility(false);
        setResetVisible(false);
        if (!fitDone) {
            fitDone = true;
            if (firstFitListener != null) {
                firstFitListener.run();
            }
        }
    }

    /**
     * Enables fitting and posts a refit, so it runs after pending layout.
     */
    protected void scheduleFit() {
        fitScheduled = true;
        post(this::refitRoute);
    }

    private void setResetVisible(boolean visible) {
        if (resetButton != null) {
            resetButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Used by showRoute and refitRoute: clears the baseline and pending state, bumps the
     * generation, and hides the overlay and reset button.
     */
    private void resetState() {
        resetPending = false;
        fitGeneration++;
        zoomBaseline = Float.NaN;
        skipNextZoom = false;
        updateRouteVisibility(false);
        setResetVisible(false);
    }

    /**
     * Calls setRouteOverlayVisible only when the value actually changes.
     */
    private void updateRouteVisibility(boolean visible) {
        if (routeVisible == visible) {
            return;
        }
        routeVisible = visible;
        setRouteOverlayVisible(visible);
    }

    /**
     * Redraws with animation, or does nothing if there is no cached snapshot.
     */
    protected final void redrawSnapshot() {
        if (snapshotBitmap != null) {
            drawSnapshot(snapshotBitmap, snapshotSouthWest, snapshotNorthEast, true);
        }
    }

    /**
     * Any null argument clears the snapshot. Animation is requested only when a corner differs
     * from the cached one; the first snapshot animates because sameAs returns false for null.
     */
    public final void setSnapshot(@Nullable Bitmap bitmap, @Nullable GeoPoint southWest, @Nullable GeoPoint northEast) {
        if (bitmap == null || southWest == null || northEast == null) {
            clearSnapshot();
            return;
        }
        boolean boundsChanged = !southWest.sameAs(snapshotSouthWest) || !northEast.sameAs(snapshotNorthEast);
        snapshotBitmap = bitmap;
        snapshotSouthWest = southWest;
        snapshotNorthEast = northEast;
        drawSnapshot(bitmap, southWest, northEast, boundsChanged);
    }

    /**
     * Renders each valid pop as a bubble, plus a preview bitmap for type "3", and hands them to
     * drawPops. Pops are walked from last to first, so drawPops gets them in reverse order.
     * Waypoints are kept here, unlike in buildPopPoints, and pops whose bubble measures zero are
     * dropped.
     */
    public final void setPops(List<Pop> pops, List<RouteSegment> segments) {
        List<MapPop> mapPops = new ArrayList<>();
        // Sizes restart at zero so padding reflects only the current pops; they affect fits made
        // after this call, not one already done.
        maxPopWidth = 0;
        maxPopHeight = 0;
        GeoPoint[] endpoints = findEndpoints(segments);
        boolean routeHasEndpoints = endpoints != null && endpoints[0] != null && endpoints[1] != null;
        if (pops != null) {
            for (int i = pops.size() - 1; i >= 0; i--) {
                Pop pop = pops.get(i);
                if (!isValidate(pop)) {
                    continue;
                }
                Bitmap bitmap = renderPopBitmap(pop);
                if (bitmap == null) {
                    continue;
                }
                maxPopWidth = Math.max(maxPopWidth, bitmap.getWidth());
                maxPopHeight = Math.max(maxPopHeight, bitmap.getHeight());
                boolean weatherPoint = "3".equals(pop.getPopType());
                mapPops.add(new MapPop(resolvePopPoint(pop, endpoints), bitmap,
                        weatherPoint ? renderWeatherPopBitmap(pop) : null,
                        pop.isWaypoint(), pointResForPop(pop, routeHasEndpoints), weatherPoint));
            }
        }
        drawPops(mapPops);
    }

    /**
     * Inflates a fresh bubble for each pop. A missing icon keeps its space (INVISIBLE), a null
     * weather code removes the weather icon (GONE), and an empty time hides the time row.
     */
    private Bitmap renderPopBitmap(Pop pop) {
        ViewCommuteMapPopBinding binding = ViewCommuteMapPopBinding.inflate(LayoutInflater.from(getContext()));
        @DrawableRes int resId = iconForPop(pop);
        if (resId == 0) {
            binding.ivType.setVisibility(INVISIBLE);
        } else {
            binding.ivType.setImageResource(resId);
        }
        binding.tvTitle.setText(isValidate(pop.getPoi()) ? pop.getPoi().getName() : "");
        binding.tvTemp.setText(pop.getTemperature() + "°");
        Integer weatherCode = pop.getWeatherCode();
        binding.ivWeather.setVisibility(weatherCode == null ? GONE : VISIBLE);
        if (weatherCode != null) {
            binding.ivWeather.setImageResource(
                    WeatherIconUtil.getWeatherIconResId(String.valueOf(weatherCode), pop.isNight()));
        }
        binding.tvTime.setText(pop.getTime());
        binding.tvTime.setVisibility(pop.getTime().isEmpty() ? GONE : VISIBLE);
        return renderViewToBitmap(binding.getRoot());
    }

    /**
     * Icon order: the pop's own icon, else the weather icon for its code, else the generic
     * weather-change drawable.
     */
    private Bitmap renderWeatherPopBitmap(Pop pop) {
        ViewCommuteMapWeatherPopBinding binding =
                ViewCommuteMapWeatherPopBinding.inflate(LayoutInflater.from(getContext()));
        int resId = iconForPop(pop);
        if (resId == 0) {
            Integer weatherCode = pop.getWeatherCode();
            resId = weatherCode == null ? R.drawable.ic_commute_map_weather_change
                    : WeatherIconUtil.getWeatherIconResId(String.valueOf(weatherCode), pop.isNight());
        }
        binding.ivWeather.setImageResource(resId);
        return renderViewToBitmap(binding.getRoot());
    }

    /**
     * Any style other than transit or cycle maps to the walk icon.
     */
    protected static String iconForStyle(CommuteDrawStyle style) {
        if (style == CommuteDrawStyle.TRANSIT) {
            return transitIconName;
        }
        if (style == CommuteDrawStyle.CYCLE) {
            return cycleIconName;
        }
        return walkIconName;
    }

    protected static String pickIconForEmphasis(boolean emphasized) {
        return emphasized ? pickSelectIconName : pickUnselectIconName;
    }

    /**
     * One pop as handed to drawPops: position, bubble, weather preview (only for type "3",
     * otherwise null), waypoint flag, and marker drawable (0 for none).
     */
    protected static final class MapPop {
        public final GeoPoint point;
        public final Bitmap bitmap;
        public final Bitmap weatherPreview;
        public final boolean waypoint;
        @DrawableRes
        public final int pointRes;
        public final boolean weatherPoint;

        MapPop(GeoPoint point, Bitmap bitmap, Bitmap weatherPreview, boolean waypoint,
               @DrawableRes int pointRes, boolean weatherPoint) {
            this.point = point;
            this.bitmap = bitmap;
            this.weatherPreview = weatherPreview;
            this.waypoint = waypoint;
            this.pointRes = pointRes;
            this.weatherPoint = weatherPoint;
        }
    }

    public static final class GeoPoint {
        public final double latitude;
        public final double longitude;

        public GeoPoint(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        /**
         * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0; a null
         * argument gives false.
         */
        public boolean sameAs(@Nullable GeoPoint other) {
            return other != null
                    && Double.compare(latitude, other.latitude) == 0
                    && Double.compare(longitude, other.longitude) == 0;
        }
    }

    public static final class RouteSegment {
        public final CommuteDrawStyle style;
        public final List<GeoPoint> points;
        @Nullable
        public final String tag;
        public final boolean emphasized;

        public RouteSegment(CommuteDrawStyle style, List<GeoPoint> points) {
            this(style, points, true, null);
        }

        public RouteSegment(CommuteDrawStyle style, List<GeoPoint> points, boolean emphasized) {
            this(style, points, emphasized, null);
        }

        /**
         * A null style becomes WALK; points are copied into an unmodifiable list, so later changes
         * to the caller's list have no effect, and null becomes empty. The shorter constructors
         * default to emphasized with no tag.
         */
        public RouteSegment(CommuteDrawStyle style, List<GeoPoint> points, boolean emphasized, @Nullable String tag) {
            this.style = style == null ? CommuteDrawStyle.WALK : style;
            this.points = points == null ? Collections.emptyList()
                    : Collections.unmodifiableList(new ArrayList<>(points));
            this.emphasized = emphasized;
            this.tag = tag;
        }

        public CommuteDrawStyle getStyle() {
            return style;
        }

        public String getTag() {
            return tag;
        }

        public boolean isEmphasized() {
            return emphasized;
        }
    }

    /**
     * Receives the tag from dispatchRouteClick, never null or empty.
     */
    public interface OnRouteClickListener {
        void onRouteClick(String routeTag);
    }
}
