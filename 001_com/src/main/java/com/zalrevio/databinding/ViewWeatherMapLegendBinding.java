/*
 * Binds the view_weather_map_legend layout, whose root must be a FrameLayout containing cv_guide,
 * iv_guide and iv_legend. The inflate overloads build the view tree and pass its root to bind.
 * bind resolves those three children in that order. It then casts the root and throws, naming the
 * first missing ID, if any lookup fails.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewWeatherMapLegendBinding implements ViewBinding {
  /**
   * Cast to FrameLayout in bind, and getRoot returns it with that narrower type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SafeShadowLayout cvGuide;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final ImageView ivLegend;

  private ViewWeatherMapLegendBinding(@NonNull FrameLayout rootView,
      @NonNull SafeShadowLayout cvGuide, @NonNull ImageView ivGuide, @NonNull ImageView ivLegend) {
    this.rootView = rootView;
    this.cvGuide = cvGuide;
    this.ivGuide = ivGuide;
    this.ivLegend = ivLegend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent layout params and stays detached.
   */
  @NonNull
  public static ViewWeatherMapLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeatherMapLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and root stays the inflated
    // view that bind needs. Passing attachToParent true needs a non-null parent because addView is
    // called on it.
    View root = inflater.inflate(R.layout.view_weather_map_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeatherMapLegendBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break reports that exact ID. For example, a missing
    // iv_guide is reported and iv_legend is never checked.
    missingId: {
      id = R.id.cv_guide;
      SafeShadowLayout cvGuide = rootView.findViewById(id);
      if (cvGuide == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.iv_legend;
      ImageView ivLegend = rootView.findViewById(id);
      if (ivLegend == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new ViewWeatherMapLegendBinding((FrameLayout) rootView, cvGuide, ivGuide, ivLegend);
    }
    // getResourceName turns the int ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
