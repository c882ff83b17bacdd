/*
 * Binds the view_universal_widget_video layout into a caller-supplied parent and exposes its nine
 * named children as fields. inflate adds the layout's views straight into the parent and then
 * binds against the parent itself, so that parent becomes the root that getRoot returns. bind
 * resolves each child in a fixed order, stops at the first ID it cannot find and throws with that
 * ID's resource name. A binding therefore exists only when all nine views were found.
 */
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

public final class ViewUniversalWidgetVideoBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate, or whatever view was passed to bind. It stays a plain View
   * because bind applies no cast to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView coverView;

  @NonNull
  public final ImageButton expandButton;

  @NonNull
  public final ImageButton pauseButton;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageButton soundButton;

  @NonNull
  public final LinearLayout videoErrorLayout;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextureView videoTexture;

  @NonNull
  public final TextView videoRetryText;

  private ViewUniversalWidgetVideoBinding(@NonNull View rootView, @NonNull ImageView coverView,
      @NonNull ImageButton expandButton, @NonNull ImageButton pauseButton, @NonNull ImageButton playButton,
      @NonNull ImageButton soundButton, @NonNull LinearLayout videoErrorLayout, @NonNull ProgressBar loadingBar,
      @NonNull TextureView videoTexture, @NonNull TextView videoRetryText) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.expandButton = expandButton;
    this.pauseButton = pauseButton;
    this.playButton = playButton;
    this.soundButton = soundButton;
    this.videoErrorLayout = videoErrorLayout;
    this.loadingBar = loadingBar;
    this.videoTexture = videoTexture;
    this.videoRetryText = videoRetryText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached variant: the layout always goes into an existing parent.
   */
  @NonNull
  public static ViewUniversalWidgetVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws NullPointerException with message "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to a non-null parent, so the layout's views become
    // children of parent. No separate root of their own is kept for binding.
    inflater.inflate(R.layout.view_universal_widget_video, parent);
    // Binding against parent works because findViewById searches the view and all its descendants,
    // which now include the newly inflated children. If the subtree repeats an ID, the first match
    // reached is bound.
    return bind(parent);
  }

  /**
   * Accepts any view whose subtree contains all nine IDs, not only a parent filled by inflate.
   */
  @NonNull
  public static ViewUniversalWidgetVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id at the missing view. For example,
    // if iv_cover is found but iv_expand is not, the message names iv_expand and the remaining
    // seven IDs are never checked.
    missingId: {
      id = R.id.iv_cover;
      ImageView coverView = rootView.findViewById(id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageButton expandButton = rootView.findViewById(id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageButton pauseButton = rootView.findViewById(id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageButton playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.iv_sound;
      ImageButton soundButton = rootView.findViewById(id);
      if (soundButton == null) {
        break missingId;
      }

      id = R.id.ll_video_error;
      LinearLayout videoErrorLayout = rootView.findViewById(id);
      if (videoErrorLayout == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar loadingBar = rootView.findViewById(id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.texture_video;
      TextureView videoTexture = rootView.findViewById(id);
      if (videoTexture == null) {
        break missingId;
      }

      id = R.id.tv_video_retry;
      TextView videoRetryText = rootView.findViewById(id);
      if (videoRetryText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null, so every field of the new binding is
      // set.
      return new ViewUniversalWidgetVideoBinding(rootView, coverView, expandButton, pauseButton, playButton,
          soundButton, videoErrorLayout, loadingBar, videoTexture, videoRetryText);
    }
    // The local String can share the label's name because labels live in their own namespace.
    // getResourceName yields the package:type/entry form, ending in id/iv_expand in the example
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
