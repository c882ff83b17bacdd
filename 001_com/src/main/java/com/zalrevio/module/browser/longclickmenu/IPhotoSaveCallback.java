package com.zalrevio.module.browser.longclickmenu;

/**
 * Result of saving a picture from a page to the gallery.
 */
public interface IPhotoSaveCallback {

    void onSaveSuccess();

    /**
     * @param message text to show the user
     * @param code    the reason, one of PhotoSaver's ERROR_ codes
     */
    void onSaveError(String message, String code);
}
