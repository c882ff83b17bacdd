/*
 * Shows a weather warning strip and, when there is more than one warning, rotates through them
 * every three seconds by sliding the outgoing item up while it fades. setWarning is the entry
 * point: it clears old views, shows the first warning and starts the carousel, which a main-looper
 * Handler drives by reposting a single Runnable. Attaching prepares that Handler and a lifecycle
 * observer on the context, whose pause and resume events stop and restart rotation; detaching
 * releases all of it. Item colors come from keywords in the warning title, clicks open details,
 * and analytics receive every click but only one show report per warning hash.
 */
package com.zalrevio.homepage.header.warning;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ClickUtils;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.Waring;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.WarningUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class WarningInfoLayout extends FrameLayout {

    /**
     * List currently displayed, taken from the AreaWeatherInfo passed to setWarning; currentIndex
     * points at the visible entry.
     */
    private ArrayList<Waring> warnings;
    private final long carouselInterval = 3000L;
    private Handler handler;
    private Runnable carouselRunnable;
    private int currentIndex = 0;
    /**
     * Set only by resumeCarousel and cleared by pauseCarousel; it stops resumeCarousel from
     * posting the Runnable twice and tells a Runnable already queued to do nothing.
     */
    private boolean carouselRunning = false;
    /**
     * Starts true so rotation still works when the context is not a LifecycleOwner and no observer
     * ever changes it.
     */
    private boolean resumed = true; // track page lifecycle if in LifecycleOwner

    /**
     * Outgoing-item animation, kept so a new transition, a new warning set or detaching can cancel
     * it.
     */
    private ValueAnimator animator;

    private LifecycleObserver lifecycleObserver;

    public WarningInfoLayout(Context context) {
        super(context);
    }

    public WarningInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WarningInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Zero means unset: applyTopMargin then uses the negative headroom, so an explicit top margin
     * of zero cannot be requested.
     */
    private int customTopMargin;

    /**
     * Offsets the item headroom: with 20dp headroom and no custom margin the layout gets topMargin
     * -20dp while each item gets +20dp, so items sit where they would without it. Does nothing
     * while the layout params are not MarginLayoutParams, which is why onAttachedToWindow calls it
     * again.
     */
    private void applyTopMargin() {
        int headroom = getCarouselHeadroomPx();
        int topMargin = (customTopMargin == 0) ? -headroom : customTopMargin;
        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
            params.topMargin = topMargin;
            setLayoutParams(params);
        }
    }

    /**
     * Adding the observer while the owner is already resumed delivers ON_RESUME right away, which
     * sets resumed and calls resumeCarousel; a context that is not a LifecycleOwner gets no
     * observer, so page pauses never stop rotation.
     */
    private void registerLifecycleObserver() {
        if (!(getContext() instanceof LifecycleOwner)) {
            return;
        }
        // Created once and reused, so the removeObserver call in releaseResources removes the same
        // instance that was added.
        if (lifecycleObserver == null) {
            lifecycleObserver = new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    resumed = false;
                    pauseCarousel();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume() {
                    resumed = true;
                    resumeCarousel();
                }
            };
        }
        ((LifecycleOwner) getContext()).getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * 创建并添加单个预警View
     */
    private void addWarningView(Waring warning) {
        // A null warning or context adds nothing, so callers must check the child count
        // afterwards, as showNextWarning does.
        if (warning == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        // 加载预警View
        View warningView = LayoutInflater.from(getContext()).inflate(R.layout.warning_info_view, this, false);
        if (warningView == null) {
            return;
        }
        ImageView ivWarningIcon = warningView.findViewById(R.id.iv_warning_icon);
        TextView tvWarningDesc = warningView.findViewById(R.id.tv_warning_desc);
        LinearLayout llWarningRootContainer = warningView.findViewById(R.id.ll_waring_root_container);
        // Compact and flat platforms drop the container's bottom margin; compact ones also fix its
        // height at 25dp.
        if ((TQPlatform.isCompactWarningPlatform() || TQPlatform.isFlatWarningPlatform()) && llWarningRootContainer.getLayoutParams() instanceof LayoutParams) {
            LayoutParams layoutParams = (LayoutParams) llWarningRootContainer.getLayoutParams();
            if (TQPlatform.isCompactWarningPlatform()) {
                layoutParams.height = DensityUtil.dp2px(25);
            }
            layoutParams.bottomMargin = 0;
        }

        String title = warning.getTitle();
        ivWarningIcon.setImageResource(WarningUtils.getWarningIcon(title));

        // Icon-style platforms color only the icon background; all others paint the whole
        // container with a title-based gradient.
        if (TQPlatform.isIconStylePlatform()) {
            setIconBackground(ivWarningIcon, title);
        } else {
            llWarningRootContainer.setBackground(createGradientBackground(title));
        }

        // 设置描述
        String warningDesc = null;
        // Type names longer than four characters are shown as they are; shorter ones get the
        // warning suffix appended, so a three-character name becomes five characters. An empty
        // type name leaves warningDesc null.
        if (StringUtils.isNotEmpty(warning.getTypeName())) {
            if (warning.getTypeName().length() > 4) {
                warningDesc = warning.getTypeName();
            } else {
                warningDesc = warning.getTypeName() + "预警";
            }
            tvWarningDesc.setText(warningDesc);
        }

        // 点击打开预警详情
        warningView.setOnClickListener(new PrivacyClickListener(getContext(), "首页预警") {
            @Override
            protected void onSafeClick(View v) {
                // A click that ClickUtils.isFastClick flags returns before opening details, so it
                // reports no click either.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                WarningUtils.openWarningDetail(warning);
                reportWarningClick(warning.getTypeName(), warning.getLevelName());
            }
        });

        // An item without a description is built but dropped here: it is not added and no show is
        // reported.
        if (!StringUtils.isNotEmpty(warningDesc)) {
            return;
        }

        // The headroom margin is set before addView so the item's first layout already uses it.
        applyItemMargin(warningView);

        // 添加视图
        addView(warningView);

        // Keyed by the warning's hashCode, so a warning that rotates back into view is reported
        // only the first time.
        reportWarningShow(warning.getTypeName(), warning.getLevelName(), String.valueOf(warning.hashCode()));
    }

    /**
     * 为预警View设置顶部间距
     *
     * @param warningItem 预警View
     */
    private void applyItemMargin(View warningItem) {
        int offset = getCarouselHeadroomPx();
        // Zero headroom keeps the top margin the item was inflated with.
        if (offset == 0) {
            return;
        }

        if (!(warningItem.getLayoutParams() instanceof MarginLayoutParams)) {
            return;
        }
        // 根据 CarouselHeight 设置topMargin
        MarginLayoutParams layoutParams = (MarginLayoutParams) warningItem.getLayoutParams();
        layoutParams.topMargin = offset;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching only prepares the Handler, Runnable and observer; rotation itself restarts
        // through the ON_RESUME callback or a later setWarning call.
        setupCarousel();
        applyTopMargin();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResources();
    }

    private void releaseResources() {
        // pauseCarousel runs while handler and carouselRunnable still exist, so its
        // removeCallbacks can act; removing the observer afterwards stops the lifecycle owner from
        // holding this view.
        pauseCarousel();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        carouselRunnable = null;
        cancelAnimator();
        if (lifecycleObserver != null) {
            Context c = getContext();
            if (c instanceof LifecycleOwner) {
                ((LifecycleOwner) c).getLifecycle().removeObserver(lifecycleObserver);
            }
            lifecycleObserver = null;
        }
    }

    private void cancelAnimator() {
        // Cancel runs before the listeners are removed, so a running transition still gets its end
        // callback and removes the outgoing item when a second child exists.
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
    }

    /******************************************圆角背景****************************************************/
    private Drawable createGradientBackground(String warningTitle) {
        // Picks a two-color gradient from the first color keyword found in the title, checked in
        // the order blue, yellow, orange, red, white; an empty title or no match keeps the default
        // pair. A title containing both the yellow and red keywords gets the yellow pair.
        String colorStart = "#6cb7ff";
        String colorEnd = "#7ec3ed";
        if (StringUtils.isNotEmpty(warningTitle)) {
            if (warningTitle.contains("蓝色")) {
                colorStart = "#34a1ff";
                colorEnd = "#3eb7ff";
            } else if (warningTitle.contains("黄色")) {
                colorStart = "#ffb100";
                colorEnd = "#f4c003";
            } else if (warningTitle.contains("橙色")) {
                colorStart = "#ff8800";
                colorEnd = "#ffa300";
            } else if (warningTitle.contains("红色")) {
                colorStart = "#ff5d61";
                colorEnd = "#ff7f6c";
            } else if (warningTitle.contains("白色")) {
                colorStart = "#89aece";
                colorEnd = "#a8cade";
            }
        }
        int[] color = new int[2];
        try {
            color[0] = Color.parseColor(colorStart);
            color[1] = Color.parseColor(colorEnd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(color);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // RIGHT_LEFT places the first color on the right edge and the second on the left.
        gradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        if (TQPlatform.isIconStylePlatform()) {
            gradientDrawable.setCornerRadii(new float[]{DensityUtil.dp2px(15), DensityUtil.dp2px(15), 0, 0, 0, 0, DensityUtil.dp2px(15),
                    DensityUtil.dp2px(15), DensityUtil.dp2px(15)});
        } else {
            gradientDrawable.setCornerRadius(DensityUtil.dp2px(20));
        }
        return gradientDrawable;
    }

    /******************************************滚动播放****************************************************/

    private void ensureCarouselRunnable() {
        // Built lazily because releaseResources nulls both fields; any later resumeCarousel
        // rebuilds them here.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (carouselRunnable == null) {
            carouselRunnable = new Runnable() {
                @Override
                public void run() {
                    // A Runnable still queued after a pause or stop does nothing and does not
                    // repost, which ends the loop.
                    if (!resumed || !carouselRunning) {
                        return;
                    }
                    if (warnings == null || warnings.size() <= 1) {
                        return;
                    }
                    // The next run is posted only after showNextWarning returns normally, keeping
                    // each step three seconds after the previous one.
                    try {
                        showNextWarning();
                        // schedule next
                        handler.postDelayed(this, carouselInterval);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }

    private void setupCarousel() {
        ensureCarouselRunnable();
        registerLifecycleObserver();
    }

    /**
     * Starts only when the page is resumed, there are at least two warnings and rotation is not
     * already running; the first switch comes one interval after the call, not at once.
     */
    private void resumeCarousel() {
        if (!resumed) {
            return;
        }
        if (warnings == null || warnings.size() <= 1) {
            return;
        }
        if (carouselRunning) {
            return;
        }
        carouselRunning = true;
        ensureCarouselRunnable();
        handler.postDelayed(carouselRunnable, carouselInterval);
    }

    private void pauseCarousel() {
        // Clears the flag even before a Handler exists, so a later resumeCarousel can always start
        // again.
        carouselRunning = false;
        if (handler != null && carouselRunnable != null) {
            handler.removeCallbacks(carouselRunnable);
        }
    }

    private void showNextWarning() {
        if (warnings == null || warnings.size() <= 1) {
            return;
        }
        // 计算下一个索引
        int next = (currentIndex + 1) % warnings.size();
        // The index wraps with modulo: with three warnings and currentIndex 2, next is (2 + 1) % 3
        // = 0. It advances even when the new item is later dropped for having no description.
        currentIndex = next;
        if (getChildCount() > 0) {
            View currentView = getChildAt(0);
            // The outgoing view gets Z 1 and the incoming one Z 0, so the outgoing item draws on
            // top while it rises half its height and fades out over 500 ms.
            currentView.setZ(1);
            addWarningView(warnings.get(currentIndex));
            // addWarningView may add nothing; the current item then stays visible and no animation
            // runs.
            if (getChildCount() < 2) {
                return;
            }
            getChildAt(1).setZ(0);
            cancelAnimator();
            int height = currentView.getHeight();
            animator = ObjectAnimator.ofPropertyValuesHolder(currentView,
                    PropertyValuesHolder.ofFloat("translationY", 0, -height / 2f),
                    PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
            animator.setDuration(500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removes the outgoing item only when a successor exists, so this listener
                    // never leaves the strip empty.
                    if (getChildCount() > 1) {
                        removeViewAt(0);
                    }
                }
            });
            animator.start();
        } else {
            // With no child present, for example after the first warning was dropped for an empty
            // description, the next warning is shown directly without animation.
            cancelAnimator();
            removeAllViews();
            addWarningView(warnings.get(currentIndex));
        }

    }

    private int getCarouselHeadroomPx() {
        // Headroom is 20dp except on compact, flat and no-headroom platforms, where it is 0: items
        // get no extra margin and the layout's top margin becomes 0 unless a custom one is set.
        if (TQPlatform.isCompactWarningPlatform() || TQPlatform.isFlatWarningPlatform() || TQPlatform.isNoHeadroomPlatform()) {
            return 0;
        }
        return DensityUtil.dp2px(20);
    }

    /**
     * 根据预警标题设置预警icon背景色
     * <p>
     * bean.title
     *
     * @see
     * 蓝色预警信号	#60BEFF
     * 黄色预警信号	#FFD060
     * 橙色预警信号	#FFA560
     * 红色预警信号	#FF7260
     * 白色预警信号	#95BDD8
     */
    private void setIconBackground(ImageView ivWarningIcon, String warningTitle) {
        // An empty title leaves the icon without a background.
        if (!StringUtils.isNotEmpty(warningTitle)) {
            return;
        }
        int color = getWarningColor(warningTitle);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil.dp2px(25));
        gradientDrawable.setColor(color);
        ivWarningIcon.setBackground(gradientDrawable);
    }

    public int getWarningColor(String warningTitle) {
        // Uses the same keyword order as the gradient, giving one solid color per level; a title
        // with no known keyword gets the default color.
        String color = "#32A8FF";
        if (StringUtils.isNotEmpty(warningTitle)) {
            if (warningTitle.contains("蓝色")) {
                color = "#60BEFF";
            } else if (warningTitle.contains("黄色")) {
                color = "#FFD060";
            } else if (warningTitle.contains("橙色")) {
                color = "#FFA560";
            } else if (warningTitle.contains("红色")) {
                color = "#FF7260";
            } else if (warningTitle.contains("白色")) {
                color = "#95BDD8";
            }
        }
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            return R.color.transparent;
        }
    }

    public void reportWarningClick(String warningTitle, String warningLevel) {
        // Every click is reported, unlike shows, which are deduplicated by hash.
        Analytics.report(new AnalyticsEvent().setAction("click")
                .setPosition("weatherWarning").setPage("homePage")
                .setName(warningTitle).setLevel(warningLevel));
    }

    /**
     * Created on first use and kept as long as this view exists; setWarning does not clear it, so
     * a warning reported before is not reported again after a refresh.
     */
    private Set<String> shownHashes;

    /**
     * warningHash is the dedup key; only the first report per key reaches Analytics.
     */
    public void reportWarningShow(String warningTitle, String warningLevel, String warningHash) {
        if (shownHashes != null && shownHashes.contains(warningHash)) {
            return;
        }
        if (shownHashes == null) {
            shownHashes = new HashSet<>();
        }
        shownHashes.add(warningHash);
        Analytics.report(new AnalyticsEvent().setAction("show")
                .setPosition("weatherWarning").setPage("homePage")
                .setName(warningTitle).setLevel(warningLevel));
    }

    /**
     * set warning info
     *
     * @param areaWeatherInfo
     */
    public void setWarning(AreaWeatherInfo areaWeatherInfo) {
        // A null info leaves the current warnings and carousel untouched.
        if (areaWeatherInfo == null) {
            return;
        }
        // 停止旧的轮播与动画
        pauseCarousel();
        // Rotation and the running animation stop before the views are removed, so no queued step
        // or end callback acts on the new set's children.
        cancelAnimator();
        // 清空旧视图
        removeAllViews();

        // Resetting the index makes the carousel's next step show the second warning of the new
        // list.
        currentIndex = 0;
        warnings = areaWeatherInfo.getAlertMultiterm();

        // An empty or missing list ends here and leaves the strip empty.
        if (!CollectionUtil.isNotEmpty(warnings)) {
            return;
        }
        addWarningView(warnings.get(0));
        // A single warning stays static; two or more start rotation, subject to the checks in
        // resumeCarousel.
        if (warnings.size() > 1) {
            resumeCarousel();
        }
    }

    public void setCustomTopMargin(int margin) {
        // Takes effect at once when the layout params support margins, otherwise at the next
        // attach; passing 0 restores the negative-headroom default.
        this.customTopMargin = margin;
        applyTopMargin();
    }
}
