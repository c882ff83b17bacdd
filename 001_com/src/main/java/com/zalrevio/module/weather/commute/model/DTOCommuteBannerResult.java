/*
 * Wraps a list of commute banners, each a recommendation banner with a journey type that defaults
 * to TYPE_GUIDE (0).
 */
package com.zalrevio.module.weather.commute.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.homepage.header.recbanner.bean.DTORecBanner;

import java.util.List;

public final class DTOCommuteBannerResult extends DTOBaseModel {

    public static class DTOCommuteBanner extends DTORecBanner {

        public static final int TYPE_GUIDE = 0;

        private int journeyType = TYPE_GUIDE;

        public int getJourneyType() {
            return journeyType;
        }
    }

    /**
     * Has no initializer, so it is null until assigned, and getList returns it unchanged.
     * isAvailable passes only with at least one entry.
     */
    private List<DTOCommuteBanner> list;

    public List<DTOCommuteBanner> getList() {
        return list;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(list);
    }
}
