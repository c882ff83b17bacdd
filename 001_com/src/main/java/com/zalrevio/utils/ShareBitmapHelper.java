package com.zalrevio.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 长图分享：draws rows of a list into one picture, under a title picture and over a background
 * picture stretched to the whole height.
 */
public class ShareBitmapHelper {

    /**
     * @param parentTag tag of the parent the adapter builds the rows in, so it can tell share rows
     *                  from rows on screen
     * @param start     first list position (header rows count)
     * @param end       last list position, included
     * @param exclude   list positions left out (ads)
     * @return null when the list has no adapter, no width or no row to draw
     */
    public static Bitmap createListBitmap(ListView listView, String parentTag, int start, int end,
                                          Bitmap title, Bitmap background, Set<Integer> exclude) {
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        int width = listView == null ? 0 : listView.getWidth();
        if (adapter == null || width <= 0) {
            return null;
        }
        FrameLayout parent = new FrameLayout(listView.getContext());
        parent.setTag(parentTag);
        List<View> rows = new ArrayList<>();
        int height = title == null ? 0 : title.getHeight();
        for (int position = Math.max(0, start); position <= end && position < adapter.getCount(); position++) {
            if (exclude != null && exclude.contains(position)) {
                continue;
            }
            View row = adapter.getView(position, null, parent);
            if (row == null) {
                continue;
            }
            // Rows already on screen (the list's headers) are drawn as laid out.
            if (row.getParent() == null) {
                row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            }
            if (row.getHeight() <= 0) {
                continue;
            }
            rows.add(row);
            height += row.getHeight();
        }
        if (rows.isEmpty()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
        }
        int top = 0;
        if (title != null) {
            canvas.drawBitmap(title, null, new Rect(0, 0, width, title.getHeight()), null);
            top = title.getHeight();
        }
        for (View row : rows) {
            canvas.save();
            canvas.translate(0, top);
            row.draw(canvas);
            canvas.restore();
            top += row.getHeight();
        }
        return bitmap;
    }
}
