/*
 * When bindExpandedContent is called, it shows the graph container only for a valid, expanded item
 * with a valid graph module, passes the item's graph list and type to the graph view, and shows
 * the introduction only when it has text.
 */
package com.zalrevio.module.weather.fifteendays.view.dailyindex;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;
import com.zalrevio.module.weather.fifteendays.view.humidityvisibility.HumVisView;

/**
 * An index row that expands to the index's graph over the day (humidity, visibility, wind ...)
 * with the index's introduction under it.
 */
public class DailyCommonGraphHolder extends DailyIndexAdapter.BaseDailyIndexViewHolder {

    private final View graphContainer;
    private final HumVisView graphView;
    private final TextView introductionView;

    public DailyCommonGraphHolder(@NonNull View itemView, DailyIndexClickListener clickListener) {
        super(itemView, clickListener);
        graphContainer = itemView.findViewById(R.id.ll_daily_index_graph_container);
        graphView = itemView.findViewById(R.id.hum_vis_view);
        introductionView = itemView.findViewById(R.id.tv_daily_index_introduction);
    }

    @Override
    protected void bindExpandedContent(DTODailyDetailModule item,
                                       DTODailyDetailModule.DTODailyDetailGraphModuel graph,
                                       DTODailyDetailModule.DTODailyDetailModuleExtension extension) {
        // Any failed check hides the whole container, introduction included, so a collapsed row
        // takes no space; the extension argument is never read.
        if (!DTOBaseModel.isValidate(item) || !item.isExpand() || !DTOBaseModel.isValidate(graph)) {
            graphContainer.setVisibility(View.GONE);
            return;
        }
        graphContainer.setVisibility(View.VISIBLE);
        // The graph is drawn from item.getGraphList, not from the graph argument, which only
        // decides visibility.
        graphView.setData(item.getGraphList(), item.getType());
        // The else branch matters on a reused holder: without it an earlier item's introduction
        // would stay visible.
        if (StringUtils.isNotEmpty(item.getIntroduction())) {
            introductionView.setText(item.getIntroduction());
            introductionView.setVisibility(View.VISIBLE);
        } else {
            introductionView.setVisibility(View.GONE);
        }
    }
}
