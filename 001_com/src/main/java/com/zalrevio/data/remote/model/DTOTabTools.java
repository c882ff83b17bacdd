package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * Content of the tools tab: the common tools grid and the life services grid.
 */
public class DTOTabTools extends DTOBaseModel {

    public List<DTOCommonFuncAd> commonTools;
    public List<DTOLifeServiceAd> lifeService;

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(commonTools) || CollectionUtil.isNotEmpty(lifeService);
    }
}
