/*
 * Builds one single-line text row per bulletin line and cycles through them with fade animations
 * on ViewFlipper's timer. bindData rebuilds every row from scratch each time it is called, and
 * onStateChanged pauses and resumes the cycling, but only when this view has been added as an
 * observer of a lifecycle. Both paths apply the same rule: the rows cycle only when there are at
 * least two of them.
 */
package com.zalrevio.homepage.minutetrend;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.homepage.header.bullet.view.DTOBubbleBoardNew;

import java.util.ArrayList;
import java.util.List;

/**
 * The header's bulletin board: its lines roll up one after another while the page is resumed. When
 * rain is coming, the two-hour rain line comes first.
 */
public class AnnouncementLayout extends ViewFlipper implements LifecycleEventObserver {

    /**
     * Flip interval in milliseconds, so each line stays for three seconds.
     */
    private static final int FLIP_INTERVAL = 3000;

    public AnnouncementLayout(Context context) {
        this(context, null);
    }

    public AnnouncementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void bindData(DTOBubbleBoardNew bulletin, DTOPrecipitation precipitation) {
        List<String> lines = new ArrayList<>();
        // The rain line is added only when the model passes the base validity check, reports rain
        // and has a non-empty description, and it is added before the bulletin lines so it is the
        // first row shown.
        if (DTOBaseModel.isValidate(precipitation) && precipitation.isRain()
                && !TextUtils.isEmpty(precipitation.getDescription())) {
            lines.add(precipitation.getDescription());
        }
        // A null bulletin or list adds nothing, and null or empty strings are skipped so no blank
        // rows appear.
        if (bulletin != null && bulletin.getList() != null) {
            for (String line : bulletin.getList()) {
                if (!TextUtils.isEmpty(line)) {
                    lines.add(line);
                }
            }
        }
        // Flipping is stopped before the old rows are removed so the flipper does not advance
        // while its children are being replaced.
        stopFlipping();
        removeAllViews();
        for (String line : lines) {
            TextView view = new TextView(getContext());
            view.setText(line);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            view.setTextColor(Color.parseColor("#FF222222"));
            addView(view);
        }
        // With zero rows the board stays empty, and with one row it stays still, because there is
        // nothing to flip to.
        if (lines.size() > 1) {
            startFlipping();
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Resuming restarts the cycling only when more than one row exists, which matches
        // bindData; pausing stops it so it does not animate while the page is not resumed.
        if (event == Lifecycle.Event.ON_RESUME && getChildCount() > 1) {
            startFlipping();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            stopFlipping();
        }
    }
}
