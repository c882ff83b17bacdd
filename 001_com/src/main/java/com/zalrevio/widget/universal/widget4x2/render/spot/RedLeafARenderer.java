/*
 * Plugs red-leaf skin A into the shared SpotCardRenderer flow by answering its hooks: skin, the
 * two background drawables, layout, date text and the data loader. It then binds only the
 * A-specific title and subtitle from the spot's A content.
 */
package com.zalrevio.widget.universal.widget4x2.render.spot;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOUniversalWidgetRedLeaf;
import com.zalrevio.widget.bean.IUniversalWidgetScenicSpot;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry.Skin;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;

import java.util.TimeZone;

final class RedLeafARenderer extends SpotCardRenderer {

    /**
     * Single shared instance. The constructor is private, so this is the only RedLeafARenderer.
     */
    static final RedLeafARenderer instance = new RedLeafARenderer();

    private static final int titleColor = 0xFFFFF6E4;
    private static final int titleMaxLength = 38;

    private RedLeafARenderer() {
    }

    @Override
    Skin getSkin() {
        return Skin.RED_LEAF_A;
    }

    @Override
    int getDefaultBackgroundRes() {
        return R.drawable.bg_red_leaf_a_overseason;
    }

    @Override
    int getBackgroundRes() {
        return R.drawable.bg_red_leaf_a_default1;
    }

    @Override
    int getLayoutRes() {
        return R.layout.view_universal_widget_4x2_red_leaf_a;
    }

    @Override
    String getDateText(SpotDisplayModel data) {
        return data.dateWithWeekday;
    }

    @Override
    SpotDisplayModel loadData(WidgetSnapshot snapshot, boolean isPreview, long currentTimeMillis, TimeZone timeZone) {
        return RedLeafSpots.create(snapshot, isPreview, currentTimeMillis, timeZone);
    }

    @Override
    void bindSpecificViews(Context context, RemoteViews view, SpotDisplayModel data, IUniversalWidgetScenicSpot spot) {
        // The cast throws ClassCastException if a spot of another type arrives. A null A-content
        // leaves both texts null.
        DTOUniversalWidgetRedLeaf.DTOContent content = ((DTOUniversalWidgetRedLeaf.DTOSpot) spot).getContentA();
        String rawTitle = content == null ? null : content.getTitle();
        String subtitle = content == null ? null : content.getSubTitle();
        // The title gets spans from styleText with limit 38 and the cream color. It is hidden when
        // isValueShown rejects the result.
        CharSequence title = TextSpanHelper.styleText(rawTitle, titleMaxLength, titleColor, false);
        view.setTextViewText(R.id.tv_red_leaf_title, title);
        view.setViewVisibility(R.id.tv_red_leaf_title, TextSpanHelper.isValueShown(title) ? View.VISIBLE : View.GONE);
        // Only the plain text of the parse result is set, so no spans reach the subtitle view,
        // unlike the title.
        String highlightedSubtitle = TextSpanHelper.parseHighlight(subtitle).text;
        view.setTextViewText(R.id.tv_red_leaf_subtitle, highlightedSubtitle);
        view.setViewVisibility(R.id.tv_red_leaf_subtitle, TextSpanHelper.isValueShown(highlightedSubtitle) ? View.VISIBLE : View.GONE);

    }

}
