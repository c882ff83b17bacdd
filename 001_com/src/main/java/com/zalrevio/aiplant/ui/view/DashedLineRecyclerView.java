package com.zalrevio.aiplant.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.DensityUtil;

/**
 * The timeline list: a dashed line runs down its date column, from the first row to the last;
 * setDashedLineInsets trims it by the given number of rows at each end.
 */
public class DashedLineRecyclerView extends RecyclerView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startInsetRows;
    private int endInsetRows;

    public DashedLineRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public DashedLineRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFB9E5D0);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(1f));
        linePaint.setPathEffect(new DashPathEffect(new float[]{DensityUtil.dp2px(4f), DensityUtil.dp2px(3f)}, 0));
        setNestedScrollingEnabled(false);
    }

    /**
     * Rows at the start and end the line leaves out (their centre is where it starts or stops).
     */
    public void setDashedLineInsets(int startRows, int endRows) {
        startInsetRows = Math.max(0, startRows);
        endInsetRows = Math.max(0, endRows);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = getChildCount();
        if (count > 1) {
            View first = getChildAt(Math.min(Math.max(0, startInsetRows - 1), count - 1));
            View last = getChildAt(Math.max(0, count - Math.max(1, endInsetRows)));
            float x = DensityUtil.dp2px(24f);
            float top = first.getTop() + first.getHeight() / 2f;
            float bottom = last.getTop() + last.getHeight() / 2f;
            if (bottom > top) {
                canvas.drawLine(x, top, x, bottom, linePaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
