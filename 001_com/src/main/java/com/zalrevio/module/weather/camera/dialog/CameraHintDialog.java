package com.zalrevio.module.weather.camera.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Tells that taking a photo needs the camera permission and offers to ask for it again.
 */
public class CameraHintDialog extends DialogFragment {

    public interface OnClickListener {
        /**
         * "去开启": ask for the camera permission.
         */
        void onExactCamera();

        void onCancel();

        void onDismiss();
    }

    private OnClickListener listener;

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("需要相机权限")
                .setMessage("拍照需要使用相机，请允许使用相机权限")
                .setPositiveButton("去开启", (dialog, which) -> {
                    if (listener != null) {
                        listener.onExactCamera();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
