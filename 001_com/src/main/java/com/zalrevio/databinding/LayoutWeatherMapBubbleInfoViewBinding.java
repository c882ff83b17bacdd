/*
 * Takes one inflated LinearLayout tree and resolves 42 views inside it by ID, so callers can fill
 * and show the bubble's sections through fields instead of repeated searches. inflate builds the
 * tree from layout_weather_map_bubble_info_view and passes it on to bind. bind walks the IDs in a
 * fixed order and stops at the first absent one with a NullPointerException. Only a complete tree
 * yields an instance, so every public field is non-null for the life of the object.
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
 * Binding for the weather map bubble: area weather, typhoon, landing, no-typhoon and earthquake blocks and the close button.
 */
public final class LayoutWeatherMapBubbleInfoViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same view that was passed to bind, so it
   * is the one to add to or remove from a container.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind checks area_name_entry_view before any other ID, so a layout lacking several IDs reports
   * this one first.
   */
  @NonNull
  public final LinearLayout areaNameEntryView;

  @NonNull
  public final LinearLayout summaryEntryView;

  @NonNull
  public final TextView boldTipText;

  @NonNull
  public final TextView compactTitleText;

  @NonNull
  public final TextView captionText;

  /**
   * Each section container gets its own field alongside the text views inside it. A caller can
   * change the container's visibility and set the texts without any further lookup.
   */
  @NonNull
  public final LinearLayout typhoonPathContainer;

  @NonNull
  public final LinearLayout typhoonHeaderLayout;

  @NonNull
  public final TextView typhoonNameText;

  @NonNull
  public final TextView typhoonTimeText;

  @NonNull
  public final TextView typhoonUpdateText;

  @NonNull
  public final LinearLayout typhoonInfoLayout;

  /**
   * Labels and values come in pairs for the location, wind, move and pressure rows, and each row
   * also has its own layout field. bind fetches them row by row in that order.
   */
  @NonNull
  public final TextView typhoonLocationLabel;

  @NonNull
  public final TextView typhoonLocationText;

  @NonNull
  public final LinearLayout typhoonWindLayout;

  @NonNull
  public final TextView typhoonWindLabel;

  @NonNull
  public final TextView typhoonWindText;

  @NonNull
  public final LinearLayout typhoonMoveLayout;

  @NonNull
  public final TextView typhoonMoveLabel;

  @NonNull
  public final TextView typhoonMoveText;

  @NonNull
  public final LinearLayout typhoonPressureLayout;

  @NonNull
  public final TextView typhoonPressureLabel;

  @NonNull
  public final TextView typhoonPressureText;

  /**
   * The landing, no-typhoon and earthquake containers are all required together. A layout that
   * drops any one of these blocks cannot be bound at all.
   */
  @NonNull
  public final LinearLayout typhoonLandingContainer;

  @NonNull
  public final TextView landingTitleText;

  @NonNull
  public final TextView landingInfoText;

  @NonNull
  public final LinearLayout noTyphoonContainer;

  @NonNull
  public final TextView noTyphoonTitleText;

  @NonNull
  public final TextView noTyphoonSubtitleText;

  @NonNull
  public final LinearLayout earthquakeContainer;

  @NonNull
  public final TextView earthquakeHeadingText;

  @NonNull
  public final TextView earthquakeBoldText;

  @NonNull
  public final TextView earthquakeLevelText;

  @NonNull
  public final TextView earthquakeTimeText;

  @NonNull
  public final LinearLayout earthquakeInfoLayout;

  @NonNull
  public final TextView earthquakeLocationLabel;

  @NonNull
  public final TextView earthquakeLocationText;

  @NonNull
  public final TextView earthquakeCoordinateLabel;

  @NonNull
  public final TextView earthquakeCoordinateText;

  @NonNull
  public final TextView earthquakeDepthLabel;

  @NonNull
  public final TextView earthquakeDepthText;

  /**
   * earthquakeErrorContainer is bound apart from earthquakeContainer. Because every lookup
   * searches from the root, bind does not depend on whether one sits inside the other.
   */
  @NonNull
  public final LinearLayout earthquakeErrorContainer;

  /**
   * closeButton is the only ImageView here and the last ID checked, so its absence is reported
   * only when every earlier ID was found.
   */
  @NonNull
  public final ImageView closeButton;

  /**
   * Private, and reached only from bind after all lookups succeed. The field list, this parameter
   * list and the call at the end of bind must match argument for argument. Many parameters share a
   * type, so swapping two TextView arguments would compile and bind the wrong views.
   */
  private LayoutWeatherMapBubbleInfoViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout areaNameEntryView, @NonNull LinearLayout summaryEntryView, @NonNull TextView boldTipText, @NonNull TextView compactTitleText, @NonNull TextView captionText, @NonNull LinearLayout typhoonPathContainer, @NonNull LinearLayout typhoonHeaderLayout, @NonNull TextView typhoonNameText, @NonNull TextView typhoonTimeText, @NonNull TextView typhoonUpdateText, @NonNull LinearLayout typhoonInfoLayout, @NonNull TextView typhoonLocationLabel, @NonNull TextView typhoonLocationText, @NonNull LinearLayout typhoonWindLayout, @NonNull TextView typhoonWindLabel, @NonNull TextView typhoonWindText, @NonNull LinearLayout typhoonMoveLayout, @NonNull TextView typhoonMoveLabel, @NonNull TextView typhoonMoveText, @NonNull LinearLayout typhoonPressureLayout, @NonNull TextView typhoonPressureLabel, @NonNull TextView typhoonPressureText, @NonNull LinearLayout typhoonLandingContainer, @NonNull TextView landingTitleText, @NonNull TextView landingInfoText, @NonNull LinearLayout noTyphoonContainer, @NonNull TextView noTyphoonTitleText, @NonNull TextView noTyphoonSubtitleText, @NonNull LinearLayout earthquakeContainer, @NonNull TextView earthquakeHeadingText, @NonNull TextView earthquakeBoldText, @NonNull TextView earthquakeLevelText, @NonNull TextView earthquakeTimeText, @NonNull LinearLayout earthquakeInfoLayout, @NonNull TextView earthquakeLocationLabel, @NonNull TextView earthquakeLocationText, @NonNull TextView earthquakeCoordinateLabel, @NonNull TextView earthquakeCoordinateText, @NonNull TextView earthquakeDepthLabel, @NonNull TextView earthquakeDepthText, @NonNull LinearLayout earthquakeErrorContainer, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.areaNameEntryView = areaNameEntryView;
    this.summaryEntryView = summaryEntryView;
    this.boldTipText = boldTipText;
    this.compactTitleText = compactTitleText;
    this.captionText = captionText;
    this.typhoonPathContainer = typhoonPathContainer;
    this.typhoonHeaderLayout = typhoonHeaderLayout;
    this.typhoonNameText = typhoonNameText;
    this.typhoonTimeText = typhoonTimeText;
    this.typhoonUpdateText = typhoonUpdateText;
    this.typhoonInfoLayout = typhoonInfoLayout;
    this.typhoonLocationLabel = typhoonLocationLabel;
    this.typhoonLocationText = typhoonLocationText;
    this.typhoonWindLayout = typhoonWindLayout;
    this.typhoonWindLabel = typhoonWindLabel;
    this.typhoonWindText = typhoonWindText;
    this.typhoonMoveLayout = typhoonMoveLayout;
    this.typhoonMoveLabel = typhoonMoveLabel;
    this.typhoonMoveText = typhoonMoveText;
    this.typhoonPressureLayout = typhoonPressureLayout;
    this.typhoonPressureLabel = typhoonPressureLabel;
    this.typhoonPressureText = typhoonPressureText;
    this.typhoonLandingContainer = typhoonLandingContainer;
    this.landingTitleText = landingTitleText;
    this.landingInfoText = landingInfoText;
    this.noTyphoonContainer = noTyphoonContainer;
    this.noTyphoonTitleText = noTyphoonTitleText;
    this.noTyphoonSubtitleText = noTyphoonSubtitleText;
    this.earthquakeContainer = earthquakeContainer;
    this.earthquakeHeadingText = earthquakeHeadingText;
    this.earthquakeBoldText = earthquakeBoldText;
    this.earthquakeLevelText = earthquakeLevelText;
    this.earthquakeTimeText = earthquakeTimeText;
    this.earthquakeInfoLayout = earthquakeInfoLayout;
    this.earthquakeLocationLabel = earthquakeLocationLabel;
    this.earthquakeLocationText = earthquakeLocationText;
    this.earthquakeCoordinateLabel = earthquakeCoordinateLabel;
    this.earthquakeCoordinateText = earthquakeCoordinateText;
    this.earthquakeDepthLabel = earthquakeDepthLabel;
    this.earthquakeDepthText = earthquakeDepthText;
    this.earthquakeErrorContainer = earthquakeErrorContainer;
    this.closeButton = closeButton;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use it as one without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent gives the root no layout params from its XML layout attributes. The
   * container that adds it later sets them or uses its defaults.
   */
  @NonNull
  public static LayoutWeatherMapBubbleInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeatherMapBubbleInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params are built for that container. attachToRoot
    // stays false, so addView below does the attaching, and a true attachToParent with a null
    // parent throws at that call.
    View root = inflater.inflate(R.layout.layout_weather_map_bubble_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeatherMapBubbleInfoViewBinding bind(@NonNull View rootView) {
    // id is updated before every lookup and is the only state carried out of the labeled block, so
    // the error path can name the view that failed. A new lookup added without its own assignment
    // would make the message name the previous ID.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants and returns null when nothing has
      // the ID. The generic result is cast to LinearLayout on assignment, so a view of another
      // class with this ID fails with a ClassCastException instead.
      id = R.id.area_name_entry_view;
      LinearLayout areaNameEntryView = rootView.findViewById(id);
      if (areaNameEntryView == null) {
        break missingId;
      }

      id = R.id.summary_entry_view;
      LinearLayout summaryEntryView = rootView.findViewById(id);
      if (summaryEntryView == null) {
        break missingId;
      }

      id = R.id.bold_tip_text;
      TextView boldTipText = rootView.findViewById(id);
      if (boldTipText == null) {
        break missingId;
      }

      id = R.id.compact_title_text;
      TextView compactTitleText = rootView.findViewById(id);
      if (compactTitleText == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = rootView.findViewById(id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.typhoon_path_container;
      LinearLayout typhoonPathContainer = rootView.findViewById(id);
      if (typhoonPathContainer == null) {
        break missingId;
      }

      id = R.id.typhoon_header_layout;
      LinearLayout typhoonHeaderLayout = rootView.findViewById(id);
      if (typhoonHeaderLayout == null) {
        break missingId;
      }

      // The same R.id.typhoon_name_text constant is used by LayoutTyphoonStartPointBubbleBinding.
      // This does not clash, because each bind searches only the tree it is given.
      id = R.id.typhoon_name_text;
      TextView typhoonNameText = rootView.findViewById(id);
      if (typhoonNameText == null) {
        break missingId;
      }

      id = R.id.typhoon_time_text;
      TextView typhoonTimeText = rootView.findViewById(id);
      if (typhoonTimeText == null) {
        break missingId;
      }

      id = R.id.typhoon_update_text;
      TextView typhoonUpdateText = rootView.findViewById(id);
      if (typhoonUpdateText == null) {
        break missingId;
      }

      id = R.id.typhoon_info_layout;
      LinearLayout typhoonInfoLayout = rootView.findViewById(id);
      if (typhoonInfoLayout == null) {
        break missingId;
      }

      id = R.id.typhoon_location_label;
      TextView typhoonLocationLabel = rootView.findViewById(id);
      if (typhoonLocationLabel == null) {
        break missingId;
      }

      id = R.id.typhoon_location_text;
      TextView typhoonLocationText = rootView.findViewById(id);
      if (typhoonLocationText == null) {
        break missingId;
      }

      // Every lookup starts from rootView rather than from the row layout found just before.
      // Moving a label or value into another container of the layout keeps binding intact as long
      // as its ID is unchanged.
      id = R.id.typhoon_wind_layout;
      LinearLayout typhoonWindLayout = rootView.findViewById(id);
      if (typhoonWindLayout == null) {
        break missingId;
      }

      id = R.id.typhoon_wind_label;
      TextView typhoonWindLabel = rootView.findViewById(id);
      if (typhoonWindLabel == null) {
        break missingId;
      }

      id = R.id.typhoon_wind_text;
      TextView typhoonWindText = rootView.findViewById(id);
      if (typhoonWindText == null) {
        break missingId;
      }

      id = R.id.typhoon_move_layout;
      LinearLayout typhoonMoveLayout = rootView.findViewById(id);
      if (typhoonMoveLayout == null) {
        break missingId;
      }

      id = R.id.typhoon_move_label;
      TextView typhoonMoveLabel = rootView.findViewById(id);
      if (typhoonMoveLabel == null) {
        break missingId;
      }

      id = R.id.typhoon_move_text;
      TextView typhoonMoveText = rootView.findViewById(id);
      if (typhoonMoveText == null) {
        break missingId;
      }

      id = R.id.typhoon_pressure_layout;
      LinearLayout typhoonPressureLayout = rootView.findViewById(id);
      if (typhoonPressureLayout == null) {
        break missingId;
      }

      id = R.id.typhoon_pressure_label;
      TextView typhoonPressureLabel = rootView.findViewById(id);
      if (typhoonPressureLabel == null) {
        break missingId;
      }

      id = R.id.typhoon_pressure_text;
      TextView typhoonPressureText = rootView.findViewById(id);
      if (typhoonPressureText == null) {
        break missingId;
      }

      id = R.id.typhoon_landing_container;
      LinearLayout typhoonLandingContainer = rootView.findViewById(id);
      if (typhoonLandingContainer == null) {
        break missingId;
      }

      id = R.id.landing_title_text;
      TextView landingTitleText = rootView.findViewById(id);
      if (landingTitleText == null) {
        break missingId;
      }

      id = R.id.landing_info_text;
      TextView landingInfoText = rootView.findViewById(id);
      if (landingInfoText == null) {
        break missingId;
      }

      // If two views in the tree share an ID, findViewById returns the first one its search
      // reaches. Each ID here must therefore be unique within the layout for its field to point at
      // the intended view.
      id = R.id.no_typhoon_container;
      LinearLayout noTyphoonContainer = rootView.findViewById(id);
      if (noTyphoonContainer == null) {
        break missingId;
      }

      id = R.id.no_typhoon_title_text;
      TextView noTyphoonTitleText = rootView.findViewById(id);
      if (noTyphoonTitleText == null) {
        break missingId;
      }

      id = R.id.no_typhoon_subtitle_text;
      TextView noTyphoonSubtitleText = rootView.findViewById(id);
      if (noTyphoonSubtitleText == null) {
        break missingId;
      }

      id = R.id.earthquake_container;
      LinearLayout earthquakeContainer = rootView.findViewById(id);
      if (earthquakeContainer == null) {
        break missingId;
      }

      id = R.id.earthquake_heading_text;
      TextView earthquakeHeadingText = rootView.findViewById(id);
      if (earthquakeHeadingText == null) {
        break missingId;
      }

      id = R.id.earthquake_bold_text;
      TextView earthquakeBoldText = rootView.findViewById(id);
      if (earthquakeBoldText == null) {
        break missingId;
      }

      id = R.id.earthquake_level_text;
      TextView earthquakeLevelText = rootView.findViewById(id);
      if (earthquakeLevelText == null) {
        break missingId;
      }

      id = R.id.earthquake_time_text;
      TextView earthquakeTimeText = rootView.findViewById(id);
      if (earthquakeTimeText == null) {
        break missingId;
      }

      id = R.id.earthquake_info_layout;
      LinearLayout earthquakeInfoLayout = rootView.findViewById(id);
      if (earthquakeInfoLayout == null) {
        break missingId;
      }

      id = R.id.earthquake_location_label;
      TextView earthquakeLocationLabel = rootView.findViewById(id);
      if (earthquakeLocationLabel == null) {
        break missingId;
      }

      id = R.id.earthquake_location_text;
      TextView earthquakeLocationText = rootView.findViewById(id);
      if (earthquakeLocationText == null) {
        break missingId;
      }

      id = R.id.earthquake_coordinate_label;
      TextView earthquakeCoordinateLabel = rootView.findViewById(id);
      if (earthquakeCoordinateLabel == null) {
        break missingId;
      }

      id = R.id.earthquake_coordinate_text;
      TextView earthquakeCoordinateText = rootView.findViewById(id);
      if (earthquakeCoordinateText == null) {
        break missingId;
      }

      id = R.id.earthquake_depth_label;
      TextView earthquakeDepthLabel = rootView.findViewById(id);
      if (earthquakeDepthLabel == null) {
        break missingId;
      }

      id = R.id.earthquake_depth_text;
      TextView earthquakeDepthText = rootView.findViewById(id);
      if (earthquakeDepthText == null) {
        break missingId;
      }

      id = R.id.earthquake_error_container;
      LinearLayout earthquakeErrorContainer = rootView.findViewById(id);
      if (earthquakeErrorContainer == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // Reached only when all 42 lookups returned non-null. The cast of rootView throws a
      // ClassCastException if the layout's root is not a LinearLayout, after every child lookup
      // has already run.
      return new LayoutWeatherMapBubbleInfoViewBinding((LinearLayout) rootView, areaNameEntryView, summaryEntryView, boldTipText, compactTitleText, captionText, typhoonPathContainer, typhoonHeaderLayout, typhoonNameText, typhoonTimeText, typhoonUpdateText, typhoonInfoLayout, typhoonLocationLabel, typhoonLocationText, typhoonWindLayout, typhoonWindLabel, typhoonWindText, typhoonMoveLayout, typhoonMoveLabel, typhoonMoveText, typhoonPressureLayout, typhoonPressureLabel, typhoonPressureText, typhoonLandingContainer, landingTitleText, landingInfoText, noTyphoonContainer, noTyphoonTitleText, noTyphoonSubtitleText, earthquakeContainer, earthquakeHeadingText, earthquakeBoldText, earthquakeLevelText, earthquakeTimeText, earthquakeInfoLayout, earthquakeLocationLabel, earthquakeLocationText, earthquakeCoordinateLabel, earthquakeCoordinateText, earthquakeDepthLabel, earthquakeDepthText, earthquakeErrorContainer, closeButton);
    }
    // getResourceName turns the integer into package:type/entry form, so the message ends in the
    // XML name, for example id/close_button when only the close button is absent. An ID with no
    // resource name throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
