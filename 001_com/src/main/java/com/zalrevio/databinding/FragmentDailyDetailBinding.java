/*
 * Binds fragment_daily_detail, a FrameLayout root with seven children found by ID: four typed only
 * as View, a RecyclerView and two ImageViews. inflate builds the tree and passes its root to bind.
 * bind looks the children up in a fixed order and builds the binding only after all seven exist;
 * otherwise it throws, naming the first ID missing.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Binding of one day page of the 15-day screen: the three background bands, the header area the screenshot leaves out, the detail list and the two guide icons.
 */
public final class FragmentDailyDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field and the next three are typed as View, so any view class under their IDs is accepted
   * without a cast.
   */
  @NonNull
  public final View viewBgTop;

  @NonNull
  public final View viewBgMiddle;

  @NonNull
  public final View viewBgBottom;

  @NonNull
  public final View layoutHeader;

  /**
   * Must be a RecyclerView under rv_daily_detail, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RecyclerView rvDailyDetail;

  @NonNull
  public final ImageView ivCornerIcon;

  @NonNull
  public final ImageView ivPulse;

  private FragmentDailyDetailBinding(@NonNull FrameLayout rootView, @NonNull View viewBgTop, @NonNull View viewBgMiddle, @NonNull View viewBgBottom, @NonNull View layoutHeader, @NonNull RecyclerView rvDailyDetail, @NonNull ImageView ivCornerIcon, @NonNull ImageView ivPulse) {
    this.rootView = rootView;
    this.viewBgTop = viewBgTop;
    this.viewBgMiddle = viewBgMiddle;
    this.viewBgBottom = viewBgBottom;
    this.layoutHeader = layoutHeader;
    this.rvDailyDetail = rvDailyDetail;
    this.ivCornerIcon = ivCornerIcon;
    this.ivPulse = ivPulse;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDailyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDailyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so root is always the layout's FrameLayout, whichever branch
    // follows.
    View root = inflater.inflate(R.layout.fragment_daily_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDailyDetailBinding bind(@NonNull View rootView) {
    int id;
    // If view_bg_middle were absent, id would hold its ID at the break; view_bg_top would already
    // have been found and the five later IDs would never be searched.
    missingId: {
      id = R.id.view_bg_top;
      View viewBgTop = rootView.findViewById(id);
      if (viewBgTop == null) {
        break missingId;
      }

      id = R.id.view_bg_middle;
      View viewBgMiddle = rootView.findViewById(id);
      if (viewBgMiddle == null) {
        break missingId;
      }

      id = R.id.view_bg_bottom;
      View viewBgBottom = rootView.findViewById(id);
      if (viewBgBottom == null) {
        break missingId;
      }

      id = R.id.layout_header;
      View layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.rv_daily_detail;
      RecyclerView rvDailyDetail = rootView.findViewById(id);
      if (rvDailyDetail == null) {
        break missingId;
      }

      id = R.id.iv_corner_icon;
      ImageView ivCornerIcon = rootView.findViewById(id);
      if (ivCornerIcon == null) {
        break missingId;
      }

      id = R.id.iv_pulse;
      ImageView ivPulse = rootView.findViewById(id);
      if (ivPulse == null) {
        break missingId;
      }

      // Cast to FrameLayout to match the return type of getRoot; the layout's root must be of that
      // class.
      return new FragmentDailyDetailBinding((FrameLayout) rootView, viewBgTop, viewBgMiddle, viewBgBottom, layoutHeader, rvDailyDetail, ivCornerIcon, ivPulse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
