/*
 * Binds the activity_font_size_setting layout, rooted at a LinearLayout, to typed references for a
 * FontSizeSeekBar, back and preview images, a title bar and three texts. bind looks up each child
 * by id and throws on the first one that is absent. The two inflate methods only build the tree
 * before calling bind.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.settings.font.FontSizeSeekBar;

public final class ActivityFontSizeSettingBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the view it receives to LinearLayout, so a root of a
     * different type fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The field is typed as FontSizeSeekBar, so if the view with id font_size_seek_bar has another
     * class, the assignment in bind throws ClassCastException rather than giving a null.
     */
    @NonNull
    public final FontSizeSeekBar fontSizeSeekBar;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final TextView bigText;

    @NonNull
    public final TextView standardText;

    @NonNull
    public final TextView titleText;

    /**
     * The constructor stores the root and seven children without checks; bind is its only caller.
     */
    private ActivityFontSizeSettingBinding(@NonNull LinearLayout rootView,
            @NonNull FontSizeSeekBar fontSizeSeekBar, @NonNull ImageView ivBack,
            @NonNull ImageView ivPreview, @NonNull RelativeLayout rlTitle,
            @NonNull TextView tvBig, @NonNull TextView tvStandard, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.fontSizeSeekBar = fontSizeSeekBar;
        this.backImage = ivBack;
        this.previewImage = ivPreview;
        this.titleLayout = rlTitle;
        this.bigText = tvBig;
        this.standardText = tvStandard;
        this.titleText = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFontSizeSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the root is left detached.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ActivityFontSizeSettingBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the returned view is the layout root, then attaches
        // it explicitly only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_font_size_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFontSizeSettingBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Lookups run from font_size_seek_bar to tv_title. The first null breaks here, and the
        // throw reports that id: if tv_big and tv_title were both absent, tv_big is named.
        missingId: {
            id = R.id.font_size_seek_bar;
            FontSizeSeekBar fontSizeSeekBar = rootView.findViewById(id);
            if (fontSizeSeekBar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_preview;
            ImageView ivPreview = rootView.findViewById(id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = rootView.findViewById(id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_big;
            TextView tvBig = rootView.findViewById(id);
            if (tvBig == null) {
                break missingId;
            }

            id = R.id.tv_standard;
            TextView tvStandard = rootView.findViewById(id);
            if (tvStandard == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all seven lookups succeed.
            return new ActivityFontSizeSettingBinding((LinearLayout) rootView, fontSizeSeekBar,
                    ivBack, ivPreview, rlTitle, tvBig, tvStandard, tvTitle);
        }
        // The only way here is a break, so id always names the missing view, and its resource name
        // becomes the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
