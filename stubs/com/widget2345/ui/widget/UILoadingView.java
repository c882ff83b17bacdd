// Stand-in for the in-house widget library (com.widget2345.ui), which no registry serves: a loading
// indicator of a row of dots whose colours step along the row while it is shown. setLoadingColors
// gives one colour per dot (three by default).
package com.widget2345.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a centred row of 8 dp dots 6 dp apart, one per colour. While the view is attached and
 * visible, a runnable reposted every 250 ms raises a step counter and redraws, so with three
 * colours step 1 paints colors 2, 0, 1 from left to right. Detaching or hiding the view stops the
 * reposting.
 */
public class UILoadingView extends View {
    private static final long STEP_MS = 250;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float gap;
    private int[] colors = {0x33999999, 0x88999999, 0xFF999999};
    private int step;
    private final Runnable stepper = new Runnable() {
        @Override
        public void run() {
            step++;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public UILoadingView(Context context) {
        this(context, null);
    }

    public UILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    public void setLoadingColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(colors.length * dotSize + (colors.length - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = colors.length * dotSize + (colors.length - 1) * gap;
        float x = (getWidth() - total) / 2f + dotSize / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < colors.length; i++) {
            // The colours move one dot to the right per step.
            paint.setColor(colors[((i - step) % colors.length + colors.length) % colors.length]);
            canvas.drawCircle(x, y, dotSize / 2f, paint);
            x += dotSize + gap;
        }
    }

    private void updateAnimation() {
        removeCallbacks(stepper);
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            postDelayed(stepper, STEP_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(stepper);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }
}
