/*
 * Privacy-policy dialog built on AbstractPmsDialog. setPrivacyConfig stores a PrivacyUiConfig, and
 * once the layout is inflated, onContentViewCreated binds the views and populateViews fills them.
 * The config sets the title, button texts and backgrounds, and whether a text negative button
 * replaces the close icon. It also sets an optional supplement text and rows for permissions and
 * switchable functions inside a scroll container. Each function switch keeps its state in
 * PermissionSpStore under a key built from the function id. The body text comes from
 * PrivacyTextBuilder and is made link-clickable.
 */
package com.galdetix.permissionsdk.ui.dialog;

import pms.permission.core.dialog.config.PrivacyUiConfig;
import renbenia.privacy.PrivacyTextBuilder;
import renbenia.privacy.PermissionSpStore;
import renbenia.privacy.SpKeys;
import renbenia.privacy.ViewStyleUtils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.renbenia.R;
import com.galdetix.permissionsdk.bean.FunctionInfo;
import com.galdetix.permissionsdk.bean.PermissionInfo;
import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.ui.view.RenbeNiaScrollView;

/**
 * 隐私政策弹窗
 */
public class PmsPrivacyDialog extends AbstractPmsDialog {
    public static final String TAG = "PmsPrivacyDialog";

    private TextView titleText;
    private TextView privacyContentText;
    private TextView positiveButton;
    private TextView negativeButton;
    private ImageView closeButton;
    private RenbeNiaScrollView descriptionScroll;
    private TextView supplementText;
    /**
     * Must be set through setPrivacyConfig before the view is created; when it is null,
     * populateViews only sets the body text and getNegativeButton returns the close icon.
     */
    private PrivacyUiConfig uiConfig;
    private LinearLayout permissionContainer;


    /**
     * Needs every view field bound by onContentViewCreated first.
     */
    private void populateViews() {
        if (uiConfig != null) {
            // An empty string or a zero value means the layout's own setting is kept.
            if (!TextUtils.isEmpty(uiConfig.title)) {
                titleText.setText(uiConfig.title);
            }
            if (!TextUtils.isEmpty(uiConfig.positiveText)) {
                positiveButton.setText(uiConfig.positiveText);
            }
            if (uiConfig.positiveTextColor != 0) {
                positiveButton.setTextColor(uiConfig.positiveTextColor);
            }
            // A background resource takes priority over a color; with neither, the fixed default
            // color below is written back into uiConfig, so the config object passed in is
            // modified.
            if (uiConfig.positiveBackgroundRes != 0) {
                ViewStyleUtils.setTextBackground(positiveButton, uiConfig.positiveBackgroundRes);
            } else {
                if (uiConfig.positiveBackgroundColor == 0) {
                    uiConfig.positiveBackgroundColor = Color.parseColor("#FF3097FD");
                }
                // Builds a drawable from the color and corner radius; a null result keeps the
                // layout's background.
                Drawable yesDrawable = ViewStyleUtils.createButtonBackground(
                        getContext(),
                        uiConfig.positiveBackgroundColor,
                        uiConfig.positiveCornerRadius,
                        false
                );
                if (yesDrawable != null) {
                    positiveButton.setBackgroundDrawable(yesDrawable);
                }
            }
            // With showNegativeButton set, the text button is shown and the close icon is made
            // INVISIBLE, keeping its space; otherwise the close icon stays and serves as the
            // negative button.
            if (uiConfig.showNegativeButton) {
                negativeButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(uiConfig.negativeText)) {
                    negativeButton.setText(uiConfig.negativeText);
                }
                if (uiConfig.negativeTextColor != 0) {
                    negativeButton.setTextColor(uiConfig.negativeTextColor);
                }
                if (uiConfig.negativeBackgroundRes != 0) {
                    ViewStyleUtils.setTextBackground(negativeButton, uiConfig.negativeBackgroundRes);
                } else {
                    if (uiConfig.negativeBackgroundColor == 0) {
                        uiConfig.negativeBackgroundColor = Color.parseColor("#FFFFFFFF");
                    }
                    Drawable noDrawable = ViewStyleUtils.createButtonBackground(
                            getContext(),
                            uiConfig.negativeBackgroundColor,
                            uiConfig.negativeCornerRadius,
                            true
                    );
                    if (noDrawable != null) {
                        negativeButton.setBackgroundDrawable(noDrawable);
                    }
                }
            }
            // The supplement view is made visible only when text is given.
            if (!TextUtils.isEmpty(uiConfig.supplementText)) {
                supplementText.setVisibility(View.VISIBLE);
                supplementText.setText(uiConfig.supplementText);
            }

            // Shared by both loops, so only the first row across permissions and functions hides
            // its divider; two permissions and one function hide only the first permission's
            // divider.
            boolean isAddFirstDivider = true;
            if (uiConfig.permissionInfos != null && uiConfig.permissionInfos.size() > 0) {
                // When permission rows exist, the body text is capped at 120 dp converted to
                // pixels.
                privacyContentText.setMaxHeight(ViewStyleUtils.dpToPx(getContext(), 120));
                for (PermissionInfo permissionInfo : uiConfig.permissionInfos) {

                    // Inflated without a parent, so addView below gives the row default layout
                    // parameters.
                    LinearLayout itemPermission = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_pms_permission_description, null);

                    ImageView pmsImg = (ImageView) itemPermission.findViewById(R.id.pms_permission_image);

                    TextView pmsName = (TextView) itemPermission.findViewById(R.id.pms_permission_name);
                    TextView pmsDes = (TextView) itemPermission.findViewById(R.id.pms_permission_des);
                    View divider = itemPermission.findViewById(R.id.pms_per_divider);

                    if (!TextUtils.isEmpty(permissionInfo.getName())) {
                        pmsName.setText(permissionInfo.getName());
                    }
                    if (!TextUtils.isEmpty(permissionInfo.getDescription())) {
                        pmsDes.setText(permissionInfo.getDescription());
                    }
                    Drawable pmsIcon = permissionInfo.getIcon();
                    if (pmsIcon != null) {
                        pmsImg.setImageDrawable(pmsIcon);
                    }
                    if (isAddFirstDivider) {
                        divider.setVisibility(View.GONE);
                        isAddFirstDivider = false;
                    }
                    permissionContainer.addView(itemPermission);
                }
                // The scroll container is shown only when at least one of the two lists is
                // non-empty.
                descriptionScroll.setVisibility(View.VISIBLE);
            }

            if (uiConfig.functionInfos != null && uiConfig.functionInfos.size() > 0) {

                for (FunctionInfo function : uiConfig.functionInfos) {
                    if (function == null) {
                        continue;
                    }
                    // Rows without an id are skipped because the id builds the storage key.
                    if (TextUtils.isEmpty(function.id)) {
                        continue;
                    }
                    LinearLayout itemFunction = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_pms_function_description, null);

                    ImageView functionImage = (ImageView) itemFunction.findViewById(R.id.functionImage);

                    TextView functionName = (TextView) itemFunction.findViewById(R.id.functionName);
                    TextView functionDes = (TextView) itemFunction.findViewById(R.id.functionDes);
                    CheckBox functionSctivate = (CheckBox) itemFunction.findViewById(R.id.functionSwitch);
                    View divider = itemFunction.findViewById(R.id.pms_per_divider);

                    if (!TextUtils.isEmpty(function.name)) {
                        functionName.setText(function.name);
                    }
                    if (!TextUtils.isEmpty(function.description)) {
                        functionDes.setText(function.description);
                    }
                    Drawable activeDrawable = function.icon;
                    if (activeDrawable != null) {
                        functionImage.setImageDrawable(activeDrawable);
                    }
                    if (isAddFirstDivider) {
                        divider.setVisibility(View.GONE);
                        isAddFirstDivider = false;
                    }
                    // The same function id always maps to the same stored key, so a switch state
                    // carries over between dialogs.
                    final String functionKey = SpKeys.buildFunctionKey(function.id);
                    // Reads the stored state with defaultEnabled as the fallback and writes it
                    // back at once, so the default is persisted the first time the row is shown.
                    boolean isChecked = PermissionSpStore.getBoolean(functionKey, function.defaultEnabled);

                    PermissionSpStore.putBoolean(functionKey, isChecked);
                    functionSctivate.setChecked(isChecked);
                    // Each toggle is saved immediately under the same key.
                    functionSctivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PermissionSpStore.putBoolean(functionKey, isChecked);
                        }
                    });

                    permissionContainer.addView(itemFunction);
                }
                descriptionScroll.setVisibility(View.VISIBLE);
            }
        }

        // Runs even when uiConfig is null; the deprecated secondaryClickListener is passed in, not
        // confirmClickListener.
        SpannableStringBuilder content = PrivacyTextBuilder.buildPrivacyText(getContext(), R.string.pms_privacy_content, uiConfig, secondaryClickListener);
        // A highlight color of 0 is transparent, so tapping a link leaves no colored selection
        // behind.
        privacyContentText.setHighlightColor(0);
        privacyContentText.setText(content);
        // LinkMovementMethod is what delivers taps to any ClickableSpan in the text.
        privacyContentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View getNegativeButton() {
        // Evaluated when onActivityCreated wires the buttons, so the config must be set before
        // then.
        return uiConfig != null && uiConfig.showNegativeButton ? negativeButton : closeButton;
    }

    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pms_dialog_privacy;
    }

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binds every view before populateViews, which uses each of them.
        titleText = view.findViewById(R.id.pms_title_tv);
        privacyContentText = view.findViewById(R.id.pms_privacy_content_tv);
        positiveButton = view.findViewById(R.id.pms_positive_btn);
        negativeButton = view.findViewById(R.id.pms_negative_btn);
        closeButton = view.findViewById(R.id.pms_close_iv);
        supplementText = view.findViewById(R.id.pms_supplement_text);
        permissionContainer = view.findViewById(R.id.permission_description);
        descriptionScroll = view.findViewById(R.id.permission_description_container);
        populateViews();
    }

    /**
     * A null argument keeps any earlier config, and only the nested privacyUIConfig is stored.
     */
    public void setPrivacyConfig(PrivacyConfig privacyUIConfig) {
        if (privacyUIConfig != null) {
            this.uiConfig = privacyUIConfig.privacyUIConfig;
        }
    }
}
