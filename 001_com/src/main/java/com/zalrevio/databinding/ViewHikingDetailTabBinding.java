/*
 * Gives typed access to the four children of the view_hiking_detail_tab layout, whose root is a
 * FrameLayout: three text views and a background view. Each inflate method inflates the layout and
 * passes the root to bind. bind finds the children by ID in order and throws a
 * NullPointerException with the resource name of the first one missing; otherwise it returns a
 * binding whose references never change.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * 日期Tab项的 ViewBinding
 * 包含：日期、天、状态文本和背景
 */
public final class ViewHikingDetailTabBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvTabDate;

    @NonNull
    public final TextView tvTabDay;

    @NonNull
    public final TextView tvTabStatus;

    /**
     * Declared as plain View, so whatever view class the layout places at v_tab_bg is accepted
     * without a cast failure.
     */
    @NonNull
    public final View vTabBg;

    private ViewHikingDetailTabBinding(@NonNull FrameLayout rootView,
            @NonNull TextView tvTabDate, @NonNull TextView tvTabDay,
            @NonNull TextView tvTabStatus, @NonNull View vTabBg) {
        this.rootView = rootView;
        this.tvTabDate = tvTabDate;
        this.tvTabDay = tvTabDay;
        this.tvTabStatus = tvTabStatus;
        this.vTabBg = vTabBg;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHikingDetailTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHikingDetailTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the return value is the tab's own root. parent, when
        // given, only contributes layout params, and it must be non-null if attachToParent is
        // true.
        View root = inflater.inflate(R.layout.view_hiking_detail_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHikingDetailTabBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a null result that breaks out of this block names
        // the missing view. For example, if only the first two views were found, the message names
        // tv_tab_status.
        missingId: {
            id = R.id.tv_tab_date;
            TextView tvTabDate = rootView.findViewById(id);
            if (tvTabDate == null) {
                break missingId;
            }

            id = R.id.tv_tab_day;
            TextView tvTabDay = rootView.findViewById(id);
            if (tvTabDay == null) {
                break missingId;
            }

            id = R.id.tv_tab_status;
            TextView tvTabStatus = rootView.findViewById(id);
            if (tvTabStatus == null) {
                break missingId;
            }

            id = R.id.v_tab_bg;
            View vTabBg = rootView.findViewById(id);
            if (vTabBg == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout.
            return new ViewHikingDetailTabBinding((FrameLayout) rootView, tvTabDate, tvTabDay,
                    tvTabStatus, vTabBg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
