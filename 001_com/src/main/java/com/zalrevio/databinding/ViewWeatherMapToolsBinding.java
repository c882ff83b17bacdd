/*
 * Binds the view_weather_map_tools layout, whose root must be a RelativeLayout, and exposes
 * twenty-nine named descendants as final fields. The inflate overloads inflate the layout and pass
 * its root to bind. bind resolves each ID in a fixed order, stops at the first missing one and
 * throws with its resource name, so a binding exists only when all twenty-nine views were found.
 * Several fields use custom view types such as EarthquakeToolsView, TyphoonToolsView,
 * WeatherMapLegendView and SafeShadowLayout. The layout's element types must therefore match them,
 * or the assignment in bind fails with ClassCastException.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.map.view.toolsview.EarthquakeToolsView;
import com.zalrevio.module.weather.map.view.toolsview.TyphoonToolsView;
import com.zalrevio.module.weather.map.view.toolsview.WeatherMapLegendView;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewWeatherMapToolsBinding implements ViewBinding {
  /**
   * Cast to RelativeLayout in bind and returned by getRoot with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These three are bound from cv_earthQuake_tools, cv_legend and cv_typhoon_tools. The first ID
   * is mixed case unlike the rest, so a layout rename must be copied here exactly.
   */
  @NonNull
  public final EarthquakeToolsView cvEarthQuakeTools;

  @NonNull
  public final WeatherMapLegendView cvLegend;

  @NonNull
  public final TyphoonToolsView cvTyphoonTools;

  /**
   * ivLevel through ivTutorial are seven ImageViews. Each is bound from its name in snake_case,
   * for example ivModeMore from iv_mode_more.
   */
  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivModeMore;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSatelliteMode;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivTutorial;

  /**
   * llLeftBottom through llSimpleMode are seven LinearLayouts, bound from ll_left_bottom through
   * ll_simple_mode by the same snake_case rule.
   */
  @NonNull
  public final LinearLayout llLeftBottom;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llRightTools;

  @NonNull
  public final LinearLayout llSatelliteMode;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llSimpleMode;

  /**
   * The two lists use different prefixes: rcvTypeList comes from rcv_type_list and rvTyphoonList
   * from rv_typhoon_list.
   */
  @NonNull
  public final RecyclerView rcvTypeList;

  @NonNull
  public final RecyclerView rvTyphoonList;

  /**
   * sslLocation through sslSimpleMode are five SafeShadowLayouts bound from ssl_location through
   * ssl_simple_mode.
   */
  @NonNull
  public final SafeShadowLayout sslLocation;

  @NonNull
  public final SafeShadowLayout sslMore;

  @NonNull
  public final SafeShadowLayout sslSatelliteMode;

  @NonNull
  public final SafeShadowLayout sslSearch;

  @NonNull
  public final SafeShadowLayout sslSimpleMode;

  /**
   * tvLocation through tvSimpleMode are five TextViews bound from tv_location through
   * tv_simple_mode.
   */
  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvSatelliteMode;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSimpleMode;

  /**
   * Only bind calls this, and only after every lookup succeeded, so it stores the references
   * without checks. Many parameters share a type, so arguments swapped in bind's call would still
   * compile and leave fields pointing at the wrong views.
   */
  private ViewWeatherMapToolsBinding(@NonNull RelativeLayout rootView,
      @NonNull EarthquakeToolsView cvEarthQuakeTools, @NonNull WeatherMapLegendView cvLegend,
      @NonNull TyphoonToolsView cvTyphoonTools, @NonNull ImageView ivLevel,
      @NonNull ImageView ivLocation, @NonNull ImageView ivModeMore, @NonNull ImageView ivMore,
      @NonNull ImageView ivSatelliteMode, @NonNull ImageView ivSearch,
      @NonNull ImageView ivTutorial, @NonNull LinearLayout llLeftBottom,
      @NonNull LinearLayout llLocation, @NonNull LinearLayout llMore,
      @NonNull LinearLayout llRightTools, @NonNull LinearLayout llSatelliteMode,
      @NonNull LinearLayout llSearch, @NonNull LinearLayout llSimpleMode,
      @NonNull RecyclerView rcvTypeList, @NonNull RecyclerView rvTyphoonList,
      @NonNull SafeShadowLayout sslLocation, @NonNull SafeShadowLayout sslMore,
      @NonNull SafeShadowLayout sslSatelliteMode, @NonNull SafeShadowLayout sslSearch,
      @NonNull SafeShadowLayout sslSimpleMode, @NonNull TextView tvLocation,
      @NonNull TextView tvMore, @NonNull TextView tvSatelliteMode, @NonNull TextView tvSearch,
      @NonNull TextView tvSimpleMode) {
    this.rootView = rootView;
    this.cvEarthQuakeTools = cvEarthQuakeTools;
    this.cvLegend = cvLegend;
    this.cvTyphoonTools = cvTyphoonTools;
    this.ivLevel = ivLevel;
    this.ivLocation = ivLocation;
    this.ivModeMore = ivModeMore;
    this.ivMore = ivMore;
    this.ivSatelliteMode = ivSatelliteMode;
    this.ivSearch = ivSearch;
    this.ivTutorial = ivTutorial;
    this.llLeftBottom = llLeftBottom;
    this.llLocation = llLocation;
    this.llMore = llMore;
    this.llRightTools = llRightTools;
    this.llSatelliteMode = llSatelliteMode;
    this.llSearch = llSearch;
    this.llSimpleMode = llSimpleMode;
    this.rcvTypeList = rcvTypeList;
    this.rvTyphoonList = rvTyphoonList;
    this.sslLocation = sslLocation;
    this.sslMore = sslMore;
    this.sslSatelliteMode = sslSatelliteMode;
    this.sslSearch = sslSearch;
    this.sslSimpleMode = sslSimpleMode;
    this.tvLocation = tvLocation;
    this.tvMore = tvMore;
    this.tvSatelliteMode = tvSatelliteMode;
    this.tvSearch = tvSearch;
    this.tvSimpleMode = tvSimpleMode;
  }

  /**
   * Returns the same view that was handed to bind, not a copy or a parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and stays detached.
   */
  @NonNull
  public static ViewWeatherMapToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeatherMapToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root stays the inflated RelativeLayout that bind casts. parent
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.view_weather_map_tools, parent, false);
    // Attaching is done by hand, so passing true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all twenty-nine IDs. If an ID appears more than once,
   * findViewById binds the first match it reaches.
   */
  @NonNull
  public static ViewWeatherMapToolsBinding bind(@NonNull View rootView) {
    int id;
    // Every step assigns id before its lookup, so breaking out of this block leaves id at the view
    // that was not found. Lookups after the missing one are never tried.
    missingId: {
      // First lookup: if cv_earthQuake_tools is missing, the error names it and none of the other
      // twenty-eight IDs is checked.
      id = R.id.cv_earthQuake_tools;
      EarthquakeToolsView cvEarthQuakeTools = rootView.findViewById(id);
      if (cvEarthQuakeTools == null) {
        break missingId;
      }

      id = R.id.cv_legend;
      WeatherMapLegendView cvLegend = rootView.findViewById(id);
      if (cvLegend == null) {
        break missingId;
      }

      id = R.id.cv_typhoon_tools;
      TyphoonToolsView cvTyphoonTools = rootView.findViewById(id);
      if (cvTyphoonTools == null) {
        break missingId;
      }

      id = R.id.iv_level;
      ImageView ivLevel = rootView.findViewById(id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = rootView.findViewById(id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_mode_more;
      ImageView ivModeMore = rootView.findViewById(id);
      if (ivModeMore == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_satellite_mode;
      ImageView ivSatelliteMode = rootView.findViewById(id);
      if (ivSatelliteMode == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_tutorial;
      ImageView ivTutorial = rootView.findViewById(id);
      if (ivTutorial == null) {
        break missingId;
      }

      id = R.id.ll_left_bottom;
      LinearLayout llLeftBottom = rootView.findViewById(id);
      if (llLeftBottom == null) {
        break missingId;
      }

      id = R.id.ll_location;
      LinearLayout llLocation = rootView.findViewById(id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = rootView.findViewById(id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_right_tools;
      LinearLayout llRightTools = rootView.findViewById(id);
      if (llRightTools == null) {
        break missingId;
      }

      id = R.id.ll_satellite_mode;
      LinearLayout llSatelliteMode = rootView.findViewById(id);
      if (llSatelliteMode == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_simple_mode;
      LinearLayout llSimpleMode = rootView.findViewById(id);
      if (llSimpleMode == null) {
        break missingId;
      }

      // Had every earlier lookup succeeded and this one failed, id would be rcv_type_list and
      // rv_typhoon_list would stay unchecked.
      id = R.id.rcv_type_list;
      RecyclerView rcvTypeList = rootView.findViewById(id);
      if (rcvTypeList == null) {
        break missingId;
      }

      id = R.id.rv_typhoon_list;
      RecyclerView rvTyphoonList = rootView.findViewById(id);
      if (rvTyphoonList == null) {
        break missingId;
      }

      id = R.id.ssl_location;
      SafeShadowLayout sslLocation = rootView.findViewById(id);
      if (sslLocation == null) {
        break missingId;
      }

      id = R.id.ssl_more;
      SafeShadowLayout sslMore = rootView.findViewById(id);
      if (sslMore == null) {
        break missingId;
      }

      id = R.id.ssl_satellite_mode;
      SafeShadowLayout sslSatelliteMode = rootView.findViewById(id);
      if (sslSatelliteMode == null) {
        break missingId;
      }

      id = R.id.ssl_search;
      SafeShadowLayout sslSearch = rootView.findViewById(id);
      if (sslSearch == null) {
        break missingId;
      }

      id = R.id.ssl_simple_mode;
      SafeShadowLayout sslSimpleMode = rootView.findViewById(id);
      if (sslSimpleMode == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_satellite_mode;
      TextView tvSatelliteMode = rootView.findViewById(id);
      if (tvSatelliteMode == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_simple_mode;
      TextView tvSimpleMode = rootView.findViewById(id);
      if (tvSimpleMode == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. The cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      return new ViewWeatherMapToolsBinding((RelativeLayout) rootView, cvEarthQuakeTools, cvLegend,
          cvTyphoonTools, ivLevel, ivLocation, ivModeMore, ivMore, ivSatelliteMode, ivSearch,
          ivTutorial, llLeftBottom, llLocation, llMore, llRightTools, llSatelliteMode, llSearch,
          llSimpleMode, rcvTypeList, rvTyphoonList, sslLocation, sslMore, sslSatelliteMode,
          sslSearch, sslSimpleMode, tvLocation, tvMore, tvSatelliteMode, tvSearch, tvSimpleMode);
    }
    // getResourceName turns the int ID into its package:type/entry name, giving for example a
    // message ending in id/tv_search when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
