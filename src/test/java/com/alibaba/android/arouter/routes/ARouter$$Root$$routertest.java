/*
 * Maps groups "routertest" and "media" to the classes that load their routes. Without the "media"
 * entry, the scanQRCode route in ActivityStackTest would not resolve.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** An app's generated root for the route groups "routertest" and "media". */
public class ARouter$$Root$$routertest implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("routertest", ARouter$$Group$$routertest.class);
    routes.put("media", ARouter$$Group$$media.class);
  }
}
