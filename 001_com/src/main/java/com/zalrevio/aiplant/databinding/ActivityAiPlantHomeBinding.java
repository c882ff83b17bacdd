/*
 * Binds the views of the activity_ai_plant_home layout to typed fields so callers reach them
 * without their own findViewById calls. Either inflate overload reads the layout and hands its
 * root to bind, which looks up each required child by ID in a fixed order and builds the binding
 * only when all are found; otherwise it throws, naming the first missing ID. The root must be a
 * ConstraintLayout, and it is exposed both through getRoot and as the vgRoot field. Instances
 * never change after construction, and only bind creates them.
 */
package com.zalrevio.aiplant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.ui.view.AiPlantHomeEmptyView;

public final class ActivityAiPlantHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flPageTopBg;

  @NonNull
  public final FrameLayout flPageTopBg2;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final RecyclerView rvPlantTab;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AiPlantHomeEmptyView vEmpty;

  @NonNull
  public final ConstraintLayout vgRoot;

  @NonNull
  public final ViewPager vpPlant;

  /**
   * Private so that every instance comes from bind, which has already checked that no argument is
   * null; rootView and vgRoot receive the same object.
   */
  private ActivityAiPlantHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flPageTopBg, @NonNull FrameLayout flPageTopBg2,
      @NonNull ImageView ivBack, @NonNull LinearLayout llTitleBar,
      @NonNull RecyclerView rvPlantTab, @NonNull TextView tvTitle,
      @NonNull AiPlantHomeEmptyView vEmpty, @NonNull ConstraintLayout vgRoot,
      @NonNull ViewPager vpPlant) {
    this.rootView = rootView;
    this.flPageTopBg = flPageTopBg;
    this.flPageTopBg2 = flPageTopBg2;
    this.ivBack = ivBack;
    this.llTitleBar = llTitleBar;
    this.rvPlantTab = rvPlantTab;
    this.tvTitle = tvTitle;
    this.vEmpty = vEmpty;
    this.vgRoot = vgRoot;
    this.vpPlant = vpPlant;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiPlantHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiPlantHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params, and
    // keeps the returned view the layout root rather than the parent; attaching is then done by
    // hand, so parent must be non-null when attachToParent is true or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_ai_plant_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiPlantHomeBinding bind(@NonNull View rootView) {
    // Any required view that is missing breaks out and its ID is reported.
    int id;
    // id always holds the ID tried last, so after a break it names the view that was not found;
    // e.g. if iv_back is absent, the lookups from ll_title_bar onward never run and the message
    // names iv_back.
    missingId: {
      id = R.id.fl_page_top_bg;
      FrameLayout flPageTopBg = rootView.findViewById(id);
      if (flPageTopBg == null) {
        break missingId;
      }

      id = R.id.fl_page_top_bg_2;
      FrameLayout flPageTopBg2 = rootView.findViewById(id);
      if (flPageTopBg2 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_title_bar;
      LinearLayout llTitleBar = rootView.findViewById(id);
      if (llTitleBar == null) {
        break missingId;
      }

      id = R.id.rv_plant_tab;
      RecyclerView rvPlantTab = rootView.findViewById(id);
      if (rvPlantTab == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_empty;
      AiPlantHomeEmptyView vEmpty = rootView.findViewById(id);
      if (vEmpty == null) {
        break missingId;
      }

      // vgRoot is the root itself, so it needs no lookup and no null check; a root that is not a
      // ConstraintLayout fails here with a ClassCastException instead of the missing-view error.
      ConstraintLayout vgRoot = (ConstraintLayout) rootView;

      id = R.id.vp_plant;
      ViewPager vpPlant = rootView.findViewById(id);
      if (vpPlant == null) {
        break missingId;
      }

      return new ActivityAiPlantHomeBinding((ConstraintLayout) rootView, flPageTopBg, flPageTopBg2,
          ivBack, llTitleBar, rvPlantTab, tvTitle, vEmpty, vgRoot, vpPlant);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
