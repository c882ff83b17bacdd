/*
 * Shows a privacy warning dialog with a title, a body text with links, and two buttons.
 * setUiConfig has to be called before the content view is created, because onContentViewCreated
 * finds the views and then calls updateContent, which applies the config. The body text comes from
 * PrivacyTextBuilder, which uses the warning string resource, the config and
 * secondaryClickListener; LinkMovementMethod makes its spans tappable.
 */
package com.galdetix.permissionsdk.ui.dialog;

import pms.sdk.core.config.ui.PrivacyUiConfig;
import renbenia.privacy.PrivacyTextBuilder;
import renbenia.privacy.ViewStyleUtils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.renbenia.R;

/**
 * 隐私权限弹窗 - WarnigTips
 *
 */
public class PmsPrivacyWarningDialog extends AbstractPmsDialog {

    public static final String TAG = "PmsPrivacyWarningDialog";

    private TextView titleText;
    private TextView contentText;
    private TextView positiveButton;
    private TextView negativeButton;

    /**
     * Set by setUiConfig; updateContent writes default background colors back into it.
     */
    private PrivacyUiConfig uiConfig;

    /**
     * Texts and colors that are empty or zero keep the layout defaults; unlike the tab dialog,
     * both buttons are styled with no visibility check.
     */
    private void updateContent() {
        if (uiConfig != null) {
            if (!TextUtils.isEmpty(uiConfig.titleText)) {
                titleText.setText(uiConfig.titleText);
            }
            if (!TextUtils.isEmpty(uiConfig.positiveText)) {
                positiveButton.setText(uiConfig.positiveText);
            }
            if (uiConfig.positiveTextColor != 0) {
                positiveButton.setTextColor(uiConfig.positiveTextColor);
            }
            if (!TextUtils.isEmpty(uiConfig.negativeText)) {
                negativeButton.setText(uiConfig.negativeText);
            }
            if (uiConfig.negativeTextColor != 0) {
                negativeButton.setTextColor(uiConfig.negativeTextColor);
            }

            // A background resource wins over a color; with neither set, the default blue for
            // positive and white for negative are stored into uiConfig before the drawables are
            // built.
            if (uiConfig.positiveBackgroundRes != 0) {
                ViewStyleUtils.setTextBackground(positiveButton, uiConfig.positiveBackgroundRes);
            } else {
                if (uiConfig.positiveBackgroundColor == 0) {
                    uiConfig.positiveBackgroundColor = Color.parseColor("#FF3097FD");
                }
                Drawable positiveDrawable = ViewStyleUtils.createButtonBackground(getContext(),
                        uiConfig.positiveBackgroundColor, uiConfig.positiveCornerRadius, false);
                if (positiveDrawable != null) {
                    positiveButton.setBackgroundDrawable(positiveDrawable);
                }
            }

            if (uiConfig.negativeBackgroundRes != 0) {
                ViewStyleUtils.setTextBackground(negativeButton, uiConfig.negativeBackgroundRes);
            } else {
                if (uiConfig.negativeBackgroundColor == 0) {
                    uiConfig.negativeBackgroundColor = Color.parseColor("#FFFFFFFF");
                }
                Drawable negativeDrawable = ViewStyleUtils.createButtonBackground(getContext(),
                        uiConfig.negativeBackgroundColor, uiConfig.negativeCornerRadius, true);
                if (negativeDrawable != null) {
                    negativeButton.setBackgroundDrawable(negativeDrawable);
                }
            }
        }
        // The body text is built even when uiConfig is null, since this step sits outside the null
        // check.
        SpannableStringBuilder privacyText = PrivacyTextBuilder.buildPrivacyText(getContext(),
                R.string.pms_privacy_warning_content, uiConfig, secondaryClickListener);
        // A transparent highlight keeps a tapped link from being drawn over with a colored block.
        contentText.setHighlightColor(Color.TRANSPARENT);
        contentText.setText(privacyText);
        // Without a movement method the clickable spans in the text would not receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public View getNegativeButton() {
        return negativeButton;
    }

    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pms_dialog_privacy_warning;
    }

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleText = view.findViewById(R.id.pms_privacy_warning_title_tv);
        contentText = view.findViewById(R.id.pms_privacy_warning_content_tv);
        positiveButton = view.findViewById(R.id.pms_positive_btn);
        negativeButton = view.findViewById(R.id.pms_negative_btn);

        updateContent();
    }

    public void setUiConfig(PrivacyUiConfig mUIConfig) {
        uiConfig = mUIConfig;
    }
}
