/*
 * Inflates view_universal_widget_image_preview straight into a required parent and binds its close
 * ImageButton and RecyclerView. Here the root is the caller's parent, not a view of the layout's
 * own. bind takes any View, searches it for iv_close and then rv_images, and throws naming the
 * first id not found.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

import java.util.Objects;

public final class ViewUniversalWidgetImagePreviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RecyclerView imageList;

  private ViewUniversalWidgetImagePreviewBinding(@NonNull View rootView,
      @NonNull ImageButton ivClose, @NonNull RecyclerView rvImages) {
    this.rootView = rootView;
    this.closeButton = ivClose;
    this.imageList = rvImages;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidgetImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a message naming parent, since inflating into it and binding to it both need
    // a real view.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout's content to the non-null parent, so no
    // separate addView is needed.
    inflater.inflate(R.layout.view_universal_widget_image_preview, parent);
    // Binding to parent makes it the root returned by getRoot, and lookups search everything under
    // it, so a view with the same id already in parent may be found instead.
    return bind(parent);
  }

  @NonNull
  public static ViewUniversalWidgetImagePreviewBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageButton ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_images;
      RecyclerView rvImages = rootView.findViewById(id);
      if (rvImages == null) {
        break missingId;
      }

      // No cast is needed, because the root is kept as a plain View.
      return new ViewUniversalWidgetImagePreviewBinding(rootView, ivClose, rvImages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
