/*
 * Draws a two-stop slider whose thumb rests at the left end for STANDARD or the right end for BIG.
 * Touch drags the thumb freely along the track. The selection flips whenever the thumb crosses the
 * midpoint, and on release the thumb animates to the nearer end. Every selection change, whether
 * from dragging, animation or setFontSize with animation, reaches the listener only through
 * updateSelection. updateSelection reports only actual flips, along with whether a drag caused
 * them. Track bounds come from onSizeChanged, so positions are meaningful only after layout.
 */
package com.zalrevio.module.settings.font;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.DensityUtils;

public class FontSizeSeekBar extends View {

    public interface OnFontSizeChangeListener {
        void onFontSizeChanged(FontSizeManager.FontSize fontSize, boolean isDragging);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the running thumb animation, if any. It is cancelled before any new drag or animation
     * so two sources never write thumbX at once.
     */
    private ValueAnimator animator;
    private OnFontSizeChangeListener fontSizeChangeListener;

    private float trackStart;
    private float trackEnd;
    private float trackCenterY;
    private float thumbX;
    /**
     * Logical selection, which can lead thumbX: animateTo sets it before the thumb starts moving.
     */
    private boolean isBigSelected;
    private boolean isDragging;

    private int strokeWidth;
    private int tickHeight;
    private int thumbOuterRadius;
    private int thumbInnerRadius;

    private static final long animationDuration = 220L;
    private static final int whiteColor = Color.WHITE;
    private static final int inactiveColor = Color.parseColor("#B8B8B8");
    private static final int activeColor = Color.parseColor("#0A84FF");

    public FontSizeSeekBar(Context context) {
        this(context, null);
    }

    public FontSizeSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSizeSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    /**
     * Moves the thumb from wherever it is now to the chosen end. It commits the selection
     * immediately so the listener hears the change at the start, not after the 220 ms slide.
     */
    private void animateTo(boolean toBig) {
        cancelAnimation();

        float targetX = toBig ? trackEnd : trackStart;
        animator = ValueAnimator.ofFloat(thumbX, targetX);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            // Set when a new drag or animation cancels this one, so the end callback does not
            // re-assert a selection the newer interaction has replaced.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // Normally a no-op, since the selection was already committed before start;
                    // updateSelection only notifies on an actual change.
                    updateSelection(toBig, false);
                }
            }
        });

        updateSelection(toBig, false);
        animator.start();
    }

    public FontSizeManager.FontSize getFontSize() {
        return isBigSelected ? FontSizeManager.FontSize.BIG : FontSizeManager.FontSize.STANDARD;
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void initDimensions() {
        strokeWidth = DensityUtils.dp2px(getContext(), 1.0F);
        tickHeight = DensityUtils.dp2px(getContext(), 13.0F);
        thumbOuterRadius = DensityUtils.dp2px(getContext(), 13.0F);
        thumbInnerRadius = DensityUtils.dp2px(getContext(), 7.0F);
        // Clickable so the view receives the full touch sequence, not just ACTION_DOWN.
        setClickable(true);
    }

    private void onAnimationUpdate(ValueAnimator valueAnimator) {
        thumbX = (Float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setColor(inactiveColor);
        canvas.drawLine(trackStart, trackCenterY, trackEnd, trackCenterY, paint);
        // Vertical ticks at both ends mark the two stops; each is tickHeight tall and centred on
        // the track line.
        canvas.drawLine(trackStart, trackCenterY - tickHeight / 2F,
                trackStart, trackCenterY + tickHeight / 2F, paint);
        canvas.drawLine(trackEnd, trackCenterY - tickHeight / 2F,
                trackEnd, trackCenterY + tickHeight / 2F, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(activeColor);
        // Thumb is a filled blue disc with a white centre, drawn after the track so it covers the
        // line.
        canvas.drawCircle(thumbX, trackCenterY, thumbOuterRadius, paint);
        paint.setColor(whiteColor);
        canvas.drawCircle(thumbX, trackCenterY, thumbInnerRadius, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track is inset by the thumb radius so the thumb never draws past the padding. For
        // example, w = 300, zero padding and a 39 px radius give a track from 39 to 261 with its
        // midpoint at 150.
        trackStart = getPaddingLeft() + thumbOuterRadius;
        trackEnd = w - getPaddingRight() - thumbOuterRadius;
        trackCenterY = h / 2F;
        // Re-places the thumb at the selected end, since the old pixel position is stale after a
        // resize.
        syncThumbPosition();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || event == null) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture once a drag starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                cancelAnimation();
                isDragging = true;
                // The thumb jumps to the touch point on press, so tapping either half of the track
                // selects that side even without moving.
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    moveThumb(event.getX());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // ACTION_CANCEL settles the same way as a release, so an interrupted drag
                    // still leaves the thumb at a stop.
                    settleToNearestSide(true);
                    return true;
                }
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        // Clamped to the track ends; with the track 39–261, a touch at x = 10 places the thumb at
        // 39, and x = 150 counts as BIG because the midpoint comparison is >=.
        thumbX = Math.max(trackStart, Math.min(x, trackEnd));
        boolean willBig = thumbX >= (trackStart + trackEnd) / 2F;
        updateSelection(willBig, true);
        invalidate();
    }

    /**
     * The isDragging argument shadows the field and only labels the callback. It tells the
     * listener whether the change came from a finger drag (true) or from settling or programmatic
     * animation (false).
     */
    private void updateSelection(boolean isBig, boolean isDragging) {
        boolean changed = isBigSelected != isBig;
        isBigSelected = isBig;
        if (changed && fontSizeChangeListener != null) {
            fontSizeChangeListener.onFontSizeChanged(getFontSize(), isDragging);
        }
    }

    private void syncThumbPosition() {
        thumbX = isBigSelected ? trackEnd : trackStart;
    }

    private void settleToNearestSide(boolean withAnimation) {
        boolean shouldBig = thumbX >= (trackStart + trackEnd) / 2F;
        if (withAnimation) {
            animateTo(shouldBig);
        } else {
            isBigSelected = shouldBig;
            syncThumbPosition();
            updateSelection(isBigSelected, false);
            invalidate();
        }
    }

    public void setFontSize(FontSizeManager.FontSize fontSize, boolean animate) {
        boolean isBig = fontSize == FontSizeManager.FontSize.BIG;
        // Animation needs a laid-out view; before layout both track ends are 0. In that case the
        // selection is set directly, and onSizeChanged later places the thumb.
        if (animate && getWidth() > 0) {
            animateTo(isBig);
        } else {
            // The direct path assigns isBigSelected without updateSelection, so it never calls the
            // listener; only the animated path does.
            cancelAnimation();
            isBigSelected = isBig;
            syncThumbPosition();
            invalidate();
        }
    }

    public void setOnFontSizeChangeListener(OnFontSizeChangeListener listener) {
        this.fontSizeChangeListener = listener;
    }
}
