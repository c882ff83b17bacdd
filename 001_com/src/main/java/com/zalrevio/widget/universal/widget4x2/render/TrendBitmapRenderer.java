package com.zalrevio.widget.universal.widget4x2.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.widget.helper.WidgetResourceHelper;

import java.util.List;

/**
 * Draws the day and night temperature trend chart as a bitmap sized to the 4x2 widget width and a
 * fixed dp height. renderChart scales the bitmap down to fit a byte budget. It then maps every
 * temperature onto one shared vertical range and spaces the columns evenly across the width.
 * Drawing happens in layers: both gradient fills, then both lines, then the dots. The final bitmap
 * goes to the card clipper. Missing temperatures break a line into separate runs, and runs that
 * touch either edge are extended to the bitmap border.
 */
public final class TrendBitmapRenderer {

    private static final float CHART_HEIGHT_DP = 46f;
    private static final float SIDE_MARGIN_DP = 18f;
    private static final float COLUMN_GAP_DP = 20f;
    private static final float TOP_PADDING_DP = 8f;
    private static final float DOT_RADIUS_DP = 3.5f;
    private static final float LINE_WIDTH_DP = 1.5f;
    private static final int LINE_COLOR_HIGH = 0xFFFFC077;
    private static final int LINE_COLOR_LOW = 0xFF6AAFFF;
    private static final int FILL_START_HIGH = 0xFFFFF3F0;
    private static final int FILL_START_LOW = 0xFFECF5FF;
    private static final int FILL_END_LOW = 0xFFF9FBFE;
    private static final int DOT_COLOR_HIGH = 0xFFFFAB6B;
    private static final int DOT_COLOR_LOW = 0xFF51A1FF;
    private static final int WHITE_COLOR = 0xFFFFFFFF;
    private TrendBitmapRenderer() {
    }

    /**
     * The column width is what remains of maxWidth after both side margins and the gaps between
     * columns, divided by count. Example: maxWidth 1000 with a 50 px margin, a 55 px gap and 4
     * columns gives width 183.75, so the centers are 141.875, 380.625, 619.375 and 858.125. A
     * count of zero or less gives a zero width and an empty array.
     */
    private static float[] computeColumnCenters(int count, float density, int maxWidth) {
        float sideMargin = DensityUtil.dp2px(SIDE_MARGIN_DP) * density;
        float columnGap = DensityUtil.dp2px(COLUMN_GAP_DP) * density;
        float columnWidth = count <= 0 ? 0f : (maxWidth - sideMargin * 2f - columnGap * (count - 1)) / count;
        float[] centers = new float[count];
        for (int index = 0; index < count; index++) {
            centers[index] = sideMargin + columnWidth / 2f + index * (columnWidth + columnGap);
        }
        return centers;
    }

    /**
     * Returns null for a null or empty list, a non-positive size, or a list with no temperature at
     * all; otherwise it returns the clipped bitmap.
     */
    static Bitmap renderChart(List<ForecastModel.DayItem> dayItems) {
        if (dayItems == null || dayItems.isEmpty()) {
            return null;
        }
        int widthPx = WidgetResourceHelper.getWidget4x2Width();
        int heightPx = DensityUtil.dp2px(CHART_HEIGHT_DP);
        if (widthPx <= 0 || heightPx <= 0) {
            return null;
        }

        // Scale down so the ARGB_8888 bitmap stays within the byte budget
        float scale = 1f;
        // Four bytes per pixel. Example: 1000 by 138 px is 552000 bytes, which gives a scale of
        // sqrt(491520/552000), about 0.944, so the target is about 944 by 130 px.
        long originalPixels = (long) widthPx * (long) heightPx * 4L;
        if (originalPixels > 491520L) {
            scale = (float) Math.sqrt(491520L / (double) originalPixels);
        }
        int targetWidth = Math.max(1, Math.round(widthPx * scale));
        int targetHeight = Math.max(1, Math.round(heightPx * scale));

        float[] highYs = new float[dayItems.size()];
        float[] lowYs = new float[dayItems.size()];
        boolean[] highValid = new boolean[dayItems.size()];
        boolean[] lowValid = new boolean[dayItems.size()];
        // Day and night temperatures feed one min and max, so both lines share a single vertical
        // scale and stay comparable.
        int minValue = Integer.MAX_VALUE;
        int maxValue = Integer.MIN_VALUE;
        for (int index = 0; index < dayItems.size(); index++) {
            ForecastModel.DayItem dayItem = dayItems.get(index);
            if (dayItem.dayTemperature != null) {
                highValid[index] = true;
                minValue = Math.min(minValue, dayItem.dayTemperature);
                maxValue = Math.max(maxValue, dayItem.dayTemperature);
            }
            if (dayItem.nightTemperature != null) {
                lowValid[index] = true;
                minValue = Math.min(minValue, dayItem.nightTemperature);
                maxValue = Math.max(maxValue, dayItem.nightTemperature);
            }
        }
        // minValue is still at its start value only when no item had either temperature.
        if (minValue == Integer.MAX_VALUE) {
            return null;
        }
        // Only the top padding is scaled here. The chart height already came from the original dp
        // size and is then scaled through targetHeight.
        float topY = DensityUtil.dp2px(TOP_PADDING_DP) * scale;
        float bottomY = targetHeight - topY;
        for (int index = 0; index < dayItems.size(); index++) {
            ForecastModel.DayItem dayItem = dayItems.get(index);
            if (highValid[index]) {
                highYs[index] = mapValueToY(dayItem.dayTemperature, minValue, maxValue, topY, bottomY);
            }
            if (lowValid[index]) {
                lowYs[index] = mapValueToY(dayItem.nightTemperature, minValue, maxValue, topY, bottomY);
            }
        }

        // The scale also shrinks the margins and gaps, so the column layout stays in proportion to
        // the smaller bitmap.
        float[] centers = computeColumnCenters(dayItems.size(), scale, targetWidth);
        Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills first, then lines, then dots on top
        drawTrendLine(canvas, centers, highYs, highValid, targetWidth, targetHeight, LINE_COLOR_HIGH,
                FILL_START_HIGH, WHITE_COLOR, true, scale);
        drawTrendLine(canvas, centers, lowYs, lowValid, targetWidth, targetHeight, LINE_COLOR_LOW,
                FILL_START_LOW, FILL_END_LOW, true, scale);
        drawTrendLine(canvas, centers, highYs, highValid, targetWidth, targetHeight, LINE_COLOR_HIGH,
                FILL_START_HIGH, WHITE_COLOR, false, scale);
        drawTrendLine(canvas, centers, lowYs, lowValid, targetWidth, targetHeight, LINE_COLOR_LOW,
                FILL_START_LOW, FILL_END_LOW, false, scale);
        drawDots(canvas, centers, lowYs, lowValid, DOT_COLOR_LOW, scale);
        drawDots(canvas, centers, highYs, highValid, DOT_COLOR_HIGH, scale);
        return Universal4x2WidgetCardBitmap.clipToCardBottom(bitmap, scale);
    }

    private static void drawDots(Canvas canvas, float[] xs, float[] ys, boolean[] validFlags, int color, float scale) {
        Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The white outline is drawn over the filled circle at the same radius, so it rings the
        // dot's edge.
        float dotRadius = DensityUtil.dp2px(DOT_RADIUS_DP) * scale;
        float strokeWidth = DensityUtil.dp2px(LINE_WIDTH_DP) * scale;
        for (int index = 0; index < validFlags.length; index++) {
            if (!validFlags[index]) {
                continue;
            }
            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setColor(color);
            canvas.drawCircle(xs[index], ys[index], dotRadius, dotPaint);
            dotPaint.setStyle(Paint.Style.STROKE);
            dotPaint.setStrokeWidth(strokeWidth);
            dotPaint.setColor(WHITE_COLOR);
            canvas.drawCircle(xs[index], ys[index], dotRadius, dotPaint);
        }
    }

    /**
     * fillLayer picks which half to draw, so that callers can put every fill beneath every line.
     * The fill gradient runs from the top of the bitmap to its bottom, whatever the line's shape.
     */
    private static void drawTrendLine(
            Canvas canvas,
            float[] xs,
            float[] ys,
            boolean[] validFlags,
            int width,
            int height,
            int lineColor,
            int fillStartColor,
            int fillEndColor,
            boolean fillLayer,
            float scale
    ) {
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(new LinearGradient(0, 0, 0, height, fillStartColor, fillEndColor, Shader.TileMode.CLAMP));

        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(LINE_WIDTH_DP) * scale);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(lineColor);

        // Each run of consecutive valid points is drawn as its own segment
        int index = 0;
        while (index < validFlags.length) {
            if (!validFlags[index]) {
                index++;
                continue;
            }
            int startIndex = index;
            while (index < validFlags.length && validFlags[index]) {
                index++;
            }
            int endIndex = index - 1;
            float startX = xs[startIndex];
            float startY = ys[startIndex];
            float endX = xs[endIndex];
            float endY = ys[endIndex];
            Path linePath = new Path();
            // Extend segments touching the edges out to the bitmap bounds
            if (startIndex == 0 && endIndex > startIndex) {
                startX = 0f;
                startY = interpolateY(xs[0], ys[0], xs[1], ys[1], startX);
            }
            linePath.moveTo(startX, startY);
            for (int pointIndex = startIndex; pointIndex <= endIndex; pointIndex++) {
                linePath.lineTo(xs[pointIndex], ys[pointIndex]);
            }
            // The same applies at the right side: the slope of the last pair is extended to x =
            // width, and the point is appended after the real points so the path stays in order.
            if (endIndex == validFlags.length - 1 && endIndex > startIndex) {
                endX = width;
                endY = interpolateY(xs[endIndex - 1], ys[endIndex - 1], xs[endIndex], ys[endIndex], endX);
                linePath.lineTo(endX, endY);
            }
            // A run of a single point draws no line and no fill; only its dot appears later from
            // drawDots.
            if (endIndex > startIndex) {
                if (fillLayer) {
                    // The fill copies the line and then closes down to the bitmap bottom below the
                    // run's end and start x, so an edge-extended run fills all the way to the
                    // border.
                    Path fillPath = new Path(linePath);
                    fillPath.lineTo(endX, height);
                    fillPath.lineTo(startX, height);
                    fillPath.close();
                    canvas.drawPath(fillPath, fillPaint);
                } else {
                    canvas.drawPath(linePath, linePaint);
                }
            }
        }
    }

    /**
     * Larger values get smaller y, so warmer points sit higher. Example: range 10 to 20 with topY
     * 8 and bottomY 38 puts 15 at 38 - 5 * 30 / 10 = 23. When every value is equal, all points sit
     * on the middle line.
     */
    static float mapValueToY(int value, int minValue, int maxValue, float topY, float bottomY) {
        if (maxValue <= minValue) {
            return (topY + bottomY) / 2f;
        }
        return bottomY - (value - minValue) * (bottomY - topY) / (maxValue - minValue);
    }

    /**
     * Finds the y at targetX on the straight line through the two points, extrapolating beyond
     * them as needed. Equal x values would mean dividing by zero, so the second y is returned
     * instead.
     */
    private static float interpolateY(float startX, float startY, float endX, float endY, float targetX) {
        float deltaX = endX - startX;
        if (deltaX == 0f) {
            return endY;
        }
        return startY + (targetX - startX) * (endY - startY) / deltaX;
    }
}
