/*
 * Gives typed references to the views of the weather map screen layout, so callers avoid repeated
 * lookups. A caller either inflates the layout through an inflate overload, which passes the new
 * view to bind, or hands an existing view tree straight to bind. bind looks up twenty-two views by
 * id under the root in a fixed order and also takes the root itself. It then either builds the
 * binding from all of them or throws with the first id it could not find. A built binding holds
 * only these final references and changes nothing afterwards.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.user.member.view.MemberFuncGuideView;
import com.zalrevio.module.weather.map.view.seekview.WeatherMapSeekbar;
import com.zalrevio.module.weather.map.view.timearea.WeatherMapTimeAreaLayout;
import com.zalrevio.module.weather.map.view.toolsview.EarthquakeListView;
import com.zalrevio.module.weather.map.view.toolsview.TyphoonOperationView;
import com.zalrevio.view.SafeShadowLayout;

public final class ActivityWeatherMapBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind stores the same object in weatherMapRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blockBottomActionView;

  @NonNull
  public final FrameLayout flTimeAndNearPoi;

  @NonNull
  public final FrameLayout flTimeSeekbar;

  @NonNull
  public final ImageView ivFloatLogo;

  @NonNull
  public final ImageView ivTopLogo;

  @NonNull
  public final ImageView ivWeatherMapPlayAction;

  @NonNull
  public final LinearLayout llNearbyPoi;

  @NonNull
  public final LinearLayout llTimeArea;

  @NonNull
  public final LinearLayout llWeatherMapBottomPlayBar;

  @NonNull
  public final RecyclerView rvNearbyPoi;

  @NonNull
  public final SafeShadowLayout sslBackButton;

  @NonNull
  public final TextView tvNearbyPoiMore;

  @NonNull
  public final TextView tvNearbyPoiTitle;

  @NonNull
  public final View vBackDivider;

  @NonNull
  public final EarthquakeListView viewEarthquakeList;

  @NonNull
  public final TyphoonOperationView viewTyphoonOperation;

  @NonNull
  public final RelativeLayout weatherMapActionsContainer;

  @NonNull
  public final FrameLayout weatherMapContainer;

  @NonNull
  public final MemberFuncGuideView weatherMapMember;

  /**
   * Not looked up by id: bind fills it with the root view cast to FrameLayout, so this field and
   * getRoot always return the same instance.
   */
  @NonNull
  public final FrameLayout weatherMapRoot;

  @NonNull
  public final WeatherMapSeekbar weatherMapSeekbar;

  @NonNull
  public final FrameLayout weatherMapToolsContainer;

  @NonNull
  public final WeatherMapTimeAreaLayout weatherMapTypeTabLayout;

  /**
   * Private so that instances come only from bind, which has already checked that every view
   * exists before any of them is stored here.
   */
  private ActivityWeatherMapBinding(@NonNull FrameLayout rootView,
      @NonNull View blockBottomActionView, @NonNull FrameLayout flTimeAndNearPoi,
      @NonNull FrameLayout flTimeSeekbar, @NonNull ImageView ivFloatLogo,
      @NonNull ImageView ivTopLogo, @NonNull ImageView ivWeatherMapPlayAction,
      @NonNull LinearLayout llNearbyPoi, @NonNull LinearLayout llTimeArea,
      @NonNull LinearLayout llWeatherMapBottomPlayBar, @NonNull RecyclerView rvNearbyPoi,
      @NonNull SafeShadowLayout sslBackButton, @NonNull TextView tvNearbyPoiMore,
      @NonNull TextView tvNearbyPoiTitle, @NonNull View vBackDivider,
      @NonNull EarthquakeListView viewEarthquakeList, @NonNull TyphoonOperationView viewTyphoonOperation,
      @NonNull RelativeLayout weatherMapActionsContainer, @NonNull FrameLayout weatherMapContainer,
      @NonNull MemberFuncGuideView weatherMapMember, @NonNull FrameLayout weatherMapRoot,
      @NonNull WeatherMapSeekbar weatherMapSeekbar, @NonNull FrameLayout weatherMapToolsContainer,
      @NonNull WeatherMapTimeAreaLayout weatherMapTypeTabLayout) {
    this.rootView = rootView;
    this.blockBottomActionView = blockBottomActionView;
    this.flTimeAndNearPoi = flTimeAndNearPoi;
    this.flTimeSeekbar = flTimeSeekbar;
    this.ivFloatLogo = ivFloatLogo;
    this.ivTopLogo = ivTopLogo;
    this.ivWeatherMapPlayAction = ivWeatherMapPlayAction;
    this.llNearbyPoi = llNearbyPoi;
    this.llTimeArea = llTimeArea;
    this.llWeatherMapBottomPlayBar = llWeatherMapBottomPlayBar;
    this.rvNearbyPoi = rvNearbyPoi;
    this.sslBackButton = sslBackButton;
    this.tvNearbyPoiMore = tvNearbyPoiMore;
    this.tvNearbyPoiTitle = tvNearbyPoiTitle;
    this.vBackDivider = vBackDivider;
    this.viewEarthquakeList = viewEarthquakeList;
    this.viewTyphoonOperation = viewTyphoonOperation;
    this.weatherMapActionsContainer = weatherMapActionsContainer;
    this.weatherMapContainer = weatherMapContainer;
    this.weatherMapMember = weatherMapMember;
    this.weatherMapRoot = weatherMapRoot;
    this.weatherMapSeekbar = weatherMapSeekbar;
    this.weatherMapToolsContainer = weatherMapToolsContainer;
    this.weatherMapTypeTabLayout = weatherMapTypeTabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The view a caller attaches to the window or to a parent; the other fields all point into
    // this tree.
    return rootView;
  }

  @NonNull
  public static ActivityWeatherMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is attached
    // nowhere; the caller must add it itself, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is forced off. With attaching on, inflate would return the parent instead of the
    // layout's root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_weather_map, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeatherMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it names exactly the lookup that
      // failed and not an earlier one.
      id = R.id.block_bottom_action_view;
      // findViewById searches the root and its descendants. The result is cast to the local's
      // type, so a view with this id but of another class raises ClassCastException rather than
      // the missing-view error.
      View blockBottomActionView = rootView.findViewById(id);
      if (blockBottomActionView == null) {
        break missingId;
      }

      id = R.id.fl_time_and_near_poi;
      FrameLayout flTimeAndNearPoi = rootView.findViewById(id);
      if (flTimeAndNearPoi == null) {
        break missingId;
      }

      id = R.id.fl_time_seekbar;
      FrameLayout flTimeSeekbar = rootView.findViewById(id);
      if (flTimeSeekbar == null) {
        break missingId;
      }

      id = R.id.iv_float_logo;
      ImageView ivFloatLogo = rootView.findViewById(id);
      if (ivFloatLogo == null) {
        break missingId;
      }

      id = R.id.iv_top_logo;
      ImageView ivTopLogo = rootView.findViewById(id);
      if (ivTopLogo == null) {
        break missingId;
      }

      id = R.id.iv_weather_map_play_action;
      ImageView ivWeatherMapPlayAction = rootView.findViewById(id);
      if (ivWeatherMapPlayAction == null) {
        break missingId;
      }

      id = R.id.ll_nearby_poi;
      LinearLayout llNearbyPoi = rootView.findViewById(id);
      if (llNearbyPoi == null) {
        break missingId;
      }

      id = R.id.ll_time_area;
      LinearLayout llTimeArea = rootView.findViewById(id);
      if (llTimeArea == null) {
        break missingId;
      }

      id = R.id.ll_weather_map_bottom_play_bar;
      LinearLayout llWeatherMapBottomPlayBar = rootView.findViewById(id);
      if (llWeatherMapBottomPlayBar == null) {
        break missingId;
      }

      id = R.id.rv_nearby_poi;
      // Only the RecyclerView reference is bound here; its adapter and layout manager are left for
      // the caller to set.
      RecyclerView rvNearbyPoi = rootView.findViewById(id);
      if (rvNearbyPoi == null) {
        break missingId;
      }

      id = R.id.ssl_back_button;
      SafeShadowLayout sslBackButton = rootView.findViewById(id);
      if (sslBackButton == null) {
        break missingId;
      }

      id = R.id.tv_nearby_poi_more;
      TextView tvNearbyPoiMore = rootView.findViewById(id);
      if (tvNearbyPoiMore == null) {
        break missingId;
      }

      id = R.id.tv_nearby_poi_title;
      TextView tvNearbyPoiTitle = rootView.findViewById(id);
      if (tvNearbyPoiTitle == null) {
        break missingId;
      }

      id = R.id.v_back_divider;
      View vBackDivider = rootView.findViewById(id);
      if (vBackDivider == null) {
        break missingId;
      }

      id = R.id.view_earthquake_list;
      EarthquakeListView viewEarthquakeList = rootView.findViewById(id);
      if (viewEarthquakeList == null) {
        break missingId;
      }

      id = R.id.view_typhoon_operation;
      TyphoonOperationView viewTyphoonOperation = rootView.findViewById(id);
      if (viewTyphoonOperation == null) {
        break missingId;
      }

      id = R.id.weather_map_actions_container;
      RelativeLayout weatherMapActionsContainer = rootView.findViewById(id);
      if (weatherMapActionsContainer == null) {
        break missingId;
      }

      id = R.id.weather_map_container;
      FrameLayout weatherMapContainer = rootView.findViewById(id);
      if (weatherMapContainer == null) {
        break missingId;
      }

      id = R.id.weather_map_member;
      MemberFuncGuideView weatherMapMember = rootView.findViewById(id);
      if (weatherMapMember == null) {
        break missingId;
      }

      // The root needs no lookup. The cast happens after the lookups above have succeeded, so a
      // root of another class fails with ClassCastException only once those views were all found.
      FrameLayout weatherMapRoot = (FrameLayout) rootView;

      id = R.id.weather_map_seekbar;
      WeatherMapSeekbar weatherMapSeekbar = rootView.findViewById(id);
      if (weatherMapSeekbar == null) {
        break missingId;
      }

      id = R.id.weather_map_tools_container;
      FrameLayout weatherMapToolsContainer = rootView.findViewById(id);
      if (weatherMapToolsContainer == null) {
        break missingId;
      }

      id = R.id.weather_map_type_tab_layout;
      WeatherMapTimeAreaLayout weatherMapTypeTabLayout = rootView.findViewById(id);
      if (weatherMapTypeTabLayout == null) {
        break missingId;
      }

      // Every lookup succeeded, so each argument is non-null. The root is passed twice, once as
      // rootView and once as weatherMapRoot.
      return new ActivityWeatherMapBinding((FrameLayout) rootView, blockBottomActionView,
          flTimeAndNearPoi, flTimeSeekbar, ivFloatLogo, ivTopLogo, ivWeatherMapPlayAction,
          llNearbyPoi, llTimeArea, llWeatherMapBottomPlayBar, rvNearbyPoi, sslBackButton,
          tvNearbyPoiMore, tvNearbyPoiTitle, vBackDivider, viewEarthquakeList, viewTyphoonOperation,
          weatherMapActionsContainer, weatherMapContainer, weatherMapMember, weatherMapRoot,
          weatherMapSeekbar, weatherMapToolsContainer, weatherMapTypeTabLayout);
    }
    // id still holds the id of the lookup that failed, so the message names that view, e.g.
    // "com.zalrevio:id/fl_time_seekbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get either a complete binding or an exception, never a partial one. If both
    // block_bottom_action_view and v_back_divider are absent, only the first is named, because the
    // block is left at the first failure and later ids are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
