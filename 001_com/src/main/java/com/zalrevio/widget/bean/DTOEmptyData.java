package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * 无业务数据的响应体（如事件上报），能成功解析即视为可用。
 */
public final class DTOEmptyData extends DTOBaseModel {

    @Override
    public boolean isAvailable() {
        return true;
    }
}
