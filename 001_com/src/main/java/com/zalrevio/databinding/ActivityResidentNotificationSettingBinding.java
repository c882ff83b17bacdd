/*
 * Binds the activity_resident_notification_setting view tree. bind resolves a back ImageView, a
 * SwitchButton and a RelativeLayout title bar by ID, and the private constructor stores them with
 * the LinearLayout root. inflate builds the tree first and then calls bind, so both factories end
 * in the same checks.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;
import com.zalrevio.view.SwitchButton;

/**
 * 常驻通知栏设置页
 */
public final class ActivityResidentNotificationSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final SwitchButton residentSwitch;

    @NonNull
    public final RelativeLayout titleBar;

    private ActivityResidentNotificationSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull SwitchButton residentSwitch, @NonNull RelativeLayout titleBar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.residentSwitch = residentSwitch;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Same object bind received, narrowed to LinearLayout by the cast in bind.
        return rootView;
    }

    @NonNull
    public static ActivityResidentNotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityResidentNotificationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. addView below attaches the root when asked, and
        // attachToParent true with a null parent throws there.
        View root = inflater.inflate(R.layout.activity_resident_notification_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityResidentNotificationSettingBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so on a break it holds the missing view's ID. With
        // back_button present and resident_switch absent, the message names resident_switch and
        // title_bar is never looked up.
        missingId: {
            id = R.id.back_button;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.resident_switch;
            SwitchButton residentSwitch = rootView.findViewById(id);
            if (residentSwitch == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all three lookups pass, so a root of
            // another class fails here with a ClassCastException.
            return new ActivityResidentNotificationSettingBinding((LinearLayout) rootView, backButton, residentSwitch, titleBar);
        }
        // getResourceName gives a name of the form package:id/entry, which is appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

