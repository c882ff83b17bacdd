/*
 * Holds typed references to the six named views of the fragment_tab_fifteen_days layout, plus its
 * LinearLayout root. inflate creates the tree and calls bind. bind checks the ids in a fixed order
 * and builds the instance only when every one is present; otherwise it throws with the name of the
 * first id it could not find.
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
import androidx.viewpager.widget.ViewPager;
import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.view.DailyLoadingView;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding of the 15-day screen: the title bar with the city, the day tabs, the day pages and the loading and error states.
 */
public final class FragmentTabFifteenDaysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final DailyLoadingView loadingView;

  @NonNull
  public final TextView tvError;

  private FragmentTabFifteenDaysBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvArea, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager, @NonNull DailyLoadingView loadingView, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvArea = tvArea;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
    this.loadingView = loadingView;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabFifteenDaysBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is left detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabFifteenDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching manually after inflating with false keeps root pointing at the layout itself,
    // which bind requires. attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_tab_fifteen_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabFifteenDaysBinding bind(@NonNull View rootView) {
    // Records the id of the current lookup. For example, if magic_indicator is absent, the loop
    // over later ids stops there and the exception names magic_indicator, even if view_pager is
    // also missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = rootView.findViewById(id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The generic findViewById casts to the declared type on assignment, so a view of another
      // class under loading_view throws ClassCastException rather than reaching the null check.
      DailyLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = rootView.findViewById(id);
      if (tvError == null) {
        break missingId;
      }

      return new FragmentTabFifteenDaysBinding((LinearLayout) rootView, ivBack, tvArea, magicIndicator, viewPager, loadingView, tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
