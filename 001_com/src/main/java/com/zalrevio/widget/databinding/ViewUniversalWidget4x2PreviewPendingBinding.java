/*
 * Wraps the pending-preview layout, a LinearLayout root with a name text and a status text found
 * by IDs name_text and status_text. inflate creates the view and passes it to bind, which checks
 * name_text before status_text and throws NullPointerException naming the first ID it cannot find.
 * The fields are final and set once, so a binding keeps pointing at the same views for its
 * lifetime.
 */
package com.zalrevio.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.widget.R;

/**
 * Binding for view_universal_widget_4x2_preview_pending.
 */
public final class ViewUniversalWidget4x2PreviewPendingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView statusText;

  private ViewUniversalWidget4x2PreviewPendingBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidget4x2PreviewPendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUniversalWidget4x2PreviewPendingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached and then calling addView keeps the returned root this layout's
    // LinearLayout, which bind casts, rather than parent.
    View root = inflater.inflate(R.layout.view_universal_widget_4x2_preview_pending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUniversalWidget4x2PreviewPendingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      return new ViewUniversalWidget4x2PreviewPendingBinding((LinearLayout) rootView, nameText, statusText);
    }
    // Resolving the ID to its resource name makes the message readable, for example naming
    // status_text rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
