/*
 * Wraps the inflated dialog_member_ship_expired layout so callers reach its LinearLayout root and
 * five text views through final fields instead of repeated lookups. Both inflate overloads end in
 * bind, which searches for each view once in a fixed order and passes the results to the private
 * constructor. getRoot returns the same view that bind was given.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Holds typed references to the views of dialog_member_ship_expired, the VIP expiry reminder.
 * It is built only by bind, which throws if any required view is absent.
 */
public final class DialogMemberShipExpiredBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView tvMemberExpiredClose;

    @NonNull
    public final TextView tvMemberExpiredConfirm;

    @NonNull
    public final TextView tvMemberExpiredContent;

    @NonNull
    public final TextView tvMemberExpiredSubContent;

    @NonNull
    public final TextView tvMemberExpiredTitle;

    private DialogMemberShipExpiredBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMemberExpiredClose, @NonNull TextView tvMemberExpiredConfirm, @NonNull TextView tvMemberExpiredContent, @NonNull TextView tvMemberExpiredSubContent, @NonNull TextView tvMemberExpiredTitle) {
        this.root = rootView;
        this.tvMemberExpiredClose = tvMemberExpiredClose;
        this.tvMemberExpiredConfirm = tvMemberExpiredConfirm;
        this.tvMemberExpiredContent = tvMemberExpiredContent;
        this.tvMemberExpiredSubContent = tvMemberExpiredSubContent;
        this.tvMemberExpiredTitle = tvMemberExpiredTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogMemberShipExpiredBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMemberShipExpiredBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, so the parent only supplies layout params
        // and inflate returns the layout root rather than the parent; the add is done explicitly
        // below.
        View root = inflater.inflate(R.layout.dialog_member_ship_expired, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMemberShipExpiredBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before the search, so a break leaves id holding the first
        // view in this order that was not found; later views are not searched.
        missingId: {
            id = R.id.tv_member_expired_close;
            TextView tvMemberExpiredClose = rootView.findViewById(id);
            if (tvMemberExpiredClose == null) {
                break missingId;
            }

            id = R.id.tv_member_expired_confirm;
            TextView tvMemberExpiredConfirm = rootView.findViewById(id);
            if (tvMemberExpiredConfirm == null) {
                break missingId;
            }

            id = R.id.tv_member_expired_content;
            TextView tvMemberExpiredContent = rootView.findViewById(id);
            if (tvMemberExpiredContent == null) {
                break missingId;
            }

            id = R.id.tv_member_expired_sub_content;
            TextView tvMemberExpiredSubContent = rootView.findViewById(id);
            if (tvMemberExpiredSubContent == null) {
                break missingId;
            }

            id = R.id.tv_member_expired_title;
            TextView tvMemberExpiredTitle = rootView.findViewById(id);
            if (tvMemberExpiredTitle == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; the cast requires the layout root to be
            // a LinearLayout, or a ClassCastException is thrown instead of the missing-view error.
            return new DialogMemberShipExpiredBinding((LinearLayout) rootView, tvMemberExpiredClose, tvMemberExpiredConfirm, tvMemberExpiredContent, tvMemberExpiredSubContent, tvMemberExpiredTitle);
        }
        // getResourceName turns the int back into a package:type/entry name, so a missing confirm
        // view gives a message ending in id/tv_member_expired_confirm.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
