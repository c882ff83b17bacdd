/*
 * Gives typed access to twelve views of the activity_universal_widget_style layout plus its
 * FrameLayout root. The views include two ImageView buttons, two RecyclerViews, a
 * NestedScrollView, a ViewPager, a custom image preview view and several containers. Construction
 * always runs through bind: inflate builds the tree and hands it over, or a caller passes in a
 * tree it already has. bind checks each id in a fixed order and either returns a fully populated
 * instance or throws. getRoot exposes the FrameLayout root for setContentView or for adding to a
 * container.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.zalrevio.R;
import com.zalrevio.module.settings.widget.UniversalWidgetImagePreviewView;

/**
 * Binding for activity_universal_widget_style.
 */
public final class ActivityUniversalWidgetStyleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final RecyclerView groupList;

  @NonNull
  public final UniversalWidgetImagePreviewView imagePreview;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final View pagerMinHeightView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout stickyGroupBar;

  @NonNull
  public final RecyclerView stickyGroupList;

  @NonNull
  public final ViewPager stylePager;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final FrameLayout videoContainer;

  /**
   * Private; reached only from bind once all twelve lookups have returned views.
   */
  private ActivityUniversalWidgetStyleBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton, @NonNull LinearLayout contentContainer, @NonNull RecyclerView groupList, @NonNull UniversalWidgetImagePreviewView imagePreview, @NonNull ImageView moreButton, @NonNull View pagerMinHeightView, @NonNull NestedScrollView scrollView, @NonNull FrameLayout stickyGroupBar, @NonNull RecyclerView stickyGroupList, @NonNull ViewPager stylePager, @NonNull LinearLayout titleBar, @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentContainer = contentContainer;
    this.groupList = groupList;
    this.imagePreview = imagePreview;
    this.moreButton = moreButton;
    this.pagerMinHeightView = pagerMinHeightView;
    this.scrollView = scrollView;
    this.stickyGroupBar = stickyGroupBar;
    this.stickyGroupList = stickyGroupList;
    this.stylePager = stylePager;
    this.titleBar = titleBar;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUniversalWidgetStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUniversalWidgetStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the view is added afterwards
    // with addView, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_universal_widget_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUniversalWidgetStyleBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress: every step sets it before calling findViewById, so after a
    // break it names the missing view. For example, with sticky_group_list absent, the eight
    // lookups from back_button to sticky_group_bar succeed, id is left on sticky_group_list, and
    // style_pager, title_bar and video_container are never searched.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.group_list;
      RecyclerView groupList = rootView.findViewById(id);
      if (groupList == null) {
        break missingId;
      }

      id = R.id.image_preview;
      // findViewById is generic, so the result is cast to UniversalWidgetImagePreviewView on
      // assignment. A view of another class under this id throws ClassCastException rather than
      // taking the null path.
      UniversalWidgetImagePreviewView imagePreview = rootView.findViewById(id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.pager_min_height_view;
      View pagerMinHeightView = rootView.findViewById(id);
      if (pagerMinHeightView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sticky_group_bar;
      FrameLayout stickyGroupBar = rootView.findViewById(id);
      if (stickyGroupBar == null) {
        break missingId;
      }

      id = R.id.sticky_group_list;
      RecyclerView stickyGroupList = rootView.findViewById(id);
      if (stickyGroupList == null) {
        break missingId;
      }

      id = R.id.style_pager;
      ViewPager stylePager = rootView.findViewById(id);
      if (stylePager == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all lookups succeed, so a wrong root type
      // surfaces only when every child view is present.
      return new ActivityUniversalWidgetStyleBinding((FrameLayout) rootView, backButton, contentContainer, groupList, imagePreview, moreButton, pagerMinHeightView, scrollView, stickyGroupBar, stickyGroupList, stylePager, titleBar, videoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException carrying the resolved resource name,
    // never as a null return, so callers need not null-check the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
