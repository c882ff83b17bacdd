/*
 * Inflates or wraps the view_new_life_index_item_tqyb_a layout, with a FrameLayout root and seven
 * required children, among them a SafeShadowLayout and a FocusMarqueeTextView. Both inflate
 * overloads delegate to bind, which resolves each id in order and either builds the immutable
 * holder or throws with the first missing id.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.view.SafeShadowLayout;
import com.zalrevio.R;
import com.zalrevio.view.FocusMarqueeTextView;

public final class ViewNewLifeIndexItemTqybABinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView lifeIndexImageCard;

  @NonNull
  public final ImageView lifeIndexBgImage;

  @NonNull
  public final ImageView lifeIndexImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SafeShadowLayout lifeIndexImageShadow;

  @NonNull
  public final TextView lifeIndexContent;

  @NonNull
  public final FocusMarqueeTextView lifeIndexTitle;

  /**
   * Parameter names follow the ids (cvLifeIndexImg, ivLifeIndexBgImg) while fields use other
   * names; only position links them, so the two ImageViews and the TextView/FocusMarqueeTextView
   * pair must stay in the same order as in bind's call.
   */
  private ViewNewLifeIndexItemTqybABinding(@NonNull FrameLayout rootView,
      @NonNull CardView cvLifeIndexImg, @NonNull ImageView ivLifeIndexBgImg,
      @NonNull ImageView ivLifeIndexImg, @NonNull ConstraintLayout llContainer,
      @NonNull SafeShadowLayout sslLifeIndexImg, @NonNull TextView tvLifeIndexContent,
      @NonNull FocusMarqueeTextView tvLifeIndexTitle) {
    this.rootView = rootView;
    this.lifeIndexImageCard = cvLifeIndexImg;
    this.lifeIndexBgImage = ivLifeIndexBgImg;
    this.lifeIndexImage = ivLifeIndexImg;
    this.container = llContainer;
    this.lifeIndexImageShadow = sslLifeIndexImg;
    this.lifeIndexContent = tvLifeIndexContent;
    this.lifeIndexTitle = tvLifeIndexTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewLifeIndexItemTqybABinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root has no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewLifeIndexItemTqybABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps bind working on the layout's root rather than on parent, which inflating
    // with attach true would return; attaching by hand afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.view_new_life_index_item_tqyb_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewLifeIndexItemTqybABinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported.
    int id;
    // Example trace: if tv_life_index_title is missing, the six earlier lookups succeed, id is
    // left at tv_life_index_title, the break skips the constructor, and the exception names that
    // id.
    missingId: {
      id = R.id.cv_life_index_img;
      CardView lifeIndexImageCard = rootView.findViewById(id);
      if (lifeIndexImageCard == null) {
        break missingId;
      }

      id = R.id.iv_life_index_bg_img;
      ImageView lifeIndexBgImage = rootView.findViewById(id);
      if (lifeIndexBgImage == null) {
        break missingId;
      }

      id = R.id.iv_life_index_img;
      ImageView lifeIndexImage = rootView.findViewById(id);
      if (lifeIndexImage == null) {
        break missingId;
      }

      id = R.id.ll_container;
      // The container field is found under ll_container but must be a ConstraintLayout; a view of
      // another class throws ClassCastException rather than being reported as missing.
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ssl_life_index_img;
      // The layout must declare SafeShadowLayout for this id.
      SafeShadowLayout lifeIndexImageShadow = rootView.findViewById(id);
      if (lifeIndexImageShadow == null) {
        break missingId;
      }

      id = R.id.tv_life_index_content;
      TextView lifeIndexContent = rootView.findViewById(id);
      if (lifeIndexContent == null) {
        break missingId;
      }

      id = R.id.tv_life_index_title;
      // The layout must put a FocusMarqueeTextView under this id; a plain TextView fails the
      // implicit cast.
      FocusMarqueeTextView lifeIndexTitle = rootView.findViewById(id);
      if (lifeIndexTitle == null) {
        break missingId;
      }

      // The root cast makes a FrameLayout top view a precondition for the whole binding.
      return new ViewNewLifeIndexItemTqybABinding((FrameLayout) rootView, lifeIndexImageCard,
          lifeIndexBgImage, lifeIndexImage, container, lifeIndexImageShadow, lifeIndexContent,
          lifeIndexTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
