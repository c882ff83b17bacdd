/*
 * Wraps the fragment_life_index_detail layout in a typed holder of its nine named views. Either
 * inflate overload builds the view tree and hands its root to bind. bind looks each view up by id
 * once and passes them, with the root, to the private constructor. Callers then read the final
 * fields instead of searching the tree again, and a layout that lacks any of the nine ids fails at
 * bind time rather than at first use.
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
import com.zalrevio.R;

/**
 * Binding of the life-index page: the title bar, the index's level and advice on the day, and the index on the days around it.
 */
public final class FragmentLifeIndexDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final LinearLayout llDays;

  @NonNull
  public final TextView tvState;

  /**
   * Only bind calls this, and only after every lookup has succeeded. The parameter order follows
   * the order in which bind finds the views.
   */
  private FragmentLifeIndexDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull LinearLayout llContent, @NonNull ImageView ivIcon, @NonNull TextView tvDate, @NonNull TextView tvLevel, @NonNull TextView tvText, @NonNull LinearLayout llDays, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.llContent = llContent;
    this.ivIcon = ivIcon;
    this.tvDate = tvDate;
    this.tvLevel = tvLevel;
    this.tvText = tvText;
    this.llDays = llDays;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLifeIndexDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build layout params for the root. Attaching is
   * done by hand so that the inflater returns the layout's own root, which bind needs, instead of
   * the parent. With attachToParent true and a null parent, addView throws NullPointerException.
   */
  @NonNull
  public static FragmentLifeIndexDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_life_index_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLifeIndexDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break out of the labelled block leaves the
    // first missing view's id here. For example, if tv_date is absent, id still equals
    // R.id.tv_date and the later lookups are skipped.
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

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = rootView.findViewById(id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.ll_days;
      LinearLayout llDays = rootView.findViewById(id);
      if (llDays == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentLifeIndexDetailBinding((LinearLayout) rootView, ivBack, tvTitle, llContent, ivIcon, tvDate, tvLevel, tvText, llDays, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
