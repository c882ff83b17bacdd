/*
 * Binds the views of the view_home_history_entry_top4 layout to typed fields: a FrameLayout root
 * with seven required children. Either inflate overload ends in bind, which looks up each child by
 * id in a fixed order and builds the binding only once all are found. The first absent id instead
 * raises a NullPointerException naming that resource. Its fields and lookup order match those of
 * the binding for view_home_history_entry_top; only the layout it inflates differs.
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

public final class ViewHomeHistoryEntryTop4Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as FrameLayout, so the layout view with this id must be a FrameLayout or a subclass, or
   * bind fails with ClassCastException rather than NullPointerException.
   */
  @NonNull
  public final FrameLayout flFortyWeatherHistoryContentContainer;

  @NonNull
  public final ImageView ivFortyWeatherVipLogo;

  @NonNull
  public final LinearLayout llHistoryEntrance;

  @NonNull
  public final TextView tvFortyWeatherHistoryLookMore;

  @NonNull
  public final TextView tvHistoryContent;

  @NonNull
  public final TextView tvHistoryTitle;

  @NonNull
  public final TextView tvTitle;

  private ViewHomeHistoryEntryTop4Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flFortyWeatherHistoryContentContainer,
      @NonNull ImageView ivFortyWeatherVipLogo, @NonNull LinearLayout llHistoryEntrance,
      @NonNull TextView tvFortyWeatherHistoryLookMore, @NonNull TextView tvHistoryContent,
      @NonNull TextView tvHistoryTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flFortyWeatherHistoryContentContainer = flFortyWeatherHistoryContentContainer;
    this.ivFortyWeatherVipLogo = ivFortyWeatherVipLogo;
    this.llHistoryEntrance = llHistoryEntrance;
    this.tvFortyWeatherHistoryLookMore = tvFortyWeatherHistoryLookMore;
    this.tvHistoryContent = tvHistoryContent;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeHistoryEntryTop4Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its XML layout_ attributes, and it is
    // left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHistoryEntryTop4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root rather than parent; attaching
    // is then done by hand below when requested.
    View root = inflater.inflate(R.layout.view_home_history_entry_top4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is the single place where children are looked up, so both inflate paths and callers
    // holding an already inflated tree get the same checks.
    return bind(root);
  }

  @NonNull
  public static ViewHomeHistoryEntryTop4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.fl_forty_weather_history_content_container;
      FrameLayout flFortyWeatherHistoryContentContainer = rootView.findViewById(id);
      if (flFortyWeatherHistoryContentContainer == null) {
        break missingId;
      }

      id = R.id.iv_forty_weather_vip_logo;
      ImageView ivFortyWeatherVipLogo = rootView.findViewById(id);
      if (ivFortyWeatherVipLogo == null) {
        break missingId;
      }

      id = R.id.ll_history_entrance;
      LinearLayout llHistoryEntrance = rootView.findViewById(id);
      if (llHistoryEntrance == null) {
        break missingId;
      }

      id = R.id.tv_forty_weather_history_look_more;
      TextView tvFortyWeatherHistoryLookMore = rootView.findViewById(id);
      if (tvFortyWeatherHistoryLookMore == null) {
        break missingId;
      }

      id = R.id.tv_history_content;
      TextView tvHistoryContent = rootView.findViewById(id);
      if (tvHistoryContent == null) {
        break missingId;
      }

      id = R.id.tv_history_title;
      TextView tvHistoryTitle = rootView.findViewById(id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast only after every child check has passed, so a missing child is reported
      // before a wrong root type would be.
      return new ViewHomeHistoryEntryTop4Binding((FrameLayout) rootView,
          flFortyWeatherHistoryContentContainer, ivFortyWeatherVipLogo, llHistoryEntrance,
          tvFortyWeatherHistoryLookMore, tvHistoryContent, tvHistoryTitle, tvTitle);
    }
    // getResourceName turns the id saved at the break into a package:type/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
