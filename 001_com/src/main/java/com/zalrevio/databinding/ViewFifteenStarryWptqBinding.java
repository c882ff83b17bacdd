/*
 * Binds the view_fifteen_starry_wptq layout to an object holding its root and thirteen typed child
 * views, including two SafeShadowLayouts (cvRoot and sslLevelTips) and a NoTouchRecyclerView. Both
 * inflate overloads inflate the layout and hand the result to bind, which a caller may also call
 * directly on a tree it already has. bind resolves the ids one by one in declaration order and
 * throws a NullPointerException naming the first id that is absent. Because of this, every field
 * of a returned binding is non-null. The fields are final and are assigned only in the private
 * constructor, which only bind reaches.
 */
package com.zalrevio.databinding;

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
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.NoTouchRecyclerView;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewFifteenStarryWptqBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot; it is the view given to bind,
   * narrowed to FrameLayout.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final SafeShadowLayout cvRoot;

  @NonNull
  public final ImageView ivMoonImg;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llGuideContainer;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final NoTouchRecyclerView rcvList;

  @NonNull
  public final SafeShadowLayout sslLevelTips;

  @NonNull
  public final TextView tvFen;

  @NonNull
  public final TextView tvLevelName;

  @NonNull
  public final TextView tvLevelTips;

  @NonNull
  public final TextView tvMoonName;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final ConstraintLayout vgTonight;

  private ViewFifteenStarryWptqBinding(@NonNull FrameLayout rootView,
      @NonNull SafeShadowLayout cvRoot, @NonNull ImageView ivMoonImg,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llGuideContainer,
      @NonNull LinearLayout llRoot, @NonNull NoTouchRecyclerView rcvList,
      @NonNull SafeShadowLayout sslLevelTips, @NonNull TextView tvFen,
      @NonNull TextView tvLevelName, @NonNull TextView tvLevelTips, @NonNull TextView tvMoonName,
      @NonNull TextView tvScore, @NonNull ConstraintLayout vgTonight) {
    this.root = rootView;
    this.cvRoot = cvRoot;
    this.ivMoonImg = ivMoonImg;
    this.llContent = llContent;
    this.llGuideContainer = llGuideContainer;
    this.llRoot = llRoot;
    this.rcvList = rcvList;
    this.sslLevelTips = sslLevelTips;
    this.tvFen = tvFen;
    this.tvLevelName = tvLevelName;
    this.tvLevelTips = tvLevelTips;
    this.tvMoonName = tvMoonName;
    this.tvScore = tvScore;
    this.vgTonight = vgTonight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching; the caller decides where
   * the returned root goes.
   */
  @NonNull
  public static ViewFifteenStarryWptqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFifteenStarryWptqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only supplies layout params, because attachToRoot is fixed to false;
    // the actual attaching happens in the step below.
    View root = inflater.inflate(R.layout.view_fifteen_starry_wptq, parent, false);
    // With attachToParent true, a null parent makes addView throw before bind ever runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // addView has already happened at this point, so a missing id thrown by bind leaves the root
    // attached to parent.
    return bind(root);
  }

  /**
   * The root must be a FrameLayout and must contain all thirteen ids somewhere beneath it; the
   * order of the checks below decides which missing id gets reported.
   */
  @NonNull
  public static ViewFifteenStarryWptqBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Every failed lookup leaves this block by break, which skips the return and lands on the
    // throw that follows.
    missingId: {
      id = R.id.cv_root;
      SafeShadowLayout cvRoot = rootView.findViewById(R.id.cv_root);
      if (cvRoot == null) {
        break missingId;
      }

      id = R.id.iv_moon_img;
      ImageView ivMoonImg = rootView.findViewById(R.id.iv_moon_img);
      if (ivMoonImg == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(R.id.ll_content);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_guide_container;
      LinearLayout llGuideContainer = rootView.findViewById(R.id.ll_guide_container);
      if (llGuideContainer == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = rootView.findViewById(R.id.ll_root);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.rcv_list;
      NoTouchRecyclerView rcvList = rootView.findViewById(R.id.rcv_list);
      if (rcvList == null) {
        break missingId;
      }

      // ssl_level_tips is checked after rcv_list and before tv_fen, so a tree that lacks both
      // ssl_level_tips and tv_fen is reported as missing ssl_level_tips.
      id = R.id.ssl_level_tips;
      SafeShadowLayout sslLevelTips = rootView.findViewById(R.id.ssl_level_tips);
      if (sslLevelTips == null) {
        break missingId;
      }

      id = R.id.tv_fen;
      TextView tvFen = rootView.findViewById(R.id.tv_fen);
      if (tvFen == null) {
        break missingId;
      }

      id = R.id.tv_level_name;
      TextView tvLevelName = rootView.findViewById(R.id.tv_level_name);
      if (tvLevelName == null) {
        break missingId;
      }

      id = R.id.tv_level_tips;
      TextView tvLevelTips = rootView.findViewById(R.id.tv_level_tips);
      if (tvLevelTips == null) {
        break missingId;
      }

      id = R.id.tv_moon_name;
      TextView tvMoonName = rootView.findViewById(R.id.tv_moon_name);
      if (tvMoonName == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(R.id.tv_score);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.vg_tonight;
      ConstraintLayout vgTonight = rootView.findViewById(R.id.vg_tonight);
      if (vgTonight == null) {
        break missingId;
      }

      // The FrameLayout cast happens only here, after all thirteen lookups have succeeded.
      return new ViewFifteenStarryWptqBinding((FrameLayout) rootView, cvRoot, ivMoonImg, llContent,
          llGuideContainer, llRoot, rcvList, sslLevelTips, tvFen, tvLevelName, tvLevelTips,
          tvMoonName, tvScore, vgTonight);
    }
    // getResourceName turns the int id into its full resource name, for example one ending in
    // id/tv_score when tv_score was the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
