package com.zalrevio.aiassist.voice;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrevio.aiassist.view.actionbar.StreamVADState;

/**
 * The assistant's voice session: connects to the voice service, listens, and reads answers out.
 * Voice capture and speech are device services this build cannot use, so this stand-in connects
 * at once to a microphone that hears nothing (volume 0, so no question is ever detected) and reads
 * answers silently at a reading pace, going through the session states as the real one would.
 */
public class AIAssistVoiceSession {

    public interface Listener {
        void onStateChanged(@NonNull StreamVADState state);

        void onVolume(float volume);
    }

    static final long CONNECT_MILLIS = 300L;
    static final long MILLIS_PER_CHAR = 150L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private Listener listener;
    @NonNull
    private StreamVADState state = StreamVADState.IDLE;

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @NonNull
    public StreamVADState getState() {
        return state;
    }

    /**
     * Connects; the session is then ready for a question.
     */
    public void connect() {
        handler.removeCallbacksAndMessages(null);
        setState(StreamVADState.IDLE);
        handler.postDelayed(() -> {
            setState(StreamVADState.PREPARED);
            if (listener != null) {
                listener.onVolume(0f);
            }
        }, CONNECT_MILLIS);
    }

    /**
     * A question went to the assistant; its answer is awaited.
     */
    public void onAsked() {
        handler.removeCallbacksAndMessages(null);
        setState(StreamVADState.THINKING);
    }

    /**
     * Reads the answer out, then is ready for the next question.
     */
    public void speak(@NonNull String answer) {
        handler.removeCallbacksAndMessages(null);
        setState(StreamVADState.ANSWERING);
        handler.postDelayed(() -> setState(StreamVADState.PREPARED), Math.max(1, answer.length()) * MILLIS_PER_CHAR);
    }

    /**
     * Cuts the answer (or the wait for it) short.
     */
    public void interrupt() {
        handler.removeCallbacksAndMessages(null);
        setState(StreamVADState.PREPARED);
    }

    public void fail() {
        handler.removeCallbacksAndMessages(null);
        setState(StreamVADState.ERROR);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private void setState(@NonNull StreamVADState newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }
}
