/*
 * Shows search results as plain TextView rows built in code. In each row it colours the first
 * place where the searched keyword appears, and it hands clicked items to a listener. setData
 * replaces the list and clearData empties it, and each call redraws all rows.
 */
package com.zalrevio.aiplant.ui.location;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The city search results, the searched text marked in each.
 */
class AiPlantSearchCityAdapter extends RecyclerView.Adapter<AiPlantSearchCityAdapter.ResultHolder> {

    interface OnItemClickListener {
        void onItemClick(SearchResultItem item);
    }

    /**
     * Owned by the adapter; setData copies the given items into it instead of keeping the caller's
     * list.
     */
    private final List<SearchResultItem> data = new ArrayList<>();
    @Nullable
    private OnItemClickListener onItemClickListener;

    void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    void setData(@Nullable List<SearchResultItem> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @NonNull
    List<SearchResultItem> getData() {
        // Returns the adapter's own list, not a copy. Changes made through it are not announced to
        // the RecyclerView.
        return data;
    }

    @NonNull
    @Override
    public ResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows have no layout file; text size, colour, padding and width are all set here.
        TextView row = new TextView(parent.getContext());
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setTextColor(0xFF222222);
        int h = DensityUtil.dp2px(16f);
        int v = DensityUtil.dp2px(12f);
        row.setPadding(h, v, h, v);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ResultHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultHolder holder, int position) {
        SearchResultItem item = data.get(position);
        String text = StringUtil.nullToEmpty(item.getDisplayedResult());
        SpannableString styled = new SpannableString(text);
        String keyword = item.getKeyword();
        // indexOf is case-sensitive and finds only the first match. For example, "Hangzhou" with
        // keyword "zhou" colours characters 4 to 8, while keyword "Zhou" colours nothing.
        int at = StringUtil.isNotEmpty(keyword) ? text.indexOf(keyword) : -1;
        // A missing or empty keyword, or one that is not in the text, leaves the row unstyled.
        if (at >= 0) {
            styled.setSpan(new ForegroundColorSpan(0xFF19C37D), at, at + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) holder.itemView).setText(styled);
        holder.itemView.setOnClickListener(v -> {
            // The listener is read on each click, so one set after binding still receives clicks.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static final class ResultHolder extends RecyclerView.ViewHolder {
        ResultHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
