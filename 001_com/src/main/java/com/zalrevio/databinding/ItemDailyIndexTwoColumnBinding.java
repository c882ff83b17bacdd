/*
 * Gives typed access to the nineteen named views of item_daily_index_two_column: two matching
 * cells, each with a container, icon, value and title, and the views grouped under graph, intro
 * and extension ids. The inflate overloads create the row and pass its root to bind. bind searches
 * the tree once per id in a fixed order and only builds the instance when every lookup succeeds.
 * Holding the references avoids repeated findViewById calls each time a row is filled.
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
import com.zalrevio.module.weather.fifteendays.view.humidityvisibility.HumVisView;

/**
 * Binding of a row of two index cells and the panel of the expanded one.
 */
public final class ItemDailyIndexTwoColumnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The left_ and right_ ids form matching sets of container, icon, value and title. bind checks
   * the whole left set before any right id.
   */
  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView leftValue;

  @NonNull
  public final TextView leftTitle;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView rightValue;

  @NonNull
  public final TextView rightTitle;

  @NonNull
  public final LinearLayout graphContainer;

  @NonNull
  public final LinearLayout introLayout;

  /**
   * Two separate views of the same HumVisView class, told apart only by their ids
   * common_graph_view and wind_graph_view.
   */
  @NonNull
  public final HumVisView commonGraphView;

  @NonNull
  public final HumVisView windGraphView;

  @NonNull
  public final TextView introductionView;

  /**
   * extensionLayout is a FrameLayout, while extensionContainer is a LinearLayout; both are bound
   * whether or not they are shown.
   */
  @NonNull
  public final FrameLayout extensionLayout;

  @NonNull
  public final ImageView extensionBgView;

  @NonNull
  public final ImageView extensionIconView;

  @NonNull
  public final TextView extensionTitleView;

  @NonNull
  public final LinearLayout extensionContainer;

  /**
   * Private; only bind calls it, after checking all nineteen arguments in this same order.
   */
  private ItemDailyIndexTwoColumnBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout leftContainer, @NonNull ImageView leftIcon, @NonNull TextView leftValue, @NonNull TextView leftTitle, @NonNull LinearLayout rightContainer, @NonNull ImageView rightIcon, @NonNull TextView rightValue, @NonNull TextView rightTitle, @NonNull LinearLayout graphContainer, @NonNull LinearLayout introLayout, @NonNull HumVisView commonGraphView, @NonNull HumVisView windGraphView, @NonNull TextView introductionView, @NonNull FrameLayout extensionLayout, @NonNull ImageView extensionBgView, @NonNull ImageView extensionIconView, @NonNull TextView extensionTitleView, @NonNull LinearLayout extensionContainer) {
    this.rootView = rootView;
    this.leftContainer = leftContainer;
    this.leftIcon = leftIcon;
    this.leftValue = leftValue;
    this.leftTitle = leftTitle;
    this.rightContainer = rightContainer;
    this.rightIcon = rightIcon;
    this.rightValue = rightValue;
    this.rightTitle = rightTitle;
    this.graphContainer = graphContainer;
    this.introLayout = introLayout;
    this.commonGraphView = commonGraphView;
    this.windGraphView = windGraphView;
    this.introductionView = introductionView;
    this.extensionLayout = extensionLayout;
    this.extensionBgView = extensionBgView;
    this.extensionIconView = extensionIconView;
    this.extensionTitleView = extensionTitleView;
    this.extensionContainer = extensionContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyIndexTwoColumnBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). The row is returned detached and without
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyIndexTwoColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Adding the row by hand
    // afterwards keeps root as the row itself, which is what bind expects.
    View root = inflater.inflate(R.layout.item_daily_index_two_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyIndexTwoColumnBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so the error can name it. With nineteen checks in a
    // row, a missing extension_container, the last one, means all eighteen views before it were
    // found and then dropped when the block exits.
    int id;
    missingId: {
      id = R.id.left_container;
      LinearLayout leftContainer = rootView.findViewById(id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.left_value;
      TextView leftValue = rootView.findViewById(id);
      if (leftValue == null) {
        break missingId;
      }

      id = R.id.left_title;
      TextView leftTitle = rootView.findViewById(id);
      if (leftTitle == null) {
        break missingId;
      }

      id = R.id.right_container;
      LinearLayout rightContainer = rootView.findViewById(id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.right_value;
      TextView rightValue = rootView.findViewById(id);
      if (rightValue == null) {
        break missingId;
      }

      id = R.id.right_title;
      TextView rightTitle = rootView.findViewById(id);
      if (rightTitle == null) {
        break missingId;
      }

      id = R.id.graph_container;
      LinearLayout graphContainer = rootView.findViewById(id);
      if (graphContainer == null) {
        break missingId;
      }

      id = R.id.intro_layout;
      LinearLayout introLayout = rootView.findViewById(id);
      if (introLayout == null) {
        break missingId;
      }

      id = R.id.common_graph_view;
      // The assignment casts the result to HumVisView, so a view of another class under this id
      // throws ClassCastException instead of reaching the null check.
      HumVisView commonGraphView = rootView.findViewById(id);
      if (commonGraphView == null) {
        break missingId;
      }

      id = R.id.wind_graph_view;
      HumVisView windGraphView = rootView.findViewById(id);
      if (windGraphView == null) {
        break missingId;
      }

      id = R.id.introduction_view;
      TextView introductionView = rootView.findViewById(id);
      if (introductionView == null) {
        break missingId;
      }

      id = R.id.extension_layout;
      FrameLayout extensionLayout = rootView.findViewById(id);
      if (extensionLayout == null) {
        break missingId;
      }

      id = R.id.extension_bg_view;
      ImageView extensionBgView = rootView.findViewById(id);
      if (extensionBgView == null) {
        break missingId;
      }

      id = R.id.extension_icon_view;
      ImageView extensionIconView = rootView.findViewById(id);
      if (extensionIconView == null) {
        break missingId;
      }

      id = R.id.extension_title_view;
      TextView extensionTitleView = rootView.findViewById(id);
      if (extensionTitleView == null) {
        break missingId;
      }

      id = R.id.extension_container;
      LinearLayout extensionContainer = rootView.findViewById(id);
      if (extensionContainer == null) {
        break missingId;
      }

      // Every lookup succeeded. The root must be a LinearLayout, otherwise this cast throws
      // ClassCastException.
      return new ItemDailyIndexTwoColumnBinding((LinearLayout) rootView, leftContainer, leftIcon, leftValue, leftTitle, rightContainer, rightIcon, rightValue, rightTitle, graphContainer, introLayout, commonGraphView, windGraphView, introductionView, extensionLayout, extensionBgView, extensionIconView, extensionTitleView, extensionContainer);
    }
    // Turns the remembered id into its package:id/entry name so the exception identifies the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
