/*
 * Wraps the item_daily_index_two_column_extension_content layout, giving typed access to its three
 * named views and its LinearLayout root. inflate builds the tree and calls bind. bind resolves the
 * ids in order and throws, naming the first one it cannot find.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Binding of one advice line of an index: a dot and the line's text.
 */
public final class ItemDailyIndexTwoColumnExtensionContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentBackground;

  /**
   * Typed as a plain View, so any view carrying indicator_view satisfies the lookup in bind.
   */
  @NonNull
  public final View indicatorView;

  @NonNull
  public final TextView contentText;

  private ItemDailyIndexTwoColumnExtensionContentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentBackground, @NonNull View indicatorView, @NonNull TextView contentText) {
    this.rootView = rootView;
    this.contentBackground = contentBackground;
    this.indicatorView = indicatorView;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyIndexTwoColumnExtensionContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyIndexTwoColumnExtensionContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned root is this layout's own. It is added to the
    // parent only on request, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.item_daily_index_two_column_extension_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyIndexTwoColumnExtensionContentBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. If content_text is missing, id still equals
    // R.id.content_text when the block exits.
    int id;
    missingId: {
      id = R.id.content_background;
      FrameLayout contentBackground = rootView.findViewById(id);
      if (contentBackground == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      View indicatorView = rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and any other root type throws ClassCastException.
      return new ItemDailyIndexTwoColumnExtensionContentBinding((LinearLayout) rootView, contentBackground, indicatorView, contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
