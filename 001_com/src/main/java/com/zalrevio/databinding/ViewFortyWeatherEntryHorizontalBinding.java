/*
 * Gives typed access to the thirteen required views of the horizontal entry layout, whose root
 * must be a LinearLayout. Both inflate overloads build the tree from the layout resource and pass
 * it to bind. bind looks up each child by ID in declaration order and constructs the binding only
 * when none is missing; otherwise it throws, naming the first ID that was not found.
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

public final class ViewFortyWeatherEntryHorizontalBinding implements ViewBinding {
  /**
   * The top-level view returned by getRoot. It is distinct from rootFortyEntry, which is a
   * SafeShadowLayout found by ID inside the tree.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so any view class carrying this ID satisfies the lookup in bind.
   */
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

  @NonNull
  public final TextView tvFortyDaysWeatherDesc;

  @NonNull
  public final View viewTarget;

  /**
   * Private so that bind is the only way in, and bind checks each argument for null first.
   */
  private ViewFortyWeatherEntryHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull View fortyEntryViewHistory, @NonNull TextView fortyEntryViewLeftContent,
      @NonNull ImageView fortyEntryViewLeftImage, @NonNull TextView fortyEntryViewLeftTitle,
      @NonNull TextView fortyEntryViewRightContent, @NonNull ImageView fortyEntryViewRightImage,
      @NonNull TextView fortyEntryViewRightTitle, @NonNull ConstraintLayout llLeftTemper,
      @NonNull ConstraintLayout llRightRain, @NonNull RelativeLayout rlTitle,
      @NonNull SafeShadowLayout rootFortyEntry, @NonNull TextView tvFortyDaysWeatherDesc,
      @NonNull View viewTarget) {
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
    this.tvFortyDaysWeatherDesc = tvFortyDaysWeatherDesc;
    this.viewTarget = viewTarget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: the root gets no container layout params and stays detached until the
   * caller adds getRoot() somewhere.
   */
  @NonNull
  public static ViewFortyWeatherEntryHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFortyWeatherEntryHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false but with the parent given lets the inflater pick layout
    // params suited to that parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.view_forty_weather_entry_horizontal, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFortyWeatherEntryHorizontalBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so on a break it names exactly the view that failed.
    int id;
    // Any null lookup breaks straight to the throw after the block, skipping all later lookups and
    // the constructor.
    missingId: {
      id = R.id.forty_entry_view_history;
      // findViewById matches rootView itself as well as any descendant with this ID.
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

      id = R.id.tv_forty_days_weather_desc;
      TextView tvFortyDaysWeatherDesc = rootView.findViewById(id);
      if (tvFortyDaysWeatherDesc == null) {
        break missingId;
      }

      id = R.id.view_target;
      View viewTarget = rootView.findViewById(id);
      if (viewTarget == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a layout with a different root type throws
      // ClassCastException here, even though all 13 lookups passed.
      return new ViewFortyWeatherEntryHorizontalBinding((LinearLayout) rootView,
          fortyEntryViewHistory, fortyEntryViewLeftContent, fortyEntryViewLeftImage,
          fortyEntryViewLeftTitle, fortyEntryViewRightContent, fortyEntryViewRightImage,
          fortyEntryViewRightTitle, llLeftTemper, llRightRain, rlTitle, rootFortyEntry,
          tvFortyDaysWeatherDesc, viewTarget);
    }
    // Only a break reaches this point. The message gives the full resource name, for example
    // "com.zalrevio:id/view_target".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
