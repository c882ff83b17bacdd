package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

import java.util.Objects;

/**
 * The layout's views are inflated straight into a caller-supplied parent. That parent becomes the
 * root, which is why it is typed only as View.
 */
public final class ViewUniversalWidgetVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageButton ivExpand;

  @NonNull
  public final ImageButton ivPause;

  @NonNull
  public final ImageButton ivPlay;

  @NonNull
  public final ImageButton ivSound;

  @NonNull
  public final LinearLayout llVideoError;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextureView textureVideo;

  @NonNull
  public final TextView tvVideoRetry;

  private ViewUniversalWidgetVideoBinding(@NonNull View rootView, @NonNull ImageView ivCover,
      @NonNull ImageButton ivExpand, @NonNull ImageButton ivPause, @NonNull ImageButton ivPlay,
      @NonNull ImageButton ivSound, @NonNull LinearLayout llVideoError, @NonNull ProgressBar pbLoading,
      @NonNull TextureView textureVideo, @NonNull TextView tvVideoRetry) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivExpand = ivExpand;
    this.ivPause = ivPause;
    this.ivPlay = ivPlay;
    this.ivSound = ivSound;
    this.llVideoError = llVideoError;
    this.pbLoading = pbLoading;
    this.textureVideo = textureVideo;
    this.tvVideoRetry = tvVideoRetry;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUniversalWidgetVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before inflation. Without a parent, the
    // inflated children would have nowhere to be attached.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the result to parent. So parent, not the returned view, is
    // what bind has to search.
    inflater.inflate(R.layout.view_universal_widget_video, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewUniversalWidgetVideoBinding bind(@NonNull View rootView) {
    int id;
    // All nine views are required, and they are looked up in field order. The first null breaks
    // out with id still set to that view's id, so the message names it.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageButton ivExpand = rootView.findViewById(id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageButton ivPause = rootView.findViewById(id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageButton ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_sound;
      ImageButton ivSound = rootView.findViewById(id);
      if (ivSound == null) {
        break missingId;
      }

      id = R.id.ll_video_error;
      LinearLayout llVideoError = rootView.findViewById(id);
      if (llVideoError == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.texture_video;
      TextureView textureVideo = rootView.findViewById(id);
      if (textureVideo == null) {
        break missingId;
      }

      id = R.id.tv_video_retry;
      TextView tvVideoRetry = rootView.findViewById(id);
      if (tvVideoRetry == null) {
        break missingId;
      }

      // No cast is needed, since rootView is kept as a plain View.
      return new ViewUniversalWidgetVideoBinding(rootView, ivCover, ivExpand, ivPause, ivPlay,
          ivSound, llVideoError, pbLoading, textureVideo, tvVideoRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
