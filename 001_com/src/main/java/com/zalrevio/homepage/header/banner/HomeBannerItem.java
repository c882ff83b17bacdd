/*
 * Holds one home-page banner entry as a type tag, a key, a source order and one typed payload, so
 * disaster, operation, hiking and commute banners can share one list. Instances come only from the
 * static factories, each of which fills the payload slot matching its type and leaves the others
 * null. getCategory, isHikingOrCommute and isDisasterOrOperation let callers group and order
 * entries by type alone.
 */
package com.zalrevio.homepage.header.banner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrevio.data.remote.model.disaster.DTODisasterBanner;
import com.zalrevio.data.remote.model.weather.compat.DTODisasterEntrance;
import com.zalrevio.homepage.header.recbanner.bean.DTORecBanner;
import com.zalrevio.module.weather.commute.model.DTOCommuteBannerResult;

/**
 * 首页 Banner 统一数据载体，承载灾害、运营、户外、通勤条目。
 */
public final class HomeBannerItem {

    private final Type type;
    private final String key;
    private final int sourceOrder;
    private final DTODisasterEntrance disaster;
    private final DTODisasterBanner operation;
    private final DTORecBanner recommendation;
    private final DTOCommuteBannerResult.DTOCommuteBanner commute;

    /**
     * Private so that the type and the filled payload slot are always set together by a factory.
     */
    private HomeBannerItem(@NonNull Type type,
                           @NonNull String key,
                           int sourceOrder,
                           @Nullable DTODisasterEntrance disaster,
                           @Nullable DTODisasterBanner operation,
                           @Nullable DTORecBanner recommendation,
                           @Nullable DTOCommuteBannerResult.DTOCommuteBanner commute) {
        this.type = type;
        this.key = key;
        this.sourceOrder = sourceOrder;
        this.disaster = disaster;
        this.operation = operation;
        this.recommendation = recommendation;
        this.commute = commute;
    }

    public static HomeBannerItem ofDisaster(String key, int sourceOrder, DTODisasterEntrance entrance) {
        return new HomeBannerItem(Type.DISASTER, key, sourceOrder, entrance, null, null, null);
    }

    public static HomeBannerItem ofOperation(String key, int sourceOrder, DTODisasterBanner operation) {
        return new HomeBannerItem(Type.OPERATION, key, sourceOrder, null, operation, null, null);
    }

    public static HomeBannerItem ofHiking(String location, DTORecBanner banner) {
        // Hiking keys are built from the location, e.g. location "park" gives key "hiking:park",
        // and the source order is always 0.
        return new HomeBannerItem(Type.HIKING, "hiking:" + location, 0, null, null, banner, null);
    }

    public static HomeBannerItem ofCommute(String key, int sourceOrder, DTOCommuteBannerResult.DTOCommuteBanner banner) {
        // Journey type 0 maps to COMMUTE_GUIDE and any other value, such as 1 or -1, to
        // COMMUTE_CONCLUSION; a null banner throws a NullPointerException here.
        Type type = banner.getJourneyType() == 0 ? Type.COMMUTE_GUIDE : Type.COMMUTE_CONCLUSION;
        return new HomeBannerItem(type, key, sourceOrder, null, null, null, banner);
    }

    public String getKey() {
        return key;
    }

    /**
     * 统一槽位内部排序：灾害 → 户外 → 通勤，其余类型排在最后。
     * 这里只看 Type，不看 sourceOrder。
     */
    public int getCategory() {
        // Lower numbers sort first; OPERATION and any constant without its own case fall to 3
        // through the shared default branch.
        switch (type) {
            case DISASTER:
                return 0;
            case HIKING:
                return 1;
            case COMMUTE_GUIDE:
            case COMMUTE_CONCLUSION:
                return 2;
            case OPERATION:
            default:
                return 3;
        }
    }

    public Type getType() {
        return type;
    }

    public int getSourceOrder() {
        return sourceOrder;
    }

    public DTODisasterEntrance getDisaster() {
        return disaster;
    }

    public DTODisasterBanner getOperation() {
        return operation;
    }

    public DTORecBanner getRecommendation() {
        return recommendation;
    }

    public DTOCommuteBannerResult.DTOCommuteBanner getCommute() {
        return commute;
    }

    /** 是否属于户外 / 通勤类型。 */
    public boolean isHikingOrCommute() {
        return type == Type.HIKING || type == Type.COMMUTE_GUIDE || type == Type.COMMUTE_CONCLUSION;
    }

    /** 是否属于灾害 / 运营类型。 */
    public boolean isDisasterOrOperation() {
        return type == Type.DISASTER || type == Type.OPERATION;
    }

    public enum Type {
        DISASTER,
        HIKING,
        COMMUTE_GUIDE,
        COMMUTE_CONCLUSION,
        /** 运营 banner */
        OPERATION,
    }
}
