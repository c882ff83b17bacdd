/*
 * Models the ordinary widget weather response as a list of DTOWidgetWeatherEntity, one per
 * requested area. It is available when the list is non-empty, and the entries are not checked
 * here.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * 普通小组件天气接口的响应：每个请求地区一条。
 */
public final class DTOWidgetWeatherModel extends DTOBaseModel {

    private List<DTOWidgetWeatherEntity> list;

    public List<DTOWidgetWeatherEntity> getList() {
        return list;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(list);
    }
}
