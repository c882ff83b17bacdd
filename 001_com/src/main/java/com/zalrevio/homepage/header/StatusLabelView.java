/*
 * Shows a status label on a shadow layout, made of an optional icon and a text, with a click
 * listener. It inflates one of four layouts according to the platform checks. On every platform
 * except the main one, showLabel also toggles the icon and sets horizontal padding to suit it.
 * getCurText reads the shown text back, and StatusLabelViewHelper uses it to decide visibility.
 */
package com.zalrevio.homepage.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.LayoutInflaterUtil;
import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

public class StatusLabelView extends SafeShadowLayout {

    /**
     * Each view reference is null when the inflated layout lacks that id, so every use below
     * checks for null first.
     */
    private View statusLabelLayout;
    private View labelContentLayout;
    private ImageView iconView;
    private TextView labelTextView;

    public StatusLabelView(@NonNull Context context) {
        this(context, null);
    }

    public StatusLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLabelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // This default applies when no platform check matches. The Ybw check runs first, so it
        // wins if several checks are true.
        int layoutId = R.layout.view_status_label;
        if (TQPlatform.isYbwPlatform()) {
            layoutId = R.layout.view_status_label_ybw;
        } else {
            if (TQPlatform.isMainPlatform()) {
                layoutId = R.layout.view_status_label_main;
            } else if (TQPlatform.isWptqPlatform()) {
                layoutId = R.layout.view_status_label_wptq;
            }
        }
        // Inflating with this view as root attaches the layout as children, which lets the
        // findViewById calls below find them.
        LayoutInflaterUtil.getInflater(context).inflate(layoutId, this);
        statusLabelLayout = findViewById(R.id.fl_status_label);
        labelContentLayout = findViewById(R.id.ll_label_content);
        iconView = findViewById(R.id.iv_icon);
        labelTextView = findViewById(R.id.tv_label);
        // Both backgrounds are set to 0, which is transparent, so only the inflated layout's own
        // drawables show.
        setBackgroundColor(0);
        setLayoutBackground(0);
        // (the pressed-state background, setLayoutBackgroundTrue, is the same 0 here; ShadowLayout has only setLayoutBackground)
        // Lets children draw outside this view's bounds.
        setClipChildren(false);
    }

    public void showLabel(String iconUrl, @NonNull String label, View.OnClickListener clickListener) {
        // On the main platform the icon visibility and padding stay as the layout defines them,
        // and only the text and listener are applied.
        if (!TQPlatform.isMainPlatform()) {
            int left = 0;
            int right = 0;
            if (TextUtils.isEmpty(iconUrl)) {
                if (iconView != null) {
                    iconView.setVisibility(GONE);
                }
                // 没有图标，左右都使用12dp边距
                left = DensityUtil.dpToPx(12.0F);
                right = DensityUtil.dpToPx(12.0F);
            } else {
                if (iconView != null) {
                    iconView.setVisibility(VISIBLE);
                    ImageService.loadImage(iconView, iconUrl);
                }
                // 有图标，左右都使用8dp边距
                left = DensityUtil.dpToPx(8.0F);
                right = DensityUtil.dpToPx(8.0F);
            }
            if (labelContentLayout != null) {
                // Only left and right padding change; top and bottom keep their current values.
                labelContentLayout.setPadding(left, labelContentLayout.getPaddingTop(), right, labelContentLayout.getPaddingBottom());
            }
        }
        if (labelTextView != null) {
            labelTextView.setText(label);
        }
        if (statusLabelLayout != null) {
            // A null clickListener leaves the layout clickable but with no action.
            statusLabelLayout.setClickable(true);
            statusLabelLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * An empty string here means no label has been set, or the text view is missing.
     */
    public String getCurText() {
        return labelTextView == null ? "" : labelTextView.getText().toString();
    }
}
