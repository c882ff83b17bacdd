/*
 * Decides whether the 4x2 guide card should appear and prepares it for display. shouldShowGuide
 * runs canShow first, which checks three things: skin change is enabled, the available-skin list
 * is non-empty, and the remote config holds a valid card. Only then does it ask the controller
 * whether any widget instance already exists. bindGuide pushes the current config into a guide
 * view and sets it to the not-added state. isAlphaEntryVisible combines the stored settings with
 * the skin registry to decide whether the transparency entry shows. Every member is static and no
 * state is kept.
 */
package com.zalrevio.widget.universal.widget4x2.view.guide;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.module.MainServiceProxy;
import com.zalrevio.widget.bean.DTOUniversalWidgetConfig;
import com.zalrevio.widget.universalconfig.UniversalWidgetConfigService;
import com.zalrevio.widget.universal.widget4x2.Universal4x2WidgetController;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetStore;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

/**
 * 协调 {@link Universal4x2WidgetGuideView} 与宿主页面：判定是否展示、资源判空等。
 */
public final class Universal4x2WidgetGuideHelper {
    private static final String TAG = "Universal4x2WidgetGuideHelper";

    /**
     * Private constructor because the class is used only through its static methods.
     */
    private Universal4x2WidgetGuideHelper() {
    }

    /**
     * 判定是否需要展示引导卡片。
     * <p>
     * 当换肤已开放、开放皮肤列表非空、有有效的卡片配置且尚未添加时返回 true。
     */
    public static boolean shouldShowGuide() {
      // canShow is checked first, so the controller instance lookup runs only when the guide could
      // be shown at all.
      if (!canShow()){
          return false;
      }
        return !isAdded();
    }

    public static boolean canShow() {
        if (!Universal4x2WidgetSkinRegistry.isSkinChangeEnabled()) {
            Trace.d(TAG, "canShow：换肤未开放，不展示");
            return false;
        }
        if (!CollectionUtil.isNotEmpty(Universal4x2WidgetSkinRegistry.getAvailableSkins())) {
            Trace.d(TAG, "canShow：开放皮肤为空，不展示");
            return false;
        }
        DTOUniversalWidgetConfig config = UniversalWidgetConfigService.getInstance().getConfig();
        // Short-circuit evaluation means getCard is read only after the config itself passes
        // isValidate.
        if (!DTOBaseModel.isValidate(config) || !DTOBaseModel.isValidate(config.getCard())) {
            Trace.d(TAG, "canShow：没有有效卡片配置，不展示");
            return false;
        }
        return true;
    }

    public static boolean isAdded() {
        try {
            return Universal4x2WidgetController.hasWidgetInstances();
        } catch (RuntimeException e) {
            Trace.w(TAG, "isAdded：实例查询失败，按未添加展示，异常类型=" + e.getClass().getSimpleName());
            return false;
        }
    }

    public static boolean isAlphaEntryVisible() {
        Universal4x2WidgetSettings settings;
        try {
            settings = Universal4x2WidgetStore.getInstance().getSettings();
        } catch (RuntimeException e) {
            Trace.w(TAG, "isAlphaEntryVisible：设置读取失败，隐藏透明度入口，异常类型="
                    + e.getClass().getSimpleName());
            return false;
        }
        // Missing settings yield true and the entry is shown, while unreadable or invalid settings
        // yield false.
        if (settings == null) {
            return true;
        }
        if (!settings.isValid()) {
            return false;
        }
        Universal4x2WidgetSkinRegistry.Skin skin =
                Universal4x2WidgetSkinRegistry.getSkinByStyleId(settings.getStyleId());
        // Valid settings show the entry only when their style id maps to a registered skin that
        // supports transparency.
        return skin != null && skin.supportsTransparency();
    }

    public static boolean isGuideEnabled() {
        return MainServiceProxy.isWidgetGuideStyleB();
    }

    public static void bindGuide(@Nullable Universal4x2WidgetGuideView card) {
        if (card == null) {
            return;
        }
        card.setConfig(UniversalWidgetConfigService.getInstance().getConfig());
        // The card is bound in the not-added state, and the style flag from MainServiceProxy
        // chooses between layout A and layout B.
        card.setState(false, MainServiceProxy.isWidgetGuideStyleB());
    }
}
