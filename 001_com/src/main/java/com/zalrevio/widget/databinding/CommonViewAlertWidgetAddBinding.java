/*
 * Gives typed access to the nineteen views of the widget-add settings layout. inflate inflates the
 * layout unattached, adds the root to the parent if asked, and hands it to bind. bind looks up
 * each required id under the root in a fixed order. It either builds the binding with every view
 * or throws, naming the first id it could not find. The root must be a LinearLayout, because bind
 * casts it.
 */
package com.zalrevio.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.widget.R;

/**
 * Binding for common_view_alert_widget_add. The classic settings page (BaseWidgetAlertActivity) looks up its own views in the same layout by id.
 */
public final class CommonViewAlertWidgetAddBinding implements ViewBinding {
  /**
   * The root is reachable only through getRoot, while the child views are public final fields.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is non-null once constructed, because bind refuses to build an instance
   * while any lookup fails.
   */
  @NonNull
  public final SeekBar alphaSeekBar;

  @NonNull
  public final TextView alphaValueText;

  @NonNull
  public final TextView appCitySelectButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView cityNameText;

  @NonNull
  public final LinearLayout citySelectLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout extraSettingsLayout;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final ConstraintLayout settingsContentLayout;

  @NonNull
  public final LinearLayout settingsPanel;

  @NonNull
  public final TextView solutionButton;

  @NonNull
  public final View solutionDivider;

  @NonNull
  public final View statusBarPlaceholder;

  @NonNull
  public final LinearLayout titleBarLayout;

  @NonNull
  public final LinearLayout transparencyLayout;

  @NonNull
  public final TextView tutorialButton;

  @NonNull
  public final TextView usageHintText;

  /**
   * The constructor is private, so an instance comes only from inflate or bind, and so always
   * after every lookup has succeeded.
   */
  private CommonViewAlertWidgetAddBinding(@NonNull LinearLayout rootView, @NonNull SeekBar alphaSeekBar, @NonNull TextView alphaValueText, @NonNull TextView appCitySelectButton, @NonNull TextView cancelButton, @NonNull TextView cityNameText, @NonNull LinearLayout citySelectLayout, @NonNull ImageView closeButton, @NonNull LinearLayout extraSettingsLayout, @NonNull FrameLayout previewContainer, @NonNull TextView saveButton, @NonNull ConstraintLayout settingsContentLayout, @NonNull LinearLayout settingsPanel, @NonNull TextView solutionButton, @NonNull View solutionDivider, @NonNull View statusBarPlaceholder, @NonNull LinearLayout titleBarLayout, @NonNull LinearLayout transparencyLayout, @NonNull TextView tutorialButton, @NonNull TextView usageHintText) {
    this.rootView = rootView;
    this.alphaSeekBar = alphaSeekBar;
    this.alphaValueText = alphaValueText;
    this.appCitySelectButton = appCitySelectButton;
    this.cancelButton = cancelButton;
    this.cityNameText = cityNameText;
    this.citySelectLayout = citySelectLayout;
    this.closeButton = closeButton;
    this.extraSettingsLayout = extraSettingsLayout;
    this.previewContainer = previewContainer;
    this.saveButton = saveButton;
    this.settingsContentLayout = settingsContentLayout;
    this.settingsPanel = settingsPanel;
    this.solutionButton = solutionButton;
    this.solutionDivider = solutionDivider;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.titleBarLayout = titleBarLayout;
    this.transparencyLayout = transparencyLayout;
    this.tutorialButton = tutorialButton;
    this.usageHintText = usageHintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonViewAlertWidgetAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent means the root's layout_* attributes are not turned into layout
    // params until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonViewAlertWidgetAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false even when attaching, so inflate returns the layout's own root
    // rather than the parent. bind then receives the right view. With attachToParent true, parent
    // must not be null, or addView throws.
    View root = inflater.inflate(R.layout.common_view_alert_widget_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonViewAlertWidgetAddBinding bind(@NonNull View rootView) {
    // id keeps the id of the current lookup, so after a break the exception can name the view that
    // was missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below; full success returns
    // from inside it.
    missingId: {
      id = R.id.alpha_seek_bar;
      // findViewById searches rootView and its descendants. A view with a matching id anywhere in
      // the tree satisfies the lookup.
      SeekBar alphaSeekBar = rootView.findViewById(id);
      if (alphaSeekBar == null) {
        break missingId;
      }

      id = R.id.alpha_value_text;
      TextView alphaValueText = rootView.findViewById(id);
      if (alphaValueText == null) {
        break missingId;
      }

      id = R.id.app_city_select_button;
      TextView appCitySelectButton = rootView.findViewById(id);
      if (appCitySelectButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.city_name_text;
      TextView cityNameText = rootView.findViewById(id);
      if (cityNameText == null) {
        break missingId;
      }

      id = R.id.city_select_layout;
      LinearLayout citySelectLayout = rootView.findViewById(id);
      if (citySelectLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.extra_settings_layout;
      LinearLayout extraSettingsLayout = rootView.findViewById(id);
      if (extraSettingsLayout == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = rootView.findViewById(id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.settings_content_layout;
      ConstraintLayout settingsContentLayout = rootView.findViewById(id);
      if (settingsContentLayout == null) {
        break missingId;
      }

      id = R.id.settings_panel;
      LinearLayout settingsPanel = rootView.findViewById(id);
      if (settingsPanel == null) {
        break missingId;
      }

      id = R.id.solution_button;
      TextView solutionButton = rootView.findViewById(id);
      if (solutionButton == null) {
        break missingId;
      }

      id = R.id.solution_divider;
      // The divider is looked up as a plain View, so any view class with this id passes.
      View solutionDivider = rootView.findViewById(id);
      if (solutionDivider == null) {
        break missingId;
      }

      id = R.id.status_bar_placeholder;
      View statusBarPlaceholder = rootView.findViewById(id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.title_bar_layout;
      LinearLayout titleBarLayout = rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }

      id = R.id.transparency_layout;
      LinearLayout transparencyLayout = rootView.findViewById(id);
      if (transparencyLayout == null) {
        break missingId;
      }

      id = R.id.tutorial_button;
      TextView tutorialButton = rootView.findViewById(id);
      if (tutorialButton == null) {
        break missingId;
      }

      id = R.id.usage_hint_text;
      TextView usageHintText = rootView.findViewById(id);
      if (usageHintText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a LinearLayout,
      // even when all ids were found.
      return new CommonViewAlertWidgetAddBinding((LinearLayout) rootView, alphaSeekBar, alphaValueText, appCitySelectButton, cancelButton, cityNameText, citySelectLayout, closeButton, extraSettingsLayout, previewContainer, saveButton, settingsContentLayout, settingsPanel, solutionButton, solutionDivider, statusBarPlaceholder, titleBarLayout, transparencyLayout, tutorialButton, usageHintText);
    }
    // getResourceName returns the "package:type/entry" form. If several views are missing, only
    // the first in lookup order is named; for example, close_button is named before save_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
