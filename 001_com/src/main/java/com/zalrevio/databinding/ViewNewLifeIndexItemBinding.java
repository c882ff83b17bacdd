/*
 * Gives typed access to the view_new_life_index_item layout: a LinearLayout container, two
 * ImageViews, a FocusMarqueeTextView title and a TextView, all under a FrameLayout root. The
 * inflate overloads create the tree from the layout resource and pass it to bind. bind resolves
 * the five children by ID in turn and returns a binding only when every one exists; otherwise it
 * throws with the resource name of the first missing ID. After bind returns, the fields never
 * change.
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
import com.zalrevio.R;
import com.zalrevio.view.FocusMarqueeTextView;

/**
 * Binding of one index of the new life-index card: background picture, icon, title and advice.
 */
public final class ViewNewLifeIndexItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView lifeIndexBgImage;

  @NonNull
  public final ImageView lifeIndexImage;

  @NonNull
  public final FocusMarqueeTextView lifeIndexTitle;

  @NonNull
  public final TextView lifeIndexContent;

  private ViewNewLifeIndexItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container, @NonNull ImageView lifeIndexBgImage, @NonNull ImageView lifeIndexImage, @NonNull FocusMarqueeTextView lifeIndexTitle, @NonNull TextView lifeIndexContent) {
    this.rootView = rootView;
    this.container = container;
    this.lifeIndexBgImage = lifeIndexBgImage;
    this.lifeIndexImage = lifeIndexImage;
    this.lifeIndexTitle = lifeIndexTitle;
    this.lifeIndexContent = lifeIndexContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewLifeIndexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewLifeIndexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, because addView below does the
    // attaching. The parent still supplies layout params, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_new_life_index_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewLifeIndexItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names exactly the view that was
    // missing. For example, if life_index_image is absent, container and life_index_bg_image pass
    // and the message names life_index_image.
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.life_index_bg_image;
      ImageView lifeIndexBgImage = rootView.findViewById(id);
      if (lifeIndexBgImage == null) {
        break missingId;
      }

      id = R.id.life_index_image;
      ImageView lifeIndexImage = rootView.findViewById(id);
      if (lifeIndexImage == null) {
        break missingId;
      }

      id = R.id.life_index_title;
      FocusMarqueeTextView lifeIndexTitle = rootView.findViewById(id);
      if (lifeIndexTitle == null) {
        break missingId;
      }

      id = R.id.life_index_content;
      TextView lifeIndexContent = rootView.findViewById(id);
      if (lifeIndexContent == null) {
        break missingId;
      }

      return new ViewNewLifeIndexItemBinding((FrameLayout) rootView, container, lifeIndexBgImage, lifeIndexImage, lifeIndexTitle, lifeIndexContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
