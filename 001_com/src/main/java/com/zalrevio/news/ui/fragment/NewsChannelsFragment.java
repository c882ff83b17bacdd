/*
 * Builds its view in code: a frame padded by the offsets from its arguments, holding one centred
 * grey text. newInstance copies the offsets into the argument bundle, which is kept across
 * recreation, and onCreateView reads them back. The text depends on NewsNavigator's hidden flag at
 * the moment the view is created.
 */
package com.zalrevio.news.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalrevio.news.NewsEntryUIOptions;
import com.zalrevio.news.NewsNavigator;

/**
 * The news channels page, kept clear of the given top and bottom offsets. This build has no news
 * source, so the page says that no news is available.
 */
public class NewsChannelsFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreateView.
     */
    private static final String ARG_TOP_OFFSET = "top_offset";
    private static final String ARG_BOTTOM_OFFSET = "bottom_offset";

    public static NewsChannelsFragment newInstance(NewsEntryUIOptions options) {
        NewsChannelsFragment fragment = new NewsChannelsFragment();
        Bundle args = new Bundle();
        // A null options object gives zero offsets.
        args.putInt(ARG_TOP_OFFSET, options == null ? 0 : options.getTopOffset());
        args.putInt(ARG_BOTTOM_OFFSET, options == null ? 0 : options.getBottomOffset());
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        Bundle args = getArguments();
        // A fragment created without newInstance has no arguments, which also gives zero padding.
        int top = args == null ? 0 : args.getInt(ARG_TOP_OFFSET);
        int bottom = args == null ? 0 : args.getInt(ARG_BOTTOM_OFFSET);
        // Only top and bottom are padded; left and right stay at zero.
        root.setPadding(0, top, 0, bottom);
        TextView empty = new TextView(inflater.getContext());
        // The flag is read only when the view is created, so a later change shows only once the
        // view is rebuilt.
        empty.setText(NewsNavigator.isNewsHidden() ? "资讯已关闭" : "暂无资讯");
        empty.setTextColor(0xFF999999);
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
