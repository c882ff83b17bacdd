/*
 * Connects the views of the fragment_setting layout to typed fields so callers can reach them
 * without their own lookups. A caller either inflates the layout through one of the inflate
 * methods, which hand the new root to bind, or passes an already inflated root straight to bind.
 * bind looks up every required view by id under that root and builds the binding only when all
 * lookups succeed. Otherwise it throws, naming the id that was missing. The object holds only
 * final references, so nothing in it changes after construction.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * The root and every view field are set once in the private constructor, which only bind calls.
 * getRoot meets the ViewBinding interface by returning that root.
 */
public final class FragmentSettingBinding implements ViewBinding {

    /**
     * Outermost view of the layout, kept private and exposed through getRoot. bind obtains it by
     * casting the view it was given, so it is the same object the caller passed in or the inflate
     * methods created.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field below holds the view found under the id of the same name written in snake
     * case, for example aboutText under R.id.about_text. bind returns a binding only after every
     * lookup has found a view, so none of these fields is null.
     */
    @NonNull
    public final TextView aboutText;

    @NonNull
    public final ImageView idArrayFont;

    /**
     * idArrayNotification and ivArrayNotification differ only in their prefix but map to separate
     * ids, id_array_notification and iv_array_notification, so they are two distinct views.
     */
    @NonNull
    public final ImageView idArrayNotification;

    @NonNull
    public final ImageView ivAboutUsNewVersion;

    @NonNull
    public final ImageView ivArrayAccountSecurity;

    @NonNull
    public final ImageView ivArrayNotification;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivSettingBack;

    @NonNull
    public final LinearLayout llAccountSecurity;

    @NonNull
    public final LinearLayout llAssist;

    @NonNull
    public final LinearLayout llRemind;

    @NonNull
    public final RelativeLayout productCallbackLayout;

    /**
     * Typed as plain View because its lookup in bind uses View, so only View methods are reachable
     * without a cast. The same holds for the other View-typed fields.
     */
    @NonNull
    public final View productInfoSplit;

    @NonNull
    public final View residentNotificationLayoutLine;

    @NonNull
    public final TextView residentNotificationWeatherDesc;

    @NonNull
    public final RelativeLayout rlAbout;

    @NonNull
    public final RelativeLayout rlAccountSecurity;

    @NonNull
    public final RelativeLayout rlAppCollectInfo;

    @NonNull
    public final RelativeLayout rlFloatWindow;

    @NonNull
    public final RelativeLayout rlFontSize;

    @NonNull
    public final RelativeLayout rlPermissionSetting;

    @NonNull
    public final RelativeLayout rlPersonalSetting;

    @NonNull
    public final RelativeLayout rlPrivacy;

    @NonNull
    public final RelativeLayout rlPrivacySummary;

    @NonNull
    public final RelativeLayout rlProgramSetting;

    @NonNull
    public final RelativeLayout rlRemindSetting;

    @NonNull
    public final RelativeLayout rlResidentNotification;

    @NonNull
    public final RelativeLayout rlSdkCollectInfo;

    @NonNull
    public final RelativeLayout rlSettingTitle;

    @NonNull
    public final RelativeLayout rlWidget;

    @NonNull
    public final RelativeLayout rlWidgetSolution;

    /**
     * A descendant found by id, not the root. The root is the RelativeLayout kept in rootView.
     */
    @NonNull
    public final ScrollView scroll;

    @NonNull
    public final TextView tvFloatWindowStatus;

    @NonNull
    public final TextView tvFontSize;

    @NonNull
    public final TextView tvNotificationStatus;

    @NonNull
    public final TextView tvProductInfo;

    @NonNull
    public final TextView tvRemindStatus;

    @NonNull
    public final TextView tvSettingTitle;

    @NonNull
    public final View vDividerFontSize;

    @NonNull
    public final View viewFloatWindowLine;

    /**
     * Private, so instances come only from bind. It checks nothing itself and relies on bind to
     * pass views already confirmed non-null, in the same order as the parameters.
     */
    private FragmentSettingBinding(@NonNull RelativeLayout rootView, @NonNull TextView aboutText,
            @NonNull ImageView idArrayFont, @NonNull ImageView idArrayNotification,
            @NonNull ImageView ivAboutUsNewVersion, @NonNull ImageView ivArrayAccountSecurity,
            @NonNull ImageView ivArrayNotification, @NonNull ImageView ivArrow,
            @NonNull ImageView ivSettingBack, @NonNull LinearLayout llAccountSecurity,
            @NonNull LinearLayout llAssist, @NonNull LinearLayout llRemind,
            @NonNull RelativeLayout productCallbackLayout, @NonNull View productInfoSplit,
            @NonNull View residentNotificationLayoutLine,
            @NonNull TextView residentNotificationWeatherDesc, @NonNull RelativeLayout rlAbout,
            @NonNull RelativeLayout rlAccountSecurity, @NonNull RelativeLayout rlAppCollectInfo,
            @NonNull RelativeLayout rlFloatWindow, @NonNull RelativeLayout rlFontSize,
            @NonNull RelativeLayout rlPermissionSetting, @NonNull RelativeLayout rlPersonalSetting,
            @NonNull RelativeLayout rlPrivacy, @NonNull RelativeLayout rlPrivacySummary,
            @NonNull RelativeLayout rlProgramSetting, @NonNull RelativeLayout rlRemindSetting,
            @NonNull RelativeLayout rlResidentNotification, @NonNull RelativeLayout rlSdkCollectInfo,
            @NonNull RelativeLayout rlSettingTitle, @NonNull RelativeLayout rlWidget,
            @NonNull RelativeLayout rlWidgetSolution, @NonNull ScrollView scroll,
            @NonNull TextView tvFloatWindowStatus, @NonNull TextView tvFontSize,
            @NonNull TextView tvNotificationStatus, @NonNull TextView tvProductInfo,
            @NonNull TextView tvRemindStatus, @NonNull TextView tvSettingTitle,
            @NonNull View vDividerFontSize, @NonNull View viewFloatWindowLine) {
        // The assignments only copy references; no view is looked up or changed here.
        this.rootView = rootView;
        this.aboutText = aboutText;
        this.idArrayFont = idArrayFont;
        this.idArrayNotification = idArrayNotification;
        this.ivAboutUsNewVersion = ivAboutUsNewVersion;
        this.ivArrayAccountSecurity = ivArrayAccountSecurity;
        this.ivArrayNotification = ivArrayNotification;
        this.ivArrow = ivArrow;
        this.ivSettingBack = ivSettingBack;
        this.llAccountSecurity = llAccountSecurity;
        this.llAssist = llAssist;
        this.llRemind = llRemind;
        this.productCallbackLayout = productCallbackLayout;
        this.productInfoSplit = productInfoSplit;
        this.residentNotificationLayoutLine = residentNotificationLayoutLine;
        this.residentNotificationWeatherDesc = residentNotificationWeatherDesc;
        this.rlAbout = rlAbout;
        this.rlAccountSecurity = rlAccountSecurity;
        this.rlAppCollectInfo = rlAppCollectInfo;
        this.rlFloatWindow = rlFloatWindow;
        this.rlFontSize = rlFontSize;
        this.rlPermissionSetting = rlPermissionSetting;
        this.rlPersonalSetting = rlPersonalSetting;
        this.rlPrivacy = rlPrivacy;
        this.rlPrivacySummary = rlPrivacySummary;
        this.rlProgramSetting = rlProgramSetting;
        this.rlRemindSetting = rlRemindSetting;
        this.rlResidentNotification = rlResidentNotification;
        this.rlSdkCollectInfo = rlSdkCollectInfo;
        this.rlSettingTitle = rlSettingTitle;
        this.rlWidget = rlWidget;
        this.rlWidgetSolution = rlWidgetSolution;
        this.scroll = scroll;
        this.tvFloatWindowStatus = tvFloatWindowStatus;
        this.tvFontSize = tvFontSize;
        this.tvNotificationStatus = tvNotificationStatus;
        this.tvProductInfo = tvProductInfo;
        this.tvRemindStatus = tvRemindStatus;
        this.tvSettingTitle = tvSettingTitle;
        this.vDividerFontSize = vDividerFontSize;
        // The last field set completes the object; the constructor does nothing after this.
        this.viewFloatWindowLine = viewFloatWindowLine;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same RelativeLayout on every call: the view given to bind, whose tree
        // contains every bound field.
        return rootView;
    }

    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToParent false, the view is added nowhere, and the caller
        // must place it in a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. With attachment on, inflate would return the
        // parent instead of the layout's own root, and bind needs that root. Passing parent still
        // lets the inflater build layout parameters for the root that suit the parent's type.
        View root = inflater.inflate(R.layout.fragment_setting, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly. The view is added before bind runs, so if bind then throws, the root is
        // already inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any exception from bind leaves this method unchanged; nothing is caught here.
        return bind(root);
    }

    @NonNull
    public static FragmentSettingBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its id.
        int id;
        // The labeled block lets a failed lookup jump past the constructor call to the error code
        // below, with id still holding the id it was searching for. Without writing id before each
        // lookup, the message would name the wrong view.
        missingId: {
            id = R.id.about_text;
            // findViewById is generic, so assigning its result to a TextView casts it. If the view
            // under this id is not a TextView, the result is a ClassCastException rather than the
            // missing-view error. The same holds for every typed lookup below.
            TextView aboutText = rootView.findViewById(id);
            if (aboutText == null) {
                break missingId;
            }

            id = R.id.id_array_font;
            ImageView idArrayFont = rootView.findViewById(id);
            if (idArrayFont == null) {
                break missingId;
            }

            id = R.id.id_array_notification;
            ImageView idArrayNotification = rootView.findViewById(id);
            if (idArrayNotification == null) {
                break missingId;
            }

            id = R.id.iv_about_us_new_version;
            ImageView ivAboutUsNewVersion = rootView.findViewById(id);
            if (ivAboutUsNewVersion == null) {
                break missingId;
            }

            id = R.id.iv_array_account_security;
            ImageView ivArrayAccountSecurity = rootView.findViewById(id);
            if (ivArrayAccountSecurity == null) {
                break missingId;
            }

            id = R.id.iv_array_notification;
            ImageView ivArrayNotification = rootView.findViewById(id);
            if (ivArrayNotification == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView ivArrow = rootView.findViewById(id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_setting_back;
            ImageView ivSettingBack = rootView.findViewById(id);
            if (ivSettingBack == null) {
                break missingId;
            }

            id = R.id.ll_account_security;
            LinearLayout llAccountSecurity = rootView.findViewById(id);
            if (llAccountSecurity == null) {
                break missingId;
            }

            id = R.id.ll_assist;
            LinearLayout llAssist = rootView.findViewById(id);
            if (llAssist == null) {
                break missingId;
            }

            id = R.id.ll_remind;
            LinearLayout llRemind = rootView.findViewById(id);
            if (llRemind == null) {
                break missingId;
            }

            id = R.id.product_callback_layout;
            RelativeLayout productCallbackLayout = rootView.findViewById(id);
            if (productCallbackLayout == null) {
                break missingId;
            }

            id = R.id.product_info_split;
            View productInfoSplit = rootView.findViewById(id);
            if (productInfoSplit == null) {
                break missingId;
            }

            id = R.id.resident_notification_layout_line;
            View residentNotificationLayoutLine = rootView.findViewById(id);
            if (residentNotificationLayoutLine == null) {
                break missingId;
            }

            id = R.id.resident_notification_weather_desc;
            TextView residentNotificationWeatherDesc = rootView.findViewById(id);
            if (residentNotificationWeatherDesc == null) {
                break missingId;
            }

            id = R.id.rl_about;
            RelativeLayout rlAbout = rootView.findViewById(id);
            if (rlAbout == null) {
                break missingId;
            }

            id = R.id.rl_account_security;
            RelativeLayout rlAccountSecurity = rootView.findViewById(id);
            if (rlAccountSecurity == null) {
                break missingId;
            }

            id = R.id.rl_app_collect_info;
            RelativeLayout rlAppCollectInfo = rootView.findViewById(id);
            if (rlAppCollectInfo == null) {
                break missingId;
            }

            id = R.id.rl_float_window;
            RelativeLayout rlFloatWindow = rootView.findViewById(id);
            if (rlFloatWindow == null) {
                break missingId;
            }

            id = R.id.rl_font_size;
            RelativeLayout rlFontSize = rootView.findViewById(id);
            if (rlFontSize == null) {
                break missingId;
            }

            id = R.id.rl_permission_setting;
            RelativeLayout rlPermissionSetting = rootView.findViewById(id);
            if (rlPermissionSetting == null) {
                break missingId;
            }

            id = R.id.rl_personal_setting;
            RelativeLayout rlPersonalSetting = rootView.findViewById(id);
            if (rlPersonalSetting == null) {
                break missingId;
            }

            id = R.id.rl_privacy;
            RelativeLayout rlPrivacy = rootView.findViewById(id);
            if (rlPrivacy == null) {
                break missingId;
            }

            id = R.id.rl_privacy_summary;
            RelativeLayout rlPrivacySummary = rootView.findViewById(id);
            if (rlPrivacySummary == null) {
                break missingId;
            }

            id = R.id.rl_program_setting;
            RelativeLayout rlProgramSetting = rootView.findViewById(id);
            if (rlProgramSetting == null) {
                break missingId;
            }

            id = R.id.rl_remind_setting;
            RelativeLayout rlRemindSetting = rootView.findViewById(id);
            if (rlRemindSetting == null) {
                break missingId;
            }

            id = R.id.rl_resident_notification;
            RelativeLayout rlResidentNotification = rootView.findViewById(id);
            if (rlResidentNotification == null) {
                break missingId;
            }

            id = R.id.rl_sdk_collect_info;
            RelativeLayout rlSdkCollectInfo = rootView.findViewById(id);
            if (rlSdkCollectInfo == null) {
                break missingId;
            }

            id = R.id.rl_setting_title;
            RelativeLayout rlSettingTitle = rootView.findViewById(id);
            if (rlSettingTitle == null) {
                break missingId;
            }

            id = R.id.rl_widget;
            RelativeLayout rlWidget = rootView.findViewById(id);
            if (rlWidget == null) {
                break missingId;
            }

            id = R.id.rl_widget_solution;
            RelativeLayout rlWidgetSolution = rootView.findViewById(id);
            if (rlWidgetSolution == null) {
                break missingId;
            }

            // Example: if both scroll and tv_font_size are absent, the block stops here and
            // reports scroll, because its lookup runs first. tv_font_size is then never searched.
            id = R.id.scroll;
            ScrollView scroll = rootView.findViewById(id);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.tv_float_window_status;
            TextView tvFloatWindowStatus = rootView.findViewById(id);
            if (tvFloatWindowStatus == null) {
                break missingId;
            }

            id = R.id.tv_font_size;
            TextView tvFontSize = rootView.findViewById(id);
            if (tvFontSize == null) {
                break missingId;
            }

            id = R.id.tv_notification_status;
            TextView tvNotificationStatus = rootView.findViewById(id);
            if (tvNotificationStatus == null) {
                break missingId;
            }

            id = R.id.tv_product_info;
            TextView tvProductInfo = rootView.findViewById(id);
            if (tvProductInfo == null) {
                break missingId;
            }

            id = R.id.tv_remind_status;
            TextView tvRemindStatus = rootView.findViewById(id);
            if (tvRemindStatus == null) {
                break missingId;
            }

            id = R.id.tv_setting_title;
            TextView tvSettingTitle = rootView.findViewById(id);
            if (tvSettingTitle == null) {
                break missingId;
            }

            id = R.id.v_divider_font_size;
            View vDividerFontSize = rootView.findViewById(id);
            if (vDividerFontSize == null) {
                break missingId;
            }

            id = R.id.view_float_window_line;
            View viewFloatWindowLine = rootView.findViewById(id);
            if (viewFloatWindowLine == null) {
                break missingId;
            }

            // Reached only when every lookup found its view. The cast to RelativeLayout is the
            // final check, and a root of another type raises ClassCastException instead of the
            // missing-view error. The argument order must match the constructor's parameters
            // exactly: many share a type, so swapping two of them would still compile but bind the
            // wrong views.
            return new FragmentSettingBinding((RelativeLayout) rootView, aboutText, idArrayFont,
                    idArrayNotification, ivAboutUsNewVersion, ivArrayAccountSecurity,
                    ivArrayNotification, ivArrow, ivSettingBack, llAccountSecurity, llAssist,
                    llRemind, productCallbackLayout, productInfoSplit, residentNotificationLayoutLine,
                    residentNotificationWeatherDesc, rlAbout, rlAccountSecurity, rlAppCollectInfo,
                    rlFloatWindow, rlFontSize, rlPermissionSetting, rlPersonalSetting, rlPrivacy,
                    rlPrivacySummary, rlProgramSetting, rlRemindSetting, rlResidentNotification,
                    rlSdkCollectInfo, rlSettingTitle, rlWidget, rlWidgetSolution, scroll,
                    tvFloatWindowStatus, tvFontSize, tvNotificationStatus, tvProductInfo,
                    tvRemindStatus, tvSettingTitle, vDividerFontSize, viewFloatWindowLine);
        }
        // Runs only after a break. getResourceName turns the numeric id into a readable name of
        // the form package:id/entry, for example ending in id/about_text when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // The name is appended to a fixed prefix, so the message points to the layout entry that
        // could not be found. Callers see an unchecked NullPointerException, not a checked
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
