/*
 * Creates a WidgetRequestApi service through ApiServiceFactory on every call and returns its
 * universal-widget weather request. The six arguments are passed through unchanged, and the
 * behavior code list from WidgetAssistantBehaviorHelper is added to them.
 */
package com.zalrevio.widget.universalconfig;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.helper.WidgetAssistantBehaviorHelper;
import com.zalrevio.widget.request.WidgetRequestApi;

import io.reactivex.Observable;

import java.util.List;

/**
 * 万能小组件天气接口：按城市列表与样式请求展示数据，同时带上用户当天的首页浏览记录（天气助手皮肤据此挑选提醒）。
 */
public final class UniversalWidgetWeatherApi {

    /**
     * Only the static method is used; no instances are made.
     */
    private UniversalWidgetWeatherApi() {
    }

    /**
     * The lists are passed on as given, with no length or null checks here.
     */
    public static Observable<DTOUniversalWidgetWeather> requestWeather(List<String> netAreaIds,
                                                                       List<String> netAreaTypes,
                                                                       int styleId,
                                                                       List<String> areaNames,
                                                                       List<String> longitudes,
                                                                       List<String> latitudes) {
        AppContextHolder holder = AppContextHolder.getInstance();
        // Either the holder or its bridge may be missing. In that case ApiServiceFactory receives
        // a null common API config, and nothing fails at this point.
        ModuleBridge moduleBridge = holder == null ? null : holder.getModuleBridge();
        return ApiServiceFactory.create(AppContextProvider.getApplication(),
                        moduleBridge != null ? moduleBridge.getCommonApiConfig() : null, WidgetRequestApi.class)
                .getUniversalWidgetWeather(netAreaIds, netAreaTypes, styleId, areaNames, longitudes, latitudes,
                        WidgetAssistantBehaviorHelper.getBehaviorCodeList());
    }
}
