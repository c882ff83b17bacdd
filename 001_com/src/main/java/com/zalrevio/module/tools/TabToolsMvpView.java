package com.zalrevio.module.tools;

import com.zalrevio.data.remote.model.DTOCommonFuncAd;
import com.zalrevio.data.remote.model.DTOLifeServiceAd;

import java.util.List;

/**
 * What the tools tab presenter tells its page.
 */
public interface TabToolsMvpView {

    void onCommonFuncShow(List<DTOCommonFuncAd> tools);

    void onLifeService(List<DTOLifeServiceAd> tools);

    /**
     * The tab could not be loaded (offline, or the server failed).
     */
    void onHandleNetError();

    void onMemberUserInfoChanged();
}
