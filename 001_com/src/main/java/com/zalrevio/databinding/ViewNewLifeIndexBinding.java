/*
 * Holds typed references to the tab RecyclerView, the page ViewPager and the ad container of the
 * view_new_life_index layout, whose root is a LinearLayout. Either inflate overload turns the
 * layout resource into a view tree and hands it to bind. bind looks up each required child by ID
 * in a fixed order and builds the binding, with final fields, only when all three are found.
 * Callers read the public fields and use getRoot to place the tree.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;
import com.zalrevio.midware.ad.express.view.BaseExpressAdContainerView;
import com.zalrevio.view.WrapContentHeightViewPager;

/**
 * Binding of the new life-index card: the category tabs, the category pages and the ad under them.
 */
public final class ViewNewLifeIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView tabRecyclerView;

  @NonNull
  public final WrapContentHeightViewPager contentViewPager;

  @NonNull
  public final BaseExpressAdContainerView adContainer;

  private ViewNewLifeIndexBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView tabRecyclerView, @NonNull WrapContentHeightViewPager contentViewPager, @NonNull BaseExpressAdContainerView adContainer) {
    this.rootView = rootView;
    this.tabRecyclerView = tabRecyclerView;
    this.contentViewPager = contentViewPager;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewLifeIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container generates layout params for the root and the root
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewLifeIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root. Attaching is done below
    // through addView, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_new_life_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewLifeIndexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tab_recycler_view;
      RecyclerView tabRecyclerView = rootView.findViewById(id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      id = R.id.content_view_pager;
      WrapContentHeightViewPager contentViewPager = rootView.findViewById(id);
      if (contentViewPager == null) {
        break missingId;
      }

      id = R.id.ad_container;
      BaseExpressAdContainerView adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a LinearLayout,
      // even after all three lookups have passed.
      return new ViewNewLifeIndexBinding((LinearLayout) rootView, tabRecyclerView, contentViewPager, adContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
