/*
 * Binds the activity_commute_route_pick layout, rooted at a FrameLayout, to typed references for
 * its map area, panels, loading bar, RecyclerView, texts, a dim view and an included modes
 * section. inflate and inflateWithParent only build the view tree and pass its root to bind. bind
 * finds each required child by id in a fixed order. It either returns a binding that holds every
 * child or throws, naming the first id it could not find.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

/**
 * The constructor is private, so instances come only from bind, and every field points to a view
 * that was present when binding succeeded.
 */
public final class ActivityCommuteRoutePickBinding implements ViewBinding {
    /**
     * This is the root of the bound tree. bind casts the view it receives to FrameLayout, so a
     * root of another type fails with ClassCastException instead of a missing-view message.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SafeShadowLayout mapLayout;

    @NonNull
    public final LinearLayout mapPanel;

    @NonNull
    public final LinearLayout schemesLayout;

    /**
     * This holds the binding made by LayoutCommuteRoutePickModesBinding.bind from the view with id
     * modes, not that view itself. The binding is created right after the view is found and before
     * any later lookup.
     */
    @NonNull
    public final LayoutCommuteRoutePickModesBinding modesBinding;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final RecyclerView transitList;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View dimView;

    /**
     * The constructor only stores its arguments and makes no checks. The non-null guarantee comes
     * from bind, which is its only caller.
     */
    private ActivityCommuteRoutePickBinding(@NonNull FrameLayout rootView,
            @NonNull SafeShadowLayout flMap, @NonNull LinearLayout llMapPanel,
            @NonNull LinearLayout llSchemes, @NonNull LayoutCommuteRoutePickModesBinding modes,
            @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvTransit,
            @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvEmpty,
            @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull View vDim) {
        this.rootView = rootView;
        this.mapLayout = flMap;
        this.mapPanel = llMapPanel;
        this.schemesLayout = llSchemes;
        this.modesBinding = modes;
        this.loadingBar = pbLoading;
        this.transitList = rvTransit;
        this.cancelText = tvCancel;
        this.confirmText = tvConfirm;
        this.emptyText = tvEmpty;
        this.subtitleText = tvSubtitle;
        this.titleText = tvTitle;
        this.dimView = vDim;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same view that bind received, already cast to FrameLayout.
        return rootView;
    }

    @NonNull
    public static ActivityCommuteRoutePickBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attachment, the root gets no container layout params and stays
        // detached for the caller to place.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ActivityCommuteRoutePickBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, because inflate would otherwise return the parent
        // rather than the layout root. A given parent still supplies layout params, and the
        // addView below does the attaching.
        View root = inflater.inflate(R.layout.activity_commute_route_pick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommuteRoutePickBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Every failed lookup breaks out of this block and skips the return, so the code after it
        // runs only with id set to the first missing view. If tv_cancel and tv_title were both
        // absent, tv_cancel is reported because it is checked earlier.
        missingId: {
            id = R.id.fl_map;
            SafeShadowLayout flMap = rootView.findViewById(id);
            if (flMap == null) {
                break missingId;
            }

            id = R.id.ll_map_panel;
            LinearLayout llMapPanel = rootView.findViewById(id);
            if (llMapPanel == null) {
                break missingId;
            }

            id = R.id.ll_schemes;
            LinearLayout llSchemes = rootView.findViewById(id);
            if (llSchemes == null) {
                break missingId;
            }

            id = R.id.modes;
            // The view is fetched as a plain View because only its nested binding is kept.
            View modes = rootView.findViewById(id);
            if (modes == null) {
                break missingId;
            }
            LayoutCommuteRoutePickModesBinding modesBinding = LayoutCommuteRoutePickModesBinding.bind(modes);

            id = R.id.pb_loading;
            ProgressBar pbLoading = rootView.findViewById(id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.rv_transit;
            RecyclerView rvTransit = rootView.findViewById(id);
            if (rvTransit == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = rootView.findViewById(id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = rootView.findViewById(id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = rootView.findViewById(id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.v_dim;
            View vDim = rootView.findViewById(id);
            if (vDim == null) {
                break missingId;
            }

            // By this point the root and all twelve children are present, and they are passed in
            // the constructor's parameter order.
            return new ActivityCommuteRoutePickBinding((FrameLayout) rootView, flMap, llMapPanel,
                    llSchemes, modesBinding, pbLoading, rvTransit, tvCancel, tvConfirm, tvEmpty,
                    tvSubtitle, tvTitle, vDim);
        }
        // getResourceName turns the integer id into the package:type/entry form, so the message
        // reads like "Missing required view with ID: <package>:id/tv_empty".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, rather than returning a binding with a null field, keeps the @NonNull
        // contract on every field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
