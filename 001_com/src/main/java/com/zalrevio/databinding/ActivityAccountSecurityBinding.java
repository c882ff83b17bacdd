/*
 * Looks up each required view of the account-security layout by id and exposes it as a final
 * field. inflate builds the view tree and then calls bind. bind checks every id in declaration
 * order and constructs the binding only when all eight views are found. Because the constructor is
 * private, bind is the only way to get an instance.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Typed references to the views of the activity_account_security layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class ActivityAccountSecurityBinding implements ViewBinding {
    /**
     * This is the view passed to bind itself, not one looked up by id.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final RelativeLayout userNameLayout;

    @NonNull
    public final TextView userNameText;

    @NonNull
    public final RelativeLayout bindPhoneLayout;

    @NonNull
    public final TextView phoneText;

    @NonNull
    public final TextView logoutButton;

    @NonNull
    public final TextView logOffButton;

    /**
     * Private, so instances come only from bind, which has already checked each argument for null.
     */
    private ActivityAccountSecurityBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout titleBar, @NonNull ImageView backButton, @NonNull RelativeLayout userNameLayout, @NonNull TextView userNameText, @NonNull RelativeLayout bindPhoneLayout, @NonNull TextView phoneText, @NonNull TextView logoutButton, @NonNull TextView logOffButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.backButton = backButton;
        this.userNameLayout = userNameLayout;
        this.userNameText = userNameText;
        this.bindPhoneLayout = bindPhoneLayout;
        this.phoneText = phoneText;
        this.logoutButton = logoutButton;
        this.logOffButton = logOffButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params generated from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and adds the view itself, so bind receives the
        // layout root rather than the parent.
        View root = inflater.inflate(R.layout.activity_account_security, parent, false);
        // Passing attachToParent true with a null parent throws a NullPointerException on the next
        // line.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ActivityAccountSecurityBinding bind(@NonNull View rootView) {
        // Holds the last id tried, so after a break it names the view that was missing.
        int id;
        // Each lookup breaks out of this labeled block at the first null. Control then falls
        // through to the error below, so only the first missing view is reported.
        missingId: {
            id = R.id.title_bar;
            RelativeLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.back_button;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.user_name_layout;
            RelativeLayout userNameLayout = rootView.findViewById(id);
            if (userNameLayout == null) {
                break missingId;
            }

            id = R.id.user_name_text;
            TextView userNameText = rootView.findViewById(id);
            if (userNameText == null) {
                break missingId;
            }

            id = R.id.bind_phone_layout;
            RelativeLayout bindPhoneLayout = rootView.findViewById(id);
            if (bindPhoneLayout == null) {
                break missingId;
            }

            id = R.id.phone_text;
            TextView phoneText = rootView.findViewById(id);
            if (phoneText == null) {
                break missingId;
            }

            id = R.id.logout_button;
            TextView logoutButton = rootView.findViewById(id);
            if (logoutButton == null) {
                break missingId;
            }

            id = R.id.log_off_button;
            TextView logOffButton = rootView.findViewById(id);
            if (logOffButton == null) {
                break missingId;
            }

            // The cast requires rootView to be a LinearLayout; any other root type throws
            // ClassCastException even when all eight views exist.
            return new ActivityAccountSecurityBinding((LinearLayout) rootView, titleBar, backButton, userNameLayout, userNameText, bindPhoneLayout, phoneText, logoutButton, logOffButton);
        }
        // getResourceName turns the int id into its full resource name for the message, so a
        // missing phone_text is reported as ".../id/phone_text" rather than as a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
