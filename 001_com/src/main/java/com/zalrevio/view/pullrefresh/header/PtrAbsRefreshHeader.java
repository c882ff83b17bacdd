package com.zalrevio.view.pullrefresh.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalrevio.view.pullrefresh.PtrFrameLayout;
import com.zalrevio.view.pullrefresh.PtrUIHandler;

/**
 * Base of the home refresh headers: turns the pull into one line of state text ("下拉刷新",
 * "松开刷新", "正在刷新", "刷新完成"). With the second floor on, a pull past its distance shows the
 * second-floor hint instead. Subclasses only lay out and style the text.
 */
public abstract class PtrAbsRefreshHeader extends FrameLayout implements PtrUIHandler {

    private boolean showLoftEnable;
    private String loftHintText;

    public PtrAbsRefreshHeader(Context context) {
        super(context);
    }

    public PtrAbsRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the state text.
     */
    protected abstract void showText(CharSequence text);

    public void setShowLoftEnable(boolean enable) {
        this.showLoftEnable = enable;
    }

    public void setShowLoftHintText(String text) {
        this.loftHintText = text;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        showText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        showText("正在刷新");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        showText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int offset,
            int refreshOffset, int loftOffset) {
        if (!isUnderTouch || status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        if (showLoftEnable && loftOffset > 0 && offset >= loftOffset) {
            showText(TextUtils.isEmpty(loftHintText) ? "松开进入二楼" : loftHintText);
        } else if (offset >= refreshOffset) {
            showText("松开刷新");
        } else {
            showText("下拉刷新");
        }
    }
}
