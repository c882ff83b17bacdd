package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * Answer of /api/user/getPop: the member pops to chain, in order.
 */
public class DTOMemberPop extends DTOBaseModel {

    private List<DTOActivityPop> activityPopList;

    public List<DTOActivityPop> getActivityPopList() {
        return activityPopList;
    }
}
