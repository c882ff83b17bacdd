/*
 * Holds the A/B experiment settings as enum constants, each with an experiment name, a force cache
 * key, a default group, a description, the allowed groups and three behaviour flags. NONE sets
 * every reference to null and every flag to false, so code that reads it must handle null names
 * and a null list. toString returns the description.
 */
package com.zalrevio.midware.config;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

public enum AbConfigEntity {

    QXB_FONT_SIZE_AB("qxb_552_font_size_ab", "qxb_font_size_ab_force", "B",
            "气象报字体大小AB", Arrays.asList("A", "B"),
            true, false, false),

    AITQ_DIFF_AB("aitq_119_diff_ab", "aitq_119_diff_ab_force", "B",
            "AI天气样式差异AB", Arrays.asList("A", "B"),
            true, true,false),

    AITQYB_DIFF_AB("aitqyb_147_diff_ab", "aitqyb_147_diff_ab_force", "B",
            "AI天气预报样式差异AB", Arrays.asList("A", "B"),
            true, true,false),

    /**
     * Unlike the others, this entry's default is empty rather than one of its groups, and it lists
     * three groups.
     */
    QXB_PUSH_AB("qxb_5.5.3_push_ab", "qxb_5.5.3_push_ab_force", "",
            "气象报推送AB", Arrays.asList("A", "B", "C"),
            false, false,false),

    WPTQ_COMMUTE_AB("wptq_16_commute_ab", "wptq_16_commute_ab_force", "A",
            "王牌天气通勤天气AB", Arrays.asList("A", "B"),
            true, false,false),

    WPTQ_WIDGET_GUIDE_AB("wptq_17_widget_guide_ab", "wptq_17_widget_guide_ab_force", "A",
            "王牌天气添加小组件AB", Arrays.asList("A", "B"),
            true, false,false),

    /**
     * Placeholder entry with no experiment; only its name survives toString.
     */
    NONE(null, null, null, null, null,
            false, false,false);

    /**
     * 触码ab实验名
     */
    public final String abExperimentName;

    /**
     * 触码ab实验强制设置Cache Key
     */
    public final String abForceCacheKey;

    /**
     * 默认实验值
     */
    public final String abDefault;

    /**
     * 描述信息
     */
    public final String abDesc;

    /**
     * 实验组列表
     */
    public final List<String> abValueList;

    /**
     * 值变化回调
     */
    public final boolean notifyOnChange;

    /**
     * 值变化时更新Tab
     */
    public final boolean updateTabOnChange;

    /**
     * 是否为 客户端AB
     */
    public final boolean isClientAb;

    /**
     * Stores the arguments as given; lists built with Arrays.asList are fixed-size, so abValueList
     * cannot grow or shrink.
     */
    AbConfigEntity(String abExperimentName, String abForceCacheKey, String abDefault, String abDesc,
                   List<String> abValueList, boolean notifyOnChange, boolean updateTabOnChange,boolean isClientAb){
        this.abExperimentName = abExperimentName;
        this.abForceCacheKey = abForceCacheKey;
        this.abDefault = abDefault;
        this.abDesc = abDesc;
        this.abValueList = abValueList;
        this.notifyOnChange = notifyOnChange;
        this.updateTabOnChange = updateTabOnChange;
        this.isClientAb = isClientAb;
    }

    @NonNull
    @Override
    public String toString() {
        // This is the description text; NONE has none, so its name is returned instead.
        return abDesc != null ? abDesc : name();
    }
}
