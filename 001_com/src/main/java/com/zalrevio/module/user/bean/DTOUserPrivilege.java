package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * What the user's membership grants: no ads, and the member functions opened to it (by their
 * function flags, e.g. "weatherFish").
 */
public class DTOUserPrivilege extends DTOBaseModel {

    private boolean noAd;
    private List<String> openMemberFuncList;

    public boolean isNoAd() {
        return noAd;
    }

    public List<String> getOpenMemberFuncList() {
        return openMemberFuncList;
    }

    /**
     * Whether the function with this flag is opened to the user.
     */
    public boolean hasMemberFunction(String memberFunc) {
        return memberFunc != null && openMemberFuncList != null && openMemberFuncList.contains(memberFunc);
    }
}
