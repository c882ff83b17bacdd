package com.zalrevio.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * 列表曝光：tells which rows of a list came into sight (at least half of the row inside the list)
 * and which left it. Each change is reported once, with the row's adapter position.
 */
public class RecyclerViewExposeUtil {

    public interface OnExposeListener {
        void onExpose(boolean exposed, int position);
    }

    private RecyclerView recyclerView;
    private OnExposeListener listener;
    private final Set<Integer> exposed = new HashSet<>();
    private boolean finished;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            checkExposure();
        }
    };

    /**
     * @param checkOnScroll check on every scroll of the list; otherwise the owner calls
     *                      {@link #checkExposure()} when the list may have moved
     */
    public void attach(RecyclerView recyclerView, OnExposeListener listener, boolean checkOnScroll) {
        release();
        this.recyclerView = recyclerView;
        this.listener = listener;
        if (checkOnScroll && recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public void bindRecyclerView(RecyclerView recyclerView, OnExposeListener listener, boolean checkOnScroll) {
        attach(recyclerView, listener, checkOnScroll);
    }

    public void checkExpose() {
        checkExposure();
    }

    public void checkExposure() {
        if (recyclerView == null || listener == null || finished) {
            return;
        }
        Set<Integer> visible = new HashSet<>();
        Rect listRect = new Rect();
        if (!recyclerView.getGlobalVisibleRect(listRect)) {
            listRect.setEmpty();
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && isHalfVisible(child, listRect)) {
                visible.add(position);
            }
        }
        for (Integer position : new HashSet<>(exposed)) {
            if (!visible.contains(position)) {
                exposed.remove(position);
                listener.onExpose(false, position);
            }
        }
        for (Integer position : visible) {
            if (exposed.add(position)) {
                listener.onExpose(true, position);
            }
        }
    }

    /**
     * The whole list has been seen: no more reports until the next attach.
     */
    public void onLastItemExposed() {
        finished = true;
    }

    public void release() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView = null;
        listener = null;
        exposed.clear();
        finished = false;
    }

    private static boolean isHalfVisible(View child, Rect listRect) {
        Rect rect = new Rect();
        if (child.getHeight() <= 0 || !child.getGlobalVisibleRect(rect) || !rect.intersect(listRect)) {
            return false;
        }
        return rect.height() * 2 >= child.getHeight() && rect.width() * 2 >= child.getWidth();
    }
}
