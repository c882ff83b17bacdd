/*
 * Inflates or wraps the view_tidal_trend layout and holds typed references to nine required
 * children under a FrameLayout root. Among them are two SafeShadowLayouts, a
 * TidalTrendHorScrollView, an ImageView and five TextViews. Both inflate overloads call bind,
 * which checks each id in order and throws naming the first missing one. Every reference is final
 * and set once, so the holder can be kept for the life of the inflated view.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.member.fish.view.TidalTrendHorScrollView;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewTidalTrendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under fl_bubble but typed SafeShadowLayout; the layout must declare that class for this
   * id or the lookup's implicit cast throws.
   */
  @NonNull
  public final SafeShadowLayout bubbleFrame;

  @NonNull
  public final TidalTrendHorScrollView tidalScrollView;

  @NonNull
  public final ImageView dotImage;

  @NonNull
  public final SafeShadowLayout bubbleTimeBackground;

  @NonNull
  public final TextView bubbleTime;

  @NonNull
  public final TextView bubbleValue;

  @NonNull
  public final TextView maxValue;

  @NonNull
  public final TextView middleValue;

  @NonNull
  public final TextView minValue;

  /**
   * Five TextView parameters share a type, so only their position keeps bubble time, bubble value
   * and the max, middle and min labels apart; reordering bind's arguments would compile and swap
   * the texts.
   */
  private ViewTidalTrendBinding(@NonNull FrameLayout rootView, @NonNull SafeShadowLayout flBubble,
      @NonNull TidalTrendHorScrollView horScrollView, @NonNull ImageView ivDot,
      @NonNull SafeShadowLayout sslBubbleTimeBg, @NonNull TextView tvBubbleTime,
      @NonNull TextView tvBubbleValue, @NonNull TextView tvMaxValue,
      @NonNull TextView tvMiddleValue, @NonNull TextView tvMinValue) {
    this.rootView = rootView;
    this.bubbleFrame = flBubble;
    this.tidalScrollView = horScrollView;
    this.dotImage = ivDot;
    this.bubbleTimeBackground = sslBubbleTimeBg;
    this.bubbleTime = tvBubbleTime;
    this.bubbleValue = tvBubbleValue;
    this.maxValue = tvMaxValue;
    this.middleValue = tvMiddleValue;
    this.minValue = tvMinValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTidalTrendBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTidalTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false hands bind the layout's FrameLayout root; attaching afterwards requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_tidal_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTidalTrendBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported.
    int id;
    // Example trace: with tv_middle_value absent, the first seven lookups pass, id stays at
    // tv_middle_value, the break fires, and tv_min_value is never checked.
    missingId: {
      id = R.id.fl_bubble;
      SafeShadowLayout flBubble = rootView.findViewById(id);
      if (flBubble == null) {
        break missingId;
      }

      id = R.id.hor_scroll_view;
      // The view under hor_scroll_view must be a TidalTrendHorScrollView, or the implicit cast
      // throws ClassCastException instead of reporting a missing id.
      TidalTrendHorScrollView horScrollView = rootView.findViewById(id);
      if (horScrollView == null) {
        break missingId;
      }

      id = R.id.iv_dot;
      ImageView ivDot = rootView.findViewById(id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.ssl_bubble_time_bg;
      SafeShadowLayout sslBubbleTimeBg = rootView.findViewById(id);
      if (sslBubbleTimeBg == null) {
        break missingId;
      }

      id = R.id.tv_bubble_time;
      TextView tvBubbleTime = rootView.findViewById(id);
      if (tvBubbleTime == null) {
        break missingId;
      }

      id = R.id.tv_bubble_value;
      TextView tvBubbleValue = rootView.findViewById(id);
      if (tvBubbleValue == null) {
        break missingId;
      }

      id = R.id.tv_max_value;
      TextView tvMaxValue = rootView.findViewById(id);
      if (tvMaxValue == null) {
        break missingId;
      }

      id = R.id.tv_middle_value;
      TextView tvMiddleValue = rootView.findViewById(id);
      if (tvMiddleValue == null) {
        break missingId;
      }

      id = R.id.tv_min_value;
      TextView tvMinValue = rootView.findViewById(id);
      if (tvMinValue == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed, after all nine children were
      // found.
      return new ViewTidalTrendBinding((FrameLayout) rootView, flBubble, horScrollView, ivDot,
          sslBubbleTimeBg, tvBubbleTime, tvBubbleValue, tvMaxValue, tvMiddleValue, tvMinValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
