// Stand-in for ShadowLayout 3.x (com.lihang.ShadowLayout), which no registry serves: a FrameLayout
// that draws its background as a rounded rectangle (one radius or one per corner, optional stroke)
// with a plain soft shadow around it. The shadow takes shadowLimit of padding on every side that is
// not hidden; setShadowHidden(true) or a transparent shadow colour leaves a shadow-less frame.
// setGradientColor fills the rectangle with a top-to-bottom gradient instead of the plain colour.
// A plain colour given as android:background is taken as the fill colour (white when none is given).
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();
    private final float[] radii = new float[8];

    private int layoutBackground = Color.WHITE;
    private int shadowColor = 0x2A000000;
    private int shadowLimit;
    private float shadowOffsetY;
    private boolean shadowHidden;
    private boolean hiddenLeft;
    private boolean hiddenTop;
    private boolean hiddenRight;
    private boolean hiddenBottom;
    private int strokeColor;
    private float strokeWidth;
    private boolean gradient;
    private int gradientStart;
    private int gradientEnd;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        strokePaint.setStyle(Paint.Style.STROKE);
        if (getBackground() instanceof ColorDrawable) {
            layoutBackground = ((ColorDrawable) getBackground()).getColor();
            setBackground(null);
        }
    }

    public void setShadowHidden(boolean hidden) {
        shadowHidden = hidden;
        update();
    }

    public void setShadowHiddenLeft(boolean hidden) {
        hiddenLeft = hidden;
        update();
    }

    public void setShadowHiddenTop(boolean hidden) {
        hiddenTop = hidden;
        update();
    }

    public void setShadowHiddenRight(boolean hidden) {
        hiddenRight = hidden;
        update();
    }

    public void setShadowHiddenBottom(boolean hidden) {
        hiddenBottom = hidden;
        update();
    }

    /** The width of the shadow band around the frame, in px. */
    public void setShadowLimit(int shadowLimit) {
        this.shadowLimit = Math.max(0, shadowLimit);
        update();
    }

    public void setShadowOffsetY(float offsetY) {
        this.shadowOffsetY = offsetY;
        update();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        update();
    }

    public void setCornerRadius(int radius) {
        setSpecialCorner(radius, radius, radius, radius);
    }

    public void setSpecialCorner(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        radii[0] = radii[1] = leftTop;
        radii[2] = radii[3] = rightTop;
        radii[4] = radii[5] = rightBottom;
        radii[6] = radii[7] = leftBottom;
        invalidate();
    }

    public void setLayoutBackground(int color) {
        this.layoutBackground = color;
        invalidate();
    }

    public void setGradientColor(int startColor, int endColor) {
        this.gradient = true;
        this.gradientStart = startColor;
        this.gradientEnd = endColor;
        invalidate();
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        invalidate();
    }

    private boolean drawsShadow() {
        return !shadowHidden && shadowLimit > 0 && Color.alpha(shadowColor) != 0;
    }

    private void update() {
        int limit = drawsShadow() ? shadowLimit : 0;
        setPadding(hiddenLeft ? 0 : limit, hiddenTop ? 0 : limit, hiddenRight ? 0 : limit, hiddenBottom ? 0 : limit);
        // The blur of Paint.setShadowLayer only renders in a software layer.
        setLayerType(limit > 0 ? LAYER_TYPE_SOFTWARE : LAYER_TYPE_NONE, null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        fillPaint.setColor(gradient ? Color.BLACK : layoutBackground);
        fillPaint.setShader(gradient ? new LinearGradient(0, rect.top, 0, rect.bottom, gradientStart, gradientEnd, Shader.TileMode.CLAMP) : null);
        if (drawsShadow()) {
            fillPaint.setShadowLayer(shadowLimit / 2f, 0, shadowOffsetY, shadowColor);
        } else {
            fillPaint.clearShadowLayer();
        }
        canvas.drawPath(path, fillPaint);
        if (strokeWidth > 0 && Color.alpha(strokeColor) != 0) {
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, strokePaint);
        }
    }
}
