/*
 * Shows an error area with a retry button whose clicks go to an optional listener; the host
 * registers that listener and can hide the button with setRetryVisible.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseFrameLayout;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewHikingDetailErrorBinding;

/**
 * 详情页错误区域，带重试按钮。
 */
public class HikingDetailErrorView extends BaseFrameLayout<ViewHikingDetailErrorBinding> {

    /**
     * Callback to the host when the retry button is tapped.
     */
    public interface OnRetryListener {
        void onRetry();
    }

    /**
     * Null until set, and it can be set back to null; clicks are then ignored.
     */
    private OnRetryListener retryListener;

    public HikingDetailErrorView(Context context) {
        super(context);
    }

    public HikingDetailErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_hiking_detail_error;
    }

    @Override
    protected void onInitializeCompleted(View root) {
        // The click handler is bound once after inflation, but onRetryClicked reads the field at
        // click time, so a listener set or changed later is still used.
        binding.tvRetry.setOnClickListener(this::onRetryClicked);
    }

    @Override
    protected ViewHikingDetailErrorBinding inflateBinding() {
        return ViewHikingDetailErrorBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void setOnRetryListener(@Nullable OnRetryListener listener) {
        this.retryListener = listener;
    }

    public void setRetryVisible(boolean visible) {
        // Hiding uses GONE, so the button takes no space.
        binding.tvRetry.setVisibility(visible ? VISIBLE : GONE);
    }

    private void onRetryClicked(View view) {
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }
}
