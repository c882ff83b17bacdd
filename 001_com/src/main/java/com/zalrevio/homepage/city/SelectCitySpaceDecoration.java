/*
 * Gives the cells of the city grid equal gaps between columns and moves the first item by
 * topOffset, while items that span the whole row get no side gaps. Offsets are read from the
 * GridLayoutManager's span data on every layout pass.
 */
package com.zalrevio.homepage.city;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the city grid: spacing between the cells of a row, and topOffset before the first
 * row (negative pulls the grid up under the header).
 */
class SelectCitySpaceDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final int topOffset;

    SelectCitySpaceDecoration(int spanCount, int spacing, int topOffset) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topOffset = topOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // A child that is being removed has no adapter position, so it gets no offsets at all.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Only the first item of the adapter is moved, whatever its span.
        if (position == 0) {
            outRect.top = topOffset;
        }
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Titles and district rows fill every span, so they keep the full width without side gaps.
        if (params.getSpanSize() == spanCount) {
            return;
        }
        // Each cell gives up spacing*(spanCount-1)/spanCount in total, split so that the gaps
        // between neighbours add up to spacing. With spacing 12 and 3 spans: column 0 gets left 0
        // and right 8, column 1 gets 4 and 4, column 2 gets 8 and 0, so each gap is 8+4 = 12.
        int column = params.getSpanIndex();
        outRect.left = spacing * column / spanCount;
        outRect.right = spacing - spacing * (column + 1) / spanCount;
    }
}
