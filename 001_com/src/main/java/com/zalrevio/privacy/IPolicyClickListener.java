package com.zalrevio.privacy;

import java.io.Serializable;

/**
 * Answers of the consent dialog ({@link PolicyGuideFragment}). It travels in the fragment's
 * arguments, so it is Serializable. Link clicks in the text report the link index (0 privacy
 * policy, 1 user agreement, 2 minors' protection, 3 privacy summary).
 */
public interface IPolicyClickListener extends Serializable {

    /**
     * @param agreed true for "同意", false for the final refusal
     */
    void onPositiveClick(boolean agreed);

    void onLinkClick(int linkType);

    /**
     * The dialog could not build its text.
     */
    void onError();
}
