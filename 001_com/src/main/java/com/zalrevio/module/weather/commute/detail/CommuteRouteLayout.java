/*
 * A horizontal row that measures twice so the origin and destination labels share whatever width
 * remains. The first pass uses an unlimited width to learn each label's natural width. The second
 * pass uses the real constraint with widths fixed from that result. onFinishInflate must find both
 * children by id, because onMeasure uses them without a null check.
 */
package com.zalrevio.module.weather.commute.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrevio.R;

/** Shrinks the origin and destination labels so that both fit into the available width. */
public final class CommuteRouteLayout extends LinearLayout {

    private View originView;

    private View destinationView;

    public CommuteRouteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBaselineAligned(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        originView = findViewById(R.id.tv_preload_origin);
        destinationView = findViewById(R.id.tv_preload_destination);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forcing WRAP_CONTENT makes the unconstrained pass report the labels' natural text
        // widths.
        originView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        destinationView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        // When the parent sets no width limit, the natural measurement already fits and is kept.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }

        int naturalOriginWidth = originView.getMeasuredWidth();
        int naturalDestinationWidth = destinationView.getMeasuredWidth();
        // Everything that is not one of the two labels, such as padding and other children, keeps
        // its measured width.
        int staticWidth = getMeasuredWidth() - naturalOriginWidth - naturalDestinationWidth;
        int availableTextWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - staticWidth);

        // The origin keeps its natural width unless the destination also needs space, in which
        // case it still gets at least half. For example, with 200 available, an origin of 150 and
        // a destination of 120 give an origin of min(150, max(100, 80)) = 100 and a destination of
        // min(120, 100) = 100. With an origin of 60 and a destination of 300, the origin stays at
        // 60 and the destination gets 140.
        int originWidth = Math.min(naturalOriginWidth, Math.max(availableTextWidth / 2, availableTextWidth - naturalDestinationWidth));
        originView.getLayoutParams().width = originWidth;
        destinationView.getLayoutParams().width = Math.min(naturalDestinationWidth, availableTextWidth - originWidth);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Restoring WRAP_CONTENT lets the next measure start again from natural widths.
        originView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        destinationView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
    }
}
