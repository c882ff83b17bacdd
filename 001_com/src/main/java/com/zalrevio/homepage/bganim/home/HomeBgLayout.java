/*
 * Hosts the home screen background: a container of HomeBgView children, plus a fallback image and
 * a bottom shadow that some flavors show. setHomeBg is the central path. It first applies the
 * flavor's default background and lets HomeVideoBgPreloader defer the call until a video resource
 * is ready. It then rebinds an unchanged background, hides the current one, reuses the current
 * view for a video-to-video change, or adds a new HomeBgView on top and hides the old one.
 * currentHomeBg and currentBgView track what is shown and are cleared together by clearBg.
 * Animation control and share snapshots both go through getHomeBgView.
 */
package com.zalrevio.homepage.bganim.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.BitmapUtils;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewHomeBgBinding;
import com.zalrevio.homepage.bganim.HomeAnimationHelper;
import com.zalrevio.homepage.bganim.listener.HomeBgShowListener;

public class HomeBgLayout extends BaseFrameLayout<ViewHomeBgBinding> {

    private static final String TAG = "HomeBgLayout";

    /**
     * The view that setHomeBg most recently made current; it may have been detached, which
     * getHomeBgView checks.
     */
    private HomeBgView currentBgView;
    private DTOHomeBg currentHomeBg;
    /**
     * Created together with this layout and released in clearBg.
     */
    private final HomeVideoBgPreloader videoPreloader = new HomeVideoBgPreloader(this);
    /**
     * Becomes true the first time applyBackground runs for home scenes and is never set back to
     * false in this class. clearBg and updateBgHeight both read it.
     */
    private boolean homeScenes;

    public HomeBgLayout(Context context) {
        super(context);
    }

    public HomeBgLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBgLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_bg;
    }

    @Override
    protected ViewHomeBgBinding inflateBinding() {
        return ViewHomeBgBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    @Override
    protected void onInitializeCompleted(View layoutView) {
        binding.llBottomShadow.setVisibility(TQPlatform.isFullBgFlavor() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBgHeight();
    }

    public void setHomeBgByArea(final Context context, final String areaId,
            final HomeBgShowListener homeBgShowListener,boolean homeScenes) {
        // A missing area id clears everything and still reports an empty url to the listener.
        if (!StringUtils.isNotEmpty(areaId)) {
            clearBg();
            if (homeBgShowListener != null) homeBgShowListener.onHomeBgShown("");
            return;
        }
        DTOHomeBg homeBg = HomeBgCacheHelper.loadHomeBg(areaId);
        setHomeBg(context, homeBg, homeBgShowListener,homeScenes);
    }

    public void setHomeBg(final Context context,
            DTOHomeBg homeBg,
            final HomeBgShowListener homeBgShowListener,
            boolean homeScenes){
        if (context == null || binding.rlBgContainer == null) return;
        // 首页场景下设置默认背景
        applyBackground(homeScenes);
        // 根据制定的地址，查看是否需要等待
        if (videoPreloader.preloadIfNeeded(homeBg, new HomeVideoBgPreloader.Callback() {
            @Override
            public void onResourceReady(DTOHomeBg homeBg) {
                // Re-enters setHomeBg with the same context, listener and scene flag once the
                // resource is ready, repeating every step below.
                setHomeBg(context, homeBg, homeBgShowListener,homeScenes);
            }
            @Override
            public void onResourceError(DTOHomeBg homeBg, Throwable e) {
                // On error the listener receives an empty url only if no background view is
                // current yet; an existing background stays on screen.
                if (currentBgView == null && homeBgShowListener != null) {
                    homeBgShowListener.onHomeBgShown("");
                }
            }
        })) return;

        // The same background is already shown, so only the listener is rebound and notified; no
        // view is rebuilt.
        if (isSameBg(homeBg)) {
            applyBg(homeBg, homeBgShowListener);
            return;
        }
        // 根据指定的地址，进行加载
        if (homeBg == null || !StringUtils.isNotEmpty(homeBg.getUrl())) {
            // A null or empty url hides the current view, and homeBg, possibly null, is still
            // stored as current at the end.
            String url = (homeBg == null ? null : homeBg.getUrl());
            Trace.d(TAG, "setHomeBg skip，homeBg url invalid，childCount：" + binding.rlBgContainer.getChildCount() + "，url：" + url);
            if (currentBgView != null) currentBgView.hideHomeBg(currentHomeBg, true);
            if (homeBgShowListener != null) homeBgShowListener.onHomeBgShown("");
        } else if (currentBgView != null && bothVideoBg(homeBg)) {
            currentBgView.setHomeBgShowListener(homeBgShowListener);
            currentBgView.updateVideoBg(homeBg);
        } else {
            final HomeBgView img = new HomeBgView(context);
            img.bindHomeBg(homeBg,homeScenes);
            img.setHomeBgShowListener(homeBgShowListener);
            // The new view is added last so it is the topmost child. When a background with a url
            // was current, the old view is hidden only after the new one is shown.
            if (currentHomeBg != null && StringUtils.isNotEmpty(currentHomeBg.getUrl())) {
                // 添加到父控件，并隐藏旧的背景
                ViewUtils.removeFromParent(img);
                binding.rlBgContainer.addView(img);
                img.showHomeBg(homeBg);
                currentBgView.hideHomeBg(currentHomeBg,false);
                currentBgView = img;
            } else {
                ViewUtils.removeFromParent(img);
                binding.rlBgContainer.addView(img);
                img.showHomeBg(homeBg);
                currentBgView = img;
            }
        }

        // Reached by every branch except the early returns, so currentHomeBg holds the last
        // request that got this far.
        currentHomeBg = homeBg;
    }

    /**
     * Removes every child, restores the home-scene default background and releases the preloader,
     * so the next setHomeBg builds a fresh view.
     */
    public void clearBg() {
        if (binding.rlBgContainer != null) {
            binding.rlBgContainer.removeAllViews();
            applyBackground(homeScenes);
        }
        currentHomeBg = null;
        currentBgView = null;
        videoPreloader.release();
    }

    public FrameLayout getBgContainer() {
        return binding.rlBgContainer;
    }

    public DTOHomeBg getCurrentHomeBg() {
        return currentHomeBg;
    }

    public void playBgAnim() {
        HomeBgView bgView = getHomeBgView();
        if (bgView != null) {
            // Animation mode 2 restarts the animation from the beginning; any other mode resumes
            // it where it paused.
            if (HomeAnimationHelper.getAnimMode() == 2) {
                bgView.restartAnim();
            } else {
                bgView.resumeAnim();
            }
        }
    }

    public void pauseBgAnim() {
        HomeBgView bgView = getHomeBgView();
        if (bgView != null) {
            bgView.pauseAnim();
        }
    }

    /**
     * Background calls on this layout are redirected to the inner container instead of this frame.
     */
    @Override
    public void setBackground(Drawable background) {
        binding.rlBgContainer.setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        binding.rlBgContainer.setBackgroundColor(color);
    }

    private void applyBg(DTOHomeBg homeBg, HomeBgShowListener homeBgShowListener){
        HomeBgView bgView = getHomeBgView();
        if (bgView != null) {
            bgView.setHomeBgShowListener(homeBgShowListener);
        }
        // homeBg is non-null here because isSameBg already checked it. Static backgrounds get no
        // callback from this method.
        if (homeBgShowListener != null && !homeBg.isStaticBg()) {
            homeBgShowListener.onHomeBgShown(homeBg.getUrl());
        }
        currentHomeBg = homeBg;
    }

    /**
     * Also requires a HomeBgView in the container, so an equal background whose view was removed
     * is rebuilt.
     */
    private boolean isSameBg(DTOHomeBg homeBg){
        return homeBg != null && currentHomeBg != null &&
                homeBg.equals(currentHomeBg) &&
                getHomeBgView() != null;
    }

    private boolean bothVideoBg(DTOHomeBg homeBg){
        return homeBg != null && homeBg.isVideoBg() &&
                currentHomeBg != null && currentHomeBg.isVideoBg();
    }

    public HomeBgView getHomeBgView(){
        // Prefers the tracked view while it is still in the container. Otherwise it returns the
        // last HomeBgView child, which is the topmost one.
        if (currentBgView != null &&
                currentBgView.getParent() == binding.rlBgContainer) {
            return currentBgView;
        }
        for (int i = binding.rlBgContainer.getChildCount() - 1; i >= 0; i--) {
            if (binding.rlBgContainer.getChildAt(i) instanceof HomeBgView) {
                return (HomeBgView) binding.rlBgContainer.getChildAt(i);
            }
        }
        return null;
    }

    private void applyBackground(boolean homeScenes){
        // Does nothing outside home scenes, and in that case also leaves homeScenes unchanged.
        if (!homeScenes) return;
        this.homeScenes = true;
        if (binding.rlBgContainer == null) return;
        if (TQPlatform.isFullBgFlavor()) {
            if (binding.ivHomeWeatherFallbackBg.getDrawable() == null) {
                binding.ivHomeWeatherFallbackBg.setImageResource(R.drawable.home_weather_fallback_bg);
            }
            binding.getRoot().setBackgroundColor(Color.WHITE);
            binding.ivHomeWeatherFallbackBg.setVisibility(VISIBLE);
            // The height depends on the width, so before the first layout this does nothing and
            // onSizeChanged applies it later.
            updateBgHeight();
            binding.rlBgContainer.setBackgroundColor(Color.TRANSPARENT);
        } else if (TQPlatform.isLottieBgFlavor()) {
            binding.rlBgContainer.setBackground(ResourceHelper.getDrawable(R.drawable.home_lottie_bg_for_main));
        } else if (TQPlatform.isYbwFlavor()) {
            binding.rlBgContainer.setBackgroundResource(R.drawable.ic_home_top_bg_ybw);
        }
    }

    private void updateBgHeight(){
        if (binding == null || !homeScenes) return;
        if (TQPlatform.isFullBgFlavor() && getWidth() > 0) {
            // Portrait 16:9 derived from the width: 1080 px wide gives Math.round(16 * 1080 / 9) =
            // 1920 px.
            int bgHeight = Math.round(16f * getWidth()/ 9f);
            ViewGroup.LayoutParams layoutParams = binding.ivHomeWeatherFallbackBg.getLayoutParams();
            // New params are set only when the height actually differs, since setLayoutParams
            // requests a new layout.
            if (layoutParams != null && layoutParams.height != bgHeight) {
                layoutParams.height = bgHeight;
                binding.ivHomeWeatherFallbackBg.setLayoutParams(layoutParams);
            }
        }
    }

    public Bitmap getShareBitmap(){
        Bitmap shareBitmap = null;
        HomeBgView bgView = getHomeBgView();
        if (bgView != null) {
            shareBitmap = bgView.getBgBitmap();
        }
        // Falls back to the default drawable when there is no background view or its bitmap is
        // invalid. The size comes from the view, or from this layout when there is no view, and
        // the screen size replaces any side that is still zero.
        if (!BitmapUtils.isValid(shareBitmap)) {
            int w = bgView == null? getWidth() : bgView.getWidth();
            int h = bgView == null? getHeight() : bgView.getHeight();
            if (w <= 0) {
                w = ScreenUtil.getScreenWidth(AppContextProvider.getContext());
            }
            if (h <= 0) {
                h = ScreenUtil.getScreenHeight(AppContextProvider.getContext());
            }
            shareBitmap = BitmapUtils.decodeResource(AppContextProvider.getContext(),
                    R.drawable.bg_home_default, w, h);
        }
        return shareBitmap;
    }
}
