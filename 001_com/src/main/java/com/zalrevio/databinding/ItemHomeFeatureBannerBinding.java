/*
 * Gives typed access to the views of the item_home_feature_banner layout, whose root is a
 * CardView. Both inflate overloads end in bind. bind finds seven child views by ID in a fixed
 * order. It then either builds the holder through the private constructor or throws, naming the
 * first ID it could not find. Every field is final and is set once, there.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.EllipsizeTextView;

public final class ItemHomeFeatureBannerBinding implements ViewBinding {
  /**
   * getRoot returns this with its CardView type. bind casts the given view to CardView only after
   * all seven lookups succeed, so a root of another type fails with ClassCastException, not with
   * the missing-view message.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvIconContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout recBannerContent;

  @NonNull
  public final EllipsizeTextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * This is the last view bind looks up, so its absence is reported only when the six views before
   * it were all found.
   */
  @NonNull
  public final EllipsizeTextView tvTyphoonBannerContent;

  private ItemHomeFeatureBannerBinding(@NonNull CardView rootView,
      @NonNull CardView cvIconContainer, @NonNull ImageView ivClose, @NonNull ImageView ivIcon,
      @NonNull RelativeLayout recBannerContent, @NonNull EllipsizeTextView tvContent,
      @NonNull TextView tvTitle, @NonNull EllipsizeTextView tvTyphoonBannerContent) {
    this.rootView = rootView;
    this.cvIconContainer = cvIconContainer;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.recBannerContent = recBannerContent;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.tvTyphoonBannerContent = tvTyphoonBannerContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeFeatureBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes produce no LayoutParams, so whoever adds
    // the view later has to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeFeatureBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so that the root's layout_* attributes become LayoutParams for that
    // parent; the attaching is kept to the step below.
    View root = inflater.inflate(R.layout.item_home_feature_banner, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and then parent must be non-null or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeFeatureBannerBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding that lookup's
    // resource. For example, if cv_icon_container is found but iv_close is not, id is
    // R.id.iv_close and the message ends with a name of the form package:id/iv_close.
    missingId: {
      id = R.id.cv_icon_container;
      CardView cvIconContainer = rootView.findViewById(id);
      if (cvIconContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rec_banner_content;
      RelativeLayout recBannerContent = rootView.findViewById(id);
      if (recBannerContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      EllipsizeTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_typhoon_banner_content;
      EllipsizeTextView tvTyphoonBannerContent = rootView.findViewById(id);
      if (tvTyphoonBannerContent == null) {
        break missingId;
      }

      return new ItemHomeFeatureBannerBinding((CardView) rootView, cvIconContainer, ivClose, ivIcon,
          recBannerContent, tvContent, tvTitle, tvTyphoonBannerContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
