/*
 * Shows a full-screen overlay that pages horizontally through screenshot images, one image per
 * snapped page. show copies the shots into two parallel lists, imageUrls and screenShots. It then
 * waits for a pre-draw pass in which the list has a real size, and only then attaches the adapter
 * and jumps to startIndex. Touch interception decides, gesture by gesture, whether a downward drag
 * takes over from the list. While dragging, the list shrinks and fades along with the background.
 * On release the view either springs back or animates off and resets. A generation counter and a
 * per-holder bindCount let pre-draw and Glide callbacks from an earlier showing or binding drop
 * themselves.
 */
package com.zalrevio.module.settings.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.databinding.ItemUniversalWidgetImagePreviewBinding;
import com.zalrevio.databinding.ViewUniversalWidgetImagePreviewBinding;
import com.zalrevio.widget.bean.DTOUniversalWidgetClickEvent;
import com.zalrevio.widget.bean.DTOUniversalWidgetConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用小部件预览图全屏预览视图。
 *
 * <p>横向分页展示截图，支持向下拖拽关闭、点击图片按配置跳转，以及图片加载失败时自动移除。
 */
public class UniversalWidgetImagePreviewView extends FrameLayout {

    /** 向下拖拽被判定为关闭而非吸附回去的临界位移比例。 */
    private static final float SWIPE_DISMISS_RATIO = 0.22f;
    /** 预览图区域最大高度占据整个内容区的比例。 */
    private static final float MAX_HEIGHT_RATIO = 0.84f;
    /** 吸附/关闭动画时长。 */
    private static final long ANIMATION_DURATION = 220L;

    /** 与预览视图交互的回调。 */
    public interface Listener {
        /** 预览视图关闭后回调。 */
        void onDismissed();

        /** 图片加载失败被移除后回调。 */
        void onImageFailed(@NonNull String imageUrl);
    }

    private final ViewUniversalWidgetImagePreviewBinding binding;
    private final RequestManager glideManager;
    private final LinearLayoutManager layoutManager;
    private final PreviewAdapter adapter = new PreviewAdapter();
    /** 当前预览的图片地址。 */
    private final List<String> imageUrls = new ArrayList<>();
    /** 与图片地址一一对应的截图配置。 */
    private final List<DTOUniversalWidgetConfig.ScreenShot> screenShots = new ArrayList<>();

    private final int touchSlop;
    /**
     * Non-null only while a spring-back or dismiss animation runs, and touch handling treats that
     * as busy and swallows events.
     */
    private @Nullable ValueAnimator animator;
    private @Nullable Listener listener;

    /**
     * active holds from show until reset, and dismissing holds from dismiss until reset.
     */
    private boolean active;
    private boolean dismissing;
    private boolean verticalDrag;
    /**
     * Once set, updateGestureState stops evaluating the gesture until the next ACTION_DOWN clears
     * it in onInterceptTouchEvent.
     */
    private boolean gestureBlocked;
    /**
     * Bumped by both show and reset; captured copies are compared later so that callbacks from an
     * earlier showing do nothing.
     */
    private int generation;
    private float downRawX;
    private float downRawY;
    /**
     * The offset last applied, which is the value every animation starts from.
     */
    private float dragOffset;
    private int scrollState;
    private @Nullable ViewTreeObserver.OnPreDrawListener preDrawListener;

    public UniversalWidgetImagePreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children directly to this FrameLayout.
        binding = ViewUniversalWidgetImagePreviewBinding.inflate(LayoutInflater.from(context), this);
        glideManager = Glide.with(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 关闭按钮关闭预览图。
        binding.closeButton.setOnClickListener(this::onCloseClick);

        // 横向 RecyclerView + PagerSnapHelper：每页吸附一张预览图。
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        binding.imageList.setLayoutManager(layoutManager);
        // With no item animator, removals from removeFailedImage take effect at once instead of
        // animating.
        binding.imageList.setItemAnimator(null);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(binding.imageList);
        // 记录 RecyclerView 自身的滚动状态，用于在拖拽起点屏蔽竖向关闭手势。
        binding.imageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }
        });
    }

    /** 设置预览视图状态回调。 */
    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    /** 当前预览视图是否正在展示。 */
    public boolean isShowing() {
        return active;
    }

    /** 取消动画、释放回调并重置预览状态。 */
    public void release() {
        cancelAnimator();
        listener = null;
        reset();
    }

    /**
     * 展示一组预览图，并初始选中 {@code startIndex}。
     *
     * @param shots 截图配置列表，为空时不展示。
     * @param startIndex 初次滚动到的图片下标，越界时不展示。
     */
    public void show(List<DTOUniversalWidgetConfig.ScreenShot> shots, int startIndex) {
        // A second show while one is already active is ignored, and so is an out-of-range start;
        // for example, startIndex 3 with three shots returns.
        if (active || shots.isEmpty()
                || startIndex < 0 || startIndex >= shots.size()) {
            return;
        }

        this.screenShots.clear();
        this.screenShots.addAll(shots);
        imageUrls.clear();
        for (DTOUniversalWidgetConfig.ScreenShot shot : shots) {
            imageUrls.add(shot.getImage());
        }
        // If reset or another show bumps generation before the pre-draw pass, this captured value
        // no longer matches and the adapter is not attached.
        final int pendingGeneration = ++generation;
        active = true;
        dismissing = false;
        scrollState = RecyclerView.SCROLL_STATE_IDLE;
        setVisibility(VISIBLE);
        // Restores full scale and alpha and an opaque background after an earlier drag or dismiss
        // left them faded.
        applyDragOffset(0f);
        preDrawListener = () -> scrollToPendingPosition(pendingGeneration, startIndex);
        // The adapter is not attached here because PreviewViewHolder.bind sizes each page from the
        // list's width and height, which must already be laid out.
        binding.imageList.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /** 关闭预览图，动画结束后通知外层。 */
    public void dismiss() {
        if (!active || dismissing) {
            return;
        }
        dismissing = true;
        verticalDrag = false;
        binding.imageList.stopScroll();
        // Animates to the full height; reset and onDismissed run in the animation's end listener.
        animateTo(getHeight(), true);
    }

    /**
     * 放弃当前竖向拖拽手势，并以动画回到原位。
     */
    public void cancelDrag() {
        if (!active || dismissing || !verticalDrag) {
            return;
        }
        verticalDrag = false;
        // Blocking the gesture keeps the remaining move events of this touch from starting a new
        // drag.
        gestureBlocked = true;
        animateTo(0f, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 未激活时不拦截；正在关闭或动画中时拦截全部事件并屏蔽本次手势。
        if (!active || dismissing || animator != null) {
            gestureBlocked = true;
            // While active but busy, true routes the events to onTouchEvent, which consumes them;
            // when inactive, false lets them pass.
            return active;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                verticalDrag = false;
                // 列表仍在滚动时不接管竖向手势。
                gestureBlocked = scrollState != RecyclerView.SCROLL_STATE_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                updateGestureState(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 多指触控不接管。
                gestureBlocked = true;
                break;
            default:
                break;
        }
        // Once verticalDrag is set, returning true takes the rest of the gesture from the
        // RecyclerView, which receives ACTION_CANCEL.
        return verticalDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!active) {
            return false;
        }
        if (dismissing || animator != null) {
            // Every event is consumed during an animation, so nothing reaches the list
            // mid-animation.
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            updateGestureState(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            gestureBlocked = true;
        }
        if (!verticalDrag) {
            // Returning true even without a drag keeps touches from passing through the overlay to
            // views behind it.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // Clamped at 0, so moving above the touch-down point never shifts the list upward.
                float offset = Math.max(0f, event.getRawY() - downRawY);
                applyDragOffset(offset);
                return true;
            }
            case MotionEvent.ACTION_UP:
                applyDragOffset(Math.max(0f, event.getRawY() - downRawY));
                verticalDrag = false;
                // Example: at a height of 2000 the threshold is 440 px, so a release at 500
                // dismisses and a release at 300 springs back.
                if (dragOffset >= getHeight() * SWIPE_DISMISS_RATIO) {
                    dismiss();
                } else {
                    animateTo(0f, false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            // A second finger during a drag ends the drag and springs the view back.
            case MotionEvent.ACTION_POINTER_DOWN:
                verticalDrag = false;
                gestureBlocked = true;
                animateTo(0f, false);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 把预览图列表高度限制为可用内容高度的 84%，且不超过去除边距后的高度。
        int parentAvailableHeight = Math.max(1, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());
        LayoutParams params = (LayoutParams) binding.imageList.getLayoutParams();
        int availableHeight = Math.max(1, parentAvailableHeight - params.topMargin - params.bottomMargin);
        int maxImageHeight = Math.max(1, Math.round(parentAvailableHeight * MAX_HEIGHT_RATIO));
        params.height = Math.min(availableHeight, maxImageHeight);
        // The list height is changed before super.onMeasure, so the children are measured with the
        // capped height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** 根据移动方向判断是否进入竖向拖拽；横向或上拉超过阈值则屏蔽本次手势。 */
    private void updateGestureState(@NonNull MotionEvent event) {
        if (verticalDrag || gestureBlocked) {
            return;
        }
        float dx = event.getRawX() - downRawX;
        float dy = event.getRawY() - downRawY;
        // Example with touchSlop 24: dy 30, dx 10 starts a drag; dx 30, dy 10 or dy -30 blocks the
        // gesture; dy 20, dx 5 waits for more movement.
        if (dy > touchSlop && dy > Math.abs(dx)) {
            verticalDrag = true;
        } else if (Math.abs(dx) > touchSlop || dy < -touchSlop) {
            gestureBlocked = true;
        }
    }

    /** 把竖向拖拽的偏移应用到整个预览视图。 */
    private void applyDragOffset(float offset) {
        dragOffset = offset;
        // Math.max(1, …) avoids dividing by zero before layout, and progress is capped at 1 once
        // the offset reaches the full height.
        float progress = Math.min(1f, offset / Math.max(1, getHeight()));
        // 预览图随下滑缩小，最小缩放到 60%。
        float imageScale = 1f - Math.min(0.4f, 0.8f * progress);
        float alphaFactor = 1f - progress;
        binding.imageList.setTranslationY(offset * 0.7f);
        binding.imageList.setScaleX(imageScale);
        binding.imageList.setScaleY(imageScale);
        binding.imageList.setAlpha(alphaFactor);
        binding.closeButton.setAlpha(1f - Math.min(1f, progress * 3f));
        int alpha = Math.round(alphaFactor * 255f);
        setBackgroundColor(Color.argb(alpha, 255, 255, 255));
    }

    /** 以动画把拖拽偏移过渡到目标值，可在结束后关闭预览。 */
    private void animateTo(float targetOffset, boolean dismissAfterEnd) {
        // cancelAnimator clears the field before cancelling, so the old animation's end listener
        // fails the identity check below and neither resets nor notifies.
        cancelAnimator();
        final ValueAnimator anim = ValueAnimator.ofFloat(dragOffset, targetOffset);
        animator = anim;
        anim.setDuration(ANIMATION_DURATION);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(animation -> applyDragOffset((float) animation.getAnimatedValue()));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the animation still recorded in animator may finish the state change.
                if (animator == anim) {
                    animator = null;
                    if (dismissAfterEnd) {
                        // reset runs before onDismissed, so the listener already sees isShowing()
                        // return false.
                        reset();
                        if (listener != null) {
                            listener.onDismissed();
                        }
                    }
                }
            }
        });
        anim.start();
    }

    /** 取消正在进行的动画。 */
    private void cancelAnimator() {
        ValueAnimator old = animator;
        animator = null;
        if (old != null) {
            old.cancel();
        }
    }

    /** 清理适配器、过期回调和预览图数据，并隐藏视图。 */
    private void reset() {
        active = false;
        dismissing = false;
        verticalDrag = false;
        // Invalidates both the pending pre-draw callback and the Glide callbacks of holders bound
        // during this showing.
        generation++;
        removePreDrawListener();
        // The adapter is detached first; releaseHolders then clears the Glide target of every
        // holder created so far.
        binding.imageList.setAdapter(null);
        adapter.releaseHolders();
        imageUrls.clear();
        screenShots.clear();
        setVisibility(GONE);
    }

    /** 处理预览图点击：按配置执行跳转，成功后关闭预览。 */
    private void handleScreenShotClick(@NonNull DTOUniversalWidgetConfig.ScreenShot screenShot) {
        // 关闭过程中不处理点击。
        if (dismissing) {
            return;
        }
        DTOUniversalWidgetClickEvent clickEvent = screenShot.getClickConfig();
        if (clickEvent == null) {
            return;
        }
        // The preview is dismissed only when handleClick returns true.
        if (DTOClickConfig.handleClick(
                clickEvent.getShowJumpHint(),
                clickEvent.getJumpHint(),
                clickEvent.getActionType(),
                clickEvent.getActionTarget(),
                clickEvent.getWebTitle())) {
            dismiss();
        }
    }

    /** 移除加载失败的图片，全部移除后关闭预览。 */
    private void removeFailedImage(@NonNull String imageUrl) {
        // Ignores failures that arrive after a dismiss or for a URL that has already been removed.
        if (!active || dismissing || !imageUrls.contains(imageUrl)) {
            return;
        }
        // Walking backwards keeps unvisited indexes valid while removing; for example, [a, b, a]
        // with a failing removes index 2, then index 0, and leaves [b].
        for (int i = imageUrls.size() - 1; i >= 0; i--) {
            if (imageUrl.equals(imageUrls.get(i))) {
                imageUrls.remove(i);
                // screenShots 与 imageUrls 一一对应，失败图移除时同步移除。
                if (i < screenShots.size()) {
                    screenShots.remove(i);
                }
                adapter.notifyItemRemoved(i);
            }
        }
        if (listener != null) {
            // Called once per failed URL, even when several entries with that URL were removed.
            listener.onImageFailed(imageUrl);
        }
        // When the last image is removed, the preview closes through the normal dismiss animation.
        if (imageUrls.isEmpty()) {
            dismiss();
        }
    }

    /** 列表完成布局后挂载适配器并滚动到初始位置。 */
    private boolean scrollToPendingPosition(int expectedGeneration, int startIndex) {
        // Returning true lets the draw proceed, and the listener stays registered until the list
        // has a nonzero size.
        if (binding.imageList.getWidth() <= 0 || binding.imageList.getHeight() <= 0) {
            return true;
        }
        // The listener is removed even when the generation check below fails, so the callback
        // takes effect at most once.
        removePreDrawListener();
        // The adapter is attached and the list jumps to startIndex only when the showing that
        // registered this callback is still current and not dismissing.
        if (active && !dismissing && expectedGeneration == generation) {
            binding.imageList.setAdapter(adapter);
            layoutManager.scrollToPositionWithOffset(startIndex, 0);
        }
        return true;
    }

    private void removePreDrawListener() {
        if (preDrawListener != null) {
            binding.imageList.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }
    }

    /** 关闭按钮点击。 */
    private void onCloseClick(View v) {
        dismiss();
    }

    /** 横向预览图列表适配器。 */
    private final class PreviewAdapter extends RecyclerView.Adapter<PreviewViewHolder> {

        /**
         * Keeps every holder created, not only the attached ones, so releaseHolders can cancel all
         * loads.
         */
        private final List<PreviewViewHolder> holders = new ArrayList<>();

        @NonNull
        @Override
        public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PreviewViewHolder holder = new PreviewViewHolder(ItemUniversalWidgetImagePreviewBinding.inflate(
                    LayoutInflater.from(getContext()), parent, false));
            holders.add(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position) {
            // Relies on imageUrls and screenShots having the same length and order, which
            // removeFailedImage preserves.
            holder.bind(imageUrls.get(position), screenShots.get(position));
        }

        @Override
        public void onViewRecycled(@NonNull PreviewViewHolder holder) {
            // Cancels the holder's Glide request and blanks its image before the holder is reused.
            holder.clearImage();
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            return imageUrls.size();
        }

        private void releaseHolders() {
            for (PreviewViewHolder holder : holders) {
                holder.clearImage();
            }
            holders.clear();
        }
    }

    /** 单页预览图 ViewHolder。 */
    private final class PreviewViewHolder extends RecyclerView.ViewHolder {

        private final ItemUniversalWidgetImagePreviewBinding itemBinding;
        private @Nullable CustomTarget<Drawable> target;
        /**
         * Incremented by every clearImage, so callbacks from a previous load compare unequal and
         * are ignored.
         */
        private int bindCount;

        private PreviewViewHolder(@NonNull ItemUniversalWidgetImagePreviewBinding binding) {
            super(binding.getRoot());
            itemBinding = binding;
            // The 20dp corner radius converted to pixels.
            float radius = 20f * getResources().getDisplayMetrics().density;
            binding.image.setClipToOutline(true);
            binding.image.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // 四角圆角。
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
        }

        /** 绑定一页图片：按列表尺寸设置条目大小并加载图片。 */
        private void bind(@NonNull String imageUrl,
                          @NonNull DTOUniversalWidgetConfig.ScreenShot screenShot) {
            clearImage();
            // clearImage has already bumped bindCount, so these captured values identify this load
            // only.
            final int expectedGeneration = generation;
            final int expectedBindCount = bindCount;
            ViewGroup parent = binding.imageList;
            // Each page fills the list, so PagerSnapHelper snaps one whole image; Math.max(1, …)
            // keeps the sizes positive before layout.
            int parentHeight = Math.max(1, parent.getHeight());
            int parentWidth = Math.max(1, parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight());
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.width = parentWidth;
            params.height = parentHeight;
            itemView.setLayoutParams(params);

            int contentWidth = Math.max(1, parentWidth - itemView.getPaddingLeft() - itemView.getPaddingRight());
            itemBinding.loading.setVisibility(View.VISIBLE);
            itemBinding.image.setOnClickListener(v -> onItemClick(screenShot, v));
            // The target is sized to the content width and the list height, so Glide decodes the
            // image at that size with centerCrop.
            target = new CustomTarget<Drawable>(contentWidth, parentHeight) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (expectedGeneration != generation || expectedBindCount != bindCount) {
                        return;
                    }
                    itemBinding.image.setImageDrawable(resource);
                    itemBinding.loading.setVisibility(View.GONE);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    itemBinding.image.setImageDrawable(null);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // The removal is posted to a later main-thread turn and rechecked there, so a
                    // holder rebound in the meantime is left alone.
                    post(() -> retryLoad(expectedGeneration, expectedBindCount));
                }

                private void retryLoad(int expectedGeneration, int expectedBindCount) {
                    if (expectedGeneration == generation && expectedBindCount == bindCount) {
                        // 加载失败时从列表中移除该图片。
                        removeFailedImage(imageUrl);
                    }
                }
            };
            glideManager.load(imageUrl)
                    .centerCrop()
                    .into(target);
        }

        private void clearImage() {
            // Bumped before clearing, so any callback still in flight for the old target fails its
            // bindCount check.
            bindCount++;
            if (target != null) {
                glideManager.clear(target);
                target = null;
            }
            itemBinding.image.setImageDrawable(null);
        }

        /** 预览图点击。 */
        private void onItemClick(@NonNull DTOUniversalWidgetConfig.ScreenShot screenShot, View view) {
            handleScreenShotClick(screenShot);
        }
    }
}
