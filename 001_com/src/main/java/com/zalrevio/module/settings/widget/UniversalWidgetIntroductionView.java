/*
 * Shows an introduction block: an optional top image, then a horizontal strip with an optional
 * video followed by screenshot images loaded through Glide. setIntroduction builds a key from the
 * introduction's URLs, returns early when the key is unchanged and not forced, resets everything
 * and posts applyPendingIntroduction, which waits for a nonzero width before bindIntroduction
 * creates views. A generation counter, bumped by reset, makes posted callbacks and Glide targets
 * from earlier bindings do nothing. Screenshots are added lazily, at most two loading at once, and
 * loading continues after scrolls, layout passes and leaving fullscreen. The video plays only
 * while active, not previewing, not scrolling and visible on screen.
 */
package com.zalrevio.module.settings.widget;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.statistic.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.DTOBaseModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.databinding.ViewUniversalWidgetIntroductionBinding;
import com.zalrevio.widget.bean.DTOUniversalWidgetClickEvent;
import com.zalrevio.widget.bean.DTOUniversalWidgetConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class UniversalWidgetIntroductionView extends LinearLayout {

    private final ViewUniversalWidgetIntroductionBinding binding;
    private final RequestManager requestManager;
    /**
     * Screenshot views created since the last reset, in strip order; each view's tag holds its
     * image URL so hideImage can find it.
     */
    private final List<ImageView> screenShotViews = new ArrayList<>();
    /**
     * Every Glide target started since the last reset, kept so reset can clear them and stop loads
     * in flight.
     */
    private final List<CustomTarget<Drawable>> targets = new ArrayList<>();
    /**
     * Screenshots with a nonblank URL, in config order; nextShotIndex walks this list.
     */
    private final List<DTOUniversalWidgetConfig.ScreenShot> screenShots = new ArrayList<>();
    /**
     * URLs hidden by hideImage or by a failed load; they are never loaded again and never offered
     * in preview.
     */
    private final Set<String> hiddenImages = new HashSet<>();
    /**
     * Held as one instance so onDetachedFromWindow can remove the same listener it added.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::onScrolled;

    private UniversalWidgetVideoView video;
    private Listener listener;
    /**
     * Starts null, so the first setIntroduction call never matches it, even with an empty key.
     */
    private List<String> lastUrls;
    /**
     * Introduction waiting for the view to have a width; cleared when bound or on reset.
     */
    private DTOUniversalWidgetConfig.DTOIntroduction pendingIntroduction;
    private boolean fullscreen;
    private boolean active;
    private boolean previewing;
    /**
     * Set when any image fails or is hidden; reset does not clear it, setIntroduction does.
     */
    private boolean mediaDone;
    private int nextShotIndex;
    /**
     * Screenshot loads started but not yet finished in the current generation.
     */
    private int pendingLoads;
    /**
     * Bumped by each reset; callbacks compare their captured value with it and stop when they
     * differ.
     */
    private int generation;
    /**
     * These four sizes are set in onSizeChanged and stay zero until the first layout.
     */
    private int imageWidth;
    private int imageHeight;
    private int imageMargin;
    private float cornerRadius;

    public UniversalWidgetIntroductionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = ViewUniversalWidgetIntroductionBinding.inflate(LayoutInflater.from(context), this);
        requestManager = Glide.with(context);
        // A change in the strip's scrolling state rechecks whether the video may play.
        binding.mediaScrollView.setScrollStateListener(this::updateActiveState);
    }

    public void setIntroduction(DTOUniversalWidgetConfig.DTOIntroduction introduction, boolean force) {
        // The key also holds the video MD5 and cover, so a change in any of them rebinds, and null
        // entries compare equal to null.
        List<String> urls = new ArrayList<>();
        if (DTOBaseModel.isValidate(introduction)) {
            urls.add(introduction.getTopImage());
            urls.add(introduction.getVideo());
            urls.add(introduction.getVideoMd5());
            urls.add(introduction.getVideoCover());
            for (DTOUniversalWidgetConfig.ScreenShot shot : introduction.getScreenshots()) {
                urls.add(shot.getImage());
            }
        }
        if (!force && Objects.equals(urls, lastUrls)) {
            return;
        }
        lastUrls = urls;
        reset();
        // Cleared here because reset leaves it set.
        mediaDone = false;

        // An invalid introduction leaves the view emptied by reset.
        if (!DTOBaseModel.isValidate(introduction)) {
            return;
        }

        pendingIntroduction = introduction;
        // Captured so the post does nothing if another reset happens before it runs.
        int gen = generation;
        post(() -> applyPendingIntroduction(gen));
    }

    public void reset() {
        // Incremented first, so any load finishing after this point is ignored even if clearing
        // its target does not stop it.
        generation++;
        pendingIntroduction = null;
        for (CustomTarget<Drawable> target : targets) {
            requestManager.clear(target);
        }
        targets.clear();
        screenShotViews.clear();
        screenShots.clear();
        hiddenImages.clear();
        nextShotIndex = 0;
        pendingLoads = 0;
        releaseVideo();
        binding.mediaContainer.removeAllViews();
        binding.mediaScrollView.scrollTo(0, 0);
        // The strip and the top image are hidden until the next binding shows them again.
        binding.mediaScrollView.setVisibility(GONE);
        binding.topImage.setImageDrawable(null);
        binding.topImage.setVisibility(GONE);
    }

    public boolean isMediaReady() {
        // True once any image failed or was hidden, or the video reports failure; && binds before
        // ||.
        return mediaDone || video != null && video.isFailed();
    }

    /**
     * 隐藏指定图片，不再加载与展示，并设置 mediaDone 标记。
     */
    public void hideImage(String image) {
        hiddenImages.add(image);
        mediaDone = true;
        for (ImageView imageView : screenShotViews) {
            if (Objects.equals(imageView.getTag(), image)) {
                imageView.setVisibility(GONE);
            }
        }
        // Recomputes margins and whether the strip shows; views not yet created are skipped later
        // through hiddenImages.
        updateMediaVisibility();
    }

    public void updateActiveState() {
        if (video != null) {
            Rect rect = new Rect();
            // In fullscreen the video counts as visible whatever its on-screen rectangle;
            // otherwise it must be attached and have a nonempty visible area.
            boolean visible = fullscreen || isAttachedToWindow() && video.getGlobalVisibleRect(rect)
                    && rect.width() > 0 && rect.height() > 0;
            boolean scrolling = !fullscreen && binding.mediaScrollView.isScrolling();
            // Example: active and visible but the user is dragging the strip, so the video is set
            // inactive until the scroll view reports idle.
            video.setActive(active && !previewing && !scrolling && visible);
        }
    }

    public UniversalWidgetVideoView getVideo() {
        return video;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = binding.mediaScrollView.getViewTreeObserver();
        // The observer reports scrolls anywhere in the window, so moving an outer page also
        // rechecks video visibility and loads more screenshots.
        observer.addOnScrollChangedListener(scrollListener);
        // Posted so the first check sees the laid-out position.
        post(this::updateActiveState);
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewTreeObserver observer = getViewTreeObserver();
        observer.removeOnScrollChangedListener(scrollListener);
        // In fullscreen the video's active state is left unchanged.
        if (video != null && !fullscreen) {
            video.setActive(false);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes scale from a 750-unit design width; for w = 1080: image 616 × 1008, margin 35,
        // corner radius 40.32, padding 29.
        imageWidth = Math.round(428f * w / 750f);
        imageHeight = Math.round(700f * w / 750f);
        imageMargin = Math.round(24f * w / 750f);
        cornerRadius = 28f * w / 750f;
        int padding = Math.round(20f * w / 750f);
        binding.mediaScrollView.setPadding(padding, 0, padding, 0);
        int gen = generation;
        // An introduction held back because the width was zero gets bound now.
        post(() -> applyPendingIntroduction(gen));
        for (int i = 0; i < binding.mediaContainer.getChildCount(); i++) {
            // Existing children take the new size, and their right margin is reset to imageMargin.
            binding.mediaContainer.getChildAt(i).setLayoutParams(createImageLayoutParams());
        }
    }

    public void setActive(boolean active) {
        this.active = active;
        updateActiveState();
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        updateActiveState();
        if (!fullscreen) {
            // Loading pauses in fullscreen, so it resumes here.
            loadVisibleScreenShots();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPreviewingImages(boolean previewing) {
        this.previewing = previewing;
        updateActiveState();
    }

    /** 把所有未隐藏的截图交给预览，初始页码为点击的那张；找不到时不预览。 */
    private void previewImage(String image) {
        // No preview while one is already open or the video is fullscreen.
        if (listener == null || previewing || fullscreen) {
            return;
        }
        List<DTOUniversalWidgetConfig.ScreenShot> visible = new ArrayList<>();
        for (DTOUniversalWidgetConfig.ScreenShot shot : screenShots) {
            if (!hiddenImages.contains(shot.getImage())) {
                visible.add(shot);
            }
        }
        // The position is within the filtered list: with shots A, B, C and B hidden, clicking C
        // gives position 1.
        int position = -1;
        for (int i = 0; i < visible.size(); i++) {
            if (image.equals(visible.get(i).getImage())) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        listener.onPreviewImages(visible, position);
    }

    private void bindIntroduction(DTOUniversalWidgetConfig.DTOIntroduction introduction, int gen) {
        // Stale generation or no width yet means the introduction cannot be bound now.
        if (gen != generation || getWidth() == 0) {
            return;
        }
        String topImage = introduction.getTopImage();
        if (isNotBlank(topImage)) {
            // The square target matches the top image's inner width.
            int size = getWidth() - binding.topImage.getPaddingLeft() - binding.topImage.getPaddingRight();
            CustomTarget<Drawable> target = new CustomTarget<Drawable>(size, size) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (gen != generation) {
                        return;
                    }
                    binding.topImage.setImageDrawable(resource);
                    binding.topImage.setVisibility(VISIBLE);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (gen == generation) {
                        // A failed top image counts as media done and the top image stays hidden.
                        mediaDone = true;
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            };
            targets.add(target);
            requestManager.load(topImage).fitCenter().into(target);
        }
        if (isNotBlank(introduction.getVideo())) {
            // The video is added before screenshots and placed first in the strip.
            addVideo(introduction.getVideo(), introduction.getVideoMd5(), introduction.getVideoCover());
        }
        for (DTOUniversalWidgetConfig.ScreenShot screenShot : introduction.getScreenshots()) {
            // Blank entries are dropped, so they take no index and never get a view.
            if (isNotBlank(screenShot.getImage())) {
                screenShots.add(screenShot);
            }
        }
        // Starts the first batch, then fixes margins and strip visibility, which posts a further
        // load check after layout.
        loadVisibleScreenShots();
        updateMediaVisibility();
    }

    private static boolean isNotBlank(String url) {
        return url != null && !url.trim().isEmpty();
    }

    private void addVideo(String videoUrl, String md5, String cover) {
        video = new UniversalWidgetVideoView(getContext());
        // The video takes the same size and corners as a screenshot.
        video.setLayoutParams(createImageLayoutParams());
        applyRoundCorners(video);
        binding.mediaContainer.addView(video, 0);
        video.setVideo(videoUrl, md5, cover, new UniversalWidgetVideoView.Listener() {
            @Override
            public void onExpand() {
                if (listener != null) {
                    listener.onExpand(video);
                }
            }

            @Override
            public void onCollapse(boolean fullscreen) {
                if (listener != null) {
                    listener.onCollapse(fullscreen);
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onVideoFailure();
                }
            }
        });
        // Posted so visibility is measured after the video is laid out.
        post(this::updateActiveState);
    }

    /**
     * shotIndex is 1-based and is only used as the position in the click report.
     */
    private void addScreenShotView(DTOUniversalWidgetConfig.ScreenShot screenShot, int shotIndex, int gen) {
        String image = screenShot.getImage();
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(createImageLayoutParams());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(getResources().getColor(R.color.universal_widget_video_background));
        imageView.setContentDescription(getResources().getString(R.string.universal_widget_image));
        // Hidden until its image arrives, so an empty slot takes no room in the strip.
        imageView.setVisibility(GONE);
        imageView.setTag(image);
        imageView.setOnClickListener(view -> onScreenShotClicked(screenShot, shotIndex));
        applyRoundCorners(imageView);
        screenShotViews.add(imageView);
        binding.mediaContainer.addView(imageView);

        // Glide targets need positive sizes, and imageWidth and imageHeight are zero before the
        // first layout.
        CustomTarget<Drawable> target = new CustomTarget<Drawable>(Math.max(1, imageWidth),
                Math.max(1, imageHeight)) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (gen != generation) {
                    return;
                }
                // Frees a loading slot; updateMediaVisibility posts onPostLayout, which may start
                // the next screenshot.
                pendingLoads--;
                imageView.setImageDrawable(resource);
                // hideImage may have been called while this image was loading.
                imageView.setVisibility(hiddenImages.contains(image) ? GONE : VISIBLE);
                updateMediaVisibility();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (gen != generation) {
                    return;
                }
                pendingLoads--;
                mediaDone = true;
                // A failed image is treated as hidden, so its view stays gone and preview skips
                // it.
                hiddenImages.add(image);
                updateMediaVisibility();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        targets.add(target);
        requestManager.load(image).centerCrop().into(target);
    }

    private void onScreenShotClicked(DTOUniversalWidgetConfig.ScreenShot screenShot, int shotIndex) {
        DTOUniversalWidgetClickEvent clickEvent = screenShot.getClickConfig();
        // When the click config handles the click, a click event is reported and no preview opens;
        // otherwise the image is previewed.
        if (clickEvent != null && DTOClickConfig.handleClick(clickEvent.getShowJumpHint(),
                clickEvent.getJumpHint(), clickEvent.getActionType(), clickEvent.getActionTarget(),
                clickEvent.getWebTitle())) {
            EventReporter.report(new EventBuilder()
                    .setAction("click")
                    .setTarget("picture")
                    .setPage("universalWidgetPage")
                    .setState("notAdded")
                    .setPosition(String.valueOf(shotIndex)));
            return;
        }
        previewImage(screenShot.getImage());
    }

    private void loadVisibleScreenShots() {
        if (fullscreen || getWidth() == 0) {
            return;
        }
        // Screenshots are loaded until the strip's content reaches two view widths past the
        // current scroll position.
        int threshold = binding.mediaScrollView.getScrollX() + getWidth() * 2;
        // The video counts as one slot already shown.
        int shown = video == null ? 0 : 1;
        for (ImageView imageView : screenShotViews) {
            if (imageView.getVisibility() == VISIBLE) {
                shown++;
            }
        }
        while (pendingLoads < 2 && nextShotIndex < screenShots.size()
                && (pendingLoads + shown) * (imageWidth + imageMargin) < threshold) {
            int shotIndex = nextShotIndex++;
            DTOUniversalWidgetConfig.ScreenShot screenShot = screenShots.get(shotIndex);
            if (hiddenImages.contains(screenShot.getImage())) {
                // Hidden shots still consume their index, so they are never considered again.
                continue;
            }
            pendingLoads++;
            addScreenShotView(screenShot, shotIndex + 1, generation);
        }
    }

    private void updateMediaVisibility() {
        View lastVisible = null;
        for (int i = 0; i < binding.mediaContainer.getChildCount(); i++) {
            View child = binding.mediaContainer.getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                // Every visible child gets the gap, then the last one gets none so the strip has
                // no trailing space.
                params.rightMargin = imageMargin;
                child.setLayoutParams(params);
                lastVisible = child;
            }
        }
        if (lastVisible != null) {
            ((LayoutParams) lastVisible.getLayoutParams()).rightMargin = 0;
        }
        // With no visible child the whole strip is hidden.
        binding.mediaScrollView.setVisibility(lastVisible == null ? GONE : VISIBLE);
        // Posted so the next load check uses the strip's new layout.
        post(this::onPostLayout);
    }

    private void onScrolled() {
        updateActiveState();
        loadVisibleScreenShots();
    }

    private void onPostLayout() {
        updateActiveState();
        loadVisibleScreenShots();
    }

    private void applyPendingIntroduction(int gen) {
        // Both the setIntroduction post and the onSizeChanged post lead here; whichever first runs
        // with a width and the current generation binds.
        if (gen != generation || !DTOBaseModel.isValidate(pendingIntroduction) || getWidth() == 0) {
            return;
        }
        DTOUniversalWidgetConfig.DTOIntroduction introduction = pendingIntroduction;
        // Cleared before binding so the other post cannot bind a second time.
        pendingIntroduction = null;
        bindIntroduction(introduction, gen);
    }

    private LinearLayout.LayoutParams createImageLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Math.max(1, imageWidth),
                Math.max(1, imageHeight));
        params.rightMargin = imageMargin;
        return params;
    }

    private void applyRoundCorners(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is rebuilt from the view's current size and cornerRadius each time
                // it is requested.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        view.setClipToOutline(true);
    }

    private void releaseVideo() {
        if (video != null) {
            binding.mediaContainer.removeView(video);
            // Removed from the strip before release; the strip layout is then updated for the
            // missing video.
            video.release();
            video = null;
        }
        updateMediaVisibility();
    }

    /**
     * Receives preview requests from screenshot clicks and expand, collapse and failure events
     * from the video.
     */
    public interface Listener {
        void onPreviewImages(List<DTOUniversalWidgetConfig.ScreenShot> screenShots, int position);

        void onExpand(UniversalWidgetVideoView video);

        void onCollapse(boolean fullscreen);

        void onVideoFailure();
    }
}
