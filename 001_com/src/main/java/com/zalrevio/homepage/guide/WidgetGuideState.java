package com.zalrevio.homepage.guide;

/**
 * State of a running widget-add guide, shared between the guide and the widget callbacks.
 */
public final class WidgetGuideState {

    /**
     * A guide asked the user to add a widget and waits for the result.
     */
    public static volatile boolean awaitingWidgetAdd;

    /**
     * The system was asked to pin a widget.
     */
    public static volatile boolean pinRequested;

    private WidgetGuideState() {
    }
}
