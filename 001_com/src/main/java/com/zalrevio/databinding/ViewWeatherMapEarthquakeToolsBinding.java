/*
 * Wraps the earthquake tools layout: a LinearLayout root with two button rows, each paired with a
 * text label, exposed as four final fields. inflate creates the tree and calls bind. bind looks
 * the views up in a fixed order and builds the binding only when all four are found. Otherwise it
 * throws a NullPointerException naming the missing ID.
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
 * View binding of R.layout.view_weather_map_earthquake_tools (written by hand, as the build would generate it).
 */
public final class ViewWeatherMapEarthquakeToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout firstButton;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final LinearLayout secondButton;

  @NonNull
  public final TextView secondLabel;

  private ViewWeatherMapEarthquakeToolsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout firstButton, @NonNull TextView firstLabel, @NonNull LinearLayout secondButton, @NonNull TextView secondLabel) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.firstLabel = firstLabel;
    this.secondButton = secondButton;
    this.secondLabel = secondLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeatherMapEarthquakeToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeatherMapEarthquakeToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the root take layout parameters from it.
    // Attachment happens below only on request, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_weather_map_earthquake_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeatherMapEarthquakeToolsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup, so the break leaves id naming the view that was
    // missing. For example, with first_button present and first_label absent, id ends as
    // R.id.first_label and the exception names that view.
    missingId: {
      id = R.id.first_button;
      LinearLayout firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.first_label;
      TextView firstLabel = rootView.findViewById(id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.second_button;
      LinearLayout secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = rootView.findViewById(id);
      if (secondLabel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a tree whose root is another view type throws
      // a ClassCastException here.
      return new ViewWeatherMapEarthquakeToolsBinding((LinearLayout) rootView, firstButton, firstLabel, secondButton, secondLabel);
    }
    // getResourceName turns the int ID into its full resource name, so the message says which view
    // the layout lacks rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
