package com.welvalor.sdk;

/**
 * Fluent setter of {@link FeedbackConfig}: FeedbackConfigApplier.APPLIER().provideXxx(...)...
 */
public class FeedbackConfigApplier {

    private static final FeedbackConfigApplier APPLIER = new FeedbackConfigApplier();

    public static FeedbackConfigApplier APPLIER() {
        return APPLIER;
    }

    private final FeedbackConfig config = FeedbackConfig.getInstance();

    private FeedbackConfigApplier() {
    }

    /**
     * The app's id and key at the feedback server.
     */
    public FeedbackConfigApplier provideAppKey(String appId, String appKey) {
        config.appId = appId == null ? "" : appId;
        config.appKey = appKey == null ? "" : appKey;
        return this;
    }

    public FeedbackConfigApplier provideFeedbackContentHint(String hint) {
        config.contentHint = hint == null ? "" : hint;
        return this;
    }

    /**
     * Feedback shorter than this cannot be submitted.
     */
    public FeedbackConfigApplier provideFeedbackContentMinInputLength(int length) {
        config.contentMinLength = Math.max(0, length);
        return this;
    }

    /**
     * The theme of the feedback screens, and whether they draw under a translucent status bar.
     */
    public FeedbackConfigApplier provideFeedbackTheme(int themeResId, boolean immersiveStatusBar) {
        if (themeResId != 0) {
            config.theme = themeResId;
        }
        config.immersiveStatusBar = immersiveStatusBar;
        return this;
    }

    /**
     * A title from a string resource (resId != 0) or the given text.
     */
    public FeedbackConfigApplier provideUploadPictureSectionTitleString(int resId, String title) {
        config.uploadPictureTitle = text(resId, title);
        return this;
    }

    public FeedbackConfigApplier provideContactUsSectionTitleString(int resId, String title) {
        config.contactUsTitle = text(resId, title);
        return this;
    }

    public FeedbackConfigApplier provideContactHint(String hint) {
        config.contactHint = hint == null ? "" : hint;
        return this;
    }

    /**
     * Whether the screens may ask for the camera and storage permissions to attach pictures.
     */
    public FeedbackConfigApplier provideRequestPermission(boolean requestPermission) {
        config.requestPermission = requestPermission;
        return this;
    }

    /**
     * The user's account id sent with each feedback ("0" when not logged in).
     */
    public FeedbackConfigApplier providePassId(String passId) {
        config.passId = passId == null ? "0" : passId;
        return this;
    }

    /**
     * Where the user is, sent with each feedback.
     */
    public FeedbackConfigApplier provideGpsInformation(String description, double longitude, double latitude) {
        config.gpsDescription = description == null ? "" : description;
        config.longitude = longitude;
        config.latitude = latitude;
        return this;
    }

    private static String text(int resId, String title) {
        if (resId != 0 && FeedbackManager.getApplication() != null) {
            return FeedbackManager.getApplication().getString(resId);
        }
        return title == null ? "" : title;
    }
}
