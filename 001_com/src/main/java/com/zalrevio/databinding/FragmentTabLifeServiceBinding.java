/*
 * Resolves the six named views of the fragment_tab_life_service layout into public final fields,
 * with the LinearLayout root kept privately behind getRoot. The inflate overloads build the tree
 * and pass its root to bind. bind searches for each id once, in order, and constructs the holder
 * only after all are found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Binding of the life-services tab: the header with the city and refresh, and the list of service cards.
 */
public final class FragmentTabLifeServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llCity;

  @NonNull
  public final TextView tvAreaName;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FragmentTabLifeServiceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llHeader, @NonNull LinearLayout llCity, @NonNull TextView tvAreaName, @NonNull ImageView ivLocation, @NonNull ImageView ivRefresh, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.llHeader = llHeader;
    this.llCity = llCity;
    this.tvAreaName = tvAreaName;
    this.ivLocation = ivLocation;
    this.ivRefresh = ivRefresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabLifeServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabLifeServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching afterwards makes sure bind
    // receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_tab_life_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabLifeServiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ll_header is checked first, so if it is missing the error names it and none of the other
      // five ids are looked up.
      id = R.id.ll_header;
      LinearLayout llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.ll_city;
      LinearLayout llCity = rootView.findViewById(id);
      if (llCity == null) {
        break missingId;
      }

      id = R.id.tv_area_name;
      TextView tvAreaName = rootView.findViewById(id);
      if (tvAreaName == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = rootView.findViewById(id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = rootView.findViewById(id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with any other root type throws
      // ClassCastException here.
      return new FragmentTabLifeServiceBinding((LinearLayout) rootView, llHeader, llCity, tvAreaName, ivLocation, ivRefresh, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The id left in id after the break is turned into its package:id/entry resource name, which
    // makes the message point to the exact missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
