/*
 * create stores the phone number, terms name, terms url and login type in the fragment arguments,
 * and onViewInitialized reads them back to fill the view. The login buttons call UserManager's
 * fastLogin or loginByScene, with a scene name taken from the type. Every dismissal tells
 * UserManager through notifyFastLoginDialogDismiss.
 */
package com.zalrevio.module.user.onekey;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.databinding.DialogOneKeyLoginBinding;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.browser.WebViewActivity;

/**
 * Offers the one-key login with the carrier's number of this phone, under the carrier's terms.
 * "Other ways" opens the ordinary login page; closing the dialog resumes whatever waited for it.
 */
public class OneKeyLoginDialog extends BaseDialogFragment<DialogOneKeyLoginBinding> {

    private static final String ARG_PHONE = "phone";
    private static final String ARG_PROTOCOL_NAME = "protocol_name";
    private static final String ARG_PROTOCOL_URL = "protocol_url";
    private static final String ARG_TYPE = "type";

    public interface OnKeyLoginListener {
        void onLoginComplete(boolean success);
    }

    public static OneKeyLoginDialog create(String phoneNumber, String protocolName, String protocolUrl,
            OneKeyDialogType type) {
        OneKeyLoginDialog dialog = new OneKeyLoginDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE, phoneNumber);
        args.putString(ARG_PROTOCOL_NAME, protocolName);
        args.putString(ARG_PROTOCOL_URL, protocolUrl);
        // A null type is stored as COMMON, so only an explicit RE_LOGIN gives the re-login scene.
        args.putSerializable(ARG_TYPE, type == null ? OneKeyDialogType.COMMON : type);
        dialog.setArguments(args);
        return dialog;
    }

    private String loginScene() {
        Bundle args = getArguments();
        // RE_LOGIN maps to "autoReLogin"; COMMON, missing arguments or any other value map to
        // "oneKey".
        return args != null && args.getSerializable(ARG_TYPE) == OneKeyDialogType.RE_LOGIN ? "autoReLogin" : "oneKey";
    }

    @Override
    protected DialogOneKeyLoginBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogOneKeyLoginBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onViewInitialized() {
        // Without arguments the phone shows as "" and no terms line is built.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        binding.tvPhone.setText(StringUtils.defaultIfEmpty(args.getString(ARG_PHONE), ""));
        String protocolName = args.getString(ARG_PROTOCOL_NAME);
        String protocolUrl = args.getString(ARG_PROTOCOL_URL);
        // With no terms name, the protocol text keeps whatever the layout gives it.
        if (StringUtils.isNotEmpty(protocolName)) {
            SpannableStringBuilder text = new SpannableStringBuilder("登录即同意");
            // start is the length of "登录即同意", which is 5. For a name "X" the span covers "《X》",
            // characters 5 to 8, brackets included.
            int start = text.length();
            text.append("《").append(protocolName).append("》");
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // A name without a url gives a link whose tap does nothing.
                    if (StringUtils.isNotEmpty(protocolUrl)) {
                        WebViewActivity.start(widget.getContext(), protocolUrl);
                    }
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvProtocol.setText(text);
            // ClickableSpan gets taps only with LinkMovementMethod set on the TextView.
            binding.tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        }
        binding.ivClose.setOnClickListener(v -> dismissAllowingStateLoss());
        // The dialog closes once fastLogin reports, whether success is true or false.
        binding.tvLogin.setOnClickListener(v -> UserManager.getInstance().fastLogin(requireActivity(),
                success -> dismissAllowingStateLoss(), loginScene()));
        binding.tvOtherLogin.setOnClickListener(v -> {
            // The login page is started before the dialog closes, and that close still notifies
            // UserManager.
            UserManager.getInstance().loginByScene(requireActivity(), loginScene());
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after super for every way the dialog closes: the close icon, either login button or
        // back.
        UserManager.getInstance().notifyFastLoginDialogDismiss();
    }
}
