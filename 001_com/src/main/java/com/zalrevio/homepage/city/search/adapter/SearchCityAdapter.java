/*
 * Lists city search results as single-line text rows and hands a tapped result, with its current
 * position, to the page's listener. Results are appended batch by batch into one list owned by the
 * adapter, and clearResults empties it before a new search. Each row's text is coloured wherever
 * the item's keyword appears in it.
 */
package com.zalrevio.homepage.city.search.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.homepage.city.query.model.CitySearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The city search results, one line each, with the typed text marked in the line. Results come in
 * batches (area table, keywords, map places) and are appended as they arrive.
 */
public class SearchCityAdapter extends RecyclerView.Adapter<SearchCityAdapter.SearchHolder> {

    public interface OnSearchItemClickListener {
        void onSearchItemClick(CitySearchItem item, int position);
    }

    /**
     * The colour of the keyword; it is the same blue the city grid uses for the location cell and
     * for selected cities.
     */
    private static final int KEYWORD_COLOR = Color.parseColor("#FF3097FD");

    private final List<CitySearchItem> data = new ArrayList<>();
    private OnSearchItemClickListener listener;

    public void setOnSearchItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This is the live list, not a copy, so a change made through it is not announced to the
     * RecyclerView.
     */
    public List<CitySearchItem> getData() {
        return data;
    }

    public void clearResults() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty batch changes nothing. Otherwise only the new range is announced: with 5
     * rows and a batch of 3, rows 5 to 7 are inserted.
     */
    public void appendResults(List<CitySearchItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @NonNull
    @Override
    public SearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code as a plain TextView of fixed 48dp height, with the text cut off
        // by an ellipsis at the end.
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        view.setGravity(android.view.Gravity.CENTER_VERTICAL);
        view.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        view.setTextColor(Color.parseColor("#FF222222"));
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return new SearchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHolder holder, int position) {
        CitySearchItem item = data.get(position);
        holder.text.setText(highlight(item.displayText, item.keyword));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than at bind time, because a clear or an
            // append may have moved the row since then. A row that is leaving the list reports
            // NO_POSITION and its tap is dropped.
            int current = holder.getBindingAdapterPosition();
            if (listener != null && current != RecyclerView.NO_POSITION) {
                listener.onSearchItemClick(data.get(current), current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Marks every non-overlapping, case-sensitive match. For "上海市上海" with keyword "上海", the first
     * match is 0..2, the search goes on from index 2 and finds 3..5, and then stops. Empty text
     * gives an empty string; an empty keyword leaves the text plain.
     */
    private static CharSequence highlight(String text, String keyword) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            int index = text.indexOf(keyword);
            while (index >= 0) {
                spannable.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), index, index + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(keyword, index + keyword.length());
            }
        }
        return spannable;
    }

    /**
     * The row view is itself the TextView, so the holder keeps it typed to avoid a cast on each
     * bind.
     */
    static class SearchHolder extends RecyclerView.ViewHolder {
        final TextView text;

        SearchHolder(@NonNull TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
