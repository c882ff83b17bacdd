/*
 * Holds typed references to the views of the fragment_tab_tools_member layout, whose root is a
 * RelativeLayout. inflate builds the view tree and hands it to bind. bind looks up each required
 * child by id in a fixed order, wraps the two included sub-layouts in their own binding objects,
 * and passes everything to the private constructor. If any id is not found, bind stops at that id
 * and throws a NullPointerException naming it, so a partly filled binding is never returned.
 * Callers read the public final fields and getRoot, and no field changes after construction.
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

public final class FragmentTabToolsMemberBinding implements ViewBinding {
  /**
   * The top-level RelativeLayout of the tree, returned by getRoot; bind fills it from the view
   * passed in, not from an id lookup.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flToolsContent;

  @NonNull
  public final ImageView ivTabToolsSettings;

  @NonNull
  public final ImageView ivTabToolsTopBg;

  /**
   * Same object as rootView: bind casts the root itself into this field, so it is the only field
   * not found by id and the only one that cannot be reported missing.
   */
  @NonNull
  public final RelativeLayout layoutTabTools;

  @NonNull
  public final LinearLayout llCommonFunc;

  @NonNull
  public final LinearLayout llLifeService;

  @NonNull
  public final LinearLayout llSettingContainer;

  /**
   * Wraps the included network-error sub-layout. bind builds this object from the view with id
   * network_error right after finding that view, so the sub-layout's own children are reached
   * through it, not through fields here.
   */
  @NonNull
  public final LayoutNetworkErrorBinding networkError;

  @NonNull
  public final RelativeLayout rlCity;

  @NonNull
  public final RelativeLayout rlSetting;

  @NonNull
  public final RelativeLayout rlTabToolsActionBar;

  @NonNull
  public final RelativeLayout rlWidgetLesson;

  @NonNull
  public final RecyclerViewPlus rvpCommonFunc;

  @NonNull
  public final RecyclerViewPlus rvpLifeService;

  @NonNull
  public final View settingsDivider;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final View tabToolsActionBarDivider;

  @NonNull
  public final LinearLayout tabToolsContent;

  /**
   * Wraps the included loading sub-layout found under tab_tools_loading, built the same way as
   * networkError.
   */
  @NonNull
  public final LayoutDailyLoadingViewBinding tabToolsLoading;

  /**
   * This field and the next share the TabToolsMemberView type but come from the distinct ids
   * tab_tools_member_view and tab_tools_member_view_main, so swapping those ids in bind would swap
   * which instance each field holds.
   */
  @NonNull
  public final TabToolsMemberView tabToolsMemberView;

  @NonNull
  public final TabToolsMemberView tabToolsMemberViewMain;

  @NonNull
  public final WeatherScrollView tabToolsScrollView;

  @NonNull
  public final TextView tvCommonFuncTitle;

  @NonNull
  public final TextView tvLifeServiceTitle;

  @NonNull
  public final TextView tvTabToolsSettings;

  @NonNull
  public final TextView tvTabToolsTitle;

  @NonNull
  public final View vBottomDivider;

  @NonNull
  public final View vBottomSpace1;

  @NonNull
  public final View vBottomSpace2;

  @NonNull
  public final View vFuncDivider1;

  @NonNull
  public final View vFuncDivider2;

  @NonNull
  public final View vLifeDivider1;

  @NonNull
  public final View vLifeDivider2;

  /**
   * Only bind calls this constructor, and it stores each reference as given without checks, so
   * every non-null guarantee comes from the lookups in bind. The arguments are positional and many
   * share a type, so reordering this parameter list without reordering the call in bind would
   * still compile but would mix up the fields.
   */
  private FragmentTabToolsMemberBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flToolsContent,
      @NonNull ImageView ivTabToolsSettings, @NonNull ImageView ivTabToolsTopBg,
      @NonNull RelativeLayout layoutTabTools,
      @NonNull LinearLayout llCommonFunc, @NonNull LinearLayout llLifeService,
      @NonNull LinearLayout llSettingContainer, @NonNull LayoutNetworkErrorBinding networkError,
      @NonNull RelativeLayout rlCity,
      @NonNull RelativeLayout rlSetting, @NonNull RelativeLayout rlTabToolsActionBar,
      @NonNull RelativeLayout rlWidgetLesson, @NonNull RecyclerViewPlus rvpCommonFunc,
      @NonNull RecyclerViewPlus rvpLifeService, @NonNull View settingsDivider,
      @NonNull View statusBarView, @NonNull View tabToolsActionBarDivider,
      @NonNull LinearLayout tabToolsContent, @NonNull LayoutDailyLoadingViewBinding tabToolsLoading,
      @NonNull TabToolsMemberView tabToolsMemberView,
      @NonNull TabToolsMemberView tabToolsMemberViewMain,
      @NonNull WeatherScrollView tabToolsScrollView, @NonNull TextView tvCommonFuncTitle,
      @NonNull TextView tvLifeServiceTitle, @NonNull TextView tvTabToolsSettings,
      @NonNull TextView tvTabToolsTitle, @NonNull View vBottomDivider,
      @NonNull View vBottomSpace1, @NonNull View vBottomSpace2, @NonNull View vFuncDivider1,
      @NonNull View vFuncDivider2, @NonNull View vLifeDivider1, @NonNull View vLifeDivider2) {
    this.rootView = rootView;
    this.flToolsContent = flToolsContent;
    this.ivTabToolsSettings = ivTabToolsSettings;
    this.ivTabToolsTopBg = ivTabToolsTopBg;
    this.layoutTabTools = layoutTabTools;
    this.llCommonFunc = llCommonFunc;
    this.llLifeService = llLifeService;
    this.llSettingContainer = llSettingContainer;
    this.networkError = networkError;
    this.rlCity = rlCity;
    this.rlSetting = rlSetting;
    this.rlTabToolsActionBar = rlTabToolsActionBar;
    this.rlWidgetLesson = rlWidgetLesson;
    this.rvpCommonFunc = rvpCommonFunc;
    this.rvpLifeService = rvpLifeService;
    this.settingsDivider = settingsDivider;
    this.statusBarView = statusBarView;
    this.tabToolsActionBarDivider = tabToolsActionBarDivider;
    this.tabToolsContent = tabToolsContent;
    this.tabToolsLoading = tabToolsLoading;
    this.tabToolsMemberView = tabToolsMemberView;
    this.tabToolsMemberViewMain = tabToolsMemberViewMain;
    this.tabToolsScrollView = tabToolsScrollView;
    this.tvCommonFuncTitle = tvCommonFuncTitle;
    this.tvLifeServiceTitle = tvLifeServiceTitle;
    this.tvTabToolsSettings = tvTabToolsSettings;
    this.tvTabToolsTitle = tvTabToolsTitle;
    this.vBottomDivider = vBottomDivider;
    this.vBottomSpace1 = vBottomSpace1;
    this.vBottomSpace2 = vBottomSpace2;
    this.vFuncDivider1 = vFuncDivider1;
    this.vFuncDivider2 = vFuncDivider2;
    this.vLifeDivider1 = vLifeDivider1;
    this.vLifeDivider2 = vLifeDivider2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object as layoutTabTools.
    return rootView;
  }

  @NonNull
  public static FragmentTabToolsMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the tree is detached and the root's layout_ attributes get no
    // LayoutParams from a parent; the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabToolsMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root that suit the
    // parent's type. Attaching is left false here and done by hand below, so the view handed to
    // bind is always the layout root and never the parent.
    View root = inflater.inflate(R.layout.fragment_tab_tools_member, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attaching, so if an id is missing the error is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Expects the root of a fragment_tab_tools_member tree: the view must be a RelativeLayout for
   * the cast below, and findViewById searches that view and its descendants for each id.
   */
  @NonNull
  public static FragmentTabToolsMemberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in this fixed order and only the first missing one is reported; if rl_city
      // and v_bottom_divider are both absent, the error names rl_city and v_bottom_divider is
      // never looked up.
      id = R.id.fl_tools_content;
      // Assigning the generic findViewById result to a typed local adds a cast, so a view under
      // this id of another class raises ClassCastException, not the missing-id error; the same
      // holds for every typed lookup below.
      FrameLayout flToolsContent = rootView.findViewById(id);
      if (flToolsContent == null) {
        break missingId;
      }

      id = R.id.iv_tab_tools_settings;
      ImageView ivTabToolsSettings = rootView.findViewById(id);
      if (ivTabToolsSettings == null) {
        break missingId;
      }

      id = R.id.iv_tab_tools_top_bg;
      ImageView ivTabToolsTopBg = rootView.findViewById(id);
      if (ivTabToolsTopBg == null) {
        break missingId;
      }

      // The root is cast here instead of looked up; a root of another type fails with
      // ClassCastException before the remaining ids are checked.
      RelativeLayout layoutTabTools = (RelativeLayout) rootView;

      id = R.id.ll_common_func;
      LinearLayout llCommonFunc = rootView.findViewById(id);
      if (llCommonFunc == null) {
        break missingId;
      }

      id = R.id.ll_life_service;
      LinearLayout llLifeService = rootView.findViewById(id);
      if (llLifeService == null) {
        break missingId;
      }

      id = R.id.ll_setting_container;
      LinearLayout llSettingContainer = rootView.findViewById(id);
      if (llSettingContainer == null) {
        break missingId;
      }

      id = R.id.network_error;
      View networkError = rootView.findViewById(id);
      if (networkError == null) {
        break missingId;
      }
      // The nested bind runs at once, before the later ids here are looked up, so any failure
      // inside the included layout surfaces ahead of the checks further down.
      LayoutNetworkErrorBinding binding_networkError = LayoutNetworkErrorBinding.bind(networkError);

      id = R.id.rl_city;
      RelativeLayout rlCity = rootView.findViewById(id);
      if (rlCity == null) {
        break missingId;
      }

      id = R.id.rl_setting;
      RelativeLayout rlSetting = rootView.findViewById(id);
      if (rlSetting == null) {
        break missingId;
      }

      id = R.id.rl_tab_tools_action_bar;
      RelativeLayout rlTabToolsActionBar = rootView.findViewById(id);
      if (rlTabToolsActionBar == null) {
        break missingId;
      }

      id = R.id.rl_widget_lesson;
      RelativeLayout rlWidgetLesson = rootView.findViewById(id);
      if (rlWidgetLesson == null) {
        break missingId;
      }

      id = R.id.rvp_common_func;
      RecyclerViewPlus rvpCommonFunc = rootView.findViewById(id);
      if (rvpCommonFunc == null) {
        break missingId;
      }

      id = R.id.rvp_life_service;
      RecyclerViewPlus rvpLifeService = rootView.findViewById(id);
      if (rvpLifeService == null) {
        break missingId;
      }

      id = R.id.settings_divider;
      View settingsDivider = rootView.findViewById(id);
      if (settingsDivider == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tab_tools_action_bar_divider;
      View tabToolsActionBarDivider = rootView.findViewById(id);
      if (tabToolsActionBarDivider == null) {
        break missingId;
      }

      id = R.id.tab_tools_content;
      LinearLayout tabToolsContent = rootView.findViewById(id);
      if (tabToolsContent == null) {
        break missingId;
      }

      id = R.id.tab_tools_loading;
      View tabToolsLoading = rootView.findViewById(id);
      if (tabToolsLoading == null) {
        break missingId;
      }
      // Same nested binding step, here for the loading sub-layout.
      LayoutDailyLoadingViewBinding binding_tabToolsLoading = LayoutDailyLoadingViewBinding.bind(tabToolsLoading);

      id = R.id.tab_tools_member_view;
      TabToolsMemberView tabToolsMemberView = rootView.findViewById(id);
      if (tabToolsMemberView == null) {
        break missingId;
      }

      id = R.id.tab_tools_member_view_main;
      TabToolsMemberView tabToolsMemberViewMain = rootView.findViewById(id);
      if (tabToolsMemberViewMain == null) {
        break missingId;
      }

      id = R.id.tab_tools_scroll_view;
      WeatherScrollView tabToolsScrollView = rootView.findViewById(id);
      if (tabToolsScrollView == null) {
        break missingId;
      }

      id = R.id.tv_common_func_title;
      TextView tvCommonFuncTitle = rootView.findViewById(id);
      if (tvCommonFuncTitle == null) {
        break missingId;
      }

      id = R.id.tv_life_service_title;
      TextView tvLifeServiceTitle = rootView.findViewById(id);
      if (tvLifeServiceTitle == null) {
        break missingId;
      }

      id = R.id.tv_tab_tools_settings;
      TextView tvTabToolsSettings = rootView.findViewById(id);
      if (tvTabToolsSettings == null) {
        break missingId;
      }

      id = R.id.tv_tab_tools_title;
      TextView tvTabToolsTitle = rootView.findViewById(id);
      if (tvTabToolsTitle == null) {
        break missingId;
      }

      id = R.id.v_bottom_divider;
      View vBottomDivider = rootView.findViewById(id);
      if (vBottomDivider == null) {
        break missingId;
      }

      id = R.id.v_bottom_space1;
      View vBottomSpace1 = rootView.findViewById(id);
      if (vBottomSpace1 == null) {
        break missingId;
      }

      id = R.id.v_bottom_space2;
      View vBottomSpace2 = rootView.findViewById(id);
      if (vBottomSpace2 == null) {
        break missingId;
      }

      id = R.id.v_func_divider1;
      View vFuncDivider1 = rootView.findViewById(id);
      if (vFuncDivider1 == null) {
        break missingId;
      }

      id = R.id.v_func_divider2;
      View vFuncDivider2 = rootView.findViewById(id);
      if (vFuncDivider2 == null) {
        break missingId;
      }

      id = R.id.v_life_divider1;
      View vLifeDivider1 = rootView.findViewById(id);
      if (vLifeDivider1 == null) {
        break missingId;
      }

      id = R.id.v_life_divider2;
      View vLifeDivider2 = rootView.findViewById(id);
      if (vLifeDivider2 == null) {
        break missingId;
      }

      // layoutTabTools is passed twice because the root fills both rootView and the layoutTabTools
      // field; by this point every other argument has passed its null check.
      return new FragmentTabToolsMemberBinding(layoutTabTools,
          flToolsContent, ivTabToolsSettings, ivTabToolsTopBg, layoutTabTools, llCommonFunc,
          llLifeService, llSettingContainer, binding_networkError, rlCity, rlSetting,
          rlTabToolsActionBar, rlWidgetLesson, rvpCommonFunc,
          rvpLifeService, settingsDivider, statusBarView, tabToolsActionBarDivider, tabToolsContent,
          binding_tabToolsLoading, tabToolsMemberView, tabToolsMemberViewMain, tabToolsScrollView,
          tvCommonFuncTitle, tvLifeServiceTitle, tvTabToolsSettings, tvTabToolsTitle, vBottomDivider,
          vBottomSpace1, vBottomSpace2, vFuncDivider1, vFuncDivider2, vLifeDivider1, vLifeDivider2);
    }
    // Reached only through a break, with id still holding the failing id; getResourceName turns it
    // into its full resource name, so a missing rl_city gives a message ending in id/rl_city.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
