/*
 * Binds one row layout, item_home_15days_list_big, exposing its time, weather and temperature
 * texts, the content container, an inner RelativeLayout, a spacer view and a bottom divider. The
 * inflate overloads and bind work as in the other bindings: inflate creates the layout and passes
 * it on, and bind checks each id in turn and throws on the first one that is missing.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ItemHome15daysListBigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bottomDivideView and vSpace are typed as plain View, so a view of any class with those ids
   * satisfies bind, while the typed fields throw ClassCastException on a view of the wrong class.
   */
  @NonNull
  public final View bottomDivideView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlItem;

  @NonNull
  public final View vSpace;

  /**
   * The w15d fields carry a trailing 1 in both their field names and their ids; bind searches for
   * exactly w15d_temp1, w15d_time1 and w15d_weather1.
   */
  @NonNull
  public final TextView w15dTemp1;

  @NonNull
  public final TextView w15dTime1;

  @NonNull
  public final TextView w15dWeather1;

  private ItemHome15daysListBigBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomDivideView, @NonNull LinearLayout llContent,
      @NonNull RelativeLayout rlItem, @NonNull View vSpace, @NonNull TextView w15dTemp1,
      @NonNull TextView w15dTime1, @NonNull TextView w15dWeather1) {
    this.rootView = rootView;
    this.bottomDivideView = bottomDivideView;
    this.llContent = llContent;
    this.rlItem = rlItem;
    this.vSpace = vSpace;
    this.w15dTemp1 = w15dTemp1;
    this.w15dTime1 = w15dTime1;
    this.w15dWeather1 = w15dWeather1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHome15daysListBigBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is returned detached and without layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHome15daysListBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_15days_list_big, parent, false);
    // parent must be non-null here; the one-argument overload can pass a null parent only because
    // it also passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHome15daysListBigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_divide_view;
      View bottomDivideView = rootView.findViewById(id);
      if (bottomDivideView == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rl_item;
      RelativeLayout rlItem = rootView.findViewById(id);
      if (rlItem == null) {
        break missingId;
      }

      id = R.id.v_space;
      View vSpace = rootView.findViewById(id);
      if (vSpace == null) {
        break missingId;
      }

      id = R.id.w15d_temp1;
      TextView w15dTemp1 = rootView.findViewById(id);
      if (w15dTemp1 == null) {
        break missingId;
      }

      id = R.id.w15d_time1;
      TextView w15dTime1 = rootView.findViewById(id);
      if (w15dTime1 == null) {
        break missingId;
      }

      id = R.id.w15d_weather1;
      TextView w15dWeather1 = rootView.findViewById(id);
      if (w15dWeather1 == null) {
        break missingId;
      }

      return new ItemHome15daysListBigBinding((RelativeLayout) rootView, bottomDivideView,
          llContent, rlItem, vSpace, w15dTemp1, w15dTime1, w15dWeather1);
    }
    // id still holds the last id tried, which is the first missing one; for example, it is v_space
    // when bottom_divide_view, ll_content and rl_item resolve but v_space does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
