package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.BaseIndexModel;
import com.zalrevio.module.weather.fifteendays.view.dailyindex.DailyIndexAdapter;

import java.util.ArrayList;

/**
 * One all-day index of a day (wind, humidity, ultraviolet, pressure ...): its value and short
 * description, and what it expands to, a graph of the day or an extension with advice lines.
 */
public class DTODailyDetailModule extends BaseIndexModel {

    private String type;
    private String typeName;
    private String valueStr;
    private String shortDesc;
    private String introduction;
    private boolean abnormal;
    private DTODailyDetailGraphModuel graph;
    private DTODailyDetailModuleExtension extension;
    private transient boolean expand;

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getValueStr() {
        return valueStr;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getIntroduction() {
        return introduction;
    }

    public boolean isAbnormal() {
        return abnormal;
    }

    public DTODailyDetailGraphModuel getGraph() {
        return graph;
    }

    public DTODailyDetailModuleExtension getExtension() {
        return extension;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * The graph points, or null without a graph.
     */
    public ArrayList<DTOGraphInfo> getGraphList() {
        return graph == null ? null : graph.getList();
    }

    /**
     * The advice lines of the extension, or null without one.
     */
    public ArrayList<String> getLifeExtension() {
        return extension == null ? null : extension.getDesc();
    }

    public String getLifeExtensionTitle() {
        return extension == null ? null : extension.getTitle();
    }

    /**
     * Wind graphs and other graphs have their own rows; everything else is an extension row.
     */
    @Override
    public int getItemType() {
        if (DTOBaseModel.isValidate(graph)) {
            return "wind".equals(type) ? DailyIndexAdapter.VIEW_TYPE_WIND_GRAPH : DailyIndexAdapter.VIEW_TYPE_COMMON_GRAPH;
        }
        return DailyIndexAdapter.VIEW_TYPE_EXTENSION;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(type);
    }

    /**
     * The graph of an index over the day.
     */
    public static class DTODailyDetailGraphModuel extends DTOBaseModel {
        private ArrayList<DTOGraphInfo> list;

        public ArrayList<DTOGraphInfo> getList() {
            return list;
        }

        @Override
        public boolean isAvailable() {
            return list != null && !list.isEmpty();
        }
    }

    /**
     * Advice of an index: a title and its lines.
     */
    public static class DTODailyDetailModuleExtension extends DTOBaseModel {
        private String title;
        private ArrayList<String> desc;

        public String getTitle() {
            return title;
        }

        public ArrayList<String> getDesc() {
            return desc == null ? new ArrayList<>() : desc;
        }

        @Override
        public boolean isAvailable() {
            return desc != null && !desc.isEmpty();
        }
    }
}
