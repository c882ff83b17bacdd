/*
 * Binds the seekbar layout of the weather map and exposes four required views: a time-label row,
 * the SeekBar, and two frame containers for the date indicator and date text. Callers get an
 * instance from inflate or bind. bind checks the four IDs in order and fails on the first one it
 * cannot find, so a returned binding always holds non-null views.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * View binding of R.layout.layout_weather_map_seekbar (written by hand, as the build would generate it).
 */
public final class LayoutWeatherMapSeekbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout timeLabelContainer;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final FrameLayout dateIndicatorContainer;

  @NonNull
  public final FrameLayout dateTextContainer;

  private LayoutWeatherMapSeekbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout timeLabelContainer, @NonNull SeekBar seekBar, @NonNull FrameLayout dateIndicatorContainer, @NonNull FrameLayout dateTextContainer) {
    this.rootView = rootView;
    this.timeLabelContainer = timeLabelContainer;
    this.seekBar = seekBar;
    this.dateIndicatorContainer = dateIndicatorContainer;
    this.dateTextContainer = dateTextContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeatherMapSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params come from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeatherMapSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added by hand, so bind receives the layout's root and
    // not the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_weather_map_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeatherMapSeekbarBinding bind(@NonNull View rootView) {
    int id;
    // findViewById also matches the root itself, so each ID here may name the root or a
    // descendant.
    missingId: {
      id = R.id.time_label_container;
      LinearLayout timeLabelContainer = rootView.findViewById(id);
      if (timeLabelContainer == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.date_indicator_container;
      FrameLayout dateIndicatorContainer = rootView.findViewById(id);
      if (dateIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.date_text_container;
      FrameLayout dateTextContainer = rootView.findViewById(id);
      if (dateTextContainer == null) {
        break missingId;
      }

      // The four children are known to be non-null at this point; the only failure left is the
      // cast, if the layout's root is not a LinearLayout.
      return new LayoutWeatherMapSeekbarBinding((LinearLayout) rootView, timeLabelContainer, seekBar, dateIndicatorContainer, dateTextContainer);
    }
    // Uses the ID of the first lookup that failed, which getResourceName turns into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
