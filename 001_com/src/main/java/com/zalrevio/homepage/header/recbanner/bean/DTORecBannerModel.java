/*
 * Response model for recommended banners: it holds the banner list and counts as available only
 * when that list has at least one entry.
 */
package com.zalrevio.homepage.header.recbanner.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

public class DTORecBannerModel extends DTOBaseModel {

    private List<DTORecBanner> list;

    public List<DTORecBanner> getList() {
        return list;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(list);
    }

}
