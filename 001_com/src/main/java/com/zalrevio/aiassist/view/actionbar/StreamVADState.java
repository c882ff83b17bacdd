package com.zalrevio.aiassist.view.actionbar;

/**
 * The state of a voice session with the assistant, as its voice bar shows it.
 */
public enum StreamVADState {
    /** Connecting to the voice service. */
    IDLE,
    /** Connected; the user may speak. */
    PREPARED,
    /** The user is speaking. */
    ASKING,
    /** The question is being answered. */
    THINKING,
    /** The answer is being spoken. */
    ANSWERING,
    /** The session failed; a tap retries. */
    ERROR,
    /** The microphone is muted. */
    MUTE
}
