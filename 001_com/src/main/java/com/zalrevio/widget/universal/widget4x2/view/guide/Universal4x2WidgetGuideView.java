/*
 * A guide card that previews the 4x2 universal widget. Before the widget is added, it invites the
 * user to add it with layout A or B, chosen by styleFlag. Once added, it shows management entries
 * instead. The constructor and setState both go through refreshVisibility, which switches the
 * sections and rebinds the preview from stored settings or a default draft. setConfig fills the
 * texts, phone image and description rows, putting the available-skin count in place of {count}.
 * While attached, a pre-draw listener reports a show event once per visible stretch, and
 * pause/resume turn the preview off and on. Taps report statistics under statisticsPageName before
 * adding or navigating.
 */
package com.zalrevio.widget.universal.widget4x2.view.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.R;
import com.zalrevio.widget.activity.Widget4X2ClockAlertActivity;
import com.zalrevio.widget.bean.DTOUniversalWidgetConfig;
import com.zalrevio.widget.databinding.LayoutUniversalWidget4x2GuideDescItemBinding;
import com.zalrevio.widget.databinding.ViewUniversalWidget4x2GuideBinding;
import com.zalrevio.widget.helper.WidgetStatHelper;
import com.zalrevio.widget.universal.widget4x2.Universal4x2WidgetAddHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetCityResolver;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetStore;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.view.Universal4x2WidgetPreviewView;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 通用卡片 4×2 引导卡片：示例预览 + 引导文案与添加按钮；已添加时展示管理入口。
 */
public class Universal4x2WidgetGuideView extends ConstraintLayout {

    private static final String TAG = "Universal4x2WidgetGuideView";
    /**
     * Icon edge in dp for description rows in layout A.
     */
    private static final int ICON_SIZE_DP = 43;
    /**
     * Icon edge in dp for the larger description rows in layout B.
     */
    private static final int LARGE_ICON_SIZE_DP = 45;
    /**
     * Divider height in dp between description rows; createDivider fixes its width at 0.5dp.
     */
    private static final int DIVIDER_HEIGHT_DP = 42;
    /**
     * Token in config texts that is replaced by the available-skin count, e.g. "{count} styles"
     * with 6 skins becomes "6 styles".
     */
    private static final String COUNT_PLACEHOLDER = "{count}";

    /**
     * Reused by updateExposure on every pre-draw so no Rect is allocated per frame.
     */
    private final Rect visibleRect = new Rect();
    /**
     * Kept in a field so the same listener instance can be removed in onDetachedFromWindow.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = this::onPreDraw;
    private final Universal4x2WidgetPreviewView.OnPreviewListener previewListener =
            new Universal4x2WidgetPreviewView.OnPreviewListener() {
                // Skin changes inside the preview need no handling by the card.
                @Override
                public void onPreviewChanged(Universal4x2WidgetSkinRegistry.Skin skin,
                                             boolean userTapped, boolean stopped) {
                }

                @Override
                public void onPreviewClick(Universal4x2WidgetSettings draft) {
                    // Kept so onDetachedFromWindow can dispose the add flow; a tap while it runs
                    // keeps it.
                    if (addDisposable == null || addDisposable.isDisposed()) {
                        addDisposable = Universal4x2WidgetAddHelper.start(getContext(), draft, null);
                    }
                }

                @Override
                public void onPreviewTapped() {
                    // Preview taps only send statistics.
                    trackPreview();
                }
            };

    private ViewUniversalWidget4x2GuideBinding binding;

    /**
     * Set by pauseHandGuide and cleared by resumeHandGuide; it blocks exposure reporting and keeps
     * bindPreview from activating the preview.
     */
    private boolean paused;
    /**
     * True once a show event has been sent for the current visible stretch. It is cleared on
     * detach, on pause, and on a change of page name, so the next visible pre-draw reports again.
     */
    private boolean exposed;
    /**
     * Add-flow handle from Universal4x2WidgetAddHelper.start; it is disposed on detach.
     */
    private Disposable addDisposable;
    /**
     * 未添加时是否使用 B 样式引导布局。
     */
    private boolean styleFlag;
    /**
     * 宿主页面名（如 homePage / lifeServicesPage / toolsPage），用于统计上报。
     */
    private String statisticsPageName;
    /**
     * 是否已添加了统一通用组件。
     */
    private boolean added;


    public Universal4x2WidgetGuideView(@NonNull Context context) {
        this(context, null);
    }

    public Universal4x2WidgetGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Universal4x2WidgetGuideView(@NonNull Context context, @Nullable AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view, so the binding fields exist before the listeners and the
        // visibility call below.
        binding = ViewUniversalWidget4x2GuideBinding.inflate(LayoutInflater.from(context), this);
        setBackgroundResource(R.drawable.shape_universal_widget_4x2_guide_bg);

        View.OnClickListener addClick = this::onAddClick;
        binding.tvAddButton.setOnClickListener(addClick);
        binding.tvAddButtonB.setOnClickListener(addClick);
        // The whole card starts the add flow; refreshVisibility turns its clickability off once
        // the widget is added.
        setOnClickListener(addClick);

        View.OnClickListener manageClick = this::onManageClick;
        // All four management entries share one handler that branches on the view id.
        binding.llManageStyle.setOnClickListener(manageClick);
        binding.llManageLocation.setOnClickListener(manageClick);
        binding.llManageAlpha.setOnClickListener(manageClick);
        binding.llManageOld.setOnClickListener(manageClick);

        // Runs with added and styleFlag both false, so layout A shows and the preview is bound
        // before any setState call.
        refreshVisibility();
    }

    /**
     * Both flags feed refreshVisibility, which also rebinds the preview, so each call re-reads the
     * stored settings and skins.
     */
    public void setState(boolean added, boolean styleFlag) {
        this.added = added;
        this.styleFlag = styleFlag;
        refreshVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so the listener lives only as long as the
        // window's tree observer.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        // Clearing the flag lets exposure be reported again after a re-attach.
        exposed = false;
        if (addDisposable != null) {
            // Disposing cancels an unfinished add flow; a later preview click sees isDisposed and
            // starts a new one.
            addDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置「透明度」管理入口的可见性。
     */
    public void setAlphaEntryVisible(boolean visible) {
        int vis = visible ? VISIBLE : GONE;
        binding.llManageAlpha.setVisibility(vis);
        // The divider next to the alpha entry is hidden together with it, so no stray separator
        // remains.
        binding.manageAlphaDivider.setVisibility(vis);
    }

    /**
     * 由宿主注入远端配置；可为 null，内部走兜底文案。
     *
     * @param config 远端配置数据集
     */
    public void setConfig(@Nullable DTOUniversalWidgetConfig config) {
        // A null or invalid config and an invalid card both end as card == null, so every field
        // below falls back to its string resource or drawable.
        DTOUniversalWidgetConfig.DTOCard card = DTOBaseModel.isValidate(config)
                ? config.getCard() : null;
        if (!DTOBaseModel.isValidate(card)) {
            card = null;
        }
        setTextOrFallback(binding.tvTitle, card == null ? null : card.getTitle(),
                R.string.universal_widget_4x2_guide_title);
        setTextOrFallback(binding.tvSubtitle, card == null ? null : card.getSubtitle(),
                R.string.universal_widget_4x2_guide_subtitle);
        setTextOrFallback(binding.tvAddButton, card == null ? null : card.getButton(),
                R.string.universal_widget_card_add);
        // The add buttons of layout A and layout B take the same button text.
        setTextOrFallback(binding.tvAddButtonB, card == null ? null : card.getButton(),
                R.string.universal_widget_card_add);
        loadPhoneImage(card == null ? null : card.getPhoneImage());
        List<DTOUniversalWidgetConfig.DTODescription> descriptions = card == null
                ? null : card.getDescriptions();
        // Both description containers are filled from one list; only layout B gets the large icons
        // and text styles.
        fillDescriptions(binding.llStyleADesc, descriptions, false);
        fillDescriptions(binding.llStyleBDesc, descriptions, true);
    }

    public void setStatisticsPageName(String pageName) {
        // A different page name resets exposure, so the next visible pre-draw reports under the
        // new name.
        if (!TextUtils.equals(statisticsPageName, pageName)) {
            exposed = false;
        }
        statisticsPageName = pageName;
    }

    private void setTextOrFallback(TextView textView, @Nullable String value, int fallbackStringRes) {
        // Configured text wins when it is non-empty after count substitution; otherwise the
        // fallback resource also goes through replaceCount.
        final String replaceCountStr = replaceCount(value);
        textView.setText(StringUtils.isNotEmpty(replaceCountStr) ? replaceCountStr
                : replaceCount(getContext().getString(fallbackStringRes)));
    }

    private void loadPhoneImage(@Nullable String imageUrl) {
        // A null or empty URL shows the bundled phone drawable directly; otherwise the same
        // drawable serves as both placeholder and error image.
        if (!StringUtils.isNotEmpty(imageUrl)) {
            binding.ivPhone.setImageResource(R.drawable.bg_universal_widget_4x2_guide_phone);
            return;
        }

        ImageService.loadUrlWithError(
                imageUrl,
                R.drawable.bg_universal_widget_4x2_guide_phone,
                R.drawable.bg_universal_widget_4x2_guide_phone,
                binding.ivPhone
        );
    }

    private void fillDescriptions(LinearLayout container,
                                  @Nullable List<DTOUniversalWidgetConfig.DTODescription> descriptions,
                                  boolean large) {
        // Cleared first so that repeated setConfig calls do not stack rows.
        container.removeAllViews();
        if (!CollectionUtil.isNotEmpty(descriptions)) {
            return;
        }
        boolean hasItem = false;
        for (DTOUniversalWidgetConfig.DTODescription desc : descriptions) {
            // Invalid entries are skipped without leaving a separator.
            if (!DTOBaseModel.isValidate(desc)) {
                continue;
            }
            // Separators go only between valid items: three valid items give item, spacer,
            // divider, spacer, item, spacer, divider, spacer, item.
            if (hasItem) {
                container.addView(createSpacer());
                container.addView(createDivider());
                container.addView(createSpacer());
            }
            container.addView(createDescItem(desc, large));
            hasItem = true;
        }
    }

    private View createDescItem(DTOUniversalWidgetConfig.DTODescription desc, boolean large) {
        // Inflated without attaching; fillDescriptions adds the returned root to its container.
        LayoutUniversalWidget4x2GuideDescItemBinding itemBinding =
                LayoutUniversalWidget4x2GuideDescItemBinding.inflate(
                        LayoutInflater.from(getContext()), null, false);
        int iconSize = DensityUtil.dp2px(getContext(),
                large ? LARGE_ICON_SIZE_DP : ICON_SIZE_DP);
        // The existing layout params are changed in place before the item is attached, so no
        // setLayoutParams call is needed.
        itemBinding.ivIcon.getLayoutParams().width = iconSize;
        itemBinding.ivIcon.getLayoutParams().height = iconSize;
        if (!StringUtils.isNotEmpty(desc.getIcon())) {
            // An empty icon URL leaves the icon blank instead of starting a load.
            itemBinding.ivIcon.setImageDrawable(null);
        } else {
            ImageService.loadUrl(itemBinding.ivIcon, desc.getIcon());
        }

        // Only rows whose raw title holds {count} open the style page on tap. The check runs on
        // the raw title because replaceCount removes the token.
        if (StringUtils.isNotEmpty(desc.getTitle()) && desc.getTitle().contains(COUNT_PLACEHOLDER)) {
            itemBinding.getRoot().setOnClickListener(this::onManageStyleClick);
        }


        itemBinding.tvTitle.setText(replaceCount(desc.getTitle()));
        itemBinding.tvSubtitle.setText(replaceCount(desc.getSubtitle()));
        if (large) {
            // The large styles override the item layout's default text appearance for layout B.
            itemBinding.tvTitle.setTextAppearance(getContext(),
                    R.style.universal_widget_4x2_guide_desc_title_large);
            itemBinding.tvSubtitle.setTextAppearance(getContext(),
                    R.style.universal_widget_4x2_guide_desc_subtitle_large);
        }
        return itemBinding.getRoot();
    }

    private String replaceCount(String text){
        // Text that is null, empty or lacks the token is returned unchanged.
        return StringUtils.isNotEmpty(text) && text.contains(COUNT_PLACEHOLDER)
                ? text.replace(COUNT_PLACEHOLDER,
                String.valueOf(Universal4x2WidgetSkinRegistry.getAvailableSkinCount())):text;
    }

    private void bindPreview() {
        // When added, a tap on the fixed preview opens management; otherwise null clears that
        // handler.
        binding.previewView.setOnFixedPreviewClickListener(added ? this::onManageClick : null);
        List<Universal4x2WidgetSkinRegistry.Skin> skins =
                Universal4x2WidgetSkinRegistry.getAvailableSkins();
        Universal4x2WidgetSettings settings = pickSettings(skins);
        // Without settings, the preview stays inactive and no preview listener is attached.
        if (settings == null) {
            binding.previewView.setActive(false);
            return;
        }

        // Only the not-added card with more than one skin gets the multi-skin preview; otherwise a
        // single settings value is shown fixed.
        if (!added && skins.size() > 1) {
            binding.previewView.configurePreview(settings, skins, true, previewListener);
        } else {
            binding.previewView.setPreviewSettings(settings, false);
            binding.previewView.setOnPreviewListener(previewListener);
        }
        // Activation follows paused, so a rebind while paused keeps the preview inactive.
        binding.previewView.setActive(!paused);
    }

    /**
     * 预览设置：已添加且实例设置有效时直接使用；否则以开放皮肤首个为默认样式，城市见 {@link #pickCity(List)}。
     */
    @Nullable
    private Universal4x2WidgetSettings pickSettings(
            List<Universal4x2WidgetSkinRegistry.Skin> skins) {
        // Stored instance settings are used only for the added card and only when they pass
        // isValid; a read failure falls through to the default draft.
        if (added) {
            Universal4x2WidgetSettings settings = null;
            try {
                settings = Universal4x2WidgetStore.getInstance().getSettings();
            } catch (RuntimeException e) {
                Trace.w(TAG, "pickSettings：设置读取失败，改用默认草稿，异常类型=" + e.getClass().getSimpleName());
            }
            if (settings != null && settings.isValid()) {
                return settings;
            }
        }
        // With no valid stored settings and no skins there is nothing to preview.
        if (!CollectionUtil.isNotEmpty(skins)) {
            return null;
        }
        List<Universal4x2WidgetSettings.City> cities =
                Universal4x2WidgetCityResolver.loadAppCities();
        // The draft takes the chosen city and the first available skin's style id. It then goes
        // with the app city list through resolveMultiCities, whose result is returned.
        Universal4x2WidgetSettings draft = Universal4x2WidgetSettings.followingDefaults(
                        pickCity(cities), 50)
                .withStyleId(skins.get(0).getStyleId());
        return Universal4x2WidgetCityResolver.resolveMultiCities(draft, cities);
    }

    /**
     * 默认城市：优先取用户的默认城市（城市列表非空时须在列表中），否则取列表首城。
     */
    @Nullable
    private Universal4x2WidgetSettings.City pickCity(List<Universal4x2WidgetSettings.City> cities) {
        // The fallback is the first listed city, or null when the list is empty.
        Universal4x2WidgetSettings.City city = CollectionUtil.isNotEmpty(cities) ? cities.get(0) : null;

        DBMenuArea defaultMenuArea = com.melvinex.repository.api.user.UserCityManager.getInstance().getDefaultCity();
        if (defaultMenuArea == null) {
            return city;
        }
        try {
            Universal4x2WidgetSettings.City defaultCity = new Universal4x2WidgetSettings.City(
                    defaultMenuArea.getAreaId(), defaultMenuArea.getAreaType(),
                    defaultMenuArea.getAoiId());
            // Relies on City equality. The default city is rejected only when the list is
            // non-empty and does not contain it; with an empty list it is used as is.
            if (CollectionUtil.isNotEmpty(cities) && !cities.contains(defaultCity)) {
                return city;
            }
            return defaultCity;
        } catch (IllegalArgumentException e) {
            Trace.w(TAG, "defaultCity：默认城市身份不合法，改用列表首城，异常类型="
                    + e.getClass().getSimpleName());
            return city;
        }
    }

    private View createDivider() {
        View view = new View(getContext());
        view.setBackgroundResource(R.drawable.shape_universal_widget_4x2_guide_divider);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DensityUtil.dp2px(getContext(), 0.5f),
                DensityUtil.dp2px(getContext(), DIVIDER_HEIGHT_DP));
        view.setLayoutParams(lp);
        return view;
    }

    private Space createSpacer() {
        Space space = new Space(getContext());
        // Zero size with weight 1 makes the spacers share the container's leftover space equally
        // around each divider.
        space.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1f));
        return space;
    }

    private void refreshVisibility() {
        // Exactly one section shows: the manage section when added, otherwise layout B when
        // styleFlag is set and layout A when it is not.
        binding.llStyleA.setVisibility(added || styleFlag ? GONE : VISIBLE);
        binding.llStyleB.setVisibility(added || !styleFlag ? GONE : VISIBLE);
        binding.layoutManage.setVisibility(added ? VISIBLE : GONE);
        setClickable(!added);
        bindPreview();
    }

    private void onManageStyleClick(View view){
        // Reported as the style entry, since description rows have no management id of their own.
        trackManageClick(R.id.ll_manage_style);
        ARouter.getInstance()
                .build("/ar/activity/universalWidgetStyle")
                .navigation(getContext());
    }

    private boolean onPreDraw() {
        updateExposure();
        // Returning true lets the draw proceed; the listener only observes.
        return true;
    }

    private void onAddClick(View view) {
        trackAddWidget();
        // Statistics are sent first, and the preview view's performAdd then carries out the add.
        binding.previewView.performAdd();
    }

    private void onManageClick(View view) {
        // Statistics are sent before the activity check, so the click is counted even when
        // navigation is skipped.
        trackManageClick(view.getId());
        final Context context = getContext();
        if (!AppContextProvider.isActivityAlive(context)) {
            return;
        }
        // The cast depends on isActivityAlive having accepted the context as a live activity.
        Activity activity = (Activity) context;
        final String path;
        // Location and alpha open the settings activity directly. The old entry opens the
        // add-guide route, and any other id, including style and the fixed preview, opens the
        // style route.
        if (view.getId() == R.id.ll_manage_location
                || view.getId() == R.id.ll_manage_alpha) {
            activity.startActivity(new Intent(activity, Widget4X2ClockAlertActivity.class));
            Trace.d(TAG, "openManagePage：进入正式设置页");
            return;
        }
        if (view.getId() == R.id.ll_manage_old) {
            path = "/arWidget/activity/widgetAddGuide";
        } else {
            path = "/ar/activity/universalWidgetStyle";
        }
        ARouter.getInstance().build(path).navigation(activity);
        Trace.d(TAG, "openManagePage：进入页面，路径=" + path);
    }

    private void trackAddWidget(){
        WidgetStatHelper.trackEventShort("click", "addWidget", statisticsPageName, null, null);
    }

    private void trackPreview() {
        // Preview taps are reported only for these three page names; any other name sends nothing.
        if ("lifeServicesPage".equals(statisticsPageName)) {
            WidgetStatHelper.trackEventShort("click", "preview",
                    statisticsPageName, null, null);
        } else if ("homePage".equals(statisticsPageName)) {
            WidgetStatHelper.trackEventShort("click", "preview",
                    statisticsPageName, null, null);
        } else if ("toolsPage".equals(statisticsPageName)) {
            WidgetStatHelper.trackEventShort("click", "preview",
                    statisticsPageName, null, null);
        }
    }

    /**
     * 进入各管理页前上报。入口 id 经 {@link R.id#ll_manage_location}、
     * {@link R.id#ll_manage_style}、{@link R.id#ll_manage_alpha}、{@link R.id#ll_manage_old}
     * 四键复用口径：location → setLocation、style → changeStyle、alpha → setTransparency、old → oldWidget。
     */
    private void trackManageClick(int id) {
        if (id == R.id.ll_manage_location) {
            WidgetStatHelper.trackEventShort("click", "setLocation",
                    statisticsPageName, null, null);
        } else if (id == R.id.ll_manage_style) {
            WidgetStatHelper.trackEventShort("click", "changeStyle",
                    statisticsPageName, null, null);
        } else if (id == R.id.ll_manage_alpha) {
            WidgetStatHelper.trackEventShort("click", "setTransparency",
                    statisticsPageName, null, null);
        } else if (id == R.id.ll_manage_old) {
            WidgetStatHelper.trackEventShort("click", "oldWidget",
                    statisticsPageName, null, null);
        }
    }

    private void updateExposure() {
        // Visible means not paused, shown, in a visible window, and with a non-empty local visible
        // rect; getLocalVisibleRect returns false when the card is fully clipped.
        boolean show = !paused && isShown() && getWindowVisibility() == View.VISIBLE
                && getLocalVisibleRect(visibleRect)
                && visibleRect.width() > 0 && visibleRect.height() > 0;
        // Reports only on the change from hidden to visible, so scrolling while visible sends a
        // single event.
        if (show && !exposed) {
            WidgetStatHelper.trackEventShort("show", "addWidget",
                    statisticsPageName, null, null);
        }
        exposed = show;
    }

    /**
     * 页面暂停时调用：停用预览并重置曝光状态。
     */
    public void pauseHandGuide() {
        if (!paused) {
            // Logged only on the first pause of a run; repeated calls stay quiet.
            Trace.d(TAG, "pauseHandGuide：页面暂停，保留静态预览");
        }
        paused = true;
        exposed = false;
        // Exposure is cleared and the preview stopped, so the first visible pre-draw after resume
        // reports again.
        binding.previewView.setActive(false);
    }

    /**
     * 页面恢复时调用：重新激活预览。
     */
    public void resumeHandGuide() {
        if (paused) {
            Trace.d(TAG, "resumeHandGuide：页面恢复，检查并恢复预览内容");
        }
       paused = false;
        // Activates the preview directly instead of rebinding it; exposure is reported again on
        // the next visible pre-draw.
        binding.previewView.setActive(true);
    }

    public void setPlaybackAllowed(boolean allowed) {
        // Forwarded unchanged to the preview view.
        binding.previewView.setPlaybackAllowed(allowed);
    }
}
