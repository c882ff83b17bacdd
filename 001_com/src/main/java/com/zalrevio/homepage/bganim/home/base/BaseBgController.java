package com.zalrevio.homepage.bganim.home.base;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalrevio.homepage.bganim.home.DTOHomeBg;
import com.zalrevio.homepage.bganim.home.HomeBgView;
import com.zalrevio.homepage.bganim.listener.AnalysisBgColorListener;

/**
 * Plays one kind of moving background inside a {@link HomeBgView}: builds its players in the view,
 * shows, switches, pauses and releases the background.
 */
public abstract class BaseBgController {

    protected final HomeBgView hostView;
    protected AnalysisBgColorListener analysisListener;

    protected BaseBgController(HomeBgView hostView) {
        this.hostView = hostView;
    }

    public void setAnalysisListener(AnalysisBgColorListener listener) {
        this.analysisListener = listener;
    }

    /**
     * The view now showing the background.
     */
    public abstract View getCurrentView();

    /**
     * A picture of the current frame for sharing, or null.
     */
    public abstract Bitmap getShareBitmap();

    /**
     * Adds the players to the host view.
     */
    public abstract void initPlayers(boolean isShowExceptMainLayout);

    public abstract boolean isInitialized();

    public abstract boolean isPlaying();

    public abstract void showBg(@NonNull DTOHomeBg dtoHomeBg);

    /**
     * Switches to another background of the same kind while one is shown.
     */
    public abstract void forceSwitchBg(DTOHomeBg dtoHomeBg);

    public abstract void pauseBg();

    public abstract void resumeBg();

    public abstract void resetBg();

    public abstract void fadeOutBg(DTOHomeBg bg, boolean resetCallBackData);

    public abstract void releaseBg();
}
