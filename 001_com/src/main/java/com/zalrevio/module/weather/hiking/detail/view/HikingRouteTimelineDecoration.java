/*
 * Draws a dotted line of small grey circles at a fixed x position, between the first and last rows
 * of the configured spot view type in a vertical linear list. The top end is just below the first
 * spot's R.id.iv_spot icon, and the bottom end is the top of the last spot row. Cached firstSpotY
 * and lastSpotY keep the line placed while those rows are off screen. The caches are shifted by
 * onScrolledBy and replaced by real positions whenever the rows are laid out. Dots that fall on a
 * laid-out spot icon in between are skipped. Callers must set the spot view type before anything
 * draws, forward scroll dy, and may clear the caches with resetSpotPositions.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;

/**
 * 登山路线页时间轴装饰器。
 * <p>
 * 职责：
 * 1. 在首个与末个 spot 之间，按固定间距绘制小圆点；
 * 2. 跳过与 spot 图标重叠的位置；
 * 3. 结合滚动偏移持续更新起点/终点 spot 的屏幕位置。
 * <p>
 * 设计：
 * - 该类不参与数据比较，也不依赖具体 ViewHolder 类型；
 * - 通过 spotViewType + R.id.iv_spot 识别时间点（spot）；
 * - 时间轴位置在滚动过程中由外部转发 dy，后续 layout 完成后再用真实 View 位置校正。
 */
public class HikingRouteTimelineDecoration extends RecyclerView.ItemDecoration {

    /**
     * 小圆点直径。
     */
    private static final float dotDiameterDp = 6f;

    private static final float spotMarginDp = 13f;
    /**
     * 小圆点圆心的 X 坐标。
     */
    private static final float dotXDp = 38.5f;
    /**
     * 圆点之间的垂直步长。
     */
    private static final float dotSpacingDp = 19f;
    /**
     * 首个 spot 底部与首个圆点之间的间距。
     */
    private static final float topGapDp = 4f;
    /**
     * 时间轴小圆点统一颜色参数。
     */
    private static final int dotColor = 0xFFEBECF0;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Half the 6dp diameter, in pixels.
     */
    private final float dotRadius;
    private final float dotSpacing;
    private final float dotX;
    private final float topGap;

    /**
     * spot 的 viewType，调用方通过 {@link #setSpotViewType(int)} 设置。
     */
    private int spotViewType = RecyclerView.INVALID_TYPE;
    /**
     * 缓存的 spot 绘制点屏幕 Y 坐标（随 onScrolledBy 偏移更新）。
     */
    private float firstSpotY = Float.NaN;
    /**
     * Top of the last spot row in screen pixels; NaN until that row has been laid out once.
     */
    private float lastSpotY = Float.NaN;
    /**
     * 复用 spot 位置计算的临时变量，避免绘制路径额外分配。
     */
    private final Rect spotBounds = new Rect();

    public HikingRouteTimelineDecoration(Context context) {
        this.dotRadius = DensityUtil.dpToPx(context, dotDiameterDp) / 2f;
        this.dotSpacing = DensityUtil.dpToPx(context, dotSpacingDp);
        this.dotX = DensityUtil.dpToPx(context, dotXDp);
        this.topGap = DensityUtil.dpToPx(context, topGapDp);

        dotPaint.setColor(dotColor);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 由外部注入 spot 的 viewType。
     */
    public void setSpotViewType(int viewType) {
        // Any negative value, including the default INVALID_TYPE (-1), turns drawing off in
        // onDraw.
        this.spotViewType = viewType;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (spotViewType < 0 || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }

        // Both scans read every item's view type on each draw, so the cost grows with the item
        // count.
        int firstSpotIndex = findFirstSpotIndex(adapter);
        int lastSpotIndex = findLastSpotIndex(adapter);
        // At least two distinct spot rows are needed; with one spot or none, nothing is drawn.
        if (firstSpotIndex == -1 || lastSpotIndex == -1 || firstSpotIndex >= lastSpotIndex) {
            return;
        }

        LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();

        float top = computeFirstSpotY(lm, firstSpotIndex);
        float bottom = computeLastSpotY(parent, lm, lastSpotIndex);
        // NaN means an endpoint's position is unknown, for example the last row was never laid out
        // and no cache exists.
        if (Float.isNaN(top) || Float.isNaN(bottom) || top >= bottom) {
            return;
        }
        // Example at density 3 with the first icon bottom at 100px and the last row top at 400px:
        // topGap 12 and radius 9 give top 112, bottom 391 and a step of 57. Dots fall at y 121,
        // 178, 235, 292 and 349; 406 passes 391 and stops the loop.
        top += topGap;
        bottom -= dotRadius;
        float y = top + dotRadius;

        // The loop walks the whole span even when it reaches far off screen; only the check below
        // limits what is painted.
        while (y <= bottom) {
            // Only circles that can touch the visible height are painted, and none over a spot
            // icon.
            if (y >= -dotRadius && y <= parent.getHeight() + dotRadius
                    && !isSpotAtY(lm, firstSpotIndex, lastSpotIndex, y)) {
                c.drawCircle(dotX, y, dotRadius, dotPaint);
            }
            y += dotSpacing;
        }
    }

    private int findFirstSpotIndex(@NonNull RecyclerView.Adapter<?> adapter) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == spotViewType) {
                return i;
            }
        }
        return -1;
    }

    private int findLastSpotIndex(@NonNull RecyclerView.Adapter<?> adapter) {
        for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
            if (adapter.getItemViewType(i) == spotViewType) {
                return i;
            }
        }
        return -1;
    }

    private float computeFirstSpotY(@NonNull LinearLayoutManager lm, int firstSpotIndex) {
        // A laid-out row gives the real position and refreshes the cache for later frames.
        View firstSpot = lm.findViewByPosition(firstSpotIndex);
        if (firstSpot != null) {
            firstSpotY = firstSpot.getTop() + getSpotBottomOffset(firstSpot);
            return firstSpotY;
        }
        int firstVisible = lm.findFirstVisibleItemPosition();
        // The first visible row comes before the first spot, yet that spot is not laid out, so the
        // spot lies below the screen and no line is drawn. Otherwise the spot has scrolled above
        // the screen and the cached value is used, which is NaN if it was never recorded.
        if (firstVisible != RecyclerView.NO_POSITION && firstVisible < firstSpotIndex) {
            return Float.NaN;
        }
        return firstSpotY;
    }

    private float computeLastSpotY(@NonNull RecyclerView parent, @NonNull LinearLayoutManager lm, int lastSpotIndex) {
        View lastSpot = lm.findViewByPosition(lastSpotIndex);
        if (lastSpot != null) {
            lastSpotY = lastSpot.getTop();
            return lastSpotY;
        }
        int lastVisible = lm.findLastVisibleItemPosition();
        // The last spot lies below the visible rows, so the line runs to the bottom edge of the
        // list.
        if (lastVisible != RecyclerView.NO_POSITION && lastVisible < lastSpotIndex) {
            return parent.getHeight();
        }
        // The last spot has scrolled above the screen, or no row is visible; the cached value is
        // used, NaN if none was recorded.
        return Float.isNaN(lastSpotY) ? Float.NaN : lastSpotY;
    }

    private float getSpotBottomOffset(@NonNull View parent) {
        // A row without the icon gives offset 0, so the line starts at the row's top plus topGap.
        View spotView = parent.findViewById(R.id.iv_spot);
        if (spotView == null) {
            return 0f;
        }
        computeRelativeRect(spotView, parent, spotBounds);
        return spotBounds.bottom;
    }

    /**
     * Adds each view's left and top while walking up from child to ancestor. The walk stops at the
     * ancestor, or at the first parent that is not a View. Only layout position is summed;
     * translation and scroll offsets are not included.
     */
    private void computeRelativeRect(@NonNull View child, @NonNull View ancestor, @NonNull Rect out) {
        out.set(0, 0, child.getWidth(), child.getHeight());
        View current = child;
        while (current != ancestor && current.getParent() instanceof View) {
            View parent = (View) current.getParent();
            out.offset(current.getLeft(), current.getTop());
            current = parent;
        }
    }

    private boolean isSpotAtY(@NonNull LinearLayoutManager lm, int firstSpotIndex, int lastSpotIndex, float y) {
        // The last spot row is left out because the line ends above its top; only rows currently
        // laid out are checked.
        for (int i = firstSpotIndex; i <= lastSpotIndex - 1; i++) {
            View itemView = lm.findViewByPosition(i);
            if (itemView == null) {
                continue;
            }
            View spotView = itemView.findViewById(R.id.iv_spot);
            if (spotView == null || spotView.getVisibility() != View.VISIBLE) {
                continue;
            }
            computeRelativeRect(spotView, itemView, spotBounds);
            float spotTop = itemView.getTop() + spotBounds.top;
            float spotBottom = itemView.getTop() + spotBounds.bottom;
            // Example: a row at top 300 with its icon spanning 20 to 60 inside it suppresses dots
            // with y from 320 to 360.
            if (y >= spotTop && y <= spotBottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * 记录实际滚动位移，使 spot 点在下一个 layout 前保持跟随。
     * <p>
     * dy 为 0 时不做处理。
     */
    public void onScrolledBy(int dy) {
        if (dy == 0) {
            return;
        }
        if (!Float.isNaN(firstSpotY)) {
            // A positive dy moves content up, so the cached screen y drops by dy; a NaN cache
            // stays NaN.
            firstSpotY -= dy;
        }
        if (!Float.isNaN(lastSpotY)) {
            lastSpotY -= dy;
        }
    }

    /**
     * Back to unknown: onDraw then skips drawing until the first spot row is laid out again, and
     * the bottom end needs the last spot row or the below-screen case.
     */
    public void resetSpotPositions() {
        firstSpotY = Float.NaN;
        lastSpotY = Float.NaN;
    }
}
