package com.zalrevio.homepage.main.workflow;

/**
 * Outcome of {@link PolicyWorkflow}.
 */
public interface PolicyWorkflowListener {

    /**
     * The user answered the consent dialog: agreed (formal user) or chose to go on as a tourist.
     */
    void onUserPolicyCompleted();

    /**
     * The consent could not be asked, so the app cannot go on.
     */
    void onUserPolicyRefused();
}
