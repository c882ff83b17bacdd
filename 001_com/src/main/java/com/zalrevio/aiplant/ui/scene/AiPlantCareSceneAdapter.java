/*
 * Shows care scenes as cards in a RecyclerView and highlights the one whose name equals the stored
 * selected name. The fragment supplies the list through setScenes or setScenesWithSelection and
 * moves the highlight through setSelectedSceneName, and each of these rebinds every row. A tap on
 * a card only forwards the scene to the listener, so the highlight changes only when a caller sets
 * a new name.
 */
package com.zalrevio.aiplant.ui.scene;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.view.SafeShadowLayout;
import com.zalrevio.aiplant.databinding.ItemAiPlantSceneCardBinding;

import java.util.ArrayList;
import java.util.List;

public class AiPlantCareSceneAdapter extends RecyclerView.Adapter<AiPlantCareSceneAdapter.SceneViewHolder> {

    /**
     * The adapter's own list: the setters clear it and copy the caller's elements in, so later
     * changes to the caller's list are not seen.
     */
    private final List<AiPlantCareScene> scenes = new ArrayList<>();
    @Nullable
    private OnSceneClickListener clickListener;
    /**
     * Selection is kept by name, so every scene with that name is highlighted, and null highlights
     * none.
     */
    @Nullable
    private String selectedSceneName;

    @NonNull
    @Override
    public SceneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAiPlantSceneCardBinding binding = ItemAiPlantSceneCardBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new SceneViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SceneViewHolder holder, int position) {
        AiPlantCareScene scene = scenes.get(position);
        // The selected flag is worked out again on every bind, and a null selected name gives
        // false for every row.
        holder.bind(scene, selectedSceneName != null && selectedSceneName.equals(scene.getSceneName()), clickListener);
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

    public void setScenes(@Nullable List<AiPlantCareScene> scenes) {
        this.scenes.clear();
        if (scenes != null) {
            this.scenes.addAll(scenes);
        }
        // The whole list is replaced, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public void setOnSceneClickListener(@Nullable OnSceneClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setScenesWithSelection(@Nullable List<AiPlantCareScene> scenes, @Nullable String selectedSceneName) {
        this.scenes.clear();
        if (scenes != null) {
            this.scenes.addAll(scenes);
        }
        // The name is stored before the notify call so the rebind already uses it.
        this.selectedSceneName = selectedSceneName;
        notifyDataSetChanged();
    }

    public void setSelectedSceneName(@Nullable String selectedSceneName) {
        this.selectedSceneName = selectedSceneName;
        notifyDataSetChanged();
    }

    public interface OnSceneClickListener {
        void onSceneClick(@NonNull AiPlantCareScene scene);
    }

    static final class SceneViewHolder extends RecyclerView.ViewHolder {

        private final ItemAiPlantSceneCardBinding binding;

        SceneViewHolder(ItemAiPlantSceneCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(@NonNull AiPlantCareScene scene, boolean selected, @Nullable OnSceneClickListener clickListener) {
            binding.tvSceneName.setText(scene.getSceneName());
            binding.tvSceneDesc.setText(scene.getSceneDesc());
            binding.ivSceneThumb.setImageResource(scene.getThumbResId());
            // Inner views are made non-clickable and non-focusable so they do not take the tap,
            // which then reaches the root's click listener.
            binding.shadowLayout.setClickable(false);
            binding.shadowLayout.setFocusable(false);
            binding.cardContent.setClickable(false);
            binding.cardContent.setFocusable(false);
            applySelectionStyle(binding, selected);
            // The listener is captured at bind time, so a listener set later only applies to rows
            // bound after that.
            binding.getRoot().setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onSceneClick(scene); }
            });
        }

        private static void applySelectionStyle(ItemAiPlantSceneCardBinding binding, boolean selected) {
            SafeShadowLayout layout = binding.shadowLayout;
            if (selected) {
                // A selected card gets a 3dp stroke, and an unselected card has both stroke colour
                // and width set to zero.
                layout.setStrokeColor(0xFF1FCC98);
                layout.setStrokeWidth(DensityUtil.dpToPx(3.0F));
            } else {
                layout.setStrokeColor(0);
                layout.setStrokeWidth(0.0F);
            }
            // The stroke width changes, so the layout is both redrawn and measured again.
            layout.invalidate();
            layout.requestLayout();
            binding.ivSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
