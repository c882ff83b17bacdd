/*
 * Wraps the photo feedback layout in one object of typed view references. inflate builds the tree
 * and passes its root to bind, which finds eight views by ID and hands them, with the root, to the
 * private constructor. Apart from those final references no state is kept, so each binding
 * describes exactly the tree it was built from.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Binding of the sky-photo feedback page: the title bar, the weather the app shows now, the photo, what it was recognized as, the weather to report and the send button.
 */
public final class ActivityAiPhotoFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvCondition;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final TextView btnPick;

  @NonNull
  public final TextView tvRecognized;

  @NonNull
  public final RadioGroup rgWeather;

  @NonNull
  public final TextView btnSubmit;

  /**
   * Private, so every instance comes from bind, which has already found all eight views. The
   * constructor itself checks nothing.
   */
  private ActivityAiPhotoFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull TextView tvCondition, @NonNull ImageView ivPhoto, @NonNull TextView btnPick, @NonNull TextView tvRecognized, @NonNull RadioGroup rgWeather, @NonNull TextView btnSubmit) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvCondition = tvCondition;
    this.ivPhoto = ivPhoto;
    this.btnPick = btnPick;
    this.tvRecognized = tvRecognized;
    this.rgWeather = rgWeather;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiPhotoFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root's layout_ attributes are not turned into
    // layout params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiPhotoFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout's root and not parent.
    // Attaching is done by hand below, and asking for it with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_ai_photo_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiPhotoFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Before each search the ID is stored in id, so breaking out of this block leaves id naming
    // the view that was not found. The return inside is reached only when all eight are present.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_condition;
      TextView tvCondition = rootView.findViewById(id);
      if (tvCondition == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.btn_pick;
      TextView btnPick = rootView.findViewById(id);
      if (btnPick == null) {
        break missingId;
      }

      id = R.id.tv_recognized;
      TextView tvRecognized = rootView.findViewById(id);
      if (tvRecognized == null) {
        break missingId;
      }

      id = R.id.rg_weather;
      RadioGroup rgWeather = rootView.findViewById(id);
      if (rgWeather == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      TextView btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even if every ID was
      // found beneath it.
      return new ActivityAiPhotoFeedbackBinding((LinearLayout) rootView, ivBack, tvTitle, tvCondition, ivPhoto, btnPick, tvRecognized, rgWeather, btnSubmit);
    }
    // For example, with btn_pick absent, id still holds R.id.btn_pick and getResourceName gives
    // its package:type/entry name, so the message ends in :id/btn_pick after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
