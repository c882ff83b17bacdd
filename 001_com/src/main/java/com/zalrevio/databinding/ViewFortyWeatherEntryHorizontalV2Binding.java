/*
 * Gives typed access to the twelve required views of the second horizontal entry layout. It
 * follows the same flow as the other entry binding but has no field for tvFortyDaysWeatherDesc, so
 * that ID is never looked up here. inflate builds the tree from its own layout resource and passes
 * it to bind. bind checks each child in declaration order and throws on the first missing one
 * instead of returning a partly filled object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewFortyWeatherEntryHorizontalV2Binding implements ViewBinding {
  /**
   * The top-level view returned by getRoot. It is not the same as rootFortyEntry, which is found
   * by ID inside the tree.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final ConstraintLayout llLeftTemper;

  @NonNull
  public final ConstraintLayout llRightRain;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final SafeShadowLayout rootFortyEntry;

  /**
   * Declared as a plain View, so the lookup in bind accepts any view type with this ID.
   */
  @NonNull
  public final View viewTarget;

  /**
   * Reachable only through bind, which has already checked each argument for null.
   */
  private ViewFortyWeatherEntryHorizontalV2Binding(@NonNull LinearLayout rootView,
      @NonNull View fortyEntryViewHistory, @NonNull TextView fortyEntryViewLeftContent,
      @NonNull ImageView fortyEntryViewLeftImage, @NonNull TextView fortyEntryViewLeftTitle,
      @NonNull TextView fortyEntryViewRightContent, @NonNull ImageView fortyEntryViewRightImage,
      @NonNull TextView fortyEntryViewRightTitle, @NonNull ConstraintLayout llLeftTemper,
      @NonNull ConstraintLayout llRightRain, @NonNull RelativeLayout rlTitle,
      @NonNull SafeShadowLayout rootFortyEntry, @NonNull View viewTarget) {
    this.rootView = rootView;
    this.fortyEntryViewHistory = fortyEntryViewHistory;
    this.fortyEntryViewLeftContent = fortyEntryViewLeftContent;
    this.fortyEntryViewLeftImage = fortyEntryViewLeftImage;
    this.fortyEntryViewLeftTitle = fortyEntryViewLeftTitle;
    this.fortyEntryViewRightContent = fortyEntryViewRightContent;
    this.fortyEntryViewRightImage = fortyEntryViewRightImage;
    this.fortyEntryViewRightTitle = fortyEntryViewRightTitle;
    this.llLeftTemper = llLeftTemper;
    this.llRightRain = llRightRain;
    this.rlTitle = rlTitle;
    this.rootFortyEntry = rootFortyEntry;
    this.viewTarget = viewTarget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root is neither given container layout params nor attached; the
   * caller adds getRoot() where it is needed.
   */
  @NonNull
  public static ViewFortyWeatherEntryHorizontalV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFortyWeatherEntryHorizontalV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params of the root; attaching is left to the check below.
    View root = inflater.inflate(R.layout.view_forty_weather_entry_horizontal_v2, parent, false);
    // A null parent combined with attachToParent set to true makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFortyWeatherEntryHorizontalV2Binding bind(@NonNull View rootView) {
    // Updated before each lookup, so a break leaves it holding the ID that was not found.
    int id;
    // A null result at any step breaks out to the throw, so later lookups and the constructor are
    // skipped.
    missingId: {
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

      id = R.id.ll_left_temper;
      ConstraintLayout llLeftTemper = rootView.findViewById(id);
      if (llLeftTemper == null) {
        break missingId;
      }

      id = R.id.ll_right_rain;
      ConstraintLayout llRightRain = rootView.findViewById(id);
      if (llRightRain == null) {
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

      id = R.id.view_target;
      View viewTarget = rootView.findViewById(id);
      if (viewTarget == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout's root is another type,
      // even after all 12 lookups succeed.
      return new ViewFortyWeatherEntryHorizontalV2Binding((LinearLayout) rootView,
          fortyEntryViewHistory, fortyEntryViewLeftContent, fortyEntryViewLeftImage,
          fortyEntryViewLeftTitle, fortyEntryViewRightContent, fortyEntryViewRightImage,
          fortyEntryViewRightTitle, llLeftTemper, llRightRain, rlTitle, rootFortyEntry,
          viewTarget);
    }
    // Entered only by a break. For example, the message ends in "com.zalrevio:id/rl_title" when
    // that lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
