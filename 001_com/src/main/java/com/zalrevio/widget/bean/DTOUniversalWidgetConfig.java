/*
 * Holds the configuration for the universal widget promotion: the recommended style order, the
 * style entries, an entry card and an introduction page with screenshots and video. It is either
 * filled in from server data or built locally by createDefaultConfig. isAvailable accepts a
 * built-in default, or server data that carries a positive serverTime. The list getters return
 * empty read-only views instead of null.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 【 Describe  】 万能小组件样式列表及介绍数据对象
 */
public class DTOUniversalWidgetConfig extends DTOBaseModel {

    private List<Integer> recommendStyleOrder;          // 推荐样式顺序
    private List<StyleConfig> styleConfigs;             // 样式列表
    private DTOCard card;                               // 卡片数据
    private DTOIntroduction introduction;               // 介绍页数据
    /**
     * transient keeps the flag out of Java serialization, so only configs built by
     * createDefaultConfig report true.
     */
    private transient boolean mDefault;                 // 是否为默认配置

    /**
     * Builds the fallback config used when no server data is available. The title and subtitle
     * keep the "{count}" token for the caller to fill in; no styles, style order or introduction
     * are set.
     */
    public static DTOUniversalWidgetConfig createDefaultConfig() {
        DTOUniversalWidgetConfig config = new DTOUniversalWidgetConfig();
        config.mDefault = true;
        config.card = new DTOCard();
        config.card.title = "万能小组件，一个就够了！";
        config.card.subtitle = "{count}款样式，想换就换";
        config.card.button = "立即添加";
        // Set to an empty string rather than null, so the default card carries no phone image.
        config.card.phoneImage = "";
        config.card.descriptions = new ArrayList<>();

        // 构造默认参数
        String[] mainTitle = new String[] { "桌面上看", "天气提醒", "{count}款样式" };
        // mainTitle, subTitle and icon are parallel arrays; index i of each forms one description,
        // so the arrays must stay the same length.
        String[] subTitle = new String[] { "更方便", "不错过", "一秒换" };
        String[] icon = new String[] {
            "https://cdn.widget-assets.example/static/image/widget/desktop.webp",
            "https://cdn.widget-assets.example/static/image/widget/notice.webp",
            "https://cdn.widget-assets.example/static/image/widget/style.webp"
        };
        // Runs three times, pairing entries by index. For example, i = 1 gives title "天气提醒",
        // subtitle "不错过" and the second icon.
        for (int i = 0; i < mainTitle.length; i++) {
            DTODescription description = new DTODescription();
            description.title = mainTitle[i];
            description.subtitle = subTitle[i];
            description.icon = icon[i];
            config.card.descriptions.add(description);
        }
        return config;
    }

    public DTOCard getCard() {
        return card;
    }

    public DTOIntroduction getIntroduction() {
        return introduction;
    }

    public List<Integer> getRecommendStyleOrder() {
        return recommendStyleOrder;
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * A value of zero or less means the config is not treated as real server data by isAvailable.
     */
    private long serverTime;

    public List<StyleConfig> getStyleConfigs() {
        // Returns an empty list rather than null, so callers can iterate without a null check.
        return styleConfigs == null ? Collections.emptyList() : Collections.unmodifiableList(styleConfigs);
    }

    @Override
    public boolean isAvailable() {
        // A default config is always usable. A server config is usable only with serverTime > 0,
        // so an object whose serverTime was never set is rejected.
        return mDefault || serverTime > 0;
    }

    public boolean isDefault() {
        return mDefault;
    }

    public static class StyleConfig extends DTOBaseModel {

        private int styleId;
        private String subTitle;
        private String title;

        public int getStyleId() {
            return styleId;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public boolean isAvailable() {
            // Requires a positive styleId, and defers the title and subtitle requirement to
            // StringUtils.isEmpty.
            return styleId > 0 && !StringUtils.isEmpty(title, subTitle);
        }

        public void setStyleId(int styleId) {
            this.styleId = styleId;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class ScreenShot extends DTOBaseModel {

        private String image;
        private DTOUniversalWidgetClickEvent clickEvent;

        /**
         * The getter name differs from the field, but it returns the same click event.
         */
        public DTOUniversalWidgetClickEvent getClickConfig() {
            return clickEvent;
        }

        public String getImage() {
            return image;
        }

        @Override
        public boolean isAvailable() {
            // A screenshot needs only an image; its click event is optional.
            return StringUtils.isNotEmpty(image);
        }
    }


    public static class DTOIntroduction extends DTOBaseModel {

        private List<ScreenShot> screenshots;
        private String topImage;
        private String video;
        private String videoCover;
        private String videoMd5;

        public List<ScreenShot> getScreenshots() {
            return screenshots == null ? Collections.emptyList() : Collections.unmodifiableList(screenshots);
        }

        public String getTopImage() {
            return topImage;
        }

        public String getVideo() {
            return video;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getVideoMd5() {
            return videoMd5;
        }

        @Override
        public boolean isAvailable() {
            // Always usable, even when every field is null.
            return true;
        }
    }

    public static class DTOCard extends DTOBaseModel {

        private List<DTODescription> descriptions;
        private String title;
        private String button;
        private String subtitle;
        private String phoneImage;

        public String getButton() {
            return button;
        }

        public List<DTODescription> getDescriptions() {
            return descriptions == null ? Collections.emptyList() : Collections.unmodifiableList(descriptions);
        }

        public String getPhoneImage() {
            return phoneImage;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public boolean isAvailable() {
            // Always usable, so a card with missing text still passes validation.
            return true;
        }
    }

    public static class DTODescription extends DTOBaseModel {

        private String icon;
        private String subtitle;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(title, icon);
        }
    }
}
