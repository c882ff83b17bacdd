/*
 * Backs a RecyclerView of text tags. setData replaces the adapter's own copy of the names and
 * refreshes the whole list, and each row is a TextView built in code with chip styling and bound
 * to one name by position.
 */
package com.zalrevio.aiplant.ui.setting;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.aiplant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The plant's family and genus as tags.
 */
class AiPlantSettingFamilyGenusAdapter extends RecyclerView.Adapter<AiPlantSettingFamilyGenusAdapter.TagHolder> {

    private final List<String> names = new ArrayList<>();

    /**
     * A null list shows no tags.
     */
    void setData(@Nullable List<String> data) {
        // The caller's elements are copied into names, so later changes to the caller's list are
        // not seen until setData is called again.
        names.clear();
        if (data != null) {
            names.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The tag is built in code with no layout file: 12sp green text on the chip background,
        // with 8dp side padding and 3dp top and bottom padding, converted to pixels for the screen
        // density.
        TextView tag = new TextView(parent.getContext());
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tag.setTextColor(0xFF19C37D);
        tag.setBackgroundResource(R.drawable.ai_plant_chip_bg);
        int h = DensityUtil.dp2px(8f);
        int v = DensityUtil.dp2px(3f);
        tag.setPadding(h, v, h, v);
        return new TagHolder(tag);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        ((TextView) holder.itemView).setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static final class TagHolder extends RecyclerView.ViewHolder {
        TagHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
