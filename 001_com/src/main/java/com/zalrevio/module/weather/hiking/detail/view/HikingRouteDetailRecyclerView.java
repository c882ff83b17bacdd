/*
 * RecyclerView that, once a content decoration is set, draws its children inside that decoration's
 * rounded white area. When the decoration reports no area, children are drawn without a clip.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 登山路线详情列表。
 * <p>
 * 绘制子 View 时按内容装饰对白色内容区域做裁剪。
 */
public class HikingRouteDetailRecyclerView extends RecyclerView {

    /**
     * Optional; while null, dispatchDraw draws without clipping.
     */
    @Nullable
    private HikingRouteDetailContentDecoration contentDecoration;

    public HikingRouteDetailRecyclerView(Context context) {
        super(context);
    }

    public HikingRouteDetailRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HikingRouteDetailRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentDecoration(@Nullable HikingRouteDetailContentDecoration contentDecoration) {
        this.contentDecoration = contentDecoration;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        HikingRouteDetailContentDecoration decoration = contentDecoration;
        // canvas.restore() below pairs with the save done inside beginStickyClip, which happens
        // only when it returns true.
        if (decoration != null && decoration.beginStickyClip(canvas, this)) {
            super.dispatchDraw(canvas);
            canvas.restore();
            return;
        }
        super.dispatchDraw(canvas);
    }
}
