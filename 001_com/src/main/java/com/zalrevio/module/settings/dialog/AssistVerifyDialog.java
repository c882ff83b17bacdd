package com.zalrevio.module.settings.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.zalrevio.databinding.DialogAssistVerifyBinding;

/**
 * Asks for the code that unlocks the debug menu for a user who is neither a formal user nor in
 * main mode. Codes are checked by the maker's debug-access service, which this build does not
 * have: every code is refused, so the menu stays locked for such users.
 */
public class AssistVerifyDialog extends BaseDialogFragment<DialogAssistVerifyBinding> {

    private static final String KEY_VERIFIED = "assist_verified";

    public interface OnVerifiedListener {
        void onVerified();
    }

    private OnVerifiedListener onVerifiedListener;

    public static AssistVerifyDialog create() {
        return new AssistVerifyDialog();
    }

    /**
     * Whether this device has passed the verification once.
     */
    public static boolean isVerified() {
        return PrefsHelper.getInstance().getBoolean(KEY_VERIFIED, false);
    }

    public AssistVerifyDialog setOnVerifiedListener(OnVerifiedListener listener) {
        this.onVerifiedListener = listener;
        return this;
    }

    @Override
    protected DialogAssistVerifyBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogAssistVerifyBinding.inflate(inflater, container, false);
    }

    @Override
    protected void bindClickListeners() {
        binding.tvCancel.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.tvConfirm.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        String code = binding.etCode.getText() == null ? "" : binding.etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showTip("请输入验证码");
            return;
        }
        if (!checkCode(code)) {
            showTip("验证码错误");
            return;
        }
        PrefsHelper.getInstance().saveBoolean(KEY_VERIFIED, true);
        dismissAllowingStateLoss();
        if (onVerifiedListener != null) {
            onVerifiedListener.onVerified();
        }
    }

    /**
     * The debug-access service is not part of this build, so no code passes.
     */
    private boolean checkCode(String code) {
        return false;
    }

    private void showTip(String tip) {
        binding.tvTip.setText(tip);
        binding.tvTip.setVisibility(View.VISIBLE);
    }
}
