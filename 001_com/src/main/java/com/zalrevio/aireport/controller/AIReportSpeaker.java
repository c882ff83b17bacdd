package com.zalrevio.aireport.controller;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Reads the report aloud. The speech engine is a device service this build cannot use, so this
 * stand-in reads silently: it moves through the text at a reading pace (CHARS_PER_SECOND) and
 * tells how far it has got, so the report's text and animations follow as they would the voice.
 */
public class AIReportSpeaker {

    public interface Listener {
        /** The first count characters have been read. */
        void onProgress(int count);

        void onDone();
    }

    static final int CHARS_PER_SECOND = 6;
    private static final long STEP_MILLIS = 1000L / CHARS_PER_SECOND;

    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private String text;
    @Nullable
    private Listener listener;
    private int position;
    private boolean speaking;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!speaking || text == null) {
                return;
            }
            position = Math.min(text.length(), position + 1);
            if (listener != null) {
                listener.onProgress(position);
            }
            if (position >= text.length()) {
                speaking = false;
                if (listener != null) {
                    listener.onDone();
                }
                return;
            }
            handler.postDelayed(this, STEP_MILLIS);
        }
    };

    /**
     * Starts reading the text from its beginning.
     */
    public void speak(@NonNull String text, @Nullable Listener listener) {
        stop();
        this.text = text;
        this.listener = listener;
        position = 0;
        speaking = true;
        handler.postDelayed(step, STEP_MILLIS);
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pause() {
        speaking = false;
        handler.removeCallbacks(step);
    }

    /**
     * Goes on from where pause stopped.
     */
    public void resume() {
        if (!speaking && text != null && position < text.length()) {
            speaking = true;
            handler.postDelayed(step, STEP_MILLIS);
        }
    }

    public void stop() {
        speaking = false;
        handler.removeCallbacks(step);
    }
}
