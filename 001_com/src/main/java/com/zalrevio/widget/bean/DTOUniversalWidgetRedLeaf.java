/*
 * Holds red-leaf viewing data: a list of scenic spots, each with up to three content blocks, plus
 * a flag and text for when the season is over. The top object's validity depends only on whether
 * the over flag is present, and each spot is validated separately. Spots implement
 * IUniversalWidgetScenicSpot through their id, name and big image getters.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * 【 Describe  】 红叶指数数据对象
 */
public final class DTOUniversalWidgetRedLeaf extends DTOBaseModel {

    private List<DTOSpot> list;
    private String overDesc;
    private Boolean isOver;

    public List<DTOSpot> getList() {
        // Returns null when the list is absent; otherwise it returns a read-only view.
        return list == null ? null : Collections.unmodifiableList(list);
    }

    public String getOverDesc() {
        return overDesc;
    }

    @Override
    public boolean isAvailable() {
        // Usable only when the server sent the flag at all; both true and false count.
        return isOver != null;
    }

    public boolean isOver() {
        // A missing flag reads as false here, even though isAvailable treats a missing flag as
        // unusable.
        return Boolean.TRUE.equals(isOver);
    }

    public static final class DTOContent extends DTOBaseModel {

        private String stateDesc;
        private String subTitle;
        private String title;

        public String getStateDesc() {
            return stateDesc;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public boolean isAvailable() {
            // Either title or subtitle is enough; stateDesc is never checked.
            return StringUtils.isNotEmpty(title) || StringUtils.isNotEmpty(subTitle);
        }
    }

    public static final class DTOSpot extends DTOBaseModel implements IUniversalWidgetScenicSpot {

        private String bigImage;
        private DTOContent contentA;
        private DTOContent contentB;
        private DTOContent contentC;
        private Integer id;
        private String image;
        private String name;
        private Integer state;

        @Override
        public String getBigImage() {
            return bigImage;
        }

        public DTOContent getContentA() {
            return contentA;
        }

        public DTOContent getContentB() {
            return contentB;
        }

        public DTOContent getContentC() {
            return contentC;
        }

        @Override
        public int getId() {
            // A missing id is reported as 0.
            return id == null ? 0 : id;
        }

        public String getImage() {
            return image;
        }

        @Override
        public String getName() {
            return name;
        }

        public Integer getState() {
            return state;
        }

        @Override
        public boolean isAvailable() {
            // A spot needs only a name; the images, content blocks and state are optional.
            return StringUtils.isNotEmpty(name);
        }
    }
}
