/*
 * Lets ARouter find the main service by its interface name instead of by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.zalrevio.MainServiceImpl;

import java.util.Map;

/**
 * Providers of the app by the interface they implement, for navigation(Class).
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the interface's full name. The meta matches the /service/main route, so both
    // lookups reach MainServiceImpl.
    providers.put("com.zalrevio.module.IMainService", RouteMeta.build(RouteType.PROVIDER, MainServiceImpl.class, "/service/main", "service", null, -1, Integer.MIN_VALUE));
  }
}
