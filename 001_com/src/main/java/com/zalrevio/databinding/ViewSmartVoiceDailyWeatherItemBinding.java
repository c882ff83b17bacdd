/*
 * Gives typed access to the view_smart_voice_daily_weather_item layout: an inner LinearLayout,
 * date and time texts, and day and night temperature texts, each paired with an ImageView. inflate
 * creates the row from the layout resource, optionally adds it to a parent, and hands it to bind.
 * bind resolves seven children by ID and builds the binding only if every lookup succeeds. The
 * fields are final, so a binding keeps the same views for its whole life.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * View binding for view_smart_voice_daily_weather_item.
 */
public final class ViewSmartVoiceDailyWeatherItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView dayTempText;

  @NonNull
  public final ImageView dayWeatherIcon;

  @NonNull
  public final TextView nightTempText;

  @NonNull
  public final ImageView nightWeatherIcon;

  @NonNull
  public final TextView timeText;

  private ViewSmartVoiceDailyWeatherItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout, @NonNull TextView dateText, @NonNull TextView dayTempText, @NonNull ImageView dayWeatherIcon, @NonNull TextView nightTempText, @NonNull ImageView nightWeatherIcon, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dateText = dateText;
    this.dayTempText = dayTempText;
    this.dayWeatherIcon = dayWeatherIcon;
    this.nightTempText = nightTempText;
    this.nightWeatherIcon = nightWeatherIcon;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSmartVoiceDailyWeatherItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves the root without layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSmartVoiceDailyWeatherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The row is attached by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_smart_voice_daily_weather_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSmartVoiceDailyWeatherItemBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block; its id is reported.
    int id;
    missingId: {
      // Lookups run in a fixed order, starting with content_layout and ending with time_text. If
      // date_text and time_text are both absent, the exception names date_text because it is
      // checked first.
      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.day_temp_text;
      TextView dayTempText = rootView.findViewById(id);
      if (dayTempText == null) {
        break missingId;
      }

      id = R.id.day_weather_icon;
      ImageView dayWeatherIcon = rootView.findViewById(id);
      if (dayWeatherIcon == null) {
        break missingId;
      }

      id = R.id.night_temp_text;
      TextView nightTempText = rootView.findViewById(id);
      if (nightTempText == null) {
        break missingId;
      }

      id = R.id.night_weather_icon;
      ImageView nightWeatherIcon = rootView.findViewById(id);
      if (nightWeatherIcon == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root is of another type, and
      // this happens only after all seven lookups have passed.
      return new ViewSmartVoiceDailyWeatherItemBinding((LinearLayout) rootView, contentLayout, dateText, dayTempText, dayWeatherIcon, nightTempText, nightWeatherIcon, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
