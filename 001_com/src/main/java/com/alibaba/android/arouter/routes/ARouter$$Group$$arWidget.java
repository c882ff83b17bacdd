/*
 * Fills the arWidget group's table with two activity routes, one per widget page, each reached by
 * its own path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalrevio.widget.activity.WidgetSolutionActivity;
import com.zalrevio.widget.activity.WidgetStyleActivity;

import java.util.Map;

/**
 * Route table of the "arWidget" group, the widget pages.
 */
public class ARouter$$Group$$arWidget implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the mixed-case path, while the path stored in the meta is lower case. The
    // widgetAddGuide key opens WidgetStyleActivity.
    atlas.put("/arWidget/activity/widgetAddGuide", RouteMeta.build(RouteType.ACTIVITY, WidgetStyleActivity.class, "/arwidget/activity/widgetaddguide", "arWidget", null, -1, Integer.MIN_VALUE));
    atlas.put("/arWidget/activity/widgetSolution", RouteMeta.build(RouteType.ACTIVITY, WidgetSolutionActivity.class, "/arwidget/activity/widgetsolution", "arWidget", null, -1, Integer.MIN_VALUE));
  }
}
