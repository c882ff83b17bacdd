/*
 * Binds the error layout's icon, hint text and retry view to typed fields. inflate turns the
 * layout resource into a view tree and passes its root to bind, which looks the three children up
 * by id and returns a holder only when all are found.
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
import com.zalrevio.view.PressedTextView;

public final class ViewHikingDetailErrorBinding implements ViewBinding {
  /**
   * Reached through getRoot; its LinearLayout type relies on the cast in bind, which fails with
   * ClassCastException for a root of any other class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivErrorIcon;

  @NonNull
  public final TextView tvErrorHint;

  @NonNull
  public final PressedTextView tvRetry;

  private ViewHikingDetailErrorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivErrorIcon, @NonNull TextView tvErrorHint,
      @NonNull PressedTextView tvRetry) {
    this.rootView = rootView;
    this.ivErrorIcon = ivErrorIcon;
    this.tvErrorHint = tvErrorHint;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHikingDetailErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHikingDetailErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_hiking_detail_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHikingDetailErrorBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it still holds the id that returned
    // null; if only tv_retry is missing, the first two lookups pass and the message names
    // tv_retry.
    missingId: {
      id = R.id.iv_error_icon;
      ImageView ivErrorIcon = rootView.findViewById(id);
      if (ivErrorIcon == null) {
        break missingId;
      }

      id = R.id.tv_error_hint;
      TextView tvErrorHint = rootView.findViewById(id);
      if (tvErrorHint == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      PressedTextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      return new ViewHikingDetailErrorBinding((LinearLayout) rootView, ivErrorIcon, tvErrorHint,
          tvRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
