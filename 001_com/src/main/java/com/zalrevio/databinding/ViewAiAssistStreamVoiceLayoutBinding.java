/*
 * Binds the streaming-voice layout of the AI assistant and exposes its icon, a frame container, a
 * status TextView and a StreamVoiceWaveView, plus voiceStateLayout. inflate inflates the layout
 * detached and hands its root to bind. bind finds the four child views by ID and throws on the
 * first one missing. voiceStateLayout is not looked up: it is the root itself, so it and getRoot()
 * return the same LinearLayout.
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
import com.zalrevio.aiassist.view.actionbar.StreamVoiceWaveView;

/**
 * View binding for view_ai_assist_stream_voice_layout.
 */
public final class ViewAiAssistStreamVoiceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView voiceBlockIcon;

  @NonNull
  public final FrameLayout voiceContainer;

  @NonNull
  public final TextView voiceStatusText;

  @NonNull
  public final StreamVoiceWaveView voiceWaveView;

  @NonNull
  public final LinearLayout voiceStateLayout;

  private ViewAiAssistStreamVoiceLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView voiceBlockIcon, @NonNull FrameLayout voiceContainer, @NonNull TextView voiceStatusText, @NonNull StreamVoiceWaveView voiceWaveView, @NonNull LinearLayout voiceStateLayout) {
    this.rootView = rootView;
    this.voiceBlockIcon = voiceBlockIcon;
    this.voiceContainer = voiceContainer;
    this.voiceStatusText = voiceStatusText;
    this.voiceWaveView = voiceWaveView;
    this.voiceStateLayout = voiceStateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiAssistStreamVoiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the view is returned unattached and without a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiAssistStreamVoiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout's root for bind; attaching
    // is done by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_ai_assist_stream_voice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiAssistStreamVoiceLayoutBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block; its id is reported.
    int id;
    missingId: {
      id = R.id.voice_block_icon;
      ImageView voiceBlockIcon = rootView.findViewById(id);
      if (voiceBlockIcon == null) {
        break missingId;
      }

      id = R.id.voice_container;
      FrameLayout voiceContainer = rootView.findViewById(id);
      if (voiceContainer == null) {
        break missingId;
      }

      id = R.id.voice_status_text;
      TextView voiceStatusText = rootView.findViewById(id);
      if (voiceStatusText == null) {
        break missingId;
      }

      id = R.id.voice_wave_view;
      StreamVoiceWaveView voiceWaveView = rootView.findViewById(id);
      if (voiceWaveView == null) {
        break missingId;
      }

      // No ID lookup happens here, so this cast cannot fail on a missing view; a root that is not
      // a LinearLayout throws ClassCastException before the constructor runs.
      LinearLayout voiceStateLayout = (LinearLayout) rootView;

      // rootView and voiceStateLayout are passed as the same object, so changes made through
      // either field affect one view.
      return new ViewAiAssistStreamVoiceLayoutBinding((LinearLayout) rootView, voiceBlockIcon, voiceContainer, voiceStatusText, voiceWaveView, voiceStateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
