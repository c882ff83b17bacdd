/*
 * Gives typed access to the seven views of the item_home_page_24_hours_big layout, whose root is a
 * LinearLayout. The two inflate overloads both end in bind. bind finds each child by ID in a fixed
 * order and either builds the holder through the private constructor or throws, naming the first
 * ID it could not find. The fields are final, so a holder stays tied to the one hierarchy it was
 * bound to.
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
import com.zalrevio.view.FocusedTextView;

/**
 * 首页-24小时
 */
public final class ItemHomePage24HoursBigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView detailIc;

  @NonNull
  public final TextView detailTime;

  /**
   * This is found with findViewById, which checks the root itself before its descendants, so this
   * field would be the root only if the root also carried ll_item.
   */
  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final LinearLayout llWeatherContainer;

  @NonNull
  public final FocusedTextView tvRainRate;

  @NonNull
  public final FocusedTextView tvTemp;

  @NonNull
  public final FocusedTextView tvWeatherDesc;

  private ItemHomePage24HoursBigBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView detailIc, @NonNull TextView detailTime, @NonNull LinearLayout llItem,
      @NonNull LinearLayout llWeatherContainer, @NonNull FocusedTextView tvRainRate,
      @NonNull FocusedTextView tvTemp, @NonNull FocusedTextView tvWeatherDesc) {
    this.rootView = rootView;
    this.detailIc = detailIc;
    this.detailTime = detailTime;
    this.llItem = llItem;
    this.llWeatherContainer = llWeatherContainer;
    this.tvRainRate = tvRainRate;
    this.tvTemp = tvTemp;
    this.tvWeatherDesc = tvWeatherDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomePage24HoursBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomePage24HoursBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates against parent without attaching, so the root's layout_* attributes become
    // LayoutParams for that parent. When attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.item_home_page_24_hours_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomePage24HoursBigBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks here with id set to the view it wanted, so the order of the seven
    // lookups decides which ID is reported when several are absent. For example, if both tv_temp
    // and tv_weather_desc were missing, only tv_temp would be named.
    missingId: {
      id = R.id.detail_ic;
      ImageView detailIc = rootView.findViewById(id);
      if (detailIc == null) {
        break missingId;
      }

      id = R.id.detail_time;
      TextView detailTime = rootView.findViewById(id);
      if (detailTime == null) {
        break missingId;
      }

      id = R.id.ll_item;
      LinearLayout llItem = rootView.findViewById(id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.ll_weather_container;
      LinearLayout llWeatherContainer = rootView.findViewById(id);
      if (llWeatherContainer == null) {
        break missingId;
      }

      id = R.id.tv_rain_rate;
      FocusedTextView tvRainRate = rootView.findViewById(id);
      if (tvRainRate == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      FocusedTextView tvTemp = rootView.findViewById(id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tv_weather_desc;
      FocusedTextView tvWeatherDesc = rootView.findViewById(id);
      if (tvWeatherDesc == null) {
        break missingId;
      }

      return new ItemHomePage24HoursBigBinding((LinearLayout) rootView, detailIc, detailTime, llItem,
          llWeatherContainer, tvRainRate, tvTemp, tvWeatherDesc);
    }
    // getResourceName throws Resources.NotFoundException for an ID these resources do not know,
    // and that exception would then surface instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
