/*
 * Puts one activity route, /media/scanQRCode, into the group map and points it at
 * ActivityStackTest.Other, so navigating to the scanner path starts that activity class in the
 * tests.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braletor.eagle.base.core.ActivityStackTest;

import java.util.Map;

/** An app's generated group: its QR code scanner screen. */
public class ARouter$$Group$$media implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/media/scanQRCode", RouteMeta.build(RouteType.ACTIVITY, ActivityStackTest.Other.class, "/media/scanqrcode", "media", null, -1, -2147483648));
  }
}
