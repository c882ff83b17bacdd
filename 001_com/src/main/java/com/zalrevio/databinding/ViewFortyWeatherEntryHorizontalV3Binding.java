/*
 * Binds the views of the view_forty_weather_entry_horizontal_v3 layout to typed final fields, so
 * callers can reach them without their own lookups. Callers get an instance from either inflate
 * method, both of which end in bind, or by calling bind on a tree they already inflated. bind
 * looks up eleven required views by id in a fixed order and passes them, with the root, to the
 * private constructor. A finished instance therefore never holds a null field. If any view is
 * missing, bind throws instead of returning a partial binding.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewFortyWeatherEntryHorizontalV3Binding implements ViewBinding {
  /**
   * The inflated layout root, cast to LinearLayout in bind; it stays private and is exposed only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final ConstraintLayout llLeftTemper;

  @NonNull
  public final ConstraintLayout llRightRain;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Looked up by id in bind like every other field; getRoot returns rootView, not this field.
   */
  @NonNull
  public final SafeShadowLayout rootFortyEntry;

  @NonNull
  public final TextView tvFortyDaysWeatherDesc;

  @NonNull
  public final View viewTarget;

  /**
   * Private, so only bind can create an instance, and only after every lookup has succeeded; it
   * just stores the references.
   */
  private ViewFortyWeatherEntryHorizontalV3Binding(@NonNull LinearLayout rootView,
      @NonNull View fortyEntryViewHistory, @NonNull TextView fortyEntryViewLeftContent,
      @NonNull TextView fortyEntryViewLeftTitle, @NonNull TextView fortyEntryViewRightContent,
      @NonNull TextView fortyEntryViewRightTitle, @NonNull ConstraintLayout llLeftTemper,
      @NonNull ConstraintLayout llRightRain, @NonNull RelativeLayout rlTitle,
      @NonNull SafeShadowLayout rootFortyEntry, @NonNull TextView tvFortyDaysWeatherDesc,
      @NonNull View viewTarget) {
    this.rootView = rootView;
    this.fortyEntryViewHistory = fortyEntryViewHistory;
    this.fortyEntryViewLeftContent = fortyEntryViewLeftContent;
    this.fortyEntryViewLeftTitle = fortyEntryViewLeftTitle;
    this.fortyEntryViewRightContent = fortyEntryViewRightContent;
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

  @NonNull
  public static ViewFortyWeatherEntryHorizontalV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFortyWeatherEntryHorizontalV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so a non-null parent is still used to build the root's
    // layout params while the add itself is done explicitly on the next lines.
    View root = inflater.inflate(R.layout.view_forty_weather_entry_horizontal_v3, parent, false);
    if (attachToParent) {
      // The add happens before bind, so a root added here stays in parent even if bind then
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFortyWeatherEntryHorizontalV3Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this block with id still holding that lookup's id. For
    // example, if forty_entry_view_history is found but forty_entry_view_left_content is not, id
    // equals R.id.forty_entry_view_left_content at the break, and that is the name reported; only
    // the first missing view in this order is ever named.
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

      // Reached only when all eleven lookups returned non-null; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new ViewFortyWeatherEntryHorizontalV3Binding((LinearLayout) rootView,
          fortyEntryViewHistory, fortyEntryViewLeftContent, fortyEntryViewLeftTitle,
          fortyEntryViewRightContent, fortyEntryViewRightTitle, llLeftTemper, llRightRain, rlTitle,
          rootFortyEntry, tvFortyDaysWeatherDesc, viewTarget);
    }
    // Converts the numeric id into its full resource name, in package:type/entry form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
