package com.zalrevio.module.weather.aiphotofeedback.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalrevio.databinding.DialogRewardBinding;

/**
 * Tells the reward a photo feedback earned.
 */
public class RewardDialog extends DialogFragment {

    private static final String REWARD_KEY = "reward";

    public void setReward(String reward) {
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        arguments.putString(REWARD_KEY, reward);
        setArguments(arguments);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        DialogRewardBinding binding = DialogRewardBinding.inflate(LayoutInflater.from(requireContext()));
        binding.tvReward.setText(getArguments() == null ? "" : getArguments().getString(REWARD_KEY, ""));
        binding.btnOk.setOnClickListener(v -> dismissAllowingStateLoss());
        return new AlertDialog.Builder(requireContext()).setView(binding.getRoot()).create();
    }
}
