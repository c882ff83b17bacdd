package com.zalrevio.homepage.bganim.listener;

/**
 * Told when a background has been shown, so its colours can be read for the page.
 */
public interface AnalysisBgColorListener {
    void onShowSuccess(String bgUrl);
}
