/*
 * A RecyclerView with no added behaviour, paired with an abstract adapter whose standard callbacks
 * forward to content-specific ones. The item count comes from getContentItemCount, holder creation
 * from onCreateContentView, and binding from onBindContentViewHolder. Subclasses implement only
 * those three, and every holder is a ContentViewHolder. getItemCount adds nothing to the content
 * count, so adapter positions equal content positions.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView for lists built on {@link HeaderFooterItemAdapter}: adapters that describe only
 * their content items (count, view, binding) and leave the rest to the base.
 */
public class RecyclerViewPlus extends RecyclerView {

    public RecyclerViewPlus(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewPlus(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPlus(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adapter over content items only.
     */
    public abstract static class HeaderFooterItemAdapter extends RecyclerView.Adapter<HeaderFooterItemAdapter.ContentViewHolder> {

        /**
         * This is the only source of the item count; zero gives an empty list.
         */
        public abstract int getContentItemCount();

        /**
         * Must return a non-null holder, because onCreateViewHolder is marked NonNull and passes
         * the result on unchanged.
         */
        public abstract ContentViewHolder onCreateContentView(ViewGroup parent, int viewType);

        /**
         * Receives the adapter position unchanged, since no offset is applied.
         */
        protected abstract void onBindContentViewHolder(ContentViewHolder cvh, int position);

        @Override
        public int getItemCount() {
            return getContentItemCount();
        }

        @NonNull
        @Override
        public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return onCreateContentView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
            onBindContentViewHolder(holder, position);
        }

        /**
         * A plain holder that only wraps the item view; subclasses can extend it to keep
         * references to child views.
         */
        public static class ContentViewHolder extends RecyclerView.ViewHolder {
            public ContentViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
