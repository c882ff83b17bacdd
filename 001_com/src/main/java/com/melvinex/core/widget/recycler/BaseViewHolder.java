package com.melvinex.core.widget.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView holder that binds one item of type T. BaseAdapter calls bindItem, which by
 * default hands over to bindData; a holder overrides whichever it uses.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindItem(T item, int position) {
        bindData(item, position);
    }

    public void bindData(T item, int position) {
    }
}
