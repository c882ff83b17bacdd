/*
 * Paints a white background with rounded top corners behind a RecyclerView's content rows, and
 * builds the same shape as a clip for drawing the children. Both paths start from
 * computeStickyOffset. That method returns 0 while the sticky summary is active. Otherwise it
 * returns the bottom of the row just before contentStartPosition, or failing that the top of the
 * highest visible row at or after it, clamped to 0. A result of -1, or one at or below the list's
 * bottom edge, skips both painting and clipping. onDraw and beginStickyClip share one Path and
 * RectF, rebuilt on each call.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.DensityUtil;

/**
 * 登山路线页白色内容区的背景绘制与裁剪。
 * <p>
 * 该装饰只负责绘制白色背景与裁剪绘制边界，不接管摘要布局。
 */
public class HikingRouteDetailContentDecoration extends RecyclerView.ItemDecoration {

    /**
     * 白色内容区顶部圆角半径。
     */
    private static final float cornerRadiusDp = 16f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rebuilt by buildClipPath on every onDraw and beginStickyClip call, so the fill and the clip
     * use the same shape within one frame.
     */
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    /**
     * The 16dp radius converted to pixels once for the current density.
     */
    private final float cornerRadius;

    /**
     * 悬浮摘要吸顶状态；开启时内容区从列表顶部开始。
     */
    private boolean stickySummaryActive;
    /**
     * 内容区在 RecyclerView 中的起始位置。
     */
    private int contentStartPosition = 1;

    public HikingRouteDetailContentDecoration(Context context) {
        this.cornerRadius = DensityUtil.dpToPx(context, cornerRadiusDp);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setContentStartPosition(int contentStartPosition) {
        // Negative values clamp to 0; at 0 there is no summary row to look up, and the offset
        // comes from the first visible content row.
        this.contentStartPosition = Math.max(0, contentStartPosition);
    }

    public void setStickySummaryActive(boolean stickySummaryActive) {
        this.stickySummaryActive = stickySummaryActive;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        float top = computeStickyOffset(parent);
        // -1 means no LinearLayoutManager or no eligible row; a top at or past the bottom edge
        // would leave an empty shape.
        if (top < 0 || top >= parent.getHeight()) {
            return;
        }
        buildClipPath(parent.getWidth(), top, parent.getHeight());
        // Drawn in onDraw, so the white area sits beneath the item views.
        c.drawPath(clipPath, fillPaint);
    }

    /**
     * Returns true only after canvas.save() and clipPath; the caller must then call
     * canvas.restore() exactly once after drawing. False means nothing was saved and the canvas
     * must not be restored.
     */
    public boolean beginStickyClip(@NonNull Canvas canvas, @NonNull RecyclerView parent) {
        float top = computeStickyOffset(parent);
        if (top < 0 || top >= parent.getHeight()) {
            return false;
        }
        buildClipPath(parent.getWidth(), top, parent.getHeight());
        canvas.save();
        canvas.clipPath(clipPath);
        return true;
    }

    public float getStickyOffset(@NonNull RecyclerView parent) {
        // Same value the fill and clip use, including -1 when there is no content area to draw.
        return computeStickyOffset(parent);
    }

    private void buildClipPath(float viewWidth, float top, float bottom) {
        clipRect.set(0f, top, viewWidth, bottom);
        clipPath.reset();
        // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners are rounded; the bottom edge is the list's bottom.
        clipPath.addRoundRect(clipRect,
                new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f},
                Path.Direction.CW);
    }

    private float computeStickyOffset(@NonNull RecyclerView parent) {
        // Any other layout manager yields -1, so nothing is painted or clipped.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return -1f;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        if (stickySummaryActive) {
            // While the summary is sticky, the white area and the clip cover the whole list height
            // from y = 0.
            return 0f;
        }

        if (contentStartPosition > 0) {
            // The row before contentStartPosition bounds the white area from above. For example,
            // with contentStartPosition 1 and row 0 ending at 240px, the top is 240; if that row
            // has scrolled so its bottom is negative, the top becomes 0.
            View summaryView = findChildAtPosition(parent, contentStartPosition - 1);
            if (summaryView == null) {
                // Second lookup through the layout manager, used when the scan over attached
                // children finds no row at that position.
                summaryView = layoutManager.findViewByPosition(contentStartPosition - 1);
            }
            if (summaryView != null) {
                return Math.max(0f, summaryView.getBottom());
            }
        }

        // Reached when the row before the content is not laid out, for example after it has
        // scrolled off screen.
        View firstVisibleView = findFirstVisibleChild(parent);
        if (firstVisibleView == null) {
            return -1f;
        }
        return Math.max(0f, firstVisibleView.getTop());
    }

    /**
     * Linear scan of attached children; returns null when no attached child has that adapter
     * position.
     */
    private View findChildAtPosition(RecyclerView parent, int targetPosition) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child == null) {
                continue;
            }
            if (parent.getChildAdapterPosition(child) == targetPosition) {
                return child;
            }
        }
        return null;
    }

    private View findFirstVisibleChild(RecyclerView parent) {
        int childCount = parent.getChildCount();
        View firstVisibleChild = null;
        int minTop = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child == null || child.getVisibility() != View.VISIBLE) {
                continue;
            }
            int adapterPosition = parent.getChildAdapterPosition(child);
            // Skips rows before the content start, and children reporting NO_POSITION (-1), since
            // -1 is below any clamped start position.
            if (adapterPosition < contentStartPosition) {
                continue;
            }
            // Child index order is not relied on; the smallest top among eligible children wins.
            if (child.getTop() < minTop) {
                minTop = child.getTop();
                firstVisibleChild = child;
            }
        }
        return firstVisibleChild;
    }
}
