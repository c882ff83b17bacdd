/*
 * Binds the activity_commute_setting layout to typed references for a title bar, a back image,
 * home and work texts with their clear images, departure and return time rows, a confirm text and
 * an included modes section. inflate and inflateWithParent create the tree and pass its root to
 * bind. bind resolves each child by id in a fixed order and throws, naming the first id it cannot
 * find. Otherwise it returns a binding whose fields all point into that one tree.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Instances come only from bind, since the constructor is private, so each public field refers to
 * a view that existed when binding succeeded.
 */
public final class ActivityCommuteSettingBinding implements ViewBinding {
    /**
     * This is the root the layout was inflated into. bind casts it to FrameLayout only after every
     * lookup passes, so a root of another type throws ClassCastException at that point.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout titleLayout;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final ImageView clearHomeImage;

    @NonNull
    public final ImageView clearWorkImage;

    @NonNull
    public final LinearLayout departureTimeLayout;

    @NonNull
    public final LinearLayout returnTimeLayout;

    /**
     * This is the binding that LayoutCommuteModesBinding.bind builds from the view with id
     * modes_outbound, right after that view is found. The field keeps the id's name, while the
     * local in bind is called modesBinding.
     */
    @NonNull
    public final LayoutCommuteModesBinding modesOutbound;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView departureTimeText;

    @NonNull
    public final TextView homeText;

    @NonNull
    public final TextView returnTimeText;

    @NonNull
    public final TextView workText;

    /**
     * The constructor assigns its arguments in parameter order and makes no checks, because bind
     * has already rejected any missing view.
     */
    private ActivityCommuteSettingBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout flTitle, @NonNull ImageView ivBack, @NonNull ImageView ivClearHome,
            @NonNull ImageView ivClearWork, @NonNull LinearLayout llDepartureTime,
            @NonNull LinearLayout llReturnTime, @NonNull LayoutCommuteModesBinding modesOutbound,
            @NonNull TextView tvConfirm, @NonNull TextView tvDepartureTime,
            @NonNull TextView tvHome, @NonNull TextView tvReturnTime, @NonNull TextView tvWork) {
        this.rootView = rootView;
        this.titleLayout = flTitle;
        this.backImage = ivBack;
        this.clearHomeImage = ivClearHome;
        this.clearWorkImage = ivClearWork;
        this.departureTimeLayout = llDepartureTime;
        this.returnTimeLayout = llReturnTime;
        this.modesOutbound = modesOutbound;
        this.confirmText = tvConfirm;
        this.departureTimeText = tvDepartureTime;
        this.homeText = tvHome;
        this.returnTimeText = tvReturnTime;
        this.workText = tvWork;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommuteSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the returned root is detached.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ActivityCommuteSettingBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, because inflate would then return the parent
        // instead of the layout root. The addView below attaches it, and bind still receives the
        // root.
        View root = inflater.inflate(R.layout.activity_commute_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommuteSettingBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break from any lookup skips the return and lands on the throw, with id still set to
        // the lookup that failed. When every view is present, the block returns and the throw is
        // never reached.
        missingId: {
            id = R.id.fl_title;
            FrameLayout flTitle = rootView.findViewById(id);
            if (flTitle == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_clear_home;
            ImageView ivClearHome = rootView.findViewById(id);
            if (ivClearHome == null) {
                break missingId;
            }

            id = R.id.iv_clear_work;
            ImageView ivClearWork = rootView.findViewById(id);
            if (ivClearWork == null) {
                break missingId;
            }

            id = R.id.ll_departure_time;
            LinearLayout llDepartureTime = rootView.findViewById(id);
            if (llDepartureTime == null) {
                break missingId;
            }

            id = R.id.ll_return_time;
            LinearLayout llReturnTime = rootView.findViewById(id);
            if (llReturnTime == null) {
                break missingId;
            }

            id = R.id.modes_outbound;
            // The view is found as a plain View because the binding keeps only the
            // LayoutCommuteModesBinding built from it.
            View modesOutbound = rootView.findViewById(id);
            if (modesOutbound == null) {
                break missingId;
            }
            LayoutCommuteModesBinding modesBinding = LayoutCommuteModesBinding.bind(modesOutbound);

            id = R.id.tv_confirm;
            TextView tvConfirm = rootView.findViewById(id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_departure_time;
            TextView tvDepartureTime = rootView.findViewById(id);
            if (tvDepartureTime == null) {
                break missingId;
            }

            id = R.id.tv_home;
            TextView tvHome = rootView.findViewById(id);
            if (tvHome == null) {
                break missingId;
            }

            id = R.id.tv_return_time;
            TextView tvReturnTime = rootView.findViewById(id);
            if (tvReturnTime == null) {
                break missingId;
            }

            id = R.id.tv_work;
            TextView tvWork = rootView.findViewById(id);
            if (tvWork == null) {
                break missingId;
            }

            // The cast root and the twelve children are passed in the constructor's parameter
            // order; the local modesBinding fills the modesOutbound field.
            return new ActivityCommuteSettingBinding((FrameLayout) rootView, flTitle, ivBack,
                    ivClearHome, ivClearWork, llDepartureTime, llReturnTime, modesBinding, tvConfirm,
                    tvDepartureTime, tvHome, tvReturnTime, tvWork);
        }
        // This is reached only through a break. It converts the numeric id to a name such as
        // <package>:id/tv_home, so the message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
