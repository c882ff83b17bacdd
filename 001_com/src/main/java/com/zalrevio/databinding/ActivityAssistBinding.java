/*
 * Binds the views of R.layout.activity_assist to typed final fields so an activity can reach them
 * without its own lookups. Callers either inflate, which builds the layout and then binds it, or
 * call bind on a view tree they already have. bind looks up every required child by id in a fixed
 * order and builds the binding only when all of them exist; the first missing one aborts with a
 * NullPointerException naming that resource. The layout's root must be a LinearLayout, since bind
 * casts the root to that type.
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
 * 辅助页
 */
public final class ActivityAssistBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; typed LinearLayout because bind casts the
     * passed root to it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field below is set once in the constructor from a lookup already checked for
     * null, so callers may use them without null checks for the life of the binding.
     */
    @NonNull
    public final ImageView idArray;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout llAreaInfo;

    @NonNull
    public final LinearLayout llBaseInfo;

    @NonNull
    public final LinearLayout llDeviceInfo;

    @NonNull
    public final LinearLayout llIdentityInfo;

    @NonNull
    public final LinearLayout llIpInfo;

    @NonNull
    public final LinearLayout llMemberInfo;

    @NonNull
    public final LinearLayout llUserActionInfo;

    @NonNull
    public final RelativeLayout rlAbConfig;

    @NonNull
    public final RelativeLayout rlAdInfo;

    @NonNull
    public final RelativeLayout rlEncryptAssist;

    @NonNull
    public final RelativeLayout rlLogSetting;

    @NonNull
    public final RelativeLayout rlMapAssist;

    @NonNull
    public final RelativeLayout rlNetworkDiagnostic;

    @NonNull
    public final RelativeLayout rlNewsFeed;

    @NonNull
    public final RelativeLayout rlPushInfo;

    @NonNull
    public final RelativeLayout rlSettingTitle;

    @NonNull
    public final RelativeLayout rlWebDebug;

    /**
     * Declared as a RelativeLayout, like the rl-prefixed rows above, so only RelativeLayout and
     * View methods apply to it.
     */
    @NonNull
    public final RelativeLayout switchEnvironment;

    @NonNull
    public final TextView titleText;

    /**
     * Kept as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View vMemberInfoDivider;

    /**
     * Private, so instances come only from bind, which has already found every argument; the
     * arguments follow the same order as the fields.
     */
    private ActivityAssistBinding(@NonNull LinearLayout rootView, @NonNull ImageView idArray,
            @NonNull ImageView ivClose, @NonNull LinearLayout llAreaInfo,
            @NonNull LinearLayout llBaseInfo, @NonNull LinearLayout llDeviceInfo,
            @NonNull LinearLayout llIdentityInfo, @NonNull LinearLayout llIpInfo,
            @NonNull LinearLayout llMemberInfo, @NonNull LinearLayout llUserActionInfo,
            @NonNull RelativeLayout rlAbConfig, @NonNull RelativeLayout rlAdInfo,
            @NonNull RelativeLayout rlEncryptAssist, @NonNull RelativeLayout rlLogSetting,
            @NonNull RelativeLayout rlMapAssist, @NonNull RelativeLayout rlNetworkDiagnostic,
            @NonNull RelativeLayout rlNewsFeed, @NonNull RelativeLayout rlPushInfo,
            @NonNull RelativeLayout rlSettingTitle, @NonNull RelativeLayout rlWebDebug,
            @NonNull RelativeLayout switchEnvironment, @NonNull TextView titleText,
            @NonNull View vMemberInfoDivider) {
        this.rootView = rootView;
        this.idArray = idArray;
        this.ivClose = ivClose;
        this.llAreaInfo = llAreaInfo;
        this.llBaseInfo = llBaseInfo;
        this.llDeviceInfo = llDeviceInfo;
        this.llIdentityInfo = llIdentityInfo;
        this.llIpInfo = llIpInfo;
        this.llMemberInfo = llMemberInfo;
        this.llUserActionInfo = llUserActionInfo;
        this.rlAbConfig = rlAbConfig;
        this.rlAdInfo = rlAdInfo;
        this.rlEncryptAssist = rlEncryptAssist;
        this.rlLogSetting = rlLogSetting;
        this.rlMapAssist = rlMapAssist;
        this.rlNetworkDiagnostic = rlNetworkDiagnostic;
        this.rlNewsFeed = rlNewsFeed;
        this.rlPushInfo = rlPushInfo;
        this.rlSettingTitle = rlSettingTitle;
        this.rlWebDebug = rlWebDebug;
        this.switchEnvironment = switchEnvironment;
        this.titleText = titleText;
        this.vMemberInfoDivider = vMemberInfoDivider;
    }

    /**
     * Returns the same root LinearLayout that was passed to bind, not any parent it was later
     * attached to.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout params from a parent
     * and must be added to a hierarchy by the caller.
     */
    @NonNull
    public static ActivityAssistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, since it is dereferenced to add the
     * root; with false, parent is only handed to the inflater so the root can receive layout
     * params from it.
     */
    @NonNull
    public static ActivityAssistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is always passed here so the inflater returns the layout root itself rather than
        // parent; attaching happens next, by hand, and bind then receives the root, which is the
        // tree it needs to search.
        View root = inflater.inflate(R.layout.activity_assist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds every required child in the order listed below. The local id always holds the id
     * currently being looked up, so when a lookup returns null, id identifies that view for the
     * error message; with several views missing, only the first in this order is reported.
     */
    @NonNull
    public static ActivityAssistBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Any break leaves this labeled block and skips the constructor call, falling through to
        // the error path; reaching the return means every lookup succeeded.
        missingId: {
            // findViewById searches rootView and all its descendants, so these ids may sit
            // anywhere inside the layout, not only as direct children.
            id = R.id.id_array;
            ImageView idArray = rootView.findViewById(id);
            if (idArray == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ll_area_info;
            LinearLayout llAreaInfo = rootView.findViewById(id);
            if (llAreaInfo == null) {
                break missingId;
            }

            id = R.id.ll_base_info;
            LinearLayout llBaseInfo = rootView.findViewById(id);
            if (llBaseInfo == null) {
                break missingId;
            }

            id = R.id.ll_device_info;
            LinearLayout llDeviceInfo = rootView.findViewById(id);
            if (llDeviceInfo == null) {
                break missingId;
            }

            id = R.id.ll_identity_info;
            LinearLayout llIdentityInfo = rootView.findViewById(id);
            if (llIdentityInfo == null) {
                break missingId;
            }

            id = R.id.ll_ip_info;
            LinearLayout llIpInfo = rootView.findViewById(id);
            if (llIpInfo == null) {
                break missingId;
            }

            id = R.id.ll_member_info;
            LinearLayout llMemberInfo = rootView.findViewById(id);
            if (llMemberInfo == null) {
                break missingId;
            }

            id = R.id.ll_user_action_info;
            LinearLayout llUserActionInfo = rootView.findViewById(id);
            if (llUserActionInfo == null) {
                break missingId;
            }

            id = R.id.rl_ab_config;
            RelativeLayout rlAbConfig = rootView.findViewById(id);
            if (rlAbConfig == null) {
                break missingId;
            }

            id = R.id.rl_ad_info;
            RelativeLayout rlAdInfo = rootView.findViewById(id);
            if (rlAdInfo == null) {
                break missingId;
            }

            id = R.id.rl_encrypt_assist;
            RelativeLayout rlEncryptAssist = rootView.findViewById(id);
            if (rlEncryptAssist == null) {
                break missingId;
            }

            id = R.id.rl_log_setting;
            RelativeLayout rlLogSetting = rootView.findViewById(id);
            if (rlLogSetting == null) {
                break missingId;
            }

            id = R.id.rl_map_assist;
            RelativeLayout rlMapAssist = rootView.findViewById(id);
            if (rlMapAssist == null) {
                break missingId;
            }

            id = R.id.rl_network_diagnostic;
            RelativeLayout rlNetworkDiagnostic = rootView.findViewById(id);
            if (rlNetworkDiagnostic == null) {
                break missingId;
            }

            id = R.id.rl_news_feed;
            RelativeLayout rlNewsFeed = rootView.findViewById(id);
            if (rlNewsFeed == null) {
                break missingId;
            }

            id = R.id.rl_push_info;
            RelativeLayout rlPushInfo = rootView.findViewById(id);
            if (rlPushInfo == null) {
                break missingId;
            }

            id = R.id.rl_setting_title;
            RelativeLayout rlSettingTitle = rootView.findViewById(id);
            if (rlSettingTitle == null) {
                break missingId;
            }

            id = R.id.rl_web_debug;
            RelativeLayout rlWebDebug = rootView.findViewById(id);
            if (rlWebDebug == null) {
                break missingId;
            }

            id = R.id.switch_environment;
            RelativeLayout switchEnvironment = rootView.findViewById(id);
            if (switchEnvironment == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.v_member_info_divider;
            View vMemberInfoDivider = rootView.findViewById(id);
            if (vMemberInfoDivider == null) {
                break missingId;
            }

            // The cast throws ClassCastException if bind is handed a root that is not a
            // LinearLayout, for example a view from another layout that happens to contain these
            // ids.
            return new ActivityAssistBinding((LinearLayout) rootView, idArray, ivClose,
                    llAreaInfo, llBaseInfo, llDeviceInfo, llIdentityInfo, llIpInfo, llMemberInfo,
                    llUserActionInfo, rlAbConfig, rlAdInfo, rlEncryptAssist, rlLogSetting,
                    rlMapAssist, rlNetworkDiagnostic, rlNewsFeed, rlPushInfo, rlSettingTitle,
                    rlWebDebug, switchEnvironment, titleText, vMemberInfoDivider);
        }
        // getResourceName turns the numeric id into its full resource name, so the message shows
        // which view is missing by name instead of by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
