/*
 * Keeps typed references to the views of the view_forty_day_item_tqyb_a layout for one calendar
 * day. inflate creates the layout and passes its root to bind, which resolves each ID in field
 * order and only then builds the instance. Unlike the other two day-item bindings, the selection
 * marker is held as a bare View rather than a nested binding. A month label is looked up in
 * addition to the day, weather, tag and work-status views.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Binding of one day of the weather calendar: the day, its festival, weather and temperatures, its tags and its day-off mark.
 */
public final class ViewFortyDayItemTqybABinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View viewSelected;

  @NonNull
  public final TextView tvMonthLabel;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvFestival;

  @NonNull
  public final ImageView ivWeatherIcon;

  @NonNull
  public final TextView tvDayTemp;

  @NonNull
  public final TextView tvNightTemp;

  @NonNull
  public final LinearLayout layoutTags;

  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final TextView tvTag2;

  @NonNull
  public final TextView tvTag3;

  @NonNull
  public final CardView cardWorkStatus;

  @NonNull
  public final TextView tvWorkStatus;

  private ViewFortyDayItemTqybABinding(@NonNull FrameLayout rootView, @NonNull View viewSelected, @NonNull TextView tvMonthLabel, @NonNull TextView tvDay, @NonNull TextView tvFestival, @NonNull ImageView ivWeatherIcon, @NonNull TextView tvDayTemp, @NonNull TextView tvNightTemp, @NonNull LinearLayout layoutTags, @NonNull TextView tvTag1, @NonNull TextView tvTag2, @NonNull TextView tvTag3, @NonNull CardView cardWorkStatus, @NonNull TextView tvWorkStatus) {
    this.rootView = rootView;
    this.viewSelected = viewSelected;
    this.tvMonthLabel = tvMonthLabel;
    this.tvDay = tvDay;
    this.tvFestival = tvFestival;
    this.ivWeatherIcon = ivWeatherIcon;
    this.tvDayTemp = tvDayTemp;
    this.tvNightTemp = tvNightTemp;
    this.layoutTags = layoutTags;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
    this.tvTag3 = tvTag3;
    this.cardWorkStatus = cardWorkStatus;
    this.tvWorkStatus = tvWorkStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFortyDayItemTqybABinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has nothing to build layout params from, so the root's
    // layout_width and layout_height are not applied until a container adds it. The caller must
    // attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFortyDayItemTqybABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the root get layout params from parent, yet
    // makes inflate return the root. bind needs the root, so attaching is left to the addView call
    // below.
    View root = inflater.inflate(R.layout.view_forty_day_item_tqyb_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFortyDayItemTqybABinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the code after the block, which turns id into a readable
    // name. The return runs only if all thirteen lookups found a view.
    missingId: {
      id = R.id.view_selected;
      View viewSelected = rootView.findViewById(id);
      if (viewSelected == null) {
        break missingId;
      }

      id = R.id.tv_month_label;
      TextView tvMonthLabel = rootView.findViewById(id);
      if (tvMonthLabel == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = rootView.findViewById(id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_festival;
      TextView tvFestival = rootView.findViewById(id);
      if (tvFestival == null) {
        break missingId;
      }

      id = R.id.iv_weather_icon;
      ImageView ivWeatherIcon = rootView.findViewById(id);
      if (ivWeatherIcon == null) {
        break missingId;
      }

      id = R.id.tv_day_temp;
      TextView tvDayTemp = rootView.findViewById(id);
      if (tvDayTemp == null) {
        break missingId;
      }

      id = R.id.tv_night_temp;
      TextView tvNightTemp = rootView.findViewById(id);
      if (tvNightTemp == null) {
        break missingId;
      }

      id = R.id.layout_tags;
      LinearLayout layoutTags = rootView.findViewById(id);
      if (layoutTags == null) {
        break missingId;
      }

      id = R.id.tv_tag1;
      TextView tvTag1 = rootView.findViewById(id);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tv_tag2;
      TextView tvTag2 = rootView.findViewById(id);
      if (tvTag2 == null) {
        break missingId;
      }

      id = R.id.tv_tag3;
      TextView tvTag3 = rootView.findViewById(id);
      if (tvTag3 == null) {
        break missingId;
      }

      id = R.id.card_work_status;
      CardView cardWorkStatus = rootView.findViewById(id);
      if (cardWorkStatus == null) {
        break missingId;
      }

      id = R.id.tv_work_status;
      TextView tvWorkStatus = rootView.findViewById(id);
      if (tvWorkStatus == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many share the type TextView, so
      // two swapped arguments would still compile but put the wrong views in the fields.
      return new ViewFortyDayItemTqybABinding((FrameLayout) rootView, viewSelected, tvMonthLabel, tvDay, tvFestival, ivWeatherIcon, tvDayTemp, tvNightTemp, layoutTags, tvTag1, tvTag2, tvTag3, cardWorkStatus, tvWorkStatus);
    }
    // getResourceName turns the int ID into a name of the form package:id/entry. For example, a
    // layout without tv_tag2 yields a message ending in :id/tv_tag2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
