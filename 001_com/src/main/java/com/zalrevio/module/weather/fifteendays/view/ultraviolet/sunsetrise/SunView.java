/*
 * Turns the day's sunrise and sunset text into a progress from 0 to 1, draws a dashed half circle
 * with the passed share solid and the sun at that share of the arc, and labels both times under
 * its ends. setData computes the target and picks the starting progress, and playAnimation runs
 * from 0 to the target. The played flag links the two: data set after the first play draws at the
 * target at once. Detaching cancels a running animation.
 */
package com.zalrevio.module.weather.fifteendays.view.ultraviolet.sunsetrise;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.module.weather.fifteendays.dto.DTOUltravioletInfo;

import java.util.Calendar;

/**
 * The sun's arc from sunrise to sunset with the sun on it: for today where the sun stands now,
 * for a later day at sunrise, for an earlier day at sunset. The sun moves to its place when the
 * card is first shown (playAnimation), or stands there at once when the state is restored.
 */
public class SunView extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint passedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private String sunrise;
    private String sunset;
    private float targetProgress;
    private float progress;
    /**
     * Once true, no further animation runs for this view, and later setData calls jump straight to
     * the target.
     */
    private boolean played;
    private ValueAnimator animator;

    public SunView(Context context) {
        this(context, null);
    }

    public SunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DensityUtil.dp2px(1f));
        arcPaint.setColor(Color.parseColor("#FFB74D"));
        arcPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtil.dp2px(4f), DensityUtil.dp2px(3f)}, 0));
        passedPaint.setStyle(Paint.Style.STROKE);
        passedPaint.setStrokeWidth(DensityUtil.dp2px(2f));
        passedPaint.setColor(Color.parseColor("#FF9800"));
        sunPaint.setStyle(Paint.Style.FILL);
        sunPaint.setColor(Color.parseColor("#FF9800"));
        textPaint.setTextSize(DensityUtil.dp2px(12f));
        textPaint.setColor(Color.parseColor("#666666"));
    }

    /**
     * fromRestore shows the sun at its place without moving it.
     */
    public void setData(DTOUltravioletInfo info, boolean fromRestore) {
        if (!DTOBaseModel.isValidate(info)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        sunrise = info.getSunrise();
        sunset = info.getSunset();
        targetProgress = computeProgress(info);
        if (fromRestore) {
            played = true;
            progress = targetProgress;
        } else if (!played) {
            // Before the first play the sun is drawn at sunrise, so the animation has a start to
            // move from.
            progress = 0f;
        } else {
            progress = targetProgress;
        }
        invalidate();
    }

    /**
     * Moves the sun from sunrise to its place once, when the card is visible.
     */
    public void playAnimation(boolean isVisibleToUser) {
        if (!isVisibleToUser || played) {
            return;
        }
        played = true;
        if (animator != null) {
            animator.cancel();
        }
        // The end value is read now; a later setData changes targetProgress but not the end of a
        // running animation.
        animator = ValueAnimator.ofFloat(0f, targetProgress);
        animator.setDuration(1000L);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private static float computeProgress(DTOUltravioletInfo info) {
        int rise = minutesOf(info.getSunrise());
        int set = minutesOf(info.getSunset());
        // Unreadable times, or a sunset not after sunrise, give 0, so the sun rests at the left
        // end.
        if (rise < 0 || set <= rise) {
            return 0f;
        }
        // getTime is taken as seconds; a value of zero or less is treated as today.
        long dayMillis = info.getTime() * 1000L;
        if (dayMillis > 0 && !DateUtil.isToday(dayMillis)) {
            // Any other day is all or nothing: a time before now means a past day and a full arc,
            // otherwise the sun stays at sunrise.
            return dayMillis < System.currentTimeMillis() ? 1f : 0f;
        }
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Example: rise 06:00 (360), set 18:00 (1080) and now 12:00 (720) give (720 - 360) / 720 =
        // 0.5, the top of the arc; before sunrise or after sunset the value clamps to 0 or 1.
        return Math.max(0f, Math.min(1f, (minutes - rise) / (float) (set - rise)));
    }

    /**
     * Minutes after midnight of "HH:mm", or -1 when it cannot be read.
     */
    private static int minutesOf(String time) {
        if (time == null) {
            return -1;
        }
        // "6:05" and " 06:05 " both read as 365, while "06:05:00" has three parts and returns -1.
        String[] parts = time.trim().split(":");
        if (parts.length != 2) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width / 2 + DensityUtil.dp2px(24f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float margin = DensityUtil.dp2px(16f);
        float radius = getWidth() / 2f - margin;
        if (radius <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        // baseY works out to half the width, which puts the top of the arc one margin below the
        // view's top edge.
        float baseY = radius + margin;
        arcRect.set(centerX - radius, baseY - radius, centerX + radius, baseY + radius);
        // Canvas angles run clockwise from three o'clock, so starting at 180 and sweeping 180
        // draws the upper half from left to right; the passed part sweeps 180 * progress from the
        // left.
        canvas.drawArc(arcRect, 180f, 180f, false, arcPaint);
        canvas.drawArc(arcRect, 180f, 180f * progress, false, passedPaint);
        // The angle goes from pi at progress 0 (left end) to 0 at progress 1 (right end); the sine
        // is subtracted because screen y grows downwards.
        double angle = Math.PI * (1 - progress);
        float sunX = centerX + (float) (radius * Math.cos(angle));
        float sunY = baseY - (float) (radius * Math.sin(angle));
        canvas.drawCircle(sunX, sunY, DensityUtil.dp2px(7f), sunPaint);
        float textY = baseY + DensityUtil.dp2px(18f);
        if (sunrise != null) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("日出 " + sunrise, margin, textY, textPaint);
        }
        if (sunset != null) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("日落 " + sunset, getWidth() - margin, textY, textPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
