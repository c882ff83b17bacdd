/*
 * Wraps the earthquake-list layout, whose root is a FrameLayout holding one RecyclerView, so
 * callers reach that list through a typed field instead of a lookup. The inflate overloads build
 * the view tree and hand it to bind, which finds the list, checks that it exists and returns the
 * binding. If the list is missing, bind throws instead of returning.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * View binding of R.layout.view_weather_map_earthquake_list (written by hand, as the build would generate it).
 */
public final class ViewWeatherMapEarthquakeListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewWeatherMapEarthquakeListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeatherMapEarthquakeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeatherMapEarthquakeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root's layout parameters are read against it.
    // Attaching is left to the next step, so passing attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.view_weather_map_earthquake_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeatherMapEarthquakeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is stored before the lookup so that, if the list is absent, the break leaves id
      // pointing at it for the exception message.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a tree whose root is any other view type
      // throws a ClassCastException here.
      return new ViewWeatherMapEarthquakeListBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
