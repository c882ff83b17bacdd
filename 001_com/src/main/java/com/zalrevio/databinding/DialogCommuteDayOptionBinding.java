/*
 * Holds typed references to the views of the dialog_commute_day_option layout: three option rows
 * with their titles, a RecyclerView for custom days, a dialog title, and cancel and confirm
 * labels. Either inflate overload builds the view tree and hands its root to bind. bind looks up
 * every child by id and creates the holder, and it can also wrap a tree inflated elsewhere.
 * getRoot returns that root, for example for use as a dialog's content view.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Instances are created only by bind, and only after every required view has been found, so none
 * of the public fields is null.
 */
public final class DialogCommuteDayOptionBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its type matches the cast that bind applies to the
   * root view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llOptionCustom;

  @NonNull
  public final LinearLayout llOptionDaily;

  @NonNull
  public final LinearLayout llOptionWorkday;

  @NonNull
  public final RecyclerView rvCustomDays;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCustomTitle;

  @NonNull
  public final TextView tvDailyTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWorkdayTitle;

  private DialogCommuteDayOptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llOptionCustom, @NonNull LinearLayout llOptionDaily,
      @NonNull LinearLayout llOptionWorkday, @NonNull RecyclerView rvCustomDays,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvCustomTitle,
      @NonNull TextView tvDailyTitle, @NonNull TextView tvTitle, @NonNull TextView tvWorkdayTitle) {
    this.rootView = rootView;
    this.llOptionCustom = llOptionCustom;
    this.llOptionDaily = llOptionDaily;
    this.llOptionWorkday = llOptionWorkday;
    this.rvCustomDays = rvCustomDays;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvCustomTitle = tvCustomTitle;
    this.tvDailyTitle = tvDailyTitle;
    this.tvTitle = tvTitle;
    this.tvWorkdayTitle = tvWorkdayTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommuteDayOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has nothing to build layout params from, so layout_ attributes
    // on the XML root are dropped; use the three-argument form when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommuteDayOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the inflated root comes back for bind. The
    // parent is still passed so the root gets layout params that fit it.
    View root = inflater.inflate(R.layout.dialog_commute_day_option, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommuteDayOptionBinding bind(@NonNull View rootView) {
    // id keeps the last id that was tried, so after a break it names the first view that was not
    // found.
    int id;
    // Each lookup breaks out of this labeled block on null, and the return below runs only when
    // all ten views are found.
    missingId: {
      id = R.id.ll_option_custom;
      LinearLayout llOptionCustom = rootView.findViewById(id);
      if (llOptionCustom == null) {
        break missingId;
      }

      id = R.id.ll_option_daily;
      LinearLayout llOptionDaily = rootView.findViewById(id);
      if (llOptionDaily == null) {
        break missingId;
      }

      id = R.id.ll_option_workday;
      LinearLayout llOptionWorkday = rootView.findViewById(id);
      if (llOptionWorkday == null) {
        break missingId;
      }

      id = R.id.rv_custom_days;
      RecyclerView rvCustomDays = rootView.findViewById(id);
      if (rvCustomDays == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_custom_title;
      TextView tvCustomTitle = rootView.findViewById(id);
      if (tvCustomTitle == null) {
        break missingId;
      }

      id = R.id.tv_daily_title;
      TextView tvDailyTitle = rootView.findViewById(id);
      if (tvDailyTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_workday_title;
      TextView tvWorkdayTitle = rootView.findViewById(id);
      if (tvWorkdayTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogCommuteDayOptionBinding((LinearLayout) rootView, llOptionCustom,
          llOptionDaily, llOptionWorkday, rvCustomDays, tvCancel, tvConfirm, tvCustomTitle,
          tvDailyTitle, tvTitle, tvWorkdayTitle);
    }
    // Example: if rv_custom_days and tv_cancel are both absent, id holds R.id.rv_custom_days at
    // the break, so the message names only that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
