// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves:
// turns the pager's page events into per-tab events for a navigator: which tab is selected or
// deselected, and how far each tab is entered or left while the pages scroll.
package net.lucode.hackware.magicindicator;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.viewpager.widget.ViewPager;

public class NavigatorHelper {

    public interface OnNavigatorScrollListener {
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }

    private final SparseBooleanArray deselectedItems = new SparseBooleanArray();
    /** How far each tab has been left: 0 fully shown, 1 fully left. */
    private final SparseArray<Float> leavePercents = new SparseArray<>();
    private int totalCount;
    private int currentIndex;
    private int lastIndex;
    private float lastPositionOffsetSum;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /** When set, the tabs passed over during a jump get enter/leave events too. */
    private boolean skimOver;
    private OnNavigatorScrollListener listener;

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float positionOffsetSum = position + positionOffset;
        boolean leftToRight = positionOffsetSum >= lastPositionOffsetSum;
        if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
            if (positionOffsetSum == lastPositionOffsetSum) {
                return;
            }
            int nextPosition = position + 1;
            boolean settledOnPosition = positionOffset == 0 && leftToRight;
            if (settledOnPosition) {
                nextPosition = position - 1;
            }
            // Every tab other than the two in view is fully left.
            for (int i = 0; i < totalCount; i++) {
                if (i != position && i != nextPosition && leavePercent(i) < 1.0f) {
                    dispatchOnLeave(i, 1.0f, leftToRight, true);
                }
            }
            if (settledOnPosition) {
                dispatchOnLeave(nextPosition, 1.0f - positionOffset, true, false);
                dispatchOnEnter(position, 1.0f - positionOffset, true, false);
            } else if (leftToRight) {
                dispatchOnLeave(position, positionOffset, true, false);
                dispatchOnEnter(nextPosition, positionOffset, true, false);
            } else {
                dispatchOnLeave(nextPosition, 1.0f - positionOffset, false, false);
                dispatchOnEnter(position, 1.0f - positionOffset, false, false);
            }
        } else {
            // Idle: the current tab is fully entered and selected, all others deselected and left.
            for (int i = 0; i < totalCount; i++) {
                if (i == currentIndex) {
                    continue;
                }
                if (!deselectedItems.get(i)) {
                    dispatchOnDeselected(i);
                }
                if (leavePercent(i) != 1.0f) {
                    dispatchOnLeave(i, 1.0f, false, true);
                }
            }
            dispatchOnEnter(currentIndex, 1.0f, false, true);
            dispatchOnSelected(currentIndex);
        }
        lastPositionOffsetSum = positionOffsetSum;
    }

    public void onPageSelected(int position) {
        lastIndex = currentIndex;
        currentIndex = position;
        dispatchOnSelected(currentIndex);
        for (int i = 0; i < totalCount; i++) {
            if (i != currentIndex && !deselectedItems.get(i)) {
                dispatchOnDeselected(i);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    private float leavePercent(int index) {
        return leavePercents.get(index, 0.0f);
    }

    /** Without skim-over only the tabs at both ends of a jump (or any tab while dragging) move. */
    private boolean follows(int index) {
        // This stub lets both enter and leave events through for the current tab or the last tab.
        // In MagicIndicator an enter passes only for the current tab, and a leave only for the
        // last tab or for a neighbour of the current tab that is not yet fully left. Skim-over,
        // dragging or force let either event through in both.
        return skimOver || index == currentIndex || index == lastIndex
                || scrollState == ViewPager.SCROLL_STATE_DRAGGING;
    }

    private void dispatchOnEnter(int index, float enterPercent, boolean leftToRight, boolean force) {
        if (index < 0 || index >= totalCount || (!force && !follows(index))) {
            return;
        }
        if (listener != null) {
            listener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
        leavePercents.put(index, 1.0f - enterPercent);
    }

    private void dispatchOnLeave(int index, float leavePercent, boolean leftToRight, boolean force) {
        if (index < 0 || index >= totalCount || (!force && !follows(index))) {
            return;
        }
        if (listener != null) {
            listener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
        leavePercents.put(index, leavePercent);
    }

    private void dispatchOnSelected(int index) {
        if (listener != null) {
            listener.onSelected(index, totalCount);
        }
        deselectedItems.put(index, false);
    }

    private void dispatchOnDeselected(int index) {
        if (listener != null) {
            listener.onDeselected(index, totalCount);
        }
        deselectedItems.put(index, true);
    }

    public void setNavigatorScrollListener(OnNavigatorScrollListener listener) {
        this.listener = listener;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        deselectedItems.clear();
        leavePercents.clear();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getScrollState() {
        return scrollState;
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }
}
