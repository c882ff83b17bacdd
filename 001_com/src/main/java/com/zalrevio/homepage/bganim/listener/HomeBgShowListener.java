package com.zalrevio.homepage.bganim.listener;

/**
 * Told which background a page shows once it is up ("" when the default one is shown).
 */
public interface HomeBgShowListener {
    void onHomeBgShown(String bgUri);
}
