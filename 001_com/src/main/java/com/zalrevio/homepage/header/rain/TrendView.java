/*
 * Stacks the grid and the curve in one frame and feeds both the same list of level minimums. Only
 * the curve is animated: each valid data set restarts a grow that scales its height from 0 to 1
 * around its bottom edge over 800 ms. Invalid data leaves the chart as it was.
 */
package com.zalrevio.homepage.header.rain;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;

import java.util.ArrayList;

/**
 * The two-hour rain chart of the home card: the level grid with its time axis
 * ({@link TrendCoordinateView}) under the rainfall curve ({@link TrendLineAreaView}). A new chart
 * grows up from the axis; the growing can be paused with the page.
 */
public class TrendView extends FrameLayout {

    private static final long GROW_DURATION = 800L;

    private final TrendCoordinateView coordinateView;
    private final TrendLineAreaView lineAreaView;
    private ValueAnimator growAnimator;

    public TrendView(Context context) {
        this(context, null);
    }

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coordinateView = new TrendCoordinateView(context);
        lineAreaView = new TrendLineAreaView(context);
        // The grid is added first, so the curve added after it draws on top; both take the full
        // width.
        addView(coordinateView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(lineAreaView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Draws the rainfall against the rain levels (each level from its minimum up).
     */
    public void setMinuteRainData(DTOPrecipitation precipitation) {
        if (!DTOBaseModel.isValidate(precipitation)) {
            return;
        }
        ArrayList<Float> levels = new ArrayList<>();
        // Invalid level entries are skipped, so the axis can get fewer levels than were sent, or
        // an empty list when none are given.
        if (precipitation.getRainLevel() != null) {
            for (DTOPrecipitation.DTORainLevel level : precipitation.getRainLevel()) {
                if (DTOBaseModel.isValidate(level)) {
                    levels.add(level.getMin());
                }
            }
        }
        coordinateView.setData(levels);
        lineAreaView.setData(levels, precipitation.getRainfall());
        grow();
    }

    private void grow() {
        // A running grow is cancelled before it is replaced, so that two animators never write
        // scaleY at once.
        if (growAnimator != null) {
            growAnimator.cancel();
        }
        growAnimator = ValueAnimator.ofFloat(0f, 1f);
        growAnimator.setDuration(GROW_DURATION);
        growAnimator.addUpdateListener(animation -> {
            // The pivot is set on every frame because the height is known only after layout;
            // pivoting on the full height keeps the bottom edge fixed.
            lineAreaView.setPivotY(lineAreaView.getHeight());
            lineAreaView.setScaleY((float) animation.getAnimatedValue());
        });
        growAnimator.start();
    }

    public void pauseAnimation() {
        if (growAnimator != null && growAnimator.isRunning()) {
            growAnimator.pause();
        }
    }

    public void resumeAnimation() {
        if (growAnimator != null && growAnimator.isPaused()) {
            growAnimator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A grow cut short by detaching would leave the curve partly scaled, so its scale is set
        // back to full height.
        if (growAnimator != null) {
            growAnimator.cancel();
            lineAreaView.setScaleY(1f);
        }
    }
}
