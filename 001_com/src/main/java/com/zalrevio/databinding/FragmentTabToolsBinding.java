/*
 * Wraps an inflated tab-tools layout in an object that exposes its views as typed final fields, so
 * callers reach each view without repeated lookups. Control enters through inflate, which builds
 * the view tree, or directly through bind when a tree already exists. bind finds every required
 * child by resource ID, checks each result for null, and hands all of them to the private
 * constructor. Two included sub-layouts, the network error panel and the loading view, are wrapped
 * by their own binding classes during the same pass. If any required view is absent, bind stops at
 * the first gap and throws instead of returning a partial binding.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.tools.TabToolsMemberView;
import com.zalrevio.view.RecyclerViewPlus;
import com.zalrevio.view.WeatherScrollView;

/**
 * Holds references only and creates no views itself; every field is assigned once in the
 * constructor, so a binding stays tied to the tree it was built from for its whole life.
 */
public final class FragmentTabToolsBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot. bind passes the same cast root object for both
     * this field and tabToolsLayout, so the two always refer to one view.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Fields are public final and set only in the constructor, so callers can read a bound view
     * but never reassign it.
     */
    @NonNull
    public final FrameLayout toolsContent;

    @NonNull
    public final ImageView settingsIcon;

    @NonNull
    public final ImageView topBgImage;

    @NonNull
    public final RelativeLayout tabToolsLayout;

    @NonNull
    public final LinearLayout commonFuncLayout;

    @NonNull
    public final LinearLayout lifeServiceLayout;

    @NonNull
    public final LinearLayout settingContainer;

    /**
     * Binding for the included network error layout, built by calling its own bind on the view
     * found under R.id.network_error rather than holding that view directly.
     */
    @NonNull
    public final LayoutNetworkErrorBinding networkError;

    @NonNull
    public final RelativeLayout cityLayout;

    @NonNull
    public final RelativeLayout feedbackLayout;

    @NonNull
    public final RelativeLayout settingLayout;

    @NonNull
    public final RelativeLayout actionBarLayout;

    @NonNull
    public final RelativeLayout widgetLessonLayout;

    @NonNull
    public final RecyclerViewPlus commonFuncRecycler;

    @NonNull
    public final RecyclerViewPlus lifeServiceRecycler;

    @NonNull
    public final View settingsDivider;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final View actionBarDivider;

    @NonNull
    public final LinearLayout tabToolsContent;

    /**
     * Binding for the included loading layout, built from the view found under
     * R.id.tab_tools_loading in the same way as networkError.
     */
    @NonNull
    public final LayoutDailyLoadingViewBinding loadingBinding;

    /**
     * Bound from R.id.tab_tools_member_view; mainMemberView below is bound from the different ID
     * R.id.tab_tools_member_view_main, so the two fields hold two distinct views of the same
     * custom type.
     */
    @NonNull
    public final TabToolsMemberView memberView;

    @NonNull
    public final TabToolsMemberView mainMemberView;

    @NonNull
    public final WeatherScrollView scrollView;

    @NonNull
    public final TextView commonFuncTitle;

    @NonNull
    public final TextView lifeServiceTitle;

    @NonNull
    public final TextView settingsText;

    @NonNull
    public final TextView titleText;

    /**
     * The seven plain View fields from here down (bottom divider, two bottom spaces, two func
     * dividers, two life dividers) are typed only as View, so callers get no subtype-specific
     * methods for them.
     */
    @NonNull
    public final View bottomDivider;

    @NonNull
    public final View bottomSpace1;

    @NonNull
    public final View bottomSpace2;

    @NonNull
    public final View funcDivider1;

    @NonNull
    public final View funcDivider2;

    @NonNull
    public final View lifeDivider1;

    @NonNull
    public final View lifeDivider2;

    /**
     * Private, so bind is the only way to build an instance, and bind reaches this call only after
     * every argument has passed its null check. Parameter order must match the argument list at
     * the end of bind; because many types repeat in a row (several RelativeLayout, View and
     * TextView parameters), swapping two of the same type would still compile and bind the wrong
     * views.
     */
    private FragmentTabToolsBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout toolsContent, @NonNull ImageView settingsIcon,
            @NonNull ImageView topBgImage, @NonNull RelativeLayout tabToolsLayout, @NonNull LinearLayout commonFuncLayout,
            @NonNull LinearLayout lifeServiceLayout, @NonNull LinearLayout settingContainer, @NonNull LayoutNetworkErrorBinding networkError,
            @NonNull RelativeLayout cityLayout, @NonNull RelativeLayout feedbackLayout, @NonNull RelativeLayout settingLayout,
            @NonNull RelativeLayout actionBarLayout, @NonNull RelativeLayout widgetLessonLayout, @NonNull RecyclerViewPlus commonFuncRecycler,
            @NonNull RecyclerViewPlus lifeServiceRecycler, @NonNull View settingsDivider, @NonNull View statusBarView, @NonNull View actionBarDivider,
            @NonNull LinearLayout tabToolsContent, @NonNull LayoutDailyLoadingViewBinding loadingBinding, @NonNull TabToolsMemberView memberView,
            @NonNull TabToolsMemberView mainMemberView, @NonNull WeatherScrollView scrollView, @NonNull TextView commonFuncTitle,
            @NonNull TextView lifeServiceTitle, @NonNull TextView settingsText, @NonNull TextView titleText, @NonNull View bottomDivider,
            @NonNull View bottomSpace1, @NonNull View bottomSpace2, @NonNull View funcDivider1, @NonNull View funcDivider2,
            @NonNull View lifeDivider1, @NonNull View lifeDivider2) {
        // rootView is kept under a private name and exposed only through getRoot; the remaining
        // assignments copy each parameter into the public field of the same name.
        this.rootLayout = rootView;
        this.toolsContent = toolsContent;
        this.settingsIcon = settingsIcon;
        this.topBgImage = topBgImage;
        this.tabToolsLayout = tabToolsLayout;
        this.commonFuncLayout = commonFuncLayout;
        this.lifeServiceLayout = lifeServiceLayout;
        this.settingContainer = settingContainer;
        this.networkError = networkError;
        this.cityLayout = cityLayout;
        this.feedbackLayout = feedbackLayout;
        this.settingLayout = settingLayout;
        this.actionBarLayout = actionBarLayout;
        this.widgetLessonLayout = widgetLessonLayout;
        this.commonFuncRecycler = commonFuncRecycler;
        this.lifeServiceRecycler = lifeServiceRecycler;
        this.settingsDivider = settingsDivider;
        this.statusBarView = statusBarView;
        this.actionBarDivider = actionBarDivider;
        this.tabToolsContent = tabToolsContent;
        this.loadingBinding = loadingBinding;
        this.memberView = memberView;
        this.mainMemberView = mainMemberView;
        this.scrollView = scrollView;
        this.commonFuncTitle = commonFuncTitle;
        this.lifeServiceTitle = lifeServiceTitle;
        this.settingsText = settingsText;
        this.titleText = titleText;
        this.bottomDivider = bottomDivider;
        this.bottomSpace1 = bottomSpace1;
        this.bottomSpace2 = bottomSpace2;
        this.funcDivider1 = funcDivider1;
        this.funcDivider2 = funcDivider2;
        this.lifeDivider1 = lifeDivider1;
        this.lifeDivider2 = lifeDivider2;
    }

    /**
     * Satisfies ViewBinding with a narrowed RelativeLayout return type, so callers need no cast to
     * use the root as a RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Builds a binding over an existing tree. rootView must be a RelativeLayout, since it is cast
     * and used as both root and tabToolsLayout, and it must contain every ID looked up below.
     * findViewById searches rootView and its descendants, so the views may sit at any depth.
     */
    @NonNull
    public static FragmentTabToolsBinding bind(@NonNull View rootView) {
        // id always holds the ID of the most recent lookup; when a check fails, control skips
        // every remaining branch and falls through to the throw with id still naming the view that
        // was null.
        int id = R.id.fl_tools_content;
        FrameLayout toolsContent = rootView.findViewById(id);
        if (toolsContent != null) {
            id = R.id.iv_tab_tools_settings;
            ImageView settingsIcon = rootView.findViewById(id);
            if (settingsIcon != null) {
                id = R.id.iv_tab_tools_top_bg;
                ImageView topBgImage = rootView.findViewById(id);
                if (topBgImage != null) {
                    // The root is not looked up by ID but cast directly; a root of another type
                    // would throw ClassCastException here, after the first three lookups have
                    // already succeeded.
                    RelativeLayout tabToolsLayout = (RelativeLayout) rootView;
                    id = R.id.ll_common_func;
                    LinearLayout commonFuncLayout = rootView.findViewById(id);
                    if (commonFuncLayout != null) {
                        id = R.id.ll_life_service;
                        LinearLayout lifeServiceLayout = rootView.findViewById(id);
                        if (lifeServiceLayout != null) {
                            id = R.id.ll_setting_container;
                            LinearLayout settingContainer = rootView.findViewById(id);
                            if (settingContainer != null) {
                                id = R.id.network_error;
                                View networkErrorView = rootView.findViewById(id);
                                if (networkErrorView != null) {
                                    // The included network error view is wrapped at once, so any
                                    // exception LayoutNetworkErrorBinding.bind raises propagates
                                    // out of this method at this point, before the remaining
                                    // lookups run.
                                    LayoutNetworkErrorBinding networkError = LayoutNetworkErrorBinding.bind(networkErrorView);
                                    id = R.id.rl_city;
                                    RelativeLayout cityLayout = rootView.findViewById(id);
                                    if (cityLayout != null) {
                                        id = R.id.rl_feedback;
                                        RelativeLayout feedbackLayout = rootView.findViewById(id);
                                        if (feedbackLayout != null) {
                                            id = R.id.rl_setting;
                                            RelativeLayout settingLayout = rootView.findViewById(id);
                                            if (settingLayout != null) {
                                                id = R.id.rl_tab_tools_action_bar;
                                                RelativeLayout actionBarLayout = rootView.findViewById(id);
                                                if (actionBarLayout != null) {
                                                    id = R.id.rl_widget_lesson;
                                                    RelativeLayout widgetLessonLayout = rootView.findViewById(id);
                                                    if (widgetLessonLayout != null) {
                                                        id = R.id.rvp_common_func;
                                                        RecyclerViewPlus commonFuncRecycler = rootView.findViewById(id);
                                                        if (commonFuncRecycler != null) {
                                                            id = R.id.rvp_life_service;
                                                            RecyclerViewPlus lifeServiceRecycler = rootView.findViewById(id);
                                                            if (lifeServiceRecycler != null) {
                                                                id = R.id.settings_divider;
                                                                View settingsDivider = rootView.findViewById(id);
                                                                if (settingsDivider != null) {
                                                                    id = R.id.status_bar_view;
                                                                    View statusBarView = rootView.findViewById(id);
                                                                    if (statusBarView != null) {
                                                                        id = R.id.tab_tools_action_bar_divider;
                                                                        View actionBarDivider = rootView.findViewById(id);
                                                                        if (actionBarDivider != null) {
                                                                            id = R.id.tab_tools_content;
                                                                            LinearLayout tabToolsContent = rootView.findViewById(id);
                                                                            if (tabToolsContent != null) {
                                                                                id = R.id.tab_tools_loading;
                                                                                View loadingView = rootView.findViewById(id);
                                                                                if (loadingView != null) {
                                                                                    // Same pattern for the loading view:
                                                                                    // LayoutDailyLoadingViewBinding.bind runs
                                                                                    // mid-sequence, and anything it throws leaves this
                                                                                    // method directly.
                                                                                    LayoutDailyLoadingViewBinding loadingBinding = LayoutDailyLoadingViewBinding.bind(loadingView);
                                                                                    id = R.id.tab_tools_member_view;
                                                                                    TabToolsMemberView memberView = rootView.findViewById(id);
                                                                                    if (memberView != null) {
                                                                                        id = R.id.tab_tools_member_view_main;
                                                                                        TabToolsMemberView mainMemberView = rootView.findViewById(id);
                                                                                        if (mainMemberView != null) {
                                                                                            id = R.id.tab_tools_scroll_view;
                                                                                            WeatherScrollView scrollView = rootView.findViewById(id);
                                                                                            if (scrollView != null) {
                                                                                                id = R.id.tv_common_func_title;
                                                                                                TextView commonFuncTitle = rootView.findViewById(id);
                                                                                                if (commonFuncTitle != null) {
                                                                                                    id = R.id.tv_life_service_title;
                                                                                                    TextView lifeServiceTitle = rootView.findViewById(id);
                                                                                                    if (lifeServiceTitle != null) {
                                                                                                        id = R.id.tv_tab_tools_settings;
                                                                                                        TextView settingsText = rootView.findViewById(id);
                                                                                                        if (settingsText != null) {
                                                                                                            id = R.id.tv_tab_tools_title;
                                                                                                            TextView titleText = rootView.findViewById(id);
                                                                                                            if (titleText != null) {
                                                                                                                id = R.id.v_bottom_divider;
                                                                                                                View bottomDivider = rootView.findViewById(id);
                                                                                                                if (bottomDivider != null) {
                                                                                                                    id = R.id.v_bottom_space1;
                                                                                                                    View bottomSpace1 = rootView.findViewById(id);
                                                                                                                    if (bottomSpace1 != null) {
                                                                                                                        id = R.id.v_bottom_space2;
                                                                                                                        View bottomSpace2 = rootView.findViewById(id);
                                                                                                                        if (bottomSpace2 != null) {
                                                                                                                            id = R.id.v_func_divider1;
                                                                                                                            View funcDivider1 = rootView.findViewById(id);
                                                                                                                            if (funcDivider1 != null) {
                                                                                                                                id = R.id.v_func_divider2;
                                                                                                                                View funcDivider2 = rootView.findViewById(id);
                                                                                                                                if (funcDivider2 != null) {
                                                                                                                                    id = R.id.v_life_divider1;
                                                                                                                                    View lifeDivider1 = rootView.findViewById(id);
                                                                                                                                    if (lifeDivider1 != null) {
                                                                                                                                        id = R.id.v_life_divider2;
                                                                                                                                        View lifeDivider2 = rootView.findViewById(id);
                                                                                                                                        if (lifeDivider2 != null) {
                                                                                                                                            // Reached only when all lookups succeeded.
                                                                                                                                            // tabToolsLayout is passed twice, first as the
                                                                                                                                            // private root and again as the public field of that
                                                                                                                                            // name, so both point at rootView.
                                                                                                                                            return new FragmentTabToolsBinding(tabToolsLayout,
                                                                                                                                                    toolsContent, settingsIcon, topBgImage, tabToolsLayout,
                                                                                                                                                    commonFuncLayout, lifeServiceLayout, settingContainer,
                                                                                                                                                    networkError, cityLayout, feedbackLayout, settingLayout,
                                                                                                                                                    actionBarLayout, widgetLessonLayout, commonFuncRecycler,
                                                                                                                                                    lifeServiceRecycler, settingsDivider, statusBarView,
                                                                                                                                                    actionBarDivider, tabToolsContent, loadingBinding,
                                                                                                                                                    memberView, mainMemberView, scrollView, commonFuncTitle,
                                                                                                                                                    lifeServiceTitle, settingsText, titleText, bottomDivider,
                                                                                                                                                    bottomSpace1, bottomSpace2, funcDivider1, funcDivider2,
                                                                                                                                                    lifeDivider1, lifeDivider2);
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric ID left in id into its full resource name, of the form
        // package:id/entry, so the message names the layout element. Example: if rl_city were
        // absent, the checks for fl_tools_content through network_error pass, id is set to
        // R.id.rl_city, findViewById returns null, and the message ends with the name for rl_city.
        // Only the first missing view in lookup order is reported, even if several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means bind never returns null, so callers need no null check on its
        // result; a layout that does not match this binding fails at bind time rather than later
        // at first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent and no attachment; without a parent, the LayoutInflater does not
     * turn the root's own layout_ attributes into LayoutParams, so the caller sets params when
     * adding the root elsewhere.
     */
    @NonNull
    public static FragmentTabToolsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it
     * directly; with false, parent may be null or serve only to supply layout parameters.
     */
    @NonNull
    public static FragmentTabToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's LayoutParams
        // from the parent's type while leaving the root detached, so the return value is the
        // inflated root itself rather than the parent; bind below relies on that because it casts
        // this view to RelativeLayout.
        View root = inflater.inflate(R.layout.fragment_tab_tools, parent, false);
        // Attaching is done by hand after inflation, so a caller asking for attachment still gets
        // the same root and the same binding as one who did not.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so an attached root is already in the parent when a missing
        // view triggers the exception.
        return bind(root);
    }
}
