package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the app: each group's table is loaded on the first navigation into it. The
 * group "ar", whose pages are not all built yet, is listed once it compiles.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("aiplant", ARouter$$Group$$aiplant.class);
    routes.put("arWidget", ARouter$$Group$$arWidget.class);
    routes.put("service", ARouter$$Group$$service.class);
  }
}
