/*
 * Gives typed access to the views of the view_fifteen_starry_qxb layout. The inflate overloads
 * build the tree and pass its root to bind. bind checks thirteen ids in order and breaks out at
 * the first missing one to throw; otherwise it casts the root to FrameLayout and hands the views
 * to the private constructor. Unlike the other starry bindings here, it also requires
 * ssl_level_tips and types ll_root as a LinearLayout, so the layout file and these types must
 * change together.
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

public final class ViewFifteenStarryQxbBinding implements ViewBinding {
  /**
   * The root passed to bind, returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SafeShadowLayout cvRoot;

  @NonNull
  public final ImageView ivMoonImg;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llGuideContainer;

  /**
   * LinearLayout here, unlike the ConstraintLayout ll_root in ViewFifteenStarryAitqABinding; the
   * field type must match the layout's class for that id.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final NoTouchRecyclerView rcvList;

  /**
   * A second SafeShadowLayout besides cvRoot, found under ssl_level_tips.
   */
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

  /**
   * Private, reached only from bind after all thirteen lookups returned non-null views.
   */
  private ViewFifteenStarryQxbBinding(@NonNull FrameLayout rootView,
      @NonNull SafeShadowLayout cvRoot, @NonNull ImageView ivMoonImg,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llGuideContainer,
      @NonNull LinearLayout llRoot, @NonNull NoTouchRecyclerView rcvList,
      @NonNull SafeShadowLayout sslLevelTips, @NonNull TextView tvFen,
      @NonNull TextView tvLevelName, @NonNull TextView tvLevelTips, @NonNull TextView tvMoonName,
      @NonNull TextView tvScore, @NonNull ConstraintLayout vgTonight) {
    this.rootView = rootView;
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
    return rootView;
  }

  @NonNull
  public static ViewFifteenStarryQxbBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the placement of getRoot() to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFifteenStarryQxbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only to build layout params; attaching is done explicitly below, never by
    // the inflater.
    View root = inflater.inflate(R.layout.view_fifteen_starry_qxb, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFifteenStarryQxbBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      // Storing each id before its lookup is what lets the code after the block report which view
      // was missing.
      id = R.id.cv_root;
      SafeShadowLayout cvRoot = rootView.findViewById(id);
      if (cvRoot == null) {
        break missingId;
      }

      id = R.id.iv_moon_img;
      ImageView ivMoonImg = rootView.findViewById(id);
      if (ivMoonImg == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_guide_container;
      LinearLayout llGuideContainer = rootView.findViewById(id);
      if (llGuideContainer == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = rootView.findViewById(id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.rcv_list;
      NoTouchRecyclerView rcvList = rootView.findViewById(id);
      if (rcvList == null) {
        break missingId;
      }

      id = R.id.ssl_level_tips;
      // Cast to SafeShadowLayout on assignment, so a view of another class under ssl_level_tips
      // throws ClassCastException rather than reaching the null check.
      SafeShadowLayout sslLevelTips = rootView.findViewById(id);
      if (sslLevelTips == null) {
        break missingId;
      }

      id = R.id.tv_fen;
      TextView tvFen = rootView.findViewById(id);
      if (tvFen == null) {
        break missingId;
      }

      id = R.id.tv_level_name;
      TextView tvLevelName = rootView.findViewById(id);
      if (tvLevelName == null) {
        break missingId;
      }

      id = R.id.tv_level_tips;
      TextView tvLevelTips = rootView.findViewById(id);
      if (tvLevelTips == null) {
        break missingId;
      }

      id = R.id.tv_moon_name;
      TextView tvMoonName = rootView.findViewById(id);
      if (tvMoonName == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.vg_tonight;
      ConstraintLayout vgTonight = rootView.findViewById(id);
      if (vgTonight == null) {
        break missingId;
      }

      // Reached only when every check passed; the FrameLayout cast is the last point at which bind
      // can fail.
      return new ViewFifteenStarryQxbBinding((FrameLayout) rootView, cvRoot, ivMoonImg, llContent,
          llGuideContainer, llRoot, rcvList, sslLevelTips, tvFen, tvLevelName, tvLevelTips,
          tvMoonName, tvScore, vgTonight);
    }
    // Example: if ssl_level_tips is the only missing view, id equals R.id.ssl_level_tips here and
    // the message ends with a name of the form package:id/ssl_level_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
