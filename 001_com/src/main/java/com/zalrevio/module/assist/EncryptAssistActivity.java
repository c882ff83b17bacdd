/*
 * Takes the typed text, runs it through WeatherCryptHelper.encrypt and shows the output, or
 * refuses empty input with a toast.
 */
package com.zalrevio.module.assist;

import android.text.TextUtils;

import com.light2345.commonlib.utils.ClipboardUtils;
import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityEncryptAssistBinding;
import com.zalrevio.ende.WeatherCryptHelper;

/**
 * Debug page: encrypts a text the way the app's requests carry encrypted values, to compare
 * with what the server receives. A tap on the result copies it.
 */
public class EncryptAssistActivity extends BaseActivity<ActivityEncryptAssistBinding> {

    @Override
    protected ActivityEncryptAssistBinding inflateBinding() {
        return ActivityEncryptAssistBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_encrypt_assist;
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setStatusBarView(binding.statusBarView).setDarkMode(false).apply();
        binding.ivBack.setOnClickListener(v -> finish());
        // Each tap encrypts the current text again and replaces the shown result.
        binding.tvEncrypt.setOnClickListener(v -> encrypt());
        binding.tvResult.setOnClickListener(v -> {
            // An empty result, as before any encryption, copies nothing.
            if (!TextUtils.isEmpty(binding.tvResult.getText())) {
                ClipboardUtils.clipboard(this, binding.tvResult.getText().toString());
                showToast("已拷贝到剪贴板");
            }
        });
    }

    private void encrypt() {
        // A null editable is read as empty text, so the check below catches both cases.
        String content = binding.etContent.getText() == null ? "" : binding.etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入要加密的内容");
            // Returns before touching the result, so the previous output stays visible.
            return;
        }
        binding.tvResult.setText(WeatherCryptHelper.encrypt(content));
    }

    /**
     * Nothing to load; the page only reacts to taps.
     */
    @Override
    protected void performDataRequest() {
    }
}
