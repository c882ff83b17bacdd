/*
 * Shows a dialog with a transparent background that guides the user to the app's permission
 * settings. WindowTypeUtil sets its window type as an overlay. Its text includes the app's name
 * when the dialog is created. Its one button closes the dialog and then notifies an optional
 * listener.
 */
package com.zalrevio.module.floatwindow.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvinex.core.utils.AppUtils;
import com.melvinex.core.utils.WindowTypeUtil;
import com.zalrevio.R;

/**
 * 权限设置引导对话框
 */
public class FloatWindowMiuiHintDialog extends Dialog {

    /**
     * This may be null, and then a tap on the button only closes the dialog.
     */
    private OnConfirmClickListener confirmClickListener;

    public FloatWindowMiuiHintDialog(Context context) {
        super(context);
    }

    /**
     * This is wired to the cancel button in onCreate, yet it calls the confirm listener, and only
     * after dismiss().
     */
    private void onCancelClick(View v) {
        dismiss();
        if (confirmClickListener != null) {
            confirmClickListener.onClick();
        }
    }

    public void setConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_float_window_miui_hint);
        getWindow().setType(WindowTypeUtil.getOverlayType());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.popup_button_cancel)
                .setOnClickListener(this::onCancelClick);
        TextView textView = findViewById(R.id.tv_bg_start_activity_desc);
        textView.setText("在手机设置页，搜索“应用权限管理”，找到并点击“" + AppUtils.getAppName(getContext()) + "”。");
    }

    public interface OnConfirmClickListener {
        void onClick();
    }
}
