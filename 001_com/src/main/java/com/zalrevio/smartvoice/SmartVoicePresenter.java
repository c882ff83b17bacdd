/*
 * Plays a page's weather voice broadcast as a toggle: play() stops a broadcast in progress,
 * otherwise replays the cached broadcast or fetches one. start() resets the clip list and index,
 * starts the button's pulse and calls playClip(), whose completion listener moves to the next clip
 * until the list runs out and stop() is called. stop() releases the player and resets the pulse.
 * The host's lifecycle observer calls stop() on pause and destroy. The player, clips, index and
 * pulse are shared between these methods and are used from the main thread.
 */
package com.zalrevio.smartvoice;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.smartvoice.bean.DTOVoicePlayModel;

import java.io.IOException;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The weather voice broadcast of a page. play() fetches the broadcast of the city (and day) and
 * plays its clips one after another while the entry button pulses; playing again stops it. A
 * broadcast is fetched once per city, day and data version. It stops when the page is paused or
 * goes away, and never starts on a page that is not shown.
 */
public class SmartVoicePresenter {

    private static final String TAG = "SmartVoicePresenter";

    /**
     * Supplied by the host page: the view that pulses, whether the page is shown, the version of
     * its data, and its weather.
     */
    public interface Callback {
        View getScaleTargetView();

        boolean isFragOnShowing();

        /**
         * The version of the weather shown, so a newer version fetches a new broadcast.
         */
        long getUpdateTimestamp();

        AreaWeatherInfo getWeatherInfo();
    }

    private final Callback callback;
    /**
     * The last valid broadcast fetched, with the key it was fetched for; a matching key replays it
     * without a request.
     */
    private DTOVoicePlayModel cached;
    private String cachedKey;
    /**
     * The fetch in flight; a play() call while it runs is ignored.
     */
    private Disposable request;
    private MediaPlayer player;
    private List<String> clips;
    /**
     * Position in clips of the clip now playing; each completion moves it on by one.
     */
    private int clipIndex;
    private ValueAnimator pulse;

    public SmartVoicePresenter(Fragment host, Callback callback) {
        this.callback = callback;
        // This observer is the only link to the host's lifecycle: pausing or destroying the page
        // stops the sound and the pulse.
        host.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                stop();
            }
        });
    }

    /**
     * The player exists from the first clip until stop(), including while a clip is still
     * preparing; during a fetch there is no player yet, so play() does not count as a stop.
     */
    private boolean isPlaying() {
        return player != null;
    }

    /**
     * Plays the broadcast of the area for the date (yyyyMMdd, null for today), or stops the one
     * playing. scrolled tells the page had been scrolled away from its top.
     */
    public void play(DBMenuArea area, String date, boolean scrolled) {
        if (isPlaying()) {
            stop();
            return;
        }
        if (area == null || !callback.isFragOnShowing() || callback.getWeatherInfo() == null) {
            return;
        }
        // Example: area flag 101, date null and timestamp 5 give "101_null_5"; newer weather
        // changes the timestamp, so the broadcast is fetched again.
        String key = area.getAreaFlag() + "_" + date + "_" + callback.getUpdateTimestamp();
        if (DTOBaseModel.isValidate(cached) && key.equals(cachedKey)) {
            start(cached);
            return;
        }
        if (request != null && !request.isDisposed()) {
            return;
        }
        request = RequestApiFactory.getRequestApi()
                .getSmartVoicePlayData(area.getRealNetAreaId(), area.getRealNetAreaType(), area.getAreaOrigin(),
                        area.getAreaGeo(), area.getAreaAoiName(), null, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // An invalid answer is neither cached nor played.
                    if (!DTOBaseModel.isValidate(model)) {
                        ToastUtil.show("暂无语音播报");
                        return;
                    }
                    cached = model;
                    cachedKey = key;
                    // The page may have been hidden while the fetch ran: the broadcast is cached
                    // but plays only on a page that is shown.
                    if (callback.isFragOnShowing()) {
                        start(model);
                    }
                }, throwable -> {
                    Trace.e(TAG, "voice fetch failed: " + throwable.getMessage());
                    ToastUtil.show("网络不稳定，请稍后再试");
                });
    }

    private void start(DTOVoicePlayModel model) {
        clips = model.getAudioList();
        clipIndex = 0;
        startPulse();
        playClip();
    }

    private void playClip() {
        // Past the last clip, or after stop() cleared the list, the broadcast ends. Example: with
        // 3 clips, index 3 calls stop().
        if (clips == null || clipIndex >= clips.size()) {
            stop();
            return;
        }
        // One player per clip; the previous one is released before the next is made.
        releasePlayer();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        // Playback begins only when the asynchronous prepare has finished.
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> {
            clipIndex++;
            playClip();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Trace.e(TAG, "clip " + clipIndex + " failed: " + what);
            stop();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and move on to the next clip.
            return true;
        });
        try {
            player.setDataSource(clips.get(clipIndex));
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Trace.e(TAG, "clip " + clipIndex + " cannot play: " + e.getMessage());
            stop();
        }
    }

    private void startPulse() {
        View target = callback.getScaleTargetView();
        if (target == null) {
            return;
        }
        // Scales the target between 1 and 1.15 and back, 500 ms each way, with no end until stop()
        // cancels it.
        pulse = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f));
        pulse.setDuration(500);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.start();
    }

    /**
     * Public so the host can stop playback itself; with nothing playing it only clears the clip
     * list.
     */
    public void stop() {
        releasePlayer();
        clips = null;
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
            View target = callback.getScaleTargetView();
            if (target != null) {
                // Cancelling leaves the view at whatever scale it had reached, so it is reset to
                // full size.
                target.setScaleX(1f);
                target.setScaleY(1f);
            }
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // Clearing the completion listener first means the released player cannot call
            // playClip() again.
            player.setOnCompletionListener(null);
            player.release();
            player = null;
        }
    }
}
