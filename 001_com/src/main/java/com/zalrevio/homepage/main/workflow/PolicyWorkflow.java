package com.zalrevio.homepage.main.workflow;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalrevio.privacy.IPolicyClickListener;
import com.zalrevio.privacy.PolicyGuideFragment;
import com.zalrevio.privacy.PrivacyPolicyOpener;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.permission.PermissionManager;

/**
 * 隐私协议流程：shows the consent dialog and records the answer. Agreeing makes the user a formal
 * user (the app switches to formal-user mode); the final refusal in the dialog leaves the user in
 * tourist mode. Either answer completes
 * the flow. Only a dialog that cannot be shown or built ends it as refused.
 */
public class PolicyWorkflow {

    private final Activity activity;
    private final PolicyWorkflowListener listener;

    public PolicyWorkflow(Activity activity, PolicyWorkflowListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void proceed() {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            refuse();
            return;
        }
        PermissionManager.showPolicyGuide(activity, new DialogAnswer(this));
    }

    private void onAnswer(boolean agreed) {
        dismissDialog();
        if (agreed) {
            PrivacyStateManager.agree();
        } else {
            PrivacyStateManager.decline();
        }
        if (listener != null) {
            listener.onUserPolicyCompleted();
        }
    }

    private void refuse() {
        dismissDialog();
        if (listener != null) {
            listener.onUserPolicyRefused();
        }
    }

    private void dismissDialog() {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PolicyGuideFragment) {
                ((PolicyGuideFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * The dialog keeps its listener in its arguments, which must be Serializable; the workflow
     * itself is not saved with it.
     */
    private static class DialogAnswer implements IPolicyClickListener {
        private final transient PolicyWorkflow workflow;

        DialogAnswer(PolicyWorkflow workflow) {
            this.workflow = workflow;
        }

        @Override
        public void onPositiveClick(boolean agreed) {
            if (workflow != null) {
                workflow.onAnswer(agreed);
            }
        }

        @Override
        public void onLinkClick(int linkType) {
            if (workflow != null) {
                PrivacyPolicyOpener.openLink(workflow.activity, linkType);
            }
        }

        @Override
        public void onError() {
            if (workflow != null) {
                workflow.refuse();
            }
        }
    }
}
