/*
 * Hosts one home background in a full-size FrameLayout and delegates to whichever child matches
 * it: a VideoBgController, a looping LottieAnimationView, or a plain ImageView. bindHomeBg builds
 * that child and releases the previous one, showHomeBg loads content and fades in, the pause,
 * resume and restart calls go to the video controller or the Lottie view, and hideHomeBg fades out
 * and detaches. On the Lottie and picture paths the HomeBgShowListener hears the URL once content
 * is up, or "" when loading fails.
 */
package com.zalrevio.homepage.bganim.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.melvinex.core.cache.ImageService;
import com.zalrevio.homepage.bganim.home.base.BaseBgController;
import com.zalrevio.homepage.bganim.home.controller.video.VideoBgController;
import com.zalrevio.homepage.bganim.listener.HomeBgShowListener;

/**
 * One home background: a picture (static), a Lottie animation (dynamic) or a video, chosen by the
 * background's type. It fades in when shown and fades out and leaves its parent when hidden.
 */
public class HomeBgView extends FrameLayout {

    private static final long FADE_DURATION = 500L;

    /**
     * The background currently bound; showHomeBg compares against it by identity to decide whether
     * to rebuild.
     */
    private DTOHomeBg homeBg;
    private HomeBgShowListener showListener;
    private ImageView imageView;
    private LottieAnimationView lottieView;
    private BaseBgController videoController;

    public HomeBgView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHomeBgShowListener(HomeBgShowListener listener) {
        this.showListener = listener;
    }

    /**
     * Builds the views for the background's type. homeScenes is true on the home page, where the
     * video players are created with it.
     */
    public void bindHomeBg(DTOHomeBg bg, boolean homeScenes) {
        this.homeBg = bg;
        // Old child views and the previous video controller are dropped first, so a second bind
        // never leaves two backgrounds stacked.
        removeAllViews();
        imageView = null;
        lottieView = null;
        if (videoController != null) {
            videoController.releaseBg();
            videoController = null;
        }
        if (bg == null) {
            return;
        }
        // Video is checked before the type, so a video background is never built as a Lottie or
        // image view; any type other than dynamic animation falls through to the picture.
        if (bg.isVideoBg()) {
            videoController = new VideoBgController(this);
            videoController.setAnalysisListener(this::notifyShown);
            videoController.initPlayers(homeScenes);
        } else if (bg.getType() == DTOHomeBg.TYPE_DYNAMIC_ANIMATION) {
            lottieView = new LottieAnimationView(getContext());
            lottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            lottieView.setRepeatCount(LottieDrawable.INFINITE);
            addView(lottieView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Loads the background and fades it in; the listener hears of it once it is up.
     */
    public void showHomeBg(DTOHomeBg bg) {
        if (bg == null) {
            return;
        }
        if (bg != homeBg) {
            // A different object, even one with equal contents, triggers a full rebind with
            // homeScenes true.
            bindHomeBg(bg, true);
        }
        setVisibility(VISIBLE);
        // Alpha is reset to 0 before each fade-in, so a repeated show fades in again from fully
        // transparent.
        setAlpha(0f);
        animate().alpha(1f).setDuration(FADE_DURATION).start();
        if (videoController != null) {
            videoController.showBg(bg);
        } else if (lottieView != null) {
            lottieView.setFailureListener(error -> notifyShown(""));
            // Earlier composition listeners are removed first, so repeated shows on the same view
            // report once per load instead of once for every show so far.
            lottieView.removeAllLottieOnCompositionLoadedListener();
            lottieView.addLottieOnCompositionLoadedListener(composition -> notifyShown(bg.getUrl()));
            lottieView.setAnimationFromUrl(bg.getUrl());
            lottieView.playAnimation();
        } else if (imageView != null) {
            // The picture path reports the URL on success and "" on error, matching what the
            // Lottie failure listener reports.
            ImageService.loadUrlCallback(imageView, bg.getUrl(), new ImageService.Callback() {
                @Override
                public void onSuccess() {
                    notifyShown(bg.getUrl());
                }

                @Override
                public void onError() {
                    notifyShown("");
                }
            });
        }
    }

    /**
     * Fades the background out (at once when immediately) and takes this view off its parent.
     */
    public void hideHomeBg(DTOHomeBg bg, boolean immediately) {
        // The same cleanup runs in both cases; after a fade it runs from withEndAction, so the
        // view stays attached and visible until the 500ms fade ends.
        Runnable remove = () -> {
            if (videoController != null) {
                videoController.releaseBg();
            }
            if (lottieView != null) {
                lottieView.cancelAnimation();
            }
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        };
        if (immediately) {
            remove.run();
        } else {
            animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(remove).start();
        }
    }

    /**
     * Switches to another video while a video is shown.
     */
    public void updateVideoBg(DTOHomeBg bg) {
        if (videoController == null) {
            bindHomeBg(bg, true);
            showHomeBg(bg);
            return;
        }
        // With a controller in place the view is kept and only the controller switches, so this
        // method starts no fade of its own.
        homeBg = bg;
        videoController.forceSwitchBg(bg);
    }

    /**
     * Plays the animation or video from its start.
     */
    public void restartAnim() {
        if (videoController != null) {
            videoController.resumeBg();
        } else if (lottieView != null) {
            lottieView.setProgress(0f);
            lottieView.playAnimation();
        }
    }

    public void resumeAnim() {
        if (videoController != null) {
            videoController.resumeBg();
        } else if (lottieView != null) {
            lottieView.resumeAnimation();
        }
    }

    public void pauseAnim() {
        if (videoController != null) {
            videoController.pauseBg();
        } else if (lottieView != null) {
            lottieView.pauseAnimation();
        }
    }

    /**
     * A picture of what the background shows now, or null when it has nothing to show.
     */
    public Bitmap getBgBitmap() {
        if (videoController != null) {
            return videoController.getShareBitmap();
        }
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                // Returns the drawable's own bitmap, not a copy, so callers share it with the
                // ImageView.
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        View view = lottieView != null ? lottieView : imageView;
        // A view not yet laid out has zero size, and Bitmap.createBitmap would throw on it, so
        // null is returned instead.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // Otherwise the Lottie view, or an image view whose drawable is not a BitmapDrawable, is
        // drawn into a new ARGB_8888 bitmap of the same size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void notifyShown(String url) {
        if (showListener != null) {
            showListener.onHomeBgShown(url);
        }
    }
}
