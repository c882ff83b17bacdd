/*
 * Shows the voice-session status strip. showState switches which of the wave, the icon and the
 * status text are visible and what the text says, then records the state so a tap can be routed by
 * it. Taps on the whole state layout go to the registered StreamStatusClickListener: they ask to
 * interrupt while the assistant is thinking or answering, and to reconnect after an error. Volume
 * levels are passed on to the embedded StreamVoiceWaveView. showState needs bindViews to have run
 * first, but setCurrentVolume tolerates earlier calls.
 */
package com.zalrevio.aiassist.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.ColorUtils;
import com.zalrevio.databinding.ViewAiAssistStreamVoiceLayoutBinding;

public class StreamVoiceStateView extends BaseFrameLayout<ViewAiAssistStreamVoiceLayoutBinding> {

    private FrameLayout container;
    private ImageView icon;
    private StreamVoiceWaveView waveView;
    private TextView statusText;
    /**
     * Starts as IDLE, so taps before the first showState call do nothing. After that it holds the
     * last state passed to showState.
     */
    private StreamVADState state = StreamVADState.IDLE;

    /**
     * May stay null, and taps are then ignored.
     */
    private StreamStatusClickListener statusClickListener;

    /**
     * Called on taps: onBlock in THINKING or ANSWERING, onRetry in ERROR; any other state never
     * calls it.
     */
    public interface StreamStatusClickListener {
        void onBlock();

        void onRetry();
    }

    public StreamVoiceStateView(Context context) {
        super(context);
    }

    public StreamVoiceStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamVoiceStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ViewAiAssistStreamVoiceLayoutBinding createBinding() {
        // Passing this with attachToParent true adds the inflated layout as this view's child.
        return ViewAiAssistStreamVoiceLayoutBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected int getInflatedLayout() {
        return 0;
    }

    @Override
    protected void bindViews(View inflatedRoot) {
        container = viewBinding.voiceContainer;
        icon = viewBinding.voiceBlockIcon;
        waveView = viewBinding.voiceWaveView;
        statusText = viewBinding.voiceStatusText;
        // The listener sits on the outer layout, so a tap anywhere in it counts, whether or not
        // the icon is shown.
        viewBinding.voiceStateLayout.setOnClickListener(this::onStateClicked);
    }

    private void onStateClicked(View view) {
        if (state == StreamVADState.ANSWERING || state == StreamVADState.THINKING) {
            if (null != statusClickListener) {
                statusClickListener.onBlock();
            }
        } else if (state == StreamVADState.ERROR) {
            if (null != statusClickListener) {
                statusClickListener.onRetry();
            }
        }
    }

    /**
     * 根据状态显示当前界面
     *
     * @param state
     */
    public void showState(StreamVADState state) {

        // IDLE and ERROR hide only the container and leave the icon and wave settings as the
        // previous state left them.
        if (state == StreamVADState.IDLE) {
            container.setVisibility(GONE);
            statusText.setText("连接中...");
            statusText.setTextColor(ColorUtils.parseColor("#555555"));
        } else if (state == StreamVADState.PREPARED) {
            container.setVisibility(VISIBLE);
            icon.setVisibility(GONE);
            // Clears any mute set by the MUTE branch, so the wave goes back to volume-driven
            // heights.
            waveView.setMute(false);
            waveView.setVisibility(VISIBLE);
            statusText.setText("你可以开始说话");
            statusText.setTextColor(ColorUtils.parseColor("#555555"));
        } else if (state == StreamVADState.ASKING) {
            container.setVisibility(VISIBLE);
            icon.setVisibility(GONE);
            waveView.setMute(false);
            waveView.setVisibility(VISIBLE);
            statusText.setText("我正在听...");
            statusText.setTextColor(ColorUtils.parseColor("#555555"));
        } else if (state == StreamVADState.THINKING || state == StreamVADState.ANSWERING) {
            container.setVisibility(VISIBLE);
            icon.setVisibility(VISIBLE);
            waveView.setVisibility(GONE);
            statusText.setText("点击打断我");
            statusText.setTextColor(ColorUtils.parseColor("#555555"));
        } else if (state == StreamVADState.ERROR) {
            container.setVisibility(GONE);
            statusText.setText("点击重新连接");
            statusText.setTextColor(ColorUtils.parseColor("#FF2C47"));
        } else if (state == StreamVADState.MUTE) {
            container.setVisibility(VISIBLE);
            icon.setVisibility(GONE);
            waveView.setMute(true);
            waveView.setVisibility(VISIBLE);
            statusText.setText("你已静音");
            statusText.setTextColor(ColorUtils.parseColor("#FF2C47"));
        }
        // Stored after the views change, even for a state that matches no branch and so alters no
        // view.
        this.state = state;
    }

    /**
     * 更新当前音量
     *
     * @param currentVolume
     */
    public void setCurrentVolume(Float currentVolume) {
        // waveView is null until bindViews runs, so early calls are dropped. The Float is unboxed
        // when passed on, so a null value throws NullPointerException.
        if (null != waveView) {
            waveView.setCurrentVolume(currentVolume);
        }
    }

    public void setStreamStatusClickListener(StreamStatusClickListener listener) {
        this.statusClickListener = listener;
    }
}
