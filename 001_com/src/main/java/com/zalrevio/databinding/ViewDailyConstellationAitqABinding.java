/*
 * Holds typed references to the FrameLayout root of view_daily_constellation_aitq_a and twelve
 * views inside it, including a ColorFilterImageView and two NoTouchRecyclerView instances. The
 * inflate overloads build the tree and pass it to bind; bind may also be called on an existing
 * tree. bind finds each child by id under the root and reaches the private constructor only when
 * all twelve are present, so every public field of a returned binding is non-null and fixed to
 * that tree.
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
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.widget.ColorFilterImageView;
import com.zalrevio.R;
import com.zalrevio.view.NoTouchRecyclerView;

public final class ViewDailyConstellationAitqABinding implements ViewBinding {
  /**
   * The root passed to bind, cast to FrameLayout; getRoot returns this exact object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivArrowBlack;

  /**
   * Declared as ColorFilterImageView, so in bind the lookup result is cast to that class and a
   * different view class under iv_constellation_change throws a ClassCastException.
   */
  @NonNull
  public final ColorFilterImageView ivConstellationChange;

  @NonNull
  public final ImageView ivConstellationIcon;

  @NonNull
  public final ImageView ivSlash;

  @NonNull
  public final LinearLayout llContent;

  /**
   * rcvFortune and rcvFortuneIndex are both NoTouchRecyclerView; their lookups in bind cast to
   * that type the same way.
   */
  @NonNull
  public final NoTouchRecyclerView rcvFortune;

  @NonNull
  public final NoTouchRecyclerView rcvFortuneIndex;

  @NonNull
  public final TextView tvConstellationName;

  @NonNull
  public final TextView tvConstellationTime;

  @NonNull
  public final TextView tvSeeMore;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  private ViewDailyConstellationAitqABinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivArrowBlack, @NonNull ColorFilterImageView ivConstellationChange,
      @NonNull ImageView ivConstellationIcon, @NonNull ImageView ivSlash,
      @NonNull LinearLayout llContent, @NonNull NoTouchRecyclerView rcvFortune,
      @NonNull NoTouchRecyclerView rcvFortuneIndex, @NonNull TextView tvConstellationName,
      @NonNull TextView tvConstellationTime, @NonNull TextView tvSeeMore,
      @NonNull TextView tvTitle, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.ivArrowBlack = ivArrowBlack;
    this.ivConstellationChange = ivConstellationChange;
    this.ivConstellationIcon = ivConstellationIcon;
    this.ivSlash = ivSlash;
    this.llContent = llContent;
    this.rcvFortune = rcvFortune;
    this.rcvFortuneIndex = rcvFortuneIndex;
    this.tvConstellationName = tvConstellationName;
    this.tvConstellationTime = tvConstellationTime;
    this.tvSeeMore = tvSeeMore;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDailyConstellationAitqABinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are derived for the root, and the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDailyConstellationAitqABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the addView below attaches, and needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_daily_constellation_aitq_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDailyConstellationAitqABinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // A break skips the return at the end of this block, so the code after it runs only when a
    // lookup has failed.
    missingId: {
      id = R.id.iv_arrow_black;
      ImageView ivArrowBlack = rootView.findViewById(id);
      if (ivArrowBlack == null) {
        break missingId;
      }

      id = R.id.iv_constellation_change;
      // The lookup result is cast to ColorFilterImageView here, so a view of another class under
      // this id stops bind with a ClassCastException.
      ColorFilterImageView ivConstellationChange = rootView.findViewById(id);
      if (ivConstellationChange == null) {
        break missingId;
      }

      id = R.id.iv_constellation_icon;
      ImageView ivConstellationIcon = rootView.findViewById(id);
      if (ivConstellationIcon == null) {
        break missingId;
      }

      id = R.id.iv_slash;
      ImageView ivSlash = rootView.findViewById(id);
      if (ivSlash == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rcv_fortune;
      NoTouchRecyclerView rcvFortune = rootView.findViewById(id);
      if (rcvFortune == null) {
        break missingId;
      }

      id = R.id.rcv_fortune_index;
      NoTouchRecyclerView rcvFortuneIndex = rootView.findViewById(id);
      if (rcvFortuneIndex == null) {
        break missingId;
      }

      id = R.id.tv_constellation_name;
      TextView tvConstellationName = rootView.findViewById(id);
      if (tvConstellationName == null) {
        break missingId;
      }

      id = R.id.tv_constellation_time;
      TextView tvConstellationTime = rootView.findViewById(id);
      if (tvConstellationTime == null) {
        break missingId;
      }

      id = R.id.tv_see_more;
      TextView tvSeeMore = rootView.findViewById(id);
      if (tvSeeMore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // tv_value is the twelfth and last lookup, so if both tv_title and tv_value are missing, the
      // message names tv_title.
      id = R.id.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every lookup, so a root of another type passes all
      // twelve lookups and then throws a ClassCastException.
      return new ViewDailyConstellationAitqABinding((FrameLayout) rootView, ivArrowBlack,
          ivConstellationChange, ivConstellationIcon, ivSlash, llContent, rcvFortune, rcvFortuneIndex,
          tvConstellationName, tvConstellationTime, tvSeeMore, tvTitle, tvValue);
    }
    // id keeps the last value assigned before the break; if rcv_fortune is absent it is
    // R.id.rcv_fortune, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
