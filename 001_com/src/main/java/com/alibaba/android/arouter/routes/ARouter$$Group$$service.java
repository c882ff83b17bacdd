/*
 * Fills the service group's table with its one provider route, which resolves /service/main to
 * MainServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalrevio.MainServiceImpl;

import java.util.Map;

/**
 * Route table of the "service" group: the providers reached by path.
 */
public class ARouter$$Group$$service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The PROVIDER type means navigating here returns an instance of the class rather than
    // starting a page.
    atlas.put("/service/main", RouteMeta.build(RouteType.PROVIDER, MainServiceImpl.class, "/service/main", "service", null, -1, Integer.MIN_VALUE));
  }
}
