/*
 * Binds the skiing-over tip layout: a LinearLayout root that doubles as the tip container, plus a
 * description TextView found by ID. Both inflate overloads pass the new view to bind. bind either
 * builds the binding or throws, naming the missing view, when the description is absent.
 */
package com.zalrevio.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.widget.R;

public final class ViewUniversalWidgetSkiingOverTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout scenicSpotOverTip;

  @NonNull
  public final TextView scenicSpotOverDesc;

  private ViewUniversalWidgetSkiingOverTipBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout scenicSpotOverTip, @NonNull TextView scenicSpotOverDesc) {
    this.rootView = rootView;
    this.scenicSpotOverTip = scenicSpotOverTip;
    this.scenicSpotOverDesc = scenicSpotOverDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidgetSkiingOverTipBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalWidgetSkiingOverTipBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, the addView below attaches
    // instead, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_universal_widget_skiing_over_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalWidgetSkiingOverTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The tip container is the root itself, so getRoot and scenicSpotOverTip return the same
      // LinearLayout.
      LinearLayout scenicSpotOverTip = (LinearLayout) rootView;

      id = R.id.tv_scenic_spot_over_desc;
      TextView scenicSpotOverDesc = rootView.findViewById(id);
      if (scenicSpotOverDesc == null) {
        break missingId;
      }

      return new ViewUniversalWidgetSkiingOverTipBinding((LinearLayout) rootView,
          scenicSpotOverTip, scenicSpotOverDesc);
    }
    // Reached only by the break above. The ID is turned into its resource name so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
