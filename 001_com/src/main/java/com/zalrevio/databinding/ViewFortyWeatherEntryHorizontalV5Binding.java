/*
 * Binds the views of the view_forty_weather_entry_horizontal_v5 layout to typed final fields.
 * Inflating through either overload leads to bind, and bind can also be used on a tree the caller
 * inflated. bind resolves eleven required views in a fixed order, among them a ConstraintLayout
 * Guideline, two ImageViews and a Space. These are all ordinary views in the tree, so a missing
 * one fails the same way as any other. The private constructor runs only after every lookup
 * succeeds; otherwise bind throws, naming the first missing id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewFortyWeatherEntryHorizontalV5Binding implements ViewBinding {
  /**
   * The inflated root, cast to LinearLayout by bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by id like the other fields, so the layout must give the guideline this id or bind
   * fails.
   */
  @NonNull
  public final Guideline centerGuideLine;

  @NonNull
  public final View fortyEntryViewHistory;

  @NonNull
  public final TextView fortyEntryViewLeftContent;

  @NonNull
  public final ImageView fortyEntryViewLeftImage;

  @NonNull
  public final TextView fortyEntryViewLeftTitle;

  @NonNull
  public final TextView fortyEntryViewRightContent;

  @NonNull
  public final ImageView fortyEntryViewRightImage;

  @NonNull
  public final TextView fortyEntryViewRightTitle;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Resolved by id inside the tree in bind; it is a separate field from rootView, which getRoot
   * returns.
   */
  @NonNull
  public final SafeShadowLayout rootFortyEntry;

  @NonNull
  public final Space spaceTopRight;

  /**
   * Private, so callers cannot build a binding with null or mismatched views; bind is the only
   * caller, and the constructor only stores references.
   */
  private ViewFortyWeatherEntryHorizontalV5Binding(@NonNull LinearLayout rootView,
      @NonNull Guideline centerGuideLine, @NonNull View fortyEntryViewHistory,
      @NonNull TextView fortyEntryViewLeftContent, @NonNull ImageView fortyEntryViewLeftImage,
      @NonNull TextView fortyEntryViewLeftTitle, @NonNull TextView fortyEntryViewRightContent,
      @NonNull ImageView fortyEntryViewRightImage, @NonNull TextView fortyEntryViewRightTitle,
      @NonNull RelativeLayout rlTitle, @NonNull SafeShadowLayout rootFortyEntry,
      @NonNull Space spaceTopRight) {
    this.rootView = rootView;
    this.centerGuideLine = centerGuideLine;
    this.fortyEntryViewHistory = fortyEntryViewHistory;
    this.fortyEntryViewLeftContent = fortyEntryViewLeftContent;
    this.fortyEntryViewLeftImage = fortyEntryViewLeftImage;
    this.fortyEntryViewLeftTitle = fortyEntryViewLeftTitle;
    this.fortyEntryViewRightContent = fortyEntryViewRightContent;
    this.fortyEntryViewRightImage = fortyEntryViewRightImage;
    this.fortyEntryViewRightTitle = fortyEntryViewRightTitle;
    this.rlTitle = rlTitle;
    this.rootFortyEntry = rootFortyEntry;
    this.spaceTopRight = spaceTopRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root on every call; this is the view a caller attaches or shows.
    return rootView;
  }

  @NonNull
  public static ViewFortyWeatherEntryHorizontalV5Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is left detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFortyWeatherEntryHorizontalV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so parent, if non-null, only shapes the root's layout
    // params, and the add is done explicitly after inflation.
    View root = inflater.inflate(R.layout.view_forty_weather_entry_horizontal_v5, parent, false);
    if (attachToParent) {
      // The add happens before bind, so if bind throws, the root is already a child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFortyWeatherEntryHorizontalV5Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every failed check breaks here with id holding the id just tried. For example, if all views
    // up to forty_entry_view_left_content are found but forty_entry_view_left_image is not, id
    // equals R.id.forty_entry_view_left_image when control reaches the throw.
    missingId: {
      id = R.id.center_guide_line;
      Guideline centerGuideLine = rootView.findViewById(id);
      if (centerGuideLine == null) {
        break missingId;
      }

      id = R.id.forty_entry_view_history;
      View fortyEntryViewHistory = rootView.findViewById(id);
      if (fortyEntryViewHistory == null) {
        break missingId;
      }

      id = R.id.forty_entry_view_left_content;
      TextView fortyEntryViewLeftContent = rootView.findViewById(id);
      if (fortyEntryViewLeftContent == null) {
        break missingId;
      }

      id = R.id.forty_entry_view_left_image;
      ImageView fortyEntryViewLeftImage = rootView.findViewById(id);
      if (fortyEntryViewLeftImage == null) {
        break missingId;
      }

      id = R.id.forty_entry_view_left_title;
      TextView fortyEntryViewLeftTitle = rootView.findViewById(id);
      if (fortyEntryViewLeftTitle == null) {
        break missingId;
      }

      id = R.id.forty_entry_view_right_content;
      TextView fortyEntryViewRightContent = rootView.findViewById(id);
      if (fortyEntryViewRightContent == null) {
        break missingId;
      }

      id = R.id.forty_entry_view_right_image;
      ImageView fortyEntryViewRightImage = rootView.findViewById(id);
      if (fortyEntryViewRightImage == null) {
        break missingId;
      }

      id = R.id.forty_entry_view_right_title;
      TextView fortyEntryViewRightTitle = rootView.findViewById(id);
      if (fortyEntryViewRightTitle == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.root_forty_entry;
      SafeShadowLayout rootFortyEntry = rootView.findViewById(id);
      if (rootFortyEntry == null) {
        break missingId;
      }

      id = R.id.space_top_right;
      Space spaceTopRight = rootView.findViewById(id);
      if (spaceTopRight == null) {
        break missingId;
      }

      // Reached only when all eleven views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ViewFortyWeatherEntryHorizontalV5Binding((LinearLayout) rootView, centerGuideLine,
          fortyEntryViewHistory, fortyEntryViewLeftContent, fortyEntryViewLeftImage,
          fortyEntryViewLeftTitle, fortyEntryViewRightContent, fortyEntryViewRightImage,
          fortyEntryViewRightTitle, rlTitle, rootFortyEntry, spaceTopRight);
    }
    // Turns the numeric id into its package:type/entry resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
