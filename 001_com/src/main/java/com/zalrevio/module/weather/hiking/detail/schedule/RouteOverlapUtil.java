/*
 * Flattens a hiking route's stops and their available waypoints into one polyline, then finds the
 * stretches walked twice in opposite directions so they can be drawn apart from the base line.
 * findOverlapParts compares each edge with every earlier edge whose midpoint is within 24 m. When
 * the two edges run anti-parallel and lie on each other, the later edge is marked as return and
 * the earlier as outbound. The return marks are then widened to neighbouring edges, partners are
 * found again, one-edge holes are closed, and the combined marks are cut into runs of points.
 * Distances use a flat local projection around a reference point. Separately, the class places a
 * label part-way along a ropeway or scenic-bus leg and maps those transport types to drawable
 * resources.
 */
package com.zalrevio.module.weather.hiking.detail.schedule;

import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.hiking.detail.map.HikingSpotItem;
import com.zalrevio.module.weather.map.bean.DTOLatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 徒步路线：检测路线中去程与返程重合（来回走同一路段）的部分，并提供索道/区间车相关的辅助方法。
 */
public final class RouteOverlapUtil {

    /**
     * Metres per degree of latitude; offsetMeters scales it by the cosine of the reference
     * latitude for longitude.
     */
    private static final double METERS_PER_DEGREE = 111_320.0;
    /**
     * Cheap prefilter: two edges go to the full isOverlappingEdge test only when their midpoints
     * lie within this distance.
     */
    private static final double MAX_MID_DISTANCE_METERS = 24.0;
    /** 点到候选段最远距离（米），超过则判为远路 */
    private static final double MAX_POINT_DISTANCE_METERS = 8.0;
    /** 去返程起终点首尾相接最大距离（米） */
    private static final double MAX_ENDPOINT_GAP_METERS = 12.0;
    /** 两段长度比下限，短段相对长段过短时不判为重合 */
    private static final double MIN_LENGTH_RATIO = 0.15;
    /** 反向平行：方向点积阈值（≤ -0.7 约 45° 内反向） */
    private static final double DOT_THRESHOLD = -0.7;
    /** 线段最小有效长度（米） */
    private static final double MIN_SEGMENT_METERS = 0.5;
    /** 去重后两点距离小于此值视为重复（米） */
    private static final double MIN_POINT_SPACING_METERS = 0.3;

    /** 标签点沿轨迹距起点的最大距离（米） */
    private static final double MAX_LABEL_OFFSET_METERS = 36.0;

    /**
     * Transport codes compared with HikingSpotItem.getTransportType(); any other value counts as
     * non-scenic and gets no icon.
     */
    public static final int TRANSPORT_ROPEWAY = 2;
    public static final int TRANSPORT_SCENIC_BUS = 3;

    private RouteOverlapUtil() {
    }

    /**
     * 经纬度点。
     */
    public static final class GeoPoint {
        public final double lat;
        public final double lon;

        public GeoPoint(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }
    }

    /**
     * basePoints is the whole deduplicated polyline, overlapping stretches included; overlapParts
     * holds a separate point list for each run of overlapping edges.
     */
    public static final class RouteSplit {
        public final List<GeoPoint> basePoints;
        public final List<List<GeoPoint>> overlapParts;

        private RouteSplit(List<GeoPoint> basePoints, List<List<GeoPoint>> overlapParts) {
            this.basePoints = basePoints;
            this.overlapParts = overlapParts;
        }
    }

    /**
     * 汇总各点经纬度（含途经点），相邻过近的点去重。
     */
    public static List<GeoPoint> collectPoints(List<HikingSpotItem> routePoints) {
        List<GeoPoint> points = new ArrayList<>();
        // A null or empty route yields an empty, mutable list.
        if (!CollectionUtil.isNotEmpty(routePoints)) {
            return points;
        }
        for (HikingSpotItem item : routePoints) {
            if (item == null) {
                continue;
            }
            // Each stop's own coordinate precedes its waypoints. addPoint drops a point within 0.3
            // m of the last kept point, so consecutive duplicates collapse, but a location
            // revisited later in the route is kept.
            addPoint(points, item.getLat(), item.getLon());
            if (CollectionUtil.isNotEmpty(item.getWaypoints())) {
                for (DTOLatLng waypoint : item.getWaypoints()) {
                    if (waypoint != null && waypoint.isAvailable()) {
                        addPoint(points, waypoint.getLat(), waypoint.getLon());
                    }
                }
            }
        }
        return points;
    }

    public static RouteSplit splitRoute(List<HikingSpotItem> routePoints) {
        List<GeoPoint> points = collectPoints(routePoints);
        // At least one edge is needed; the empty lists returned here come from Collections and
        // cannot be modified.
        if (points.size() < 2) {
            return new RouteSplit(Collections.<GeoPoint>emptyList(), Collections.<List<GeoPoint>>emptyList());
        }
        return new RouteSplit(points, findOverlapParts(points));
    }

    /**
     * 索道/区间车路段的标签位置：在该段轨迹（含途经点）上按弧长取总长的 0.4 处，最多 {@link #MAX_LABEL_OFFSET_METERS} 米。
     */
    public static GeoPoint routeLabelPoint(HikingSpotItem leg, HikingSpotItem nextLeg) {
        // Only ropeway and scenic-bus legs get a label. The leg runs from this stop through its
        // waypoints to the next stop's coordinate.
        if (leg == null || nextLeg == null || !isScenicTransport(leg.getTransportType())) {
            return null;
        }
        List<GeoPoint> points = new ArrayList<>();
        addPoint(points, leg.getLat(), leg.getLon());
        if (CollectionUtil.isNotEmpty(leg.getWaypoints())) {
            for (DTOLatLng waypoint : leg.getWaypoints()) {
                if (waypoint != null && waypoint.isAvailable()) {
                    addPoint(points, waypoint.getLat(), waypoint.getLon());
                }
            }
        }
        addPoint(points, nextLeg.getLat(), nextLeg.getLon());
        if (points.size() < 2) {
            return null;
        }
        double totalMeters = 0.0;
        for (int i = 0; i < points.size() - 1; i++) {
            GeoPoint a = points.get(i);
            GeoPoint b = points.get(i + 1);
            totalMeters += distanceMeters(a.lat, a.lon, b.lat, b.lon);
        }
        if (totalMeters < MIN_SEGMENT_METERS) {
            return null;
        }
        // Example: a 50 m leg gives 0.4 × 50 = 20 m; a 200 m leg gives 80 m, capped to 36 m. A leg
        // shorter than 1.25 m gives a target below 0.5 m, so pointAtDistance returns null.
        double labelMeters = Math.min(MAX_LABEL_OFFSET_METERS, totalMeters * 0.4);
        return pointAtDistance(points, labelMeters);
    }

    public static boolean isScenicTransport(int type) {
        return type == TRANSPORT_ROPEWAY || type == TRANSPORT_SCENIC_BUS;
    }

    public static int getTransportIconRes(int type) {
        if (type == TRANSPORT_ROPEWAY) {
            return R.drawable.ic_transport_scenic_ropeway;
        }
        if (type == TRANSPORT_SCENIC_BUS) {
            return R.drawable.ic_transport_scenic_area_bus;
        }
        // Callers must treat 0 as "no icon".
        return 0;
    }

    private static List<List<GeoPoint>> findOverlapParts(List<GeoPoint> points) {
        // n edges; edge i joins points i and i+1, and all flag arrays are indexed by edge.
        int n = points.size() - 1;
        boolean[] returnPath = new boolean[n];
        boolean[] overlapPath = new boolean[n];
        GeoPoint[] mids = computeMidpoints(points);

        // 找出反向重合的段：returnPath 标后一段，overlapPath 标前面与之重合的段
        markOverlapPasses(points, mids, returnPath, overlapPath, true);
        // 没有返程重合段 → 无可拆出的部分
        if (!hasAny(returnPath)) {
            return Collections.emptyList();
        }
        // Closing one-edge holes first lets the expansion below start from a continuous run.
        fillGaps(returnPath);

        // 从已标记的返程段向相邻段扩展
        markOverlappingEdges(points, mids, returnPath);
        // 按扩展后的返程段补标与其重合的前段
        markOverlapPasses(points, mids, returnPath, overlapPath, false);

        fillGaps(overlapPath);
        // 合并两类标记后提取连续段
        boolean[] fullPath = new boolean[n];
        for (int i = 0; i < n; i++) {
            fullPath[i] = overlapPath[i] || returnPath[i];
        }
        fillGaps(fullPath);
        return extractSegments(points, fullPath);
    }

    /**
     * 找出与前面某段反向重合的段：{@code returnFlags} 标记后一段，{@code overlapFlags} 标记与其重合的前一段。
     *
     * @param propagateToReturn 为 true 时检查所有段并标记返程；为 false 时只检查已标记为返程的段，不再新增返程标记
     */
    private static void markOverlapPasses(
            List<GeoPoint> points,
            GeoPoint[] mids,
            boolean[] returnFlags,
            boolean[] overlapFlags,
            boolean propagateToReturn) {
        // Only earlier edges (j < i) are checked, so in every matched pair the later edge is the
        // return and the earlier one the overlap.
        int n = returnFlags.length;
        for (int i = 0; i < n; i++) {
            if (!propagateToReturn && !returnFlags[i]) {
                continue;
            }
            for (int j = 0; j < i; j++) {
                if (distanceMeters(mids[i].lat, mids[i].lon, mids[j].lat, mids[j].lon)
                        > MAX_MID_DISTANCE_METERS) {
                    continue;
                }
                if (isOverlappingEdge(points, j, i)) {
                    if (propagateToReturn) {
                        returnFlags[i] = true;
                    }
                    overlapFlags[j] = true;
                }
            }
        }
    }

    /**
     * 扩展标记：未标记的段若相邻段已标记，且与前面某段反向重合，则标记。最多迭代三遍，无新增时提前结束。
     */
    private static void markOverlappingEdges(List<GeoPoint> points, GeoPoint[] mids, boolean[] flags) {
        if (flags == null || flags.length == 0) return;
        // Flags are updated in place during an upward scan, so a run can grow rightward by many
        // edges in one pass but leftward by only one edge per pass.
        for (int pass = 0; pass < 3; pass++) {
            boolean changed = false;
            for (int i = 0; i < flags.length; i++) {
                if (flags[i]) {
                    continue;
                }
                boolean nextToMarked = (i > 0 && flags[i - 1]) || (i + 1 < flags.length && flags[i + 1]);
                if (!nextToMarked) {
                    continue;
                }
                for (int j = 0; j < i; j++) {
                    if (distanceMeters(mids[i].lat, mids[i].lon, mids[j].lat, mids[j].lon)
                            > MAX_MID_DISTANCE_METERS) {
                        continue;
                    }
                    if (isOverlappingEdge(points, j, i)) {
                        flags[i] = true;
                        changed = true;
                        // One matching earlier edge is enough to mark edge i.
                        break;
                    }
                }
            }
            if (!changed) return;
        }
    }

    private static GeoPoint[] computeMidpoints(List<GeoPoint> points) {
        int n = points.size() - 1;
        GeoPoint[] mids = new GeoPoint[n];
        for (int i = 0; i < n; i++) {
            mids[i] = midpoint(points.get(i), points.get(i + 1));
        }
        return mids;
    }

    private static boolean isOverlappingEdge(List<GeoPoint> points, int j, int i) {
        GeoPoint jA = points.get(j);
        GeoPoint jB = points.get(j + 1);
        GeoPoint iA = points.get(i);
        GeoPoint iB = points.get(i + 1);

        // Edges shorter than 0.5 m have no direction and never count as overlapping.
        double[] vJ = unitDirection(jA, jB);
        double[] vI = unitDirection(iA, iB);
        if (vJ == null || vI == null) {
            return false;
        }
        // The dot product of two unit vectors is the cosine of the angle between them. A value of
        // −0.7 or less means the edges point within about 45° of exactly opposite.
        if (vJ[0] * vI[0] + vJ[1] * vI[1] > DOT_THRESHOLD) {
            return false;
        }

        // 首尾反接：i 段起点接 j 段终点，i 段终点接 j 段起点
        if (distanceMeters(iA.lat, iA.lon, jB.lat, jB.lon) <= MAX_ENDPOINT_GAP_METERS
                && distanceMeters(iB.lat, iB.lon, jA.lat, jA.lon) <= MAX_ENDPOINT_GAP_METERS) {
            return true;
        }

        double lenI = distanceMeters(iA.lat, iA.lon, iB.lat, iB.lon);
        double lenJ = distanceMeters(jA.lat, jA.lon, jB.lat, jB.lon);
        double longLen = Math.max(lenI, lenJ);
        double shortLen = Math.min(lenI, lenJ);
        // Example: edges of 10 m and 100 m give a ratio of 0.1, below 0.15, so a short edge cannot
        // pair with a much longer one.
        if (longLen > MIN_SEGMENT_METERS && shortLen / longLen < MIN_LENGTH_RATIO) {
            return false;
        }

        // Each endpoint must lie within 8 m of the other edge, so the two edges cover nearly the
        // same ground rather than crossing or only touching.
        return isNearSegment(iA, jA, jB)
                && isNearSegment(iB, jA, jB)
                && isNearSegment(jA, iA, iB)
                && isNearSegment(jB, iA, iB);
    }

    private static boolean isNearSegment(GeoPoint point, GeoPoint segA, GeoPoint segB) {
        return pointToSegmentDistance(point, segA, segB) <= MAX_POINT_DISTANCE_METERS;
    }

    private static double pointToSegmentDistance(GeoPoint p, GeoPoint a, GeoPoint b) {
        double[] ap = offsetMeters(p.lat, p.lon, a.lat, a.lon);
        double[] ab = offsetMeters(b.lat, b.lon, a.lat, a.lon);
        double abLen2 = ab[0] * ab[0] + ab[1] * ab[1];
        // A segment shorter than 0.5 m is treated as the point a.
        if (abLen2 < MIN_SEGMENT_METERS * MIN_SEGMENT_METERS) {
            return Math.hypot(ap[0], ap[1]);
        }
        // t is the projection of p onto ab as a fraction of ab, clamped to [0, 1] so the nearest
        // point stays on the segment.
        double t = (ap[0] * ab[0] + ap[1] * ab[1]) / abLen2;
        if (t < 0) {
            t = 0;
        } else if (t > 1) {
            t = 1;
        }
        double dx = ap[0] - ab[0] * t;
        double dy = ap[1] - ab[1] * t;
        return Math.hypot(dx, dy);
    }

    private static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        // The first point is the reference latitude, so swapping the arguments can change the
        // result slightly.
        double[] off = offsetMeters(lat2, lon2, lat1, lon1);
        return Math.hypot(off[0], off[1]);
    }

    /**
     * Returns the x (east) and y (north) offset in metres of (lat, lon) from the reference point.
     * The clamp keeps the longitude scale from reaching zero near the poles.
     */
    private static double[] offsetMeters(double lat, double lon, double refLat, double refLon) {
        double metersPerDegLon = METERS_PER_DEGREE * Math.cos(Math.toRadians(refLat));
        if (Math.abs(metersPerDegLon) < 1e-6) {
            metersPerDegLon = 1e-6;
        }
        double x = (lon - refLon) * metersPerDegLon;
        double y = (lat - refLat) * METERS_PER_DEGREE;
        return new double[]{x, y};
    }

    private static double[] unitDirection(GeoPoint a, GeoPoint b) {
        double[] off = offsetMeters(b.lat, b.lon, a.lat, a.lon);
        double len = Math.hypot(off[0], off[1]);
        if (len < MIN_SEGMENT_METERS) {
            return null;
        }
        return new double[]{off[0] / len, off[1] / len};
    }

    /**
     * Plain average of degrees; it is used only for the midpoint prefilter.
     */
    private static GeoPoint midpoint(GeoPoint a, GeoPoint b) {
        return new GeoPoint((a.lat + b.lat) / 2, (a.lon + b.lon) / 2);
    }

    /**
     * 填补空洞：若第 i 段未标记，但 i-1 和 i+1 都已标记，则标记 i。
     * 最多迭代两遍，无新增时提前结束。
     */
    private static void fillGaps(boolean[] flags) {
        // Fewer than three edges leaves no interior edge to fill.
        if (flags == null || flags.length < 3) return;
        for (int pass = 0; pass < 2; pass++) {
            boolean changed = false;
            for (int i = 1; i < flags.length - 1; i++) {
                // Only single-edge holes are filled. Two adjacent unmarked edges between marked
                // ones stay unmarked.
                if (!flags[i] && flags[i - 1] && flags[i + 1]) {
                    flags[i] = true;
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    private static boolean hasAny(boolean[] flags) {
        if (flags == null) return false;
        for (boolean f : flags) {
            if (f) return true;
        }
        return false;
    }

    /**
     * 从段标记中提取连续段对应的点（连续 k 段含 k+1 个点）。
     */
    private static List<List<GeoPoint>> extractSegments(List<GeoPoint> points, boolean[] flags) {
        List<List<GeoPoint>> parts = new ArrayList<>();
        if (flags == null || flags.length == 0) {
            return parts;
        }
        int i = 0;
        while (i < flags.length) {
            if (!flags[i]) {
                i++;
                continue;
            }
            int start = i;
            while (i < flags.length && flags[i]) {
                i++;
            }
            // A run of k edges from start to i−1 covers points start..i, hence the exclusive end
            // i+1. The copy keeps parts separate from basePoints.
            parts.add(new ArrayList<>(points.subList(start, i + 1)));
        }
        return parts;
    }

    /**
     * 按弧长在折线上取点，供标签放置。
     */
    private static GeoPoint pointAtDistance(List<GeoPoint> points, double targetMeters) {
        // Targets under 0.5 m return null rather than the start point.
        if (points.size() < 2 || targetMeters < MIN_SEGMENT_METERS) {
            return null;
        }
        double remaining = targetMeters;
        for (int i = 0; i < points.size() - 1; i++) {
            GeoPoint a = points.get(i);
            GeoPoint b = points.get(i + 1);
            double segmentMeters = distanceMeters(a.lat, a.lon, b.lat, b.lon);
            // Near-zero edges are skipped, which also avoids dividing by a tiny length below.
            if (segmentMeters < MIN_SEGMENT_METERS) {
                continue;
            }
            if (remaining <= segmentMeters) {
                // Linear interpolation in degrees between the edge's endpoints, at the remaining
                // fraction of its length.
                double ratio = remaining / segmentMeters;
                return new GeoPoint(
                        a.lat + (b.lat - a.lat) * ratio,
                        a.lon + (b.lon - a.lon) * ratio);
            }
            remaining -= segmentMeters;
        }
        // Reached when the target exceeds the summed length of the edges that were not skipped;
        // the label then sits at the last point.
        return points.get(points.size() - 1);
    }

    private static void addPoint(List<GeoPoint> points, double lat, double lon) {
        if (points.isEmpty()) {
            points.add(new GeoPoint(lat, lon));
            return;
        }
        GeoPoint last = points.get(points.size() - 1);
        if (distanceMeters(last.lat, last.lon, lat, lon) < MIN_POINT_SPACING_METERS) {
            return;
        }
        points.add(new GeoPoint(lat, lon));
    }
}
