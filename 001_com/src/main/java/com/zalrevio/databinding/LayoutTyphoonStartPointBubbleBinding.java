/*
 * Binds a LinearLayout root to two required children: a TextView under typhoon_name_text and an
 * ImageView under click_indicator. inflate creates the tree from layout_typhoon_start_point_bubble
 * and passes it to bind. bind looks up typhoon_name_text before click_indicator and throws a
 * NullPointerException naming the first ID that returns null.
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
 * View binding of R.layout.layout_typhoon_start_point_bubble (written by hand, as the build would generate it).
 */
public final class LayoutTyphoonStartPointBubbleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView typhoonNameText;

  @NonNull
  public final ImageView clickIndicator;

  private LayoutTyphoonStartPointBubbleBinding(@NonNull LinearLayout rootView, @NonNull TextView typhoonNameText, @NonNull ImageView clickIndicator) {
    this.rootView = rootView;
    this.typhoonNameText = typhoonNameText;
    this.clickIndicator = clickIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTyphoonStartPointBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTyphoonStartPointBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only to build layout params. The following addView attaches
    // the root and throws when attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.layout_typhoon_start_point_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTyphoonStartPointBubbleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each search covers only the tree passed in, so other layouts that reuse this ID do not
      // affect the result.
      id = R.id.typhoon_name_text;
      TextView typhoonNameText = rootView.findViewById(id);
      if (typhoonNameText == null) {
        break missingId;
      }

      id = R.id.click_indicator;
      ImageView clickIndicator = rootView.findViewById(id);
      if (clickIndicator == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The cast requires the root to be a LinearLayout,
      // or a ClassCastException is thrown.
      return new LayoutTyphoonStartPointBubbleBinding((LinearLayout) rootView, typhoonNameText, clickIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
