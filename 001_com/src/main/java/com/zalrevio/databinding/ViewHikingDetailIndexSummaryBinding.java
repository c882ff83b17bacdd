/*
 * Binds the index-summary layout's 27 child views (images, text views, progress bars and frame and
 * linear containers) to typed final fields. inflate builds the tree from the layout resource and
 * passes its root to bind, which finds each child by id and calls the private constructor only
 * after all 27 lookups succeed. Fields, constructor parameters, lookups and constructor arguments
 * all follow one order, sorted by field name within each view type. If any id is absent, bind
 * throws with that id's resource name and no holder is created.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ViewHikingDetailIndexSummaryBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the supplied root to LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStarArrow;

  @NonNull
  public final ImageView ivSunriseArrow;

  @NonNull
  public final ImageView ivSunsetArrow;

  @NonNull
  public final ImageView ivWarning;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final LinearLayout llDesc;

  @NonNull
  public final LinearLayout llStar;

  @NonNull
  public final LinearLayout llSubWeather;

  @NonNull
  public final LinearLayout llSunrise;

  @NonNull
  public final LinearLayout llSunset;

  @NonNull
  public final LinearLayout llWarning;

  /**
   * As with every field, the declared class must match the view in the layout: bind assigns each
   * findViewById result to a variable of this type, and a mismatch throws ClassCastException there
   * rather than returning a holder.
   */
  @NonNull
  public final ProgressBar pbStarRate;

  @NonNull
  public final ProgressBar pbSunriseRate;

  @NonNull
  public final ProgressBar pbSunsetRate;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvStarRate;

  @NonNull
  public final TextView tvSubWeather;

  @NonNull
  public final TextView tvSunriseRate;

  @NonNull
  public final TextView tvSunsetRate;

  @NonNull
  public final TextView tvTempRange;

  @NonNull
  public final TextView tvWarning;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final TextView tvWeatherDesc;

  @NonNull
  public final FrameLayout vStarArrow;

  @NonNull
  public final FrameLayout vSunriseArrow;

  @NonNull
  public final FrameLayout vSunsetArrow;

  /**
   * Takes 28 positional arguments, ten of them TextViews and five ImageViews, so swapping two
   * arguments of one type still compiles but wires the wrong view to a field; the call in bind
   * must keep this exact order.
   */
  private ViewHikingDetailIndexSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivStarArrow, @NonNull ImageView ivSunriseArrow,
      @NonNull ImageView ivSunsetArrow, @NonNull ImageView ivWarning, @NonNull ImageView ivWeather,
      @NonNull LinearLayout llDesc, @NonNull LinearLayout llStar,
      @NonNull LinearLayout llSubWeather, @NonNull LinearLayout llSunrise,
      @NonNull LinearLayout llSunset, @NonNull LinearLayout llWarning,
      @NonNull ProgressBar pbStarRate, @NonNull ProgressBar pbSunriseRate,
      @NonNull ProgressBar pbSunsetRate, @NonNull TextView tvDesc, @NonNull TextView tvScore,
      @NonNull TextView tvStarRate, @NonNull TextView tvSubWeather,
      @NonNull TextView tvSunriseRate, @NonNull TextView tvSunsetRate,
      @NonNull TextView tvTempRange, @NonNull TextView tvWarning, @NonNull TextView tvWeather,
      @NonNull TextView tvWeatherDesc, @NonNull FrameLayout vStarArrow,
      @NonNull FrameLayout vSunriseArrow, @NonNull FrameLayout vSunsetArrow) {
    // Assignments only; no check is made here because bind has already rejected every null.
    this.rootView = rootView;
    this.ivStarArrow = ivStarArrow;
    this.ivSunriseArrow = ivSunriseArrow;
    this.ivSunsetArrow = ivSunsetArrow;
    this.ivWarning = ivWarning;
    this.ivWeather = ivWeather;
    this.llDesc = llDesc;
    this.llStar = llStar;
    this.llSubWeather = llSubWeather;
    this.llSunrise = llSunrise;
    this.llSunset = llSunset;
    this.llWarning = llWarning;
    this.pbStarRate = pbStarRate;
    this.pbSunriseRate = pbSunriseRate;
    this.pbSunsetRate = pbSunsetRate;
    this.tvDesc = tvDesc;
    this.tvScore = tvScore;
    this.tvStarRate = tvStarRate;
    this.tvSubWeather = tvSubWeather;
    this.tvSunriseRate = tvSunriseRate;
    this.tvSunsetRate = tvSunsetRate;
    this.tvTempRange = tvTempRange;
    this.tvWarning = tvWarning;
    this.tvWeather = tvWeather;
    this.tvWeatherDesc = tvWeatherDesc;
    this.vStarArrow = vStarArrow;
    this.vSunriseArrow = vSunriseArrow;
    this.vSunsetArrow = vSunsetArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHikingDetailIndexSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, so the root gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHikingDetailIndexSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params from it; the view
    // is added below only if attachToParent is true, which therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.view_hiking_detail_index_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHikingDetailIndexSummaryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every failed lookup: each break jumps past the return
    // to the throw, and id still holds the last id tried.
    missingId: {
      // Lookups start with the image views; findViewById searches the root and all its
      // descendants, and the first null ends the search.
      id = R.id.iv_star_arrow;
      ImageView ivStarArrow = rootView.findViewById(id);
      if (ivStarArrow == null) {
        break missingId;
      }

      id = R.id.iv_sunrise_arrow;
      ImageView ivSunriseArrow = rootView.findViewById(id);
      if (ivSunriseArrow == null) {
        break missingId;
      }

      id = R.id.iv_sunset_arrow;
      ImageView ivSunsetArrow = rootView.findViewById(id);
      if (ivSunsetArrow == null) {
        break missingId;
      }

      id = R.id.iv_warning;
      ImageView ivWarning = rootView.findViewById(id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.iv_weather;
      ImageView ivWeather = rootView.findViewById(id);
      if (ivWeather == null) {
        break missingId;
      }

      id = R.id.ll_desc;
      LinearLayout llDesc = rootView.findViewById(id);
      if (llDesc == null) {
        break missingId;
      }

      id = R.id.ll_star;
      LinearLayout llStar = rootView.findViewById(id);
      if (llStar == null) {
        break missingId;
      }

      id = R.id.ll_sub_weather;
      LinearLayout llSubWeather = rootView.findViewById(id);
      if (llSubWeather == null) {
        break missingId;
      }

      id = R.id.ll_sunrise;
      LinearLayout llSunrise = rootView.findViewById(id);
      if (llSunrise == null) {
        break missingId;
      }

      id = R.id.ll_sunset;
      LinearLayout llSunset = rootView.findViewById(id);
      if (llSunset == null) {
        break missingId;
      }

      id = R.id.ll_warning;
      LinearLayout llWarning = rootView.findViewById(id);
      if (llWarning == null) {
        break missingId;
      }

      // With 11 lookups done, the progress bars come next; if pb_sunrise_rate were missing, the
      // message would name it even if later ids such as tv_desc were missing too.
      id = R.id.pb_star_rate;
      ProgressBar pbStarRate = rootView.findViewById(id);
      if (pbStarRate == null) {
        break missingId;
      }

      id = R.id.pb_sunrise_rate;
      ProgressBar pbSunriseRate = rootView.findViewById(id);
      if (pbSunriseRate == null) {
        break missingId;
      }

      id = R.id.pb_sunset_rate;
      ProgressBar pbSunsetRate = rootView.findViewById(id);
      if (pbSunsetRate == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_star_rate;
      TextView tvStarRate = rootView.findViewById(id);
      if (tvStarRate == null) {
        break missingId;
      }

      id = R.id.tv_sub_weather;
      TextView tvSubWeather = rootView.findViewById(id);
      if (tvSubWeather == null) {
        break missingId;
      }

      id = R.id.tv_sunrise_rate;
      TextView tvSunriseRate = rootView.findViewById(id);
      if (tvSunriseRate == null) {
        break missingId;
      }

      id = R.id.tv_sunset_rate;
      TextView tvSunsetRate = rootView.findViewById(id);
      if (tvSunsetRate == null) {
        break missingId;
      }

      id = R.id.tv_temp_range;
      TextView tvTempRange = rootView.findViewById(id);
      if (tvTempRange == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = rootView.findViewById(id);
      if (tvWarning == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.tv_weather_desc;
      TextView tvWeatherDesc = rootView.findViewById(id);
      if (tvWeatherDesc == null) {
        break missingId;
      }

      // The frame layouts are looked up last; reaching v_sunset_arrow means 26 lookups have
      // passed, and its success is the final child check.
      id = R.id.v_star_arrow;
      FrameLayout vStarArrow = rootView.findViewById(id);
      if (vStarArrow == null) {
        break missingId;
      }

      id = R.id.v_sunrise_arrow;
      FrameLayout vSunriseArrow = rootView.findViewById(id);
      if (vSunriseArrow == null) {
        break missingId;
      }

      id = R.id.v_sunset_arrow;
      FrameLayout vSunsetArrow = rootView.findViewById(id);
      if (vSunsetArrow == null) {
        break missingId;
      }

      // Every child is present; the root cast to LinearLayout is the only check left, and a root
      // of another class throws ClassCastException here. Arguments follow the constructor's order
      // exactly.
      return new ViewHikingDetailIndexSummaryBinding((LinearLayout) rootView, ivStarArrow,
          ivSunriseArrow, ivSunsetArrow, ivWarning, ivWeather, llDesc, llStar, llSubWeather,
          llSunrise, llSunset, llWarning, pbStarRate, pbSunriseRate, pbSunsetRate, tvDesc, tvScore,
          tvStarRate, tvSubWeather, tvSunriseRate, tvSunsetRate, tvTempRange, tvWarning, tvWeather,
          tvWeatherDesc, vStarArrow, vSunriseArrow, vSunsetArrow);
    }
    // Only reached through a break; getResourceName turns the int id into its full resource name,
    // such as one ending in id/tv_warning when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
