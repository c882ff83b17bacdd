/*
 * Wraps the typhoon tools layout, a LinearLayout root with seven child views: three text labels,
 * one LinearLayout and three views typed only as View. inflate builds the tree and passes it to
 * bind. bind finds the seven in a fixed order and returns the binding only when every one is
 * present; otherwise it throws naming the first missing ID.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * View binding of R.layout.view_weather_map_typhoon_tools (written by hand, as the build would generate it).
 */
public final class ViewWeatherMapTyphoonToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, like detailButton and legendAnchor, so the layout may use any widget for
   * these IDs. Callers needing more than View methods must cast.
   */
  @NonNull
  public final View toggleButton;

  @NonNull
  public final LinearLayout helpButton;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView subLabel;

  @NonNull
  public final TextView extraLabel;

  @NonNull
  public final View detailButton;

  @NonNull
  public final View legendAnchor;

  private ViewWeatherMapTyphoonToolsBinding(@NonNull LinearLayout rootView, @NonNull View toggleButton, @NonNull LinearLayout helpButton, @NonNull TextView titleLabel, @NonNull TextView subLabel, @NonNull TextView extraLabel, @NonNull View detailButton, @NonNull View legendAnchor) {
    this.rootView = rootView;
    this.toggleButton = toggleButton;
    this.helpButton = helpButton;
    this.titleLabel = titleLabel;
    this.subLabel = subLabel;
    this.extraLabel = extraLabel;
    this.detailButton = detailButton;
    this.legendAnchor = legendAnchor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeatherMapTyphoonToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeatherMapTyphoonToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters. Attaching happens below when asked, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_weather_map_typhoon_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeatherMapTyphoonToolsBinding bind(@NonNull View rootView) {
    int id;
    // The order is toggle, help, title, sub, extra, detail, legend. id is reassigned before each
    // lookup, so after a break it holds the first absent view's ID.
    missingId: {
      id = R.id.toggle_button;
      View toggleButton = rootView.findViewById(id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.help_button;
      LinearLayout helpButton = rootView.findViewById(id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.sub_label;
      TextView subLabel = rootView.findViewById(id);
      if (subLabel == null) {
        break missingId;
      }

      id = R.id.extra_label;
      TextView extraLabel = rootView.findViewById(id);
      if (extraLabel == null) {
        break missingId;
      }

      id = R.id.detail_button;
      View detailButton = rootView.findViewById(id);
      if (detailButton == null) {
        break missingId;
      }

      id = R.id.legend_anchor;
      View legendAnchor = rootView.findViewById(id);
      if (legendAnchor == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws a ClassCastException here.
      return new ViewWeatherMapTyphoonToolsBinding((LinearLayout) rootView, toggleButton, helpButton, titleLabel, subLabel, extraLabel, detailButton, legendAnchor);
    }
    // Converts the int ID into its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
