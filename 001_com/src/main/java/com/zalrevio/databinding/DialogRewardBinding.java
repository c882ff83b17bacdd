/*
 * Maps the dialog_reward layout onto three text views under a LinearLayout root. inflate inflates
 * the layout and passes its root to bind, which looks up tv_reward_title, tv_reward and btn_ok by
 * ID and builds the binding, throwing if any of them is absent.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Binding of the reward dialog: the reward given and the button that closes it.
 */
public final class DialogRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRewardTitle;

  @NonNull
  public final TextView tvReward;

  /**
   * bind assigns the view under btn_ok to a TextView, so any TextView subclass there is accepted,
   * Button included.
   */
  @NonNull
  public final TextView btnOk;

  private DialogRewardBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRewardTitle, @NonNull TextView tvReward, @NonNull TextView btnOk) {
    this.rootView = rootView;
    this.tvRewardTitle = tvRewardTitle;
    this.tvReward = tvReward;
    this.btnOk = btnOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view's ID; if tv_reward is missing,
    // tv_reward_title has already been found and btn_ok is never searched.
    missingId: {
      id = R.id.tv_reward_title;
      TextView tvRewardTitle = rootView.findViewById(id);
      if (tvRewardTitle == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      TextView tvReward = rootView.findViewById(id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      // The cast to LinearLayout must hold for the top-level view of dialog_reward.
      return new DialogRewardBinding((LinearLayout) rootView, tvRewardTitle, tvReward, btnOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
