/*
 * Immutable decoded route holding totals for duration, distance and walking, the ordered transit
 * segments and the path points. The constructor copies both lists into unmodifiable lists, so
 * later changes to the caller's lists do not show here. Each segment and point has only final
 * fields.
 */
package com.zalrevio.module.weather.commute.route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A route decoded from a provider payload.
 */
public final class CommuteRouteContent {

    /** One ordered stage of the route. */
    public static final class TransitSegment {
        public final SegmentKind kind;
        public final String name;
        public final long durationSeconds;

        public TransitSegment(SegmentKind kind, String name, long durationSeconds) {
            this.kind = kind;
            // A null name is stored as the empty string.
            this.name = name == null ? "" : name;
            this.durationSeconds = durationSeconds;
        }
    }

    public static final class RoutePoint {
        public final double latitude;
        public final double longitude;

        /**
         * Latitude comes first here, unlike the longitude-first point list in DTOCommuteSpot.
         */
        public RoutePoint(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public enum SegmentKind {
        WALK, RIDE, LINE, OTHER
    }

    public final long durationSeconds;
    public final long distanceMeters;
    public final long walkMeters;
    public final List<TransitSegment> transitSegments;
    public final List<RoutePoint> points;

    public CommuteRouteContent(long durationSeconds, long distanceMeters, long walkMeters, List<TransitSegment> transitSegments, List<RoutePoint> points) {
        this.durationSeconds = durationSeconds;
        this.distanceMeters = distanceMeters;
        this.walkMeters = walkMeters;
        // A null list becomes an empty immutable list, so readers never need a null check.
        this.transitSegments = transitSegments == null
                ? Collections.emptyList()
                : Collections.unmodifiableList(new ArrayList<>(transitSegments));
        this.points = points == null
                ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(points));
    }
}
