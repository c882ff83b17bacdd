package com.zalrevio.homepage.main.workflow;

/**
 * Whether this process has entered main mode (business modules and the UI task started). It lives
 * for the process only.
 */
public class MainWorkflowState {

    private static volatile boolean mainEntered;

    public static boolean isMainEntered() {
        return mainEntered;
    }

    public static void setMainEntered(boolean entered) {
        mainEntered = entered;
    }
}
