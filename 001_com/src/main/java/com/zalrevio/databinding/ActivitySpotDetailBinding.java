/*
 * Binds the activity_spot_detail view tree: inflate builds it from the layout and calls bind,
 * which resolves thirteen views by ID in a fixed order. bind then passes them with the
 * LinearLayout root to the private constructor. The views are typed only as LinearLayout,
 * ImageView or TextView, and the binding fills none of them. All text, images and visibility are
 * set by the caller through the public final fields.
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
 * View binding of R.layout.activity_spot_detail (written by hand, as the build would generate it).
 */
public final class ActivitySpotDetailBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; bind casts the passed root to LinearLayout before
   * storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * R.id.title_bar is also looked up by ActivityResidentNotificationSettingBinding, which expects
   * a RelativeLayout there. Each binding checks only its own layout, so the two types can differ,
   * but here a title_bar that is not a LinearLayout throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout stateLayout;

  @NonNull
  public final ImageView stateIcon;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final TextView bestTimeText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView weatherText;

  @NonNull
  public final TextView descriptionText;

  /**
   * Takes the thirteen views in bind's lookup order. It is private and the only constructor, so
   * every instance comes from bind with all fields non-null.
   */
  private ActivitySpotDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout titleBar, @NonNull ImageView backView, @NonNull TextView titleText, @NonNull TextView statusText, @NonNull LinearLayout contentView, @NonNull ImageView imageView, @NonNull LinearLayout stateLayout, @NonNull ImageView stateIcon, @NonNull TextView stateText, @NonNull TextView bestTimeText, @NonNull TextView addressText, @NonNull TextView weatherText, @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.backView = backView;
    this.titleText = titleText;
    this.statusText = statusText;
    this.contentView = contentView;
    this.imageView = imageView;
    this.stateLayout = stateLayout;
    this.stateIcon = stateIcon;
    this.stateText = stateText;
    this.bestTimeText = bestTimeText;
    this.addressText = addressText;
    this.weatherText = weatherText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpotDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without a container's layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpotDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root. The parent only lends layout
    // params, and addView attaches when asked; attachToParent true with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.activity_spot_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpotDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the failed ID. Example: if
    // state_icon is missing, seven lookups have passed, id is R.id.state_icon at the break, and
    // the five text lookups after it never run.
    missingId: {
      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.state_layout;
      LinearLayout stateLayout = rootView.findViewById(id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.state_icon;
      ImageView stateIcon = rootView.findViewById(id);
      if (stateIcon == null) {
        break missingId;
      }

      id = R.id.state_text;
      TextView stateText = rootView.findViewById(id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.best_time_text;
      TextView bestTimeText = rootView.findViewById(id);
      if (bestTimeText == null) {
        break missingId;
      }

      id = R.id.address_text;
      TextView addressText = rootView.findViewById(id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.weather_text;
      TextView weatherText = rootView.findViewById(id);
      if (weatherText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups pass. A root of another class throws
      // ClassCastException here, not the missing-view error.
      return new ActivitySpotDetailBinding((LinearLayout) rootView, titleBar, backView, titleText, statusText, contentView, imageView, stateLayout, stateIcon, stateText, bestTimeText, addressText, weatherText, descriptionText);
    }
    // getResourceName turns the int ID into a name of the form package:id/entry. For the
    // state_icon case, the message ends with package:id/state_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
