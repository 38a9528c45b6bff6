/*
 * Puts the two fragment routes of group "eagle" into the map ARouter passes in, mapping each path
 * to TabTest's Home and My classes. The third argument repeats the path in lower case, and the
 * group name matches the key under which ARouter$$Root$$app registers this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braletor.eagle.base.core.TabTest;

import java.util.Map;

/**
 * The app's "eagle" route group, as its build would generate it, naming the tests' fragments.
 */
public class ARouter$$Group$$eagle implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/eagle/fragment/HomeFragment", RouteMeta.build(RouteType.FRAGMENT, TabTest.Home.class, "/eagle/fragment/homefragment", "eagle", null, -1, -2147483648));
    atlas.put("/eagle/fragment/MyFragment", RouteMeta.build(RouteType.FRAGMENT, TabTest.My.class, "/eagle/fragment/myfragment", "eagle", null, -1, -2147483648));
  }
}
