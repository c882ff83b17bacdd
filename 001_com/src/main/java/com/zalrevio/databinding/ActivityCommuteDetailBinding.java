/*
 * Collects twenty-three views of the commute detail page, plus its LinearLayout root, into one
 * object. Following their IDs, these are a title bar group, a tab group, a preload group, a push
 * guide group and a FrameLayout content area. inflate builds the tree and gives the root to bind,
 * which looks up every view in field order and gives up at the first ID it cannot find. The
 * binding stores only these final references.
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
 * View binding of R.layout.activity_commute_detail (written by hand, as the build would generate it).
 */
public final class ActivityCommuteDetailBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout. getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView manage;

  /**
   * tabContainer and the two tab texts are found independently. bind does not check that the texts
   * are children of the container.
   */
  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final TextView tvFirstTab;

  @NonNull
  public final TextView tvSecondTab;

  /**
   * The twelve preload fields, from preloadContainer through autoRouteClose, are each resolved
   * from the root. Only their existence somewhere in the tree is checked, not where they sit.
   */
  @NonNull
  public final LinearLayout preloadContainer;

  @NonNull
  public final TextView autoRoute;

  @NonNull
  public final ImageView ivPreloadOrigin;

  @NonNull
  public final TextView tvPreloadOrigin;

  @NonNull
  public final ImageView ivPreloadDestination;

  @NonNull
  public final TextView tvPreloadDestination;

  @NonNull
  public final TextView tvPreloadTime;

  @NonNull
  public final ImageView ivPreloadMode;

  @NonNull
  public final TextView tvPreloadMode;

  @NonNull
  public final TextView autoRouteModify;

  @NonNull
  public final TextView autoRouteConfirm;

  @NonNull
  public final ImageView autoRouteClose;

  /**
   * The four push guide fields, from pushGuideContainer through pushGuideClose, must all exist, or
   * bind fails before building anything.
   */
  @NonNull
  public final LinearLayout pushGuideContainer;

  @NonNull
  public final TextView tvPushGuide;

  @NonNull
  public final TextView pushConfirm;

  @NonNull
  public final ImageView pushGuideClose;

  /**
   * bind only checks that this FrameLayout exists. It is the last view searched for.
   */
  @NonNull
  public final FrameLayout flDetailContent;

  /**
   * Private and unchecked: it trusts bind to pass twenty-four non-null views in this exact
   * parameter order, root first. Since many share the TextView or ImageView type, two swapped
   * arguments of the same type would still compile.
   */
  private ActivityCommuteDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout titleBar, @NonNull ImageView back, @NonNull TextView manage, @NonNull LinearLayout tabContainer, @NonNull TextView tvFirstTab, @NonNull TextView tvSecondTab, @NonNull LinearLayout preloadContainer, @NonNull TextView autoRoute, @NonNull ImageView ivPreloadOrigin, @NonNull TextView tvPreloadOrigin, @NonNull ImageView ivPreloadDestination, @NonNull TextView tvPreloadDestination, @NonNull TextView tvPreloadTime, @NonNull ImageView ivPreloadMode, @NonNull TextView tvPreloadMode, @NonNull TextView autoRouteModify, @NonNull TextView autoRouteConfirm, @NonNull ImageView autoRouteClose, @NonNull LinearLayout pushGuideContainer, @NonNull TextView tvPushGuide, @NonNull TextView pushConfirm, @NonNull ImageView pushGuideClose, @NonNull FrameLayout flDetailContent) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.back = back;
    this.manage = manage;
    this.tabContainer = tabContainer;
    this.tvFirstTab = tvFirstTab;
    this.tvSecondTab = tvSecondTab;
    this.preloadContainer = preloadContainer;
    this.autoRoute = autoRoute;
    this.ivPreloadOrigin = ivPreloadOrigin;
    this.tvPreloadOrigin = tvPreloadOrigin;
    this.ivPreloadDestination = ivPreloadDestination;
    this.tvPreloadDestination = tvPreloadDestination;
    this.tvPreloadTime = tvPreloadTime;
    this.ivPreloadMode = ivPreloadMode;
    this.tvPreloadMode = tvPreloadMode;
    this.autoRouteModify = autoRouteModify;
    this.autoRouteConfirm = autoRouteConfirm;
    this.autoRouteClose = autoRouteClose;
    this.pushGuideContainer = pushGuideContainer;
    this.tvPushGuide = tvPushGuide;
    this.pushConfirm = pushConfirm;
    this.pushGuideClose = pushGuideClose;
    this.flDetailContent = flDetailContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommuteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommuteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root, which bind
    // requires. Attaching is a separate addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_commute_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommuteDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it holding the ID just searched for. Order
    // decides what is reported: if both tv_preload_time and push_confirm were missing, only
    // tv_preload_time would be named, since it is searched first.
    missingId: {
      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.manage;
      TextView manage = rootView.findViewById(id);
      if (manage == null) {
        break missingId;
      }

      id = R.id.tab_container;
      // Each findViewById call also casts to the variable's type, so a view with this ID of
      // another class throws ClassCastException rather than breaking out.
      LinearLayout tabContainer = rootView.findViewById(id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tv_first_tab;
      TextView tvFirstTab = rootView.findViewById(id);
      if (tvFirstTab == null) {
        break missingId;
      }

      id = R.id.tv_second_tab;
      TextView tvSecondTab = rootView.findViewById(id);
      if (tvSecondTab == null) {
        break missingId;
      }

      id = R.id.preload_container;
      LinearLayout preloadContainer = rootView.findViewById(id);
      if (preloadContainer == null) {
        break missingId;
      }

      id = R.id.auto_route;
      TextView autoRoute = rootView.findViewById(id);
      if (autoRoute == null) {
        break missingId;
      }

      id = R.id.iv_preload_origin;
      ImageView ivPreloadOrigin = rootView.findViewById(id);
      if (ivPreloadOrigin == null) {
        break missingId;
      }

      id = R.id.tv_preload_origin;
      TextView tvPreloadOrigin = rootView.findViewById(id);
      if (tvPreloadOrigin == null) {
        break missingId;
      }

      id = R.id.iv_preload_destination;
      ImageView ivPreloadDestination = rootView.findViewById(id);
      if (ivPreloadDestination == null) {
        break missingId;
      }

      id = R.id.tv_preload_destination;
      TextView tvPreloadDestination = rootView.findViewById(id);
      if (tvPreloadDestination == null) {
        break missingId;
      }

      id = R.id.tv_preload_time;
      TextView tvPreloadTime = rootView.findViewById(id);
      if (tvPreloadTime == null) {
        break missingId;
      }

      id = R.id.iv_preload_mode;
      ImageView ivPreloadMode = rootView.findViewById(id);
      if (ivPreloadMode == null) {
        break missingId;
      }

      id = R.id.tv_preload_mode;
      TextView tvPreloadMode = rootView.findViewById(id);
      if (tvPreloadMode == null) {
        break missingId;
      }

      id = R.id.auto_route_modify;
      TextView autoRouteModify = rootView.findViewById(id);
      if (autoRouteModify == null) {
        break missingId;
      }

      id = R.id.auto_route_confirm;
      TextView autoRouteConfirm = rootView.findViewById(id);
      if (autoRouteConfirm == null) {
        break missingId;
      }

      id = R.id.auto_route_close;
      ImageView autoRouteClose = rootView.findViewById(id);
      if (autoRouteClose == null) {
        break missingId;
      }

      id = R.id.push_guide_container;
      LinearLayout pushGuideContainer = rootView.findViewById(id);
      if (pushGuideContainer == null) {
        break missingId;
      }

      id = R.id.tv_push_guide;
      TextView tvPushGuide = rootView.findViewById(id);
      if (tvPushGuide == null) {
        break missingId;
      }

      id = R.id.push_confirm;
      TextView pushConfirm = rootView.findViewById(id);
      if (pushConfirm == null) {
        break missingId;
      }

      id = R.id.push_guide_close;
      ImageView pushGuideClose = rootView.findViewById(id);
      if (pushGuideClose == null) {
        break missingId;
      }

      id = R.id.fl_detail_content;
      FrameLayout flDetailContent = rootView.findViewById(id);
      if (flDetailContent == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; otherwise this cast throws even after all
      // twenty-three lookups succeeded.
      return new ActivityCommuteDetailBinding((LinearLayout) rootView, titleBar, back, manage, tabContainer, tvFirstTab, tvSecondTab, preloadContainer, autoRoute, ivPreloadOrigin, tvPreloadOrigin, ivPreloadDestination, tvPreloadDestination, tvPreloadTime, ivPreloadMode, tvPreloadMode, autoRouteModify, autoRouteConfirm, autoRouteClose, pushGuideContainer, tvPushGuide, pushConfirm, pushGuideClose, flDetailContent);
    }
    // getResourceName turns the integer ID into its package:type/entry name. The message therefore
    // reads Missing required view with ID: followed by, for example, a name ending in
    // :id/fl_detail_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
