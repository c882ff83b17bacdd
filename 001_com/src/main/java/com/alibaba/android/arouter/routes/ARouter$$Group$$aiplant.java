/*
 * Fills the aiplant group's table with one activity route, keyed and stored under the same path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalrevio.aiplant.ui.home.AiPlantHomeActivity;

import java.util.Map;

/**
 * Route table of the "aiplant" group, the AI plant pages.
 */
public class ARouter$$Group$$aiplant implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No parameter types are declared; priority -1 and extra Integer.MIN_VALUE are passed as
    // given.
    atlas.put("/aiplant/activity/home", RouteMeta.build(RouteType.ACTIVITY, AiPlantHomeActivity.class, "/aiplant/activity/home", "aiplant", null, -1, Integer.MIN_VALUE));
  }
}
