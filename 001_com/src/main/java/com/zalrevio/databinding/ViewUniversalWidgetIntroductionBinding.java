/*
 * Inflates view_universal_widget_introduction into a required parent and binds a
 * UniversalWidgetMediaScrollView, a top ImageView and a LinearLayout media container. The parent
 * itself becomes the binding's root. bind takes any View, resolves hsv_media, iv_top_image and
 * ll_media in that order, and throws naming the first id not found.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.settings.widget.UniversalWidgetMediaScrollView;

import java.util.Objects;

public final class ViewUniversalWidgetIntroductionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final UniversalWidgetMediaScrollView mediaScrollView;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final LinearLayout mediaContainer;

  private ViewUniversalWidgetIntroductionBinding(@NonNull View rootView,
      @NonNull UniversalWidgetMediaScrollView hsvMedia, @NonNull ImageView ivTopImage,
      @NonNull LinearLayout llMedia) {
    this.rootView = rootView;
    this.mediaScrollView = hsvMedia;
    this.topImage = ivTopImage;
    this.mediaContainer = llMedia;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidgetIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with a message naming it, because the layout is inflated into
    // parent and bound from it.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to the non-null parent, so the inflated content ends up
    // inside it.
    inflater.inflate(R.layout.view_universal_widget_introduction, parent);
    // Binding from parent rather than an inflated view makes getRoot return the caller's
    // container, and the search covers every view already in it.
    return bind(parent);
  }

  @NonNull
  public static ViewUniversalWidgetIntroductionBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported.
    int id;
    // Example: if ll_media is missing, hsv_media and iv_top_image pass, id is left at ll_media,
    // and the exception names it.
    missingId: {
      id = R.id.hsv_media;
      // The view under hsv_media must be a UniversalWidgetMediaScrollView, or the implicit cast
      // throws ClassCastException rather than reporting a missing id.
      UniversalWidgetMediaScrollView hsvMedia = rootView.findViewById(id);
      if (hsvMedia == null) {
        break missingId;
      }

      id = R.id.iv_top_image;
      ImageView ivTopImage = rootView.findViewById(id);
      if (ivTopImage == null) {
        break missingId;
      }

      id = R.id.ll_media;
      LinearLayout llMedia = rootView.findViewById(id);
      if (llMedia == null) {
        break missingId;
      }

      // The root is passed as a plain View, so any container type works as long as all three ids
      // are found under it.
      return new ViewUniversalWidgetIntroductionBinding(rootView, hsvMedia, ivTopImage, llMedia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
