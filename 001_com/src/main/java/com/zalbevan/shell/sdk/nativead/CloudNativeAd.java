/*
 * Turns a network ad into one view the app can place. The constructor picks one of two paths. On
 * the template path, the network renders the ad and supplies its own view. On the self-rendered
 * path, the shell builds title, media, description, ad mark and close button and registers them
 * with the network. Both paths route show and click to NativeAdListener, and both end in close().
 * close() takes the view off its parent and reports onClose only for closes by the user.
 * setThemeColor recolors the texts the shell drew, and destroy() removes the view before releasing
 * the network ad.
 */
package com.zalbevan.shell.sdk.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalbevan.common.util.CommonUtil;
import com.zalbevan.protocol.core.CloudNative;
import com.zalbevan.protocol.core.ICloudAd;
import com.zalbevan.protocol.core.ICloudNative;
import com.zalbevan.protocol.core.ICloudNativeExpress;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed ad drawn for the app. A template ad brings its own view; a self-rendered ad is drawn by
 * the shell: title, image or video, description, the network's ad mark and a close button.
 */
public final class CloudNativeAd implements CloudNative {

    /**
     * Kept for the channel id, the eCPM level and the type-specific destroy.
     */
    private final ICloudAd ad;
    private final NativeAdListener listener;
    /**
     * Stays null when the ad is neither a template nor a self-rendered ad, and is set to null
     * again by destroy().
     */
    private View adView;
    /**
     * Holds only the non-empty title and description of a self-rendered ad, so for a template ad
     * setThemeColor has nothing to color.
     */
    private final List<TextView> texts = new ArrayList<>();

    public CloudNativeAd(Context context, ICloudAd ad, NativeAdListener listener) {
        this.ad = ad;
        this.listener = listener;
        // The template check comes first, so an object implementing both interfaces is handled as
        // a template.
        if (ad instanceof ICloudNativeExpress) {
            adView = drawExpress(context, (ICloudNativeExpress) ad);
        } else if (ad instanceof ICloudNative) {
            adView = drawNative(context, (ICloudNative) ad);
        }
    }

    private View drawExpress(Context context, ICloudNativeExpress express) {
        express.setNativeExpressInteractionListener(context, new ICloudNativeExpress.CloudNativeExpressInteractionListener() {
            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
                // A render failure removes the view silently: the app gets no onClose, because the
                // user did nothing.
                close(false);
            }

            @Override
            public void onClose() {
                close(true);
            }

            @Override
            public void onShow(View view) {
                listener.onShow();
            }

            @Override
            public void onClick(View view) {
                listener.onClick();
            }
        });
        express.render();
        // The view is fetched after render() has been started; the render result arrives through
        // the listener above.
        return express.getNativeExpressView(context);
    }

    private View drawNative(Context context, ICloudNative nativeAd) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // addText returns null for an empty title, which keeps the title out of the creative views
        // below.
        TextView title = addText(content, nativeAd.getTitle(), 16);
        FrameLayout media = new FrameLayout(context);
        content.addView(media, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A video goes into the media frame through the network. Otherwise only the first image
        // URL is loaded with Glide, and with no usable URL the frame stays empty.
        if (nativeAd.isVideo()) {
            nativeAd.addVideoView(context, media);
        } else if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()
                && !TextUtils.isEmpty(nativeAd.getImageList().get(0))) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            media.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Glide.with(context).load(nativeAd.getImageList().get(0)).into(image);
        }
        addText(content, nativeAd.getDescription(), 13);

        FrameLayout root = new FrameLayout(context);
        ViewGroup custom = nativeAd.getCustomViewGroup(context);
        // With a container from the network, the content goes inside that container and the
        // container sits in root. Without one, the content sits in root directly. The logo and
        // close button always go on root, over either layout.
        ViewGroup holder = custom != null ? custom : root;
        if (custom != null) {
            root.addView(custom, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        holder.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 24x12 dp box in the bottom-left corner. The same params go to
        // registerViewForInteraction below, even when no logo is drawn here.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(
                CommonUtil.dp2px(context, 24), CommonUtil.dp2px(context, 12), Gravity.BOTTOM | Gravity.START);
        if (nativeAd.getClientAdLogoResId() != 0) {
            ImageView logo = new ImageView(context);
            logo.setImageResource(nativeAd.getClientAdLogoResId());
            root.addView(logo, logoParams);
        }
        TextView closeButton = new TextView(context);
        closeButton.setText("×");
        // A tap on the close button counts as a user close, so the app is told through onClose.
        closeButton.setOnClickListener(v -> close(true));
        root.addView(closeButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        View shown = root;
        // The network may wrap root in a container of its own; then that wrapper, not root,
        // becomes the view the app gets.
        ViewGroup wrapped = nativeAd.wrapThirdAdContainer(context, root);
        if (wrapped != null) {
            shown = wrapped;
        }
        // Taps on the content block count as ad clicks; the media frame and the title, when
        // present, are passed as creative views.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(content);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(media);
        if (title != null) {
            creativeViews.add(title);
        }
        nativeAd.registerViewForInteraction(holder, creativeViews, logoParams, new ICloudNative.CloudNativeInteractionListener() {
            @Override
            public void onShowFailed(int code, String message) {
                // The network failed to show the ad, so the view is removed without onClose.
                close(false);
            }

            @Override
            public void onShow(View view) {
                listener.onShow();
            }

            @Override
            public void onClick(View view) {
                listener.onClick();
            }
        }, clickViews, null, null);
        return shown;
    }

    /**
     * Adds a text row at the given sp size and records it for theming; null or empty text adds
     * nothing and returns null.
     */
    private TextView addText(LinearLayout parent, String text, int sizeSp) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        parent.addView(view);
        texts.add(view);
        return view;
    }

    /**
     * Takes the ad off the screen; a close by the user is reported to the app.
     */
    private void close(boolean byUser) {
        // The view is removed only while it has a parent, so a repeated close, or a close before
        // the app placed the view, has nothing to undo.
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Only the user's closes pass true; render or show failures and destroy() pass false.
        if (byUser) {
            listener.onClose();
        }
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void setThemeColor(int color) {
        for (TextView text : texts) {
            text.setTextColor(color);
        }
    }

    @Override
    public int getSdkChannelId() {
        return ad.getSdkChannelId();
    }

    @Override
    public String getECPMLevel() {
        return ad.getECPMLevel();
    }

    @Override
    public void destroy() {
        // close(false) runs before adView is cleared, since close needs the view to detach it; the
        // app is not told.
        close(false);
        adView = null;
        if (ad instanceof ICloudNativeExpress) {
            ((ICloudNativeExpress) ad).destroy();
        } else if (ad instanceof ICloudNative) {
            ((ICloudNative) ad).destroy();
        }
    }
}
