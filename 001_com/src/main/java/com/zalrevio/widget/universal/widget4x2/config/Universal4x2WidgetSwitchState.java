/*
 * Tracks widget skin switches to decide when to show a guide, as an immutable state: every event
 * returns a new state, which callers must keep. The guide shows on the fourth switch if it has
 * never been shown or was shown at least 30 minutes earlier.
 */
package com.zalrevio.widget.universal.widget4x2.config;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * 切换引导会话状态
 * <p>
 * 该类保存当前切换次数、引导是否在展示，以及上次引导展示时间
 */
public final class Universal4x2WidgetSwitchState implements Serializable {
    private static final int GUIDE_THRESHOLD = 4;
    private static final long GUIDE_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(30);

    private final int switchCount;
    private final boolean showingGuide;
    private final long lastGuideShownAt;

    public Universal4x2WidgetSwitchState() {
        this(0, false, 0L);
    }

    private Universal4x2WidgetSwitchState(int switchCount, boolean showingGuide, long lastGuideShownAt) {
        this.switchCount = switchCount;
        this.showingGuide = showingGuide;
        this.lastGuideShownAt = lastGuideShownAt;
    }

    public boolean isShowingGuide() {
        return showingGuide;
    }

    public Universal4x2WidgetSwitchState onDataUpdated() {
        // A count of 4 means the guide was shown. Only then is the count reset, and the last shown
        // time is kept so the interval still applies.
        if (switchCount == GUIDE_THRESHOLD) {
            return new Universal4x2WidgetSwitchState(0, showingGuide, lastGuideShownAt);
        }
        return this;
    }

    public Universal4x2WidgetSwitchState onSwitch(long currentTimeMillis) {
        // While the guide is showing, any switch only hides it and leaves the count unchanged.
        if (showingGuide) {
            return new Universal4x2WidgetSwitchState(switchCount, false, lastGuideShownAt);
        }
        if (switchCount >= GUIDE_THRESHOLD) {
            return this;
        }
        // If the clock has gone backwards (current time before the last shown time), the interval
        // counts as not yet passed.
        boolean enoughInterval = lastGuideShownAt == 0L
                || (currentTimeMillis >= lastGuideShownAt
                && currentTimeMillis - lastGuideShownAt >= GUIDE_INTERVAL_MILLIS);
        boolean shouldShowGuide = switchCount == GUIDE_THRESHOLD - 1 && enoughInterval;
        // Counts go 0→1→2→3. At 3, a switch that meets the interval jumps to 4 and shows the
        // guide; otherwise the count stays at 3.
        int newSwitchCount = shouldShowGuide
                ? GUIDE_THRESHOLD
                : Math.min(switchCount + 1, GUIDE_THRESHOLD - 1);
        long newLastGuideShownAt = shouldShowGuide ? currentTimeMillis : lastGuideShownAt;
        return new Universal4x2WidgetSwitchState(newSwitchCount, shouldShowGuide, newLastGuideShownAt);
    }

    public Universal4x2WidgetSwitchState resetInteraction() {
        return new Universal4x2WidgetSwitchState(0, false, lastGuideShownAt);
    }
}
