/*
 * Binds the fragment_live_weather layout to typed fields for its nine named views plus its
 * LinearLayout root. The inflate overloads create the tree and delegate to bind, which resolves
 * every view once and fails fast if any id is absent. The instance is then a read-only set of
 * references for whatever fills in the page.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Binding of the live weather page: the title bar with the city, the current temperature and weather, the grid of current conditions and when they were observed.
 */
public final class FragmentLiveWeatherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout llNow;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final GridLayout glConditions;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final TextView tvState;

  private FragmentLiveWeatherBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull LinearLayout llNow, @NonNull TextView tvTemp, @NonNull ImageView ivWeather, @NonNull TextView tvWeather, @NonNull GridLayout glConditions, @NonNull TextView tvUpdateTime, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.llNow = llNow;
    this.tvTemp = tvTemp;
    this.ivWeather = ivWeather;
    this.tvWeather = tvWeather;
    this.glConditions = glConditions;
    this.tvUpdateTime = tvUpdateTime;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays detached; the
   * caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static FragmentLiveWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the returned View as the layout root
    // rather than the parent. That root is what bind searches and casts.
    View root = inflater.inflate(R.layout.fragment_live_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveWeatherBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error below can name it. If gl_conditions is missing,
    // the checks for the three ids that come after it never run, and id still equals
    // R.id.gl_conditions when the block exits.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ll_now;
      LinearLayout llNow = rootView.findViewById(id);
      if (llNow == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      TextView tvTemp = rootView.findViewById(id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.iv_weather;
      ImageView ivWeather = rootView.findViewById(id);
      if (ivWeather == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.gl_conditions;
      GridLayout glConditions = rootView.findViewById(id);
      if (glConditions == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      TextView tvUpdateTime = rootView.findViewById(id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentLiveWeatherBinding((LinearLayout) rootView, ivBack, tvTitle, llNow, tvTemp, ivWeather, tvWeather, glConditions, tvUpdateTime, tvState);
    }
    // getResourceName returns the full package:id/entry form, so the message names the exact id.
    // An id with no resource name would throw Resources.NotFoundException instead of the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
