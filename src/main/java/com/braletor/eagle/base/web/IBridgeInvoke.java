/*
 * Script functions that native code calls on the page; each annotation names the function and each
 * parameter key names the value sent. Proxies come from the bridge's createInvokJSCommand.
 */
package com.braletor.eagle.base.web;

import com.braletor.eagle.base.web.bridge.annotation.InvokeJSInterface;
import com.braletor.eagle.base.web.bridge.annotation.Param;

/**
 * 此为JS接口收集处，提供Native调用JS后特殊类型使用
 * @Description: 暂时全部接口都放在此处.
 */

public interface IBridgeInvoke {
    @InvokeJSInterface("__clickOptionMenuCallback__")
    void clickOptionMenuCallback(@Param("index")int index);
    @InvokeJSInterface("__cameraCallback__")
    void cameraCallback(@Param("imageBase64")String base64);
}
