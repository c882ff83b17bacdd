/*
 * Binds the view_life_index_slide layout. inflate() creates the tree and passes its root to
 * bind(), which finds the WrapContentHeightViewPager and the indicator_layout LinearLayout under
 * the LinearLayout root and stores them.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;
import com.zalrevio.view.WrapContentHeightViewPager;

/**
 * Binding of the sliding life-index card: the pages of indices and the page dots.
 */
public final class ViewLifeIndexSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WrapContentHeightViewPager viewPager;

  @NonNull
  public final LinearLayout indicatorLayout;

  private ViewLifeIndexSlideBinding(@NonNull LinearLayout rootView, @NonNull WrapContentHeightViewPager viewPager, @NonNull LinearLayout indicatorLayout) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.indicatorLayout = indicatorLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLifeIndexSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLifeIndexSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root. addView then attaches it when
    // asked, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.view_life_index_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLifeIndexSlideBinding bind(@NonNull View rootView) {
    int id;
    // view_pager is searched first, so if both views were absent the exception would name
    // view_pager. indicator_layout is looked up only after the pager was found.
    missingId: {
      id = R.id.view_pager;
      WrapContentHeightViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.indicator_layout;
      LinearLayout indicatorLayout = rootView.findViewById(id);
      if (indicatorLayout == null) {
        break missingId;
      }

      // The LinearLayout cast is the only root-type check; another root class throws
      // ClassCastException here.
      return new ViewLifeIndexSlideBinding((LinearLayout) rootView, viewPager, indicatorLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
