/*
 * Binds the AI report play button and exposes two TextViews and a play ImageView under a
 * FrameLayout root. inflate inflates the layout detached, optionally adds it to a parent, then
 * calls bind. bind finds the three views by ID in a fixed order and builds the binding only when
 * all are present.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * View binding for view_ai_report_play_button.
 */
public final class ViewAiReportPlayButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView outlinedText;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView secondaryText;

  private ViewAiReportPlayButtonBinding(@NonNull FrameLayout rootView, @NonNull TextView outlinedText, @NonNull ImageView playIcon, @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.outlinedText = outlinedText;
    this.playIcon = playIcon;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiReportPlayButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is not attached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiReportPlayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's root rather than parent; when
    // attachToParent is true, parent must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.view_ai_report_play_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiReportPlayButtonBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block; its id is reported.
    int id;
    missingId: {
      id = R.id.outlined_text;
      // findViewById searches the root and its descendants, so this ID may also be the root
      // itself.
      TextView outlinedText = rootView.findViewById(id);
      if (outlinedText == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = rootView.findViewById(id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the three lookups succeed; another root type
      // throws ClassCastException rather than the missing-view error.
      return new ViewAiReportPlayButtonBinding((FrameLayout) rootView, outlinedText, playIcon, secondaryText);
    }
    // Turns the failing numeric ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
