/*
 * Wraps the guofeng layout, a LinearLayout root holding a weather-name image and a weather text,
 * and exposes them as weatherNameImage and weatherNameText. The fields are bound from IDs
 * iv_guofeng_weather_name and tv_guofeng_weather, which differ from the field names, so search the
 * layout by those IDs when editing it. inflate produces the views and bind checks both before
 * building the binding.
 */
package com.zalrevio.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.widget.R;

/**
 * Binding for view_universal_widget_4x2_guofeng.
 */
public final class ViewUniversalWidget4x2GuofengBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView weatherNameImage;

  @NonNull
  public final TextView weatherNameText;

  private ViewUniversalWidget4x2GuofengBinding(@NonNull LinearLayout rootView, @NonNull ImageView weatherNameImage, @NonNull TextView weatherNameText) {
    this.rootView = rootView;
    this.weatherNameImage = weatherNameImage;
    this.weatherNameText = weatherNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidget4x2GuofengBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalWidget4x2GuofengBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's root rather than parent; the
    // optional addView below then attaches it once.
    View root = inflater.inflate(R.layout.view_universal_widget_4x2_guofeng, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalWidget4x2GuofengBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_guofeng_weather_name;
      ImageView weatherNameImage = rootView.findViewById(id);
      if (weatherNameImage == null) {
        break missingId;
      }

      // Checked after the image, so if both are missing the exception names
      // iv_guofeng_weather_name.
      id = R.id.tv_guofeng_weather;
      TextView weatherNameText = rootView.findViewById(id);
      if (weatherNameText == null) {
        break missingId;
      }

      return new ViewUniversalWidget4x2GuofengBinding((LinearLayout) rootView, weatherNameImage, weatherNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
