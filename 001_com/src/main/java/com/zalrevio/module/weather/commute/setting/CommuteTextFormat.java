/*
 * Formats distances, durations and transit segments as short Chinese display text; zero or
 * negative distances and negative durations give an empty string.
 */
package com.zalrevio.module.weather.commute.setting;

import com.zalrevio.module.weather.commute.route.CommuteRouteContent;

import java.util.Locale;

final class CommuteTextFormat {

    private CommuteTextFormat() {
    }

    static String formatDistance(long meters) {
        if (meters <= 0L) {
            return "";
        }
        // Example: 999 gives 999米, and 1500 gives 1.5公里 with one decimal place.
        return meters < 1000L ? meters + "米" : String.format(Locale.CHINA, "%.1f公里", meters / 1000.0);
    }

    static String formatDuration(long seconds) {
        if (seconds < 0L) {
            return "";
        }
        // Seconds round up to whole minutes: 61 gives 2分钟, 3600 gives 1小时, 3660 gives 1小时1分钟, and
        // 0 gives 0分钟.
        long total = (seconds + 59L) / 60L;
        if (total < 60L) {
            return total + "分钟";
        }
        long hour = total / 60L;
        long minute = total % 60L;
        return minute == 0L ? hour + "小时" : hour + "小时" + minute + "分钟";
    }

    static String describeSegment(CommuteRouteContent.TransitSegment segment) {
        if (segment.kind == CommuteRouteContent.SegmentKind.WALK) {
            // Walk time rounds up the same way, and a negative duration shows only 步行. Segment
            // kinds other than walk, ride and other fall back to the segment's name.
            long minute = segment.durationSeconds < 0L ? 0L : (segment.durationSeconds + 59L) / 60L;
            return minute <= 0L ? "步行" : "步行 " + minute + "分钟";
        }
        if (segment.kind == CommuteRouteContent.SegmentKind.RIDE) {
            return "骑行";
        }
        if (segment.kind == CommuteRouteContent.SegmentKind.OTHER) {
            return "其他";
        }
        return segment.name;
    }

    static String formatWalkDistance(long meters) {
        if (meters <= 0L) {
            return "";
        }
        return meters < 1000L ? "步行" + meters + "米" : String.format(Locale.CHINA, "步行%.1f公里", meters / 1000.0);
    }
}
