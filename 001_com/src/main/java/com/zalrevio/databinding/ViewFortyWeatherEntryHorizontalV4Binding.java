/*
 * Binds the views of the view_forty_weather_entry_horizontal_v4 layout to typed final fields. Both
 * inflate overloads inflate the layout and then delegate to bind, which can also be called
 * directly on an existing tree. bind resolves twelve required views, including two CardViews, an
 * ImageView and two Space views, in a fixed order. If every lookup succeeds, the private
 * constructor stores them; otherwise bind throws and names the first id that was not found.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewFortyWeatherEntryHorizontalV4Binding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to LinearLayout, and getRoot is its only accessor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardViewLeft;

  @NonNull
  public final CardView cardViewRight;

  @NonNull
  public final View fortyEntryViewHistory;

  @NonNull
  public final TextView fortyEntryViewLeftContent;

  @NonNull
  public final TextView fortyEntryViewLeftTitle;

  @NonNull
  public final TextView fortyEntryViewRightContent;

  @NonNull
  public final TextView fortyEntryViewRightTitle;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Found by id under the root in bind, separately from rootView, which is what getRoot returns.
   */
  @NonNull
  public final SafeShadowLayout rootFortyEntry;

  @NonNull
  public final Space space;

  @NonNull
  public final Space spaceToTitleBottom;

  /**
   * Private, so an instance exists only after bind has confirmed all twelve views are present; it
   * just assigns the references.
   */
  private ViewFortyWeatherEntryHorizontalV4Binding(@NonNull LinearLayout rootView,
      @NonNull CardView cardViewLeft, @NonNull CardView cardViewRight,
      @NonNull View fortyEntryViewHistory, @NonNull TextView fortyEntryViewLeftContent,
      @NonNull TextView fortyEntryViewLeftTitle, @NonNull TextView fortyEntryViewRightContent,
      @NonNull TextView fortyEntryViewRightTitle, @NonNull ImageView ivBg,
      @NonNull RelativeLayout rlTitle, @NonNull SafeShadowLayout rootFortyEntry,
      @NonNull Space space, @NonNull Space spaceToTitleBottom) {
    this.rootView = rootView;
    this.cardViewLeft = cardViewLeft;
    this.cardViewRight = cardViewRight;
    this.fortyEntryViewHistory = fortyEntryViewHistory;
    this.fortyEntryViewLeftContent = fortyEntryViewLeftContent;
    this.fortyEntryViewLeftTitle = fortyEntryViewLeftTitle;
    this.fortyEntryViewRightContent = fortyEntryViewRightContent;
    this.fortyEntryViewRightTitle = fortyEntryViewRightTitle;
    this.ivBg = ivBg;
    this.rlTitle = rlTitle;
    this.rootFortyEntry = rootFortyEntry;
    this.space = space;
    this.spaceToTitleBottom = spaceToTitleBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same root object is returned on every call.
    return rootView;
  }

  @NonNull
  public static ViewFortyWeatherEntryHorizontalV4Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root gets no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFortyWeatherEntryHorizontalV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent, when given, only supplies layout params, and
    // any attaching is done by hand below.
    View root = inflater.inflate(R.layout.view_forty_weather_entry_horizontal_v4, parent, false);
    if (attachToParent) {
      // Because this runs before bind, a root already added to parent remains there if bind fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFortyWeatherEntryHorizontalV4Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed check jumps past the return to the throw below, leaving id set to the lookup that
    // failed. For example, if card_view_left and card_view_right are both absent, the first break
    // fires with id equal to R.id.card_view_left, and that is the only name reported.
    missingId: {
      id = R.id.card_view_left;
      CardView cardViewLeft = rootView.findViewById(id);
      if (cardViewLeft == null) {
        break missingId;
      }

      id = R.id.card_view_right;
      CardView cardViewRight = rootView.findViewById(id);
      if (cardViewRight == null) {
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

      id = R.id.forty_entry_view_right_title;
      TextView fortyEntryViewRightTitle = rootView.findViewById(id);
      if (fortyEntryViewRightTitle == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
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

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.space_to_title_bottom;
      Space spaceToTitleBottom = rootView.findViewById(id);
      if (spaceToTitleBottom == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; a root that is not a LinearLayout makes
      // this cast throw ClassCastException.
      return new ViewFortyWeatherEntryHorizontalV4Binding((LinearLayout) rootView, cardViewLeft,
          cardViewRight, fortyEntryViewHistory, fortyEntryViewLeftContent, fortyEntryViewLeftTitle,
          fortyEntryViewRightContent, fortyEntryViewRightTitle, ivBg, rlTitle, rootFortyEntry,
          space, spaceToTitleBottom);
    }
    // Maps the numeric id back to its package:type/entry resource name so the error says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
