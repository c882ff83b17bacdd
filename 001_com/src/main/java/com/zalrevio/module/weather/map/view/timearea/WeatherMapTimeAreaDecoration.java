package com.zalrevio.module.weather.map.view.timearea;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.DensityUtil;

/**
 * Gap between the tabs of a horizontal tab strip: every tab but the first is set off from the one
 * before it.
 */
public class WeatherMapTimeAreaDecoration extends RecyclerView.ItemDecoration {

    private static final int GAP_DP = 8;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(position > 0 ? DensityUtil.dp2px(GAP_DP) : 0, 0, 0, 0);
    }
}
