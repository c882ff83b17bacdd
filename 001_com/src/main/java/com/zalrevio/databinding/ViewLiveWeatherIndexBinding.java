/*
 * Inflates or wraps the view_live_weather_index layout and keeps typed references to its eleven
 * required child views plus its FrameLayout root. Both inflate overloads end in bind, which looks
 * up each id under the root in a fixed order. The object is built only when every lookup succeeds;
 * otherwise bind throws and names the first missing id. All references are final and set once in
 * the private constructor, so callers reach children without repeating findViewById.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewLiveWeatherIndexBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flPageContainer;

  @NonNull
  public final FrameLayout flSlideContainer;

  @NonNull
  public final View liveWeatherIndicatorDot1;

  @NonNull
  public final View liveWeatherIndicatorDot2;

  @NonNull
  public final View liveWeatherIndicatorSpace;

  @NonNull
  public final RecyclerView liveWeatherList;

  @NonNull
  public final ViewPager liveWeatherViewpager;

  @NonNull
  public final LinearLayout llExpandContainer;

  @NonNull
  public final SafeShadowLayout rootLiveWeather;

  @NonNull
  public final TextView tvSeeMore;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments are matched by position, and several share a type (two FrameLayouts, three Views,
   * two TextViews), so swapping two of them in bind's call would still compile but wire the wrong
   * views.
   */
  private ViewLiveWeatherIndexBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flPageContainer, @NonNull FrameLayout flSlideContainer,
      @NonNull View liveWeatherIndicatorDot1, @NonNull View liveWeatherIndicatorDot2,
      @NonNull View liveWeatherIndicatorSpace, @NonNull RecyclerView liveWeatherList,
      @NonNull ViewPager liveWeatherViewpager, @NonNull LinearLayout llExpandContainer,
      @NonNull SafeShadowLayout rootLiveWeather, @NonNull TextView tvSeeMore,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flPageContainer = flPageContainer;
    this.flSlideContainer = flSlideContainer;
    this.liveWeatherIndicatorDot1 = liveWeatherIndicatorDot1;
    this.liveWeatherIndicatorDot2 = liveWeatherIndicatorDot2;
    this.liveWeatherIndicatorSpace = liveWeatherIndicatorSpace;
    this.liveWeatherList = liveWeatherList;
    this.liveWeatherViewpager = liveWeatherViewpager;
    this.llExpandContainer = llExpandContainer;
    this.rootLiveWeather = rootLiveWeather;
    this.tvSeeMore = tvSeeMore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveWeatherIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveWeatherIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so that parent only supplies layout params and the layout's
    // own root comes back; attaching with true would return parent instead, and bind would search
    // the wrong view. With attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_live_weather_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveWeatherIndexBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported.
    int id;
    // Any failed lookup breaks out of this labeled block past the constructor call, and id still
    // holds the last id tried. Example: if fl_slide_container is absent, fl_page_container passes,
    // id becomes fl_slide_container, the break fires, and the message ends in
    // id/fl_slide_container.
    missingId: {
      id = R.id.fl_page_container;
      // findViewById is cast to the local's declared type, so a view of a different class under
      // this id throws ClassCastException instead of taking the missing-id path.
      FrameLayout flPageContainer = rootView.findViewById(id);
      if (flPageContainer == null) {
        break missingId;
      }

      id = R.id.fl_slide_container;
      FrameLayout flSlideContainer = rootView.findViewById(id);
      if (flSlideContainer == null) {
        break missingId;
      }

      id = R.id.live_weather_indicator_dot1;
      View liveWeatherIndicatorDot1 = rootView.findViewById(id);
      if (liveWeatherIndicatorDot1 == null) {
        break missingId;
      }

      id = R.id.live_weather_indicator_dot2;
      View liveWeatherIndicatorDot2 = rootView.findViewById(id);
      if (liveWeatherIndicatorDot2 == null) {
        break missingId;
      }

      id = R.id.live_weather_indicator_space;
      View liveWeatherIndicatorSpace = rootView.findViewById(id);
      if (liveWeatherIndicatorSpace == null) {
        break missingId;
      }

      id = R.id.live_weather_list;
      RecyclerView liveWeatherList = rootView.findViewById(id);
      if (liveWeatherList == null) {
        break missingId;
      }

      id = R.id.live_weather_viewpager;
      ViewPager liveWeatherViewpager = rootView.findViewById(id);
      if (liveWeatherViewpager == null) {
        break missingId;
      }

      id = R.id.ll_expand_container;
      LinearLayout llExpandContainer = rootView.findViewById(id);
      if (llExpandContainer == null) {
        break missingId;
      }

      id = R.id.root_live_weather;
      SafeShadowLayout rootLiveWeather = rootView.findViewById(id);
      if (rootLiveWeather == null) {
        break missingId;
      }

      id = R.id.tv_see_more;
      TextView tvSeeMore = rootView.findViewById(id);
      if (tvSeeMore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast needs the layout's top view to be a FrameLayout; any other root type throws
      // ClassCastException here, after every child was found.
      return new ViewLiveWeatherIndexBinding((FrameLayout) rootView, flPageContainer,
          flSlideContainer, liveWeatherIndicatorDot1, liveWeatherIndicatorDot2,
          liveWeatherIndicatorSpace, liveWeatherList, liveWeatherViewpager, llExpandContainer,
          rootLiveWeather, tvSeeMore, tvTitle);
    }
    // Reached only through a break; getResourceName turns the int id into package:type/entry form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
