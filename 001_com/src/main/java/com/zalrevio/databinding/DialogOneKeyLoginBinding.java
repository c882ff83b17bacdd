/*
 * Binds the dialog_one_key_login layout to five typed fields: one close image and four text views.
 * Both inflate overloads inflate the layout and pass its root to bind, which looks each child up
 * once by ID. All fields are final, so the references stay fixed for the binding's life.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Typed references to the views of the dialog_one_key_login layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class DialogOneKeyLoginBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same View that bind received, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvLogin;

    @NonNull
    public final TextView tvOtherLogin;

    @NonNull
    public final TextView tvProtocol;

    private DialogOneKeyLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvPhone, @NonNull TextView tvLogin, @NonNull TextView tvOtherLogin, @NonNull TextView tvProtocol) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvPhone = tvPhone;
        this.tvLogin = tvLogin;
        this.tvOtherLogin = tvOtherLogin;
        this.tvProtocol = tvProtocol;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the inflater build layout params of the parent's
        // type for the root's layout_width and layout_height, which a null parent would drop.
        View root = inflater.inflate(R.layout.dialog_one_key_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static DialogOneKeyLoginBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in the order of the constructor's parameters; findViewById checks
            // rootView itself and then its descendants, and the assignment casts the result, so a
            // view of another type under this ID throws ClassCastException.
            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            TextView tvPhone = rootView.findViewById(id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tv_login;
            TextView tvLogin = rootView.findViewById(id);
            if (tvLogin == null) {
                break missingId;
            }

            id = R.id.tv_other_login;
            TextView tvOtherLogin = rootView.findViewById(id);
            if (tvOtherLogin == null) {
                break missingId;
            }

            id = R.id.tv_protocol;
            TextView tvProtocol = rootView.findViewById(id);
            if (tvProtocol == null) {
                break missingId;
            }

            return new DialogOneKeyLoginBinding((LinearLayout) rootView, ivClose, tvPhone, tvLogin, tvOtherLogin, tvProtocol);
        }
        // id still holds the ID that failed, and getResourceName turns it into a readable resource
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
