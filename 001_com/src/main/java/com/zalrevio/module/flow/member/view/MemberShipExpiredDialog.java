/*
 * Shows a membership-expiry reminder from the pop object passed to the constructor, and reports
 * its two buttons through the base dialog's close and confirm notifications. initData fills the
 * title, content and sub-content, hiding each one that is empty. It replaces the confirm button's
 * label only when the pop supplies one. Without a pop it dismisses itself before touching any
 * view.
 */
package com.zalrevio.module.flow.member.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalrevio.R;
import com.zalrevio.databinding.DialogMemberShipExpiredBinding;
import com.zalrevio.module.user.bean.DTOVipExpiredPop;

/**
 * 会员到期/即将到期提醒：title, content and a button to the member page, or close.
 */
public class MemberShipExpiredDialog extends MemberDialog<DialogMemberShipExpiredBinding> {

    /**
     * Not kept over a recreation: a dialog restored without its pop closes.
     */
    private DTOVipExpiredPop pop;

    /**
     * Fragments are re-created through a public no-argument constructor, so this one must exist
     * even though it leaves pop null.
     */
    public MemberShipExpiredDialog() {
    }

    public MemberShipExpiredDialog(@NonNull DTOVipExpiredPop pop) {
        this.pop = pop;
        // Back presses and outside touches do not dismiss the dialog, so the user can leave only
        // through the two buttons.
        setCancelable(false);
    }

    @Override
    protected DialogMemberShipExpiredBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogMemberShipExpiredBinding.inflate(inflater, container, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_member_ship_expired;
    }

    @Override
    protected void initData() {
        if (pop == null) {
            dismissAllowingStateLoss();
            return;
        }
        setText(mBinding.tvMemberExpiredTitle, pop.getTitle());
        setText(mBinding.tvMemberExpiredContent, pop.getContent());
        setText(mBinding.tvMemberExpiredSubContent, pop.getSubContent());
        // An empty or null button text keeps the label the layout gives the confirm button.
        if (!TextUtils.isEmpty(pop.getBtnText())) {
            mBinding.tvMemberExpiredConfirm.setText(pop.getBtnText());
        }
        mBinding.tvMemberExpiredConfirm.setOnClickListener(v -> notifyConfirm());
        mBinding.tvMemberExpiredClose.setOnClickListener(v -> notifyClose());
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a missing field hides its view and leaves no
     * blank gap.
     */
    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
