/*
 * Maps /routertest/frag to ActivityStackTest.Frag as a fragment route in group "routertest";
 * routePaths expects navigateTo on this path to return a Frag instance.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braletor.eagle.base.core.ActivityStackTest;

import java.util.Map;

/** An app's generated group: one fragment route. */
public class ARouter$$Group$$routertest implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/routertest/frag", RouteMeta.build(RouteType.FRAGMENT, ActivityStackTest.Frag.class, "/routertest/frag", "routertest", null, -1, -2147483648));
  }
}
