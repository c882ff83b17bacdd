/*
 * Shows a modal hint that the app needs location permission and where to grant it, and reports the
 * user's choice through OnClickListener. After the binding exists, onViewInitialized caches the
 * two text views, wires both buttons, fills the texts and then styles the window. A button press
 * calls its listener method and then dismisses. The dismissal also reaches onDismiss, so the
 * listener gets two callbacks in that order.
 */
package com.zalrevio.midware.permission;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.AppUtils;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogLocationHintBinding;

/**
 * 定位权限提示框
 */
public class LocationHintDialog extends BaseDialogFragment<DialogLocationHintBinding> {

    private TextView descriptionView;
    private TextView guideView;
    /**
     * May stay null; each call site checks it, and a click uses whichever listener was set last.
     */
    private OnClickListener listener;


    /**
     * Both texts embed the app name read from the application context: one says why precise
     * location needs the permission, the other gives the settings path to open.
     */
    private void updateHintText() {
        String appName = AppUtils.getAppName(AppContextProvider.getContext());

        descriptionView.setText(appName + "需要获取定位权限才可正常使用精准定位功能");

        guideView.setText("请在“设置-应用管理-" + appName + "-权限-位置信息”开启");
    }

    /**
     * 精准定位
     */
    private void handleExactLocationClick(View view) {
        if (listener != null) {
            listener.onExactLocation();
        }

        dismiss();
    }

    /**
     * 取消点击
     */
    private void handleCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }

        dismiss();
    }

    @Override
    protected void onViewInitialized() {
        // Views are cached first because updateHintText writes through these fields.
        descriptionView = binding.descriptionView;
        guideView = binding.guideView;

        binding.exactLocationButton.setOnClickListener(this::handleExactLocationClick);
        binding.cancelButton.setOnClickListener(this::handleCancelClick);

        updateHintText();

        // Runs after the view exists; with no dialog or no window nothing is changed and
        // LocationHintState.onDialogShown is not called.
        configureDialogWindow();
    }

    private void configureDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Touches outside the card do not close it, so the buttons are the way out from inside
            // the dialog.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent background lets the layout draw its own, and zero decor padding
                // keeps the framework inset from narrowing the content.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                window.setDimAmount(0.65f);

                if (window.getDecorView() != null) {
                    window.getDecorView().setPadding(0, 0, 0, 0);
                }

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = DensityUtil.dp(290.0F);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
                LocationHintState.onDialogShown();
            }
        }
    }

    /**
     * The title is turned off here, before the view is put into the dialog; a window feature can
     * no longer be requested once the content is set.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    protected DialogLocationHintBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogLocationHintBinding.inflate(inflater, container, false);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first so the fragment finishes its own dismissal before the listener hears of
        // it.
        super.onDismiss(dialog);

        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.dialog_location_hint;
    }

    public interface OnClickListener {
        void onExactLocation();

        void onCancel();

        void onDismiss();
    }
}
