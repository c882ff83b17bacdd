/*
 * Shows a single title-bar ad inside a FrameLayout that stays hidden (GONE) until an ad actually
 * loads. load and refresh both run loadAd, which checks a chain of conditions: the view exists,
 * privacy is official, the user should see ads, the ad switch is on, the user has not closed it
 * today, and the config exists and is available. Any failed check hides the whole view. When all
 * pass, the config's style picks either a self-rendered image or an express template ad. adStyle
 * and themeColor are kept in fields so that updateThemeColor can recolour whichever branch last
 * ran.
 */
package com.zalrevio.midware.advertise.titleAd;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ViewUtils;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudNative;
import com.zalrevio.databinding.ViewHomeTitleAdBinding;
import com.zalrevio.midware.ad.express.ExpressAdController;
import com.zalrevio.midware.ad.express.ExpressAdListenerAdapter;
import com.zalrevio.midware.ad.express.config.TitleAdConfig;
import com.zalrevio.midware.ad.express.view.BaseExpressAdContainerView;
import com.zalrevio.midware.ad.express.view.TitleAdViewRender;
import com.zalrevio.midware.config.AdCloseManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.listener.IUserStateListener;
import com.zalrevio.module.user.listener.UserStateListener;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.view.ChangeColorImageView;

public class HomeTitleAdView extends FrameLayout {

    public static final String TAG = HomeTitleAdView.class.getSimpleName();

    //Tag过滤日志
    private String tagSuffix;
    /**
     * Prefix for every log line here: TAG alone, or TAG plus "_" plus the suffix, so a suffix
     * "home" gives "HomeTitleAdView_home".
     */
    private String logTag;

    /**
     * Zero means no theme has been set; the stored value is also applied to template ads that
     * finish loading later.
     */
    private int themeColor;

    /**
     * Null until a loadAd call gets past every check, so until then updateThemeColor only stores
     * the colour.
     */
    private String adStyle;

    private ViewHomeTitleAdBinding binding;

    private FrameLayout templateContainer;
    private ChangeColorImageView selfAdImage;

    /**
     * Created only on the first template load, then reused together with expressAdManager for
     * every later load and refresh.
     */
    private BaseExpressAdContainerView adContainerView;
    private ExpressAdController expressAdManager;

    private IUserStateListener userStateListener;
    /**
     * True from an onCheck that decides to request until onLoaded or onError; while true, further
     * template loads are ignored.
     */
    private boolean loading;

    public HomeTitleAdView(@NonNull Context context) {
        this(context, null);
    }

    public HomeTitleAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTitleAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // tagSuffix cannot have been set yet during construction, so this yields plain TAG until
        // setTagSuffix recomputes it.
        logTag = TAG + (TextUtils.isEmpty(tagSuffix) ? "" : "_" + tagSuffix);
        binding = ViewHomeTitleAdBinding.inflate(LayoutInflater.from(getContext()), this, true);
        templateContainer = binding.flAdContainer;
        selfAdImage = binding.ivSelfAd;

        // Only a successful image load or an approved template request makes the view visible
        // again.
        setVisibility(GONE);
        userStateListener = new UserStateListener() {
            @Override
            public void onAdEnableChange(boolean enable) {
                // Only a switch to disabled is handled; enabling ads again does not reshow the
                // view, so a new load or refresh is needed.
                if (!enable) {
                    Trace.w(logTag, "member effective，close ad");
                    setVisibility(GONE);
                }
            }
        };
        UserManager.getInstance().addUserStateListener(userStateListener);
    }

    public void load() {
        loadAd(false);
    }

    public void refresh() {
        loadAd(true);
    }

    public void updateThemeColor(@ColorInt int themeColor) {
        this.themeColor = themeColor;
        // With a zero colour or no style yet, the colour is only stored for later use.
        if (themeColor != 0 && !TextUtils.isEmpty(adStyle)) {
            switch (adStyle) {
                case "selfAd":
                    if (null != selfAdImage && VISIBLE == selfAdImage.getVisibility()) {
                        // Only exact opaque white 0xffffffff and opaque black 0xff000000 recolour
                        // the image; any other colour leaves it unchanged.
                        if (themeColor == 0xffffffff) {
                            selfAdImage.changeToWhite();
                        } else if (themeColor == 0xff000000) {
                            selfAdImage.changeToBlack();
                        }
                    }
                    break;
                case "businessSDKIcon":
                    // loadTemplateAd creates adContainerView and then expressAdManager with no
                    // return between them, so a non-null container means the controller exists.
                    if (null != adContainerView && VISIBLE == adContainerView.getVisibility()) {
                        expressAdManager.setThemeColor(themeColor);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first failing one hides the view and stops.
     */
    public void loadAd(boolean isRefresh) {
        String type = isRefresh ? "refresh" : "load";
        if (null == selfAdImage) {
            Trace.i(logTag, type + " suspend，view is null");
            setVisibility(GONE);
            return;
        }
        if (!PrivacyStateManager.isOfficial()) {
            Trace.i(logTag, type + " suspend，isn't official");
            setVisibility(GONE);
            return;
        }
        if (!UserManager.getInstance().shouldShowAd()) {
            Trace.i(logTag, type + " suspend，ad disable with member");
            setVisibility(GONE);
            return;
        }
        if (isNewTitleBarAdClosed()) {
            Trace.i(logTag, type + " suspend，newTitleBarAd is close");
            setVisibility(GONE);
            return;
        }
        if (isClosedByUserToday()) {
            Trace.i(logTag, type + " suspend，newTitleBarAd is close by user today");
            setVisibility(GONE);
            return;
        }
        // Fetched on every call, so a changed config takes effect on the next load or refresh.
        DTONewTitleBarAd titleBarAd = com.zalrevio.midware.advertise.launchads.AdManager.getInstance().getNewTitleBarAd();
        if (titleBarAd == null) {
            Trace.i(logTag, type + " suspend，titleBarAd is null");
            setVisibility(GONE);
            return;
        }
        if (!titleBarAd.isAvailable()) {
            Trace.i(logTag, type + " suspend，titleBarAd is inValid");
            setVisibility(GONE);
            return;
        }

        // Stored before the refresh check, so theme updates follow the latest style even when a
        // refresh is skipped.
        adStyle = titleBarAd.getAdStyle();
        // A refresh of a self-rendered ad returns without hiding the view, so the image already
        // shown stays as it is.
        if (isRefresh && TextUtils.equals("selfAd", adStyle)) {
            Trace.i(logTag, type + " suspend，" + adStyle + " isn't support refresh");
            return;
        }

        switch (adStyle) {
            case "selfAd":
                loadSelfRenderAd(titleBarAd.getAdInfo());
                break;
            case "businessSDKIcon":
                loadTemplateAd(isRefresh);
                break;
            // An unknown style leaves visibility unchanged.
            default:
                Trace.i(logTag, type + " suspend，titleBarAd style isn't support");
                break;
        }
    }

    private boolean isNewTitleBarAdClosed() {
        // Uses the same "newTitleBarAd" key as the daily close check below.
        return !com.zalrevio.midware.advertise.launchads.AdManager.getInstance().isAdSwitchOpen("newTitleBarAd");
    }

    private boolean isClosedByUserToday() {
        return AdCloseManager.isClosedToday("newTitleBarAd");
    }

    private void loadSelfRenderAd(DTONewTitleBarAd.DTOSelfRenderTitleAd selfAd) {
        Trace.d(logTag, "loadSelfRenderAd start");
        // Invalid data returns before any view changes, so whatever was shown before stays.
        if (!DTOBaseModel.isValidate(selfAd)) {
            Trace.i(logTag, "loadSelfRenderAd suspend，data is inValid");
            return;
        }

        // Hides the template container so that only the image shows in this style.
        if (null != adContainerView) {
            ViewUtils.hideView(adContainerView);
        }

        // The image is made visible now, but the whole view stays hidden until the image download
        // succeeds.
        selfAdImage.setVisibility(VISIBLE);
        ImageService.loadUrlCallback(selfAdImage, selfAd.getImg(), new ImageService.Callback() {
            @Override
            public void onError() {
                Trace.d(logTag, "loadSelfRenderAd fail");
            }

            @Override
            public void onSuccess() {
                if (null == selfAdImage) {
                    return;
                }
                Trace.d(logTag, "loadSelfRenderAd success");
                // The view is shown, the click handler is bound and exposure is reported only
                // after the image has loaded.
                setVisibility(VISIBLE);
                selfAdImage.setOnClickListener(v -> {
                    // The data is checked again at click time, not only when the image loaded.
                    if (null != v && DTOBaseModel.isValidate(selfAd)) {
                        selfAd.onClick(v.getContext());
                    }
                });
                selfAd.onExposure();
            }
        });
    }

    private void loadTemplateAd(boolean isRefresh) {
        if (null == templateContainer) {
            Trace.i(logTag, "loadTemplateAd(isRefresh:" + isRefresh + ") suspend，container is null");
            return;
        }
        if (loading) {
            Trace.i(logTag, "loadTemplateAd(isRefresh:" + isRefresh + ") suspend，is loading");
            return;
        }
        // Hides the self-rendered image so that only the template container shows in this style.
        if (null != selfAdImage) {
            selfAdImage.setVisibility(GONE);
        }
        if (null == adContainerView) {
            adContainerView = new BaseExpressAdContainerView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The container is added only once, aligned to the end and centred vertically.
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            templateContainer.addView(adContainerView, params);
        }
        if (null == expressAdManager) {
            expressAdManager = new ExpressAdController(new TitleAdViewRender(), new TitleAdConfig());
        }
        // The listener is replaced on every call, so its log lines report this call's isRefresh
        // value.
        expressAdManager.setAdListener(new ExpressAdListenerAdapter() {
            @Override
            public void onCheck(boolean shouldRequest, String message) {
                super.onCheck(shouldRequest, message);
                // Visibility and the loading flag change only when the controller decides to
                // request; otherwise the view keeps its state.
                if (shouldRequest) {
                    setVisibility(VISIBLE);
                    loading = true;
                }
            }

            @Override
            public void onLoaded(CloudNative cloudNative) {
                super.onLoaded(cloudNative);
                Trace.d(logTag, "loadTemplateAd(isRefresh:" + isRefresh + ") success");
                loading = false;
                // Applies a colour that updateThemeColor may have stored before this ad arrived.
                if (themeColor != 0) {
                    cloudNative.setThemeColor(themeColor);
                }
            }

            @Override
            public void onError(CloudError error) {
                super.onError(error);
                // Clearing the flag lets the next load or refresh retry after a failure.
                loading = false;
                setVisibility(GONE);
                Trace.d(logTag, "loadTemplateAd(isRefresh:" + isRefresh + ") fail"
                        + (null == error ? "" : "：" + error.getMessage()));
            }
        });
        expressAdManager.loadAd(adContainerView, getContext(), isRefresh);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the listener again after a detach; removing first avoids a double entry.
        UserManager.getInstance().removeUserStateListener(userStateListener);
        UserManager.getInstance().addUserStateListener(userStateListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the addUserStateListener call made in initView or onAttachedToWindow.
        UserManager.getInstance().removeUserStateListener(userStateListener);
    }

    public void setTagSuffix(String tagSuffix) {
        this.tagSuffix = tagSuffix;
        // Callbacks and the listener read logTag each time they log, so they pick up the new
        // suffix.
        logTag = TAG + (TextUtils.isEmpty(this.tagSuffix) ? "" : "_" + this.tagSuffix);
    }
}
