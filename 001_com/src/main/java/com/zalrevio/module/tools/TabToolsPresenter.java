/*
 * Fetches the tools tab content over the network, drops invalid entries, caches the result and
 * pushes the common tools and life services to the view. It also forwards member info changes from
 * UserManager to the view. The constructor registers a user state listener, and detachView removes
 * it and clears the view field. The show helpers check that field for null, so network results
 * that arrive after detachView are dropped.
 */
package com.zalrevio.module.tools;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.BasePresenter;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.storage.cache.ObjectCache;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.DTOCommonFuncAd;
import com.zalrevio.data.remote.model.DTOLifeServiceAd;
import com.zalrevio.data.remote.model.DTOTabTools;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.listener.UserStateListener;

import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TabToolsPresenter extends BasePresenter<TabToolsMvpView> {
    private TabToolsMvpView view;
    private static final String TAB_TOOLS_CACHE_KEY = "tab_tools_cache";
    private final UserManager userManager;
    private final UserStateListener userStateListener;

    public TabToolsPresenter(TabToolsMvpView view) {
        this.view = view;
        userManager = UserManager.getInstance();
        // Registered here and removed in detachView, so every presenter created must later have
        // detachView called.
        userStateListener = new UserStateListener() {
            @Override
            public void onMemberUserInfoChange() {
                if (view != null) {
                    view.onMemberUserInfoChanged();
                }
            }
        };
        userManager.addUserStateListener(userStateListener);
    }

    /**
     * 移除无效的常用工具和生活服务条目
     */
    private void filterInvalid(DTOTabTools dtoTabTools) {
        if (!DTOBaseModel.isValidate(dtoTabTools)) {
            return;
        }

        List<DTOCommonFuncAd> commonTools = dtoTabTools.commonTools;
        if (CollectionUtil.isNotEmpty(commonTools)) {
            // Iterator.remove is used instead of List.remove so that removing while looping does
            // not throw ConcurrentModificationException, and the list must support removal; for
            // example [valid, invalid, valid] becomes [valid, valid].
            for (Iterator<DTOCommonFuncAd> iterator = commonTools.iterator(); iterator.hasNext(); ) {
                DTOCommonFuncAd commonFuncAd = iterator.next();
                if (!DTOBaseModel.isValidate(commonFuncAd)) {
                    iterator.remove();
                }
            }
        }

        List<DTOLifeServiceAd> lifeService = dtoTabTools.lifeService;
        if (CollectionUtil.isNotEmpty(lifeService)) {
            for (Iterator<DTOLifeServiceAd> iterator = lifeService.iterator(); iterator.hasNext(); ) {
               DTOLifeServiceAd lifeServiceAd= iterator.next();
                if (!DTOBaseModel.isValidate(lifeServiceAd)) {
                    iterator.remove();
                }
            }
        }
    }

    private void showCommonFuncs(List<DTOCommonFuncAd> commonFunc) {
        if (view != null) {
            view.onCommonFuncShow(commonFunc);
        }
    }

    private void showNetError() {
        if (view != null) {
            view.onHandleNetError();
        }
    }


    private void showLifeService(List<DTOLifeServiceAd> liefService) {
        if (view != null) {
            view.onLifeService(liefService);
        }
    }

    /**
     * Returns whatever requestTabTools last stored under TAB_TOOLS_CACHE_KEY, which was already
     * filtered before it was stored.
     */
    public DTOTabTools getCachedTabTools() {
        return ObjectCache.get(TAB_TOOLS_CACHE_KEY, DTOTabTools.class);
    }


    public void requestTabTools() {
        // Without a network connection the view gets the error callback at once and no request is
        // sent.
        if (!NetStateUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            showNetError();
            return;
        }
        // The request runs on the IO scheduler and results are delivered on the Android main
        // thread, so the view callbacks can touch the UI.
        RequestApiFactory.getRequestApi().getTabTools()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOTabTools>() {
                    @Override
                    protected void onError(long errorCode, String msg) {
                        showNetError();
                    }

                    @Override
                    public void onNext(DTOTabTools dtoTabTools) {
                        // Filtering comes first so that both the cache and the view get only valid
                        // entries. The whole object is then checked again, and one that fails is
                        // reported as a network error instead of being cached.
                        filterInvalid(dtoTabTools);
                        if (DTOBaseModel.isValidate(dtoTabTools)) {

                            ObjectCache.put(TAB_TOOLS_CACHE_KEY, dtoTabTools);


                            showCommonFuncs(dtoTabTools.commonTools);

                            showLifeService(dtoTabTools.lifeService);
                        } else {
                            showNetError();
                        }
                    }
                });
    }


    /**
     * Removes the listener added in the constructor and clears the view, so later network
     * callbacks reach nothing.
     */
    public void detachView() {
        userManager.removeUserStateListener(userStateListener);
        view = null;
    }

}
