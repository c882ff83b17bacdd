/*
 * Keeps four pieces of state for each slot: the attached container, the current ad, an in-flight
 * flag and a one-way destroyed flag. Each load first reports its gate result to the listener, then
 * passes the privacy, switch and ad id checks before calling CloudSdk.loadNative. The SDK
 * callbacks swap the stored ad, update the container and forward events to the listener. After
 * destroy(), every load returns immediately, and an ad that arrives late is destroyed instead of
 * being shown.
 */
package com.zalrevio.midware.ad.express;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudNative;
import com.zalbevan.shell.sdk.CloudSdk;
import com.zalbevan.shell.sdk.nativead.NativeAdListener;
import com.zalrevio.midware.ad.express.config.AdConfig;
import com.zalrevio.midware.ad.express.view.IAdContainerView;
import com.zalrevio.midware.ad.express.view.IAdViewConfig;
import com.zalrevio.midware.advertise.launchads.AdManager;
import com.zalrevio.privacy.PrivacyStateManager;

/**
 * One template ad slot: checks whether the slot may request (privacy, the slot's switch, its ad
 * id), loads the ad through the ad shell at the width the view config accepts and shows it in the
 * attached container, which takes the config's look. A loaded ad is kept for the container it is
 * attached to later; configs that support multiplexing show it again on a rebind instead of
 * loading anew.
 */
public class ExpressAdController {

    private static final String TAG = "ExpressAdController";

    private final IAdViewConfig adViewConfig;
    private final AdConfig adConfig;
    private final String cityName;
    /**
     * The listener is optional; every callback checks it for null.
     */
    private ExpressAdListener adListener;
    /**
     * This is the last container attached. A load with a null container keeps it, and destroy()
     * clears it.
     */
    private IAdContainerView container;
    /**
     * This is the only ad held. The old ad is released before a new one is stored or the slot is
     * refused.
     */
    private CloudNative cloudNative;
    /**
     * This flag is true between the SDK request and its onLoaded or onError, and it stops
     * duplicate requests.
     */
    private boolean loading;
    private boolean destroyed;
    /**
     * A value of 0 means no theme is set, so it is not applied.
     */
    private int themeColor;

    public ExpressAdController(IAdViewConfig adViewConfig, AdConfig adConfig) {
        this(adViewConfig, adConfig, null);
    }

    private ExpressAdController(IAdViewConfig adViewConfig, AdConfig adConfig, String cityName) {
        this.adViewConfig = adViewConfig;
        this.adConfig = adConfig;
        this.cityName = cityName;
    }

    public static ExpressAdController create(IAdViewConfig adViewConfig, AdConfig adConfig) {
        return new ExpressAdController(adViewConfig, adConfig, null);
    }

    /**
     * The area name only goes into the logs of the slot.
     */
    public static ExpressAdController create(IAdViewConfig adViewConfig, AdConfig adConfig, String areaName) {
        return new ExpressAdController(adViewConfig, adConfig, areaName);
    }

    public static ExpressAdController createForCity(IAdViewConfig adViewConfig, AdConfig adConfig, String cityName) {
        return new ExpressAdController(adViewConfig, adConfig, cityName);
    }

    /**
     * A slot is open when the ad configuration opens it as an ad slot or as a module.
     */
    public static boolean isAdOpen(String adSlot) {
        return AdManager.getInstance().isAdSwitchOpen(adSlot) || AdManager.getInstance().isModuleOpen(adSlot);
    }

    public IAdViewConfig getAdViewConfig() {
        return adViewConfig;
    }

    public View getAdView() {
        return cloudNative == null ? null : cloudNative.getAdView();
    }

    public void setAdListener(ExpressAdListener adListener) {
        this.adListener = adListener;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        // The color goes onto the current ad now, and onLoaded applies it to later ads.
        if (cloudNative != null) {
            cloudNative.setThemeColor(themeColor);
        }
    }

    /**
     * Binds the container without loading: it takes the config's look and shows the ad already
     * loaded, else stays hidden.
     */
    public void attachContainer(IAdContainerView adContainer) {
        if (adContainer == null) {
            return;
        }
        container = adContainer;
        adContainer.applyViewConfig(adViewConfig);
        if (cloudNative != null && cloudNative.getAdView() != null) {
            adContainer.showAd(cloudNative.getAdView());
        } else {
            adContainer.hideAd();
        }
    }

    public void bindView(IAdContainerView adContainer, Activity activity) {
        loadAd(adContainer, activity, false);
    }

    /**
     * Loads the ad before its row is shown; the ad appears once a container is attached.
     */
    public void preload(Activity activity) {
        loadAd(null, activity, false);
    }

    public void loadAd(IAdContainerView adContainer, Context context) {
        loadAd(adContainer, context, false);
    }

    /**
     * A null container keeps the one attached before.
     */
    public void loadAd(IAdContainerView adContainer, Context context, boolean isRefresh) {
        if (destroyed) {
            return;
        }
        if (adContainer != null) {
            attachContainer(adContainer);
        }
        // When the config supports multiplexing and an ad is already held, a plain rebind reuses
        // that ad with no gate check and no onCheck call. Passing isRefresh as true forces a new
        // request.
        if (!isRefresh && cloudNative != null && adViewConfig != null && adViewConfig.isSupportMultiplex()) {
            Trace.d(TAG, getAdSlot() + " multiplex loaded ad");
            return;
        }
        String refusal = checkRequest(context);
        if (adListener != null) {
            // The check message is "request" when the request passes, and otherwise it is the
            // refusal reason.
            adListener.onCheck(refusal == null, refusal == null ? "request" : refusal);
        }
        if (refusal != null) {
            Trace.d(TAG, getAdSlot() + (cityName == null ? "" : "(" + cityName + ")") + " suspend，" + refusal);
            // A refusal also releases and hides any ad already shown, so closing a switch clears a
            // visible slot.
            releaseAd();
            if (container != null) {
                container.hideAd();
            }
            return;
        }
        // This test runs after onCheck, so the listener still hears the check even when a request
        // is already in flight.
        if (loading) {
            return;
        }
        loading = true;
        // Without a view config, the width passed to the SDK is 0.
        int widthDp = adViewConfig == null ? 0 : adViewConfig.getAcceptedWidth();
        CloudSdk.loadNative(context, AdManager.getInstance().getAdId(getAdSlot()), widthDp, new NativeAdListener() {
            @Override
            public void onLoaded(CloudNative ad) {
                loading = false;
                // If destroy() ran while the request was pending, the arrived ad is destroyed and
                // never shown.
                if (destroyed) {
                    ad.destroy();
                    return;
                }
                // The previous ad is freed before the new one replaces it, for example on a
                // refresh.
                releaseAd();
                cloudNative = ad;
                if (themeColor != 0) {
                    ad.setThemeColor(themeColor);
                }
                if (container != null) {
                    container.showAd(ad.getAdView());
                }
                if (adListener != null) {
                    adListener.onLoaded(ad.getAdView());
                    // Both onLoaded overloads are called, first with the view and then with the
                    // SDK object.
                    adListener.onLoaded(ad);
                }
            }

            @Override
            public void onError(CloudError error) {
                loading = false;
                Trace.d(TAG, getAdSlot() + " no ad" + (error == null ? "" : "：" + error.getMessage()));
                // An error hides the container only when no earlier ad is held, so a failed
                // refresh leaves the old ad visible.
                if (container != null && cloudNative == null) {
                    container.hideAd();
                }
                if (adListener != null) {
                    adListener.onError(error);
                }
            }

            @Override
            public void onShow() {
                if (adListener != null) {
                    adListener.onShow();
                }
            }

            @Override
            public void onClick() {
                if (adListener != null) {
                    // SDK clicks are always reported with shaked as false.
                    adListener.onClick(false);
                }
            }

            @Override
            public void onClose() {
                // Closing drops the ad and empties the container, so the next visible event
                // through onVisibilityChanged loads it again.
                releaseAd();
                if (container != null) {
                    container.hideAd();
                }
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        });
    }

    /**
     * Coming into sight loads the slot again when its container has no ad yet.
     */
    public void onVisibilityChanged(boolean isVisibleToUser, String scene) {
        // The container must be a View so its context can be used for the reload.
        if (isVisibleToUser && container instanceof View && !container.hasAd()) {
            Trace.d(TAG, getAdSlot() + " visible again(" + scene + ")，reload");
            loadAd(container, ((View) container).getContext(), false);
        }
    }

    public void destroy() {
        // Destruction is permanent, because nothing resets this flag.
        destroyed = true;
        releaseAd();
        if (container != null) {
            container.hideAd();
        }
        container = null;
        adListener = null;
    }

    private String checkRequest(Context context) {
        // The checks run in this order, and the first failure's reason is returned. Null means the
        // request may go ahead.
        if (!AppContextProvider.isContextValid(context)) {
            return "context invalid";
        }
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return "privacy not agreed";
        }
        if (!isAdOpen(getAdSlot())) {
            return "ad switch closed";
        }
        if (TextUtils.isEmpty(AdManager.getInstance().getAdId(getAdSlot()))) {
            return "no ad id";
        }
        return null;
    }

    private String getAdSlot() {
        // A null AdConfig gives a null slot, which the open-switch and ad id lookups then receive.
        return adConfig == null ? null : adConfig.getAdSlot();
    }

    private void releaseAd() {
        if (cloudNative != null) {
            cloudNative.destroy();
            cloudNative = null;
        }
    }
}
