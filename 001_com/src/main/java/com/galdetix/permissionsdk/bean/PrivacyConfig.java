package com.galdetix.permissionsdk.bean;

import pms.permission.core.dialog.config.PrivacyUiConfig;

/**
 * When and how the privacy agreement dialog is shown.
 */
public class PrivacyConfig {
    /**
     * The dialog's look; null keeps the default dialog.
     */
    public PrivacyUiConfig privacyUIConfig;

    /**
     * Show the dialog even when it was agreed before, as long as this process has not agreed yet.
     */
    public boolean forceShow;

    /**
     * Also show the dialog to users who got the app by an update.
     */
    public boolean userFromUpdateShow;
}
