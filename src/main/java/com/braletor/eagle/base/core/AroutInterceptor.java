/*
 * ARouter interceptor that lets every navigation proceed unchanged: process continues with the
 * same postcard at once, and init does nothing.
 */
package com.braletor.eagle.base.core;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * <p>Description: activity拦截器类，便于后续统一参数处理</p>
 */
public class AroutInterceptor implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {

        // Each interceptor must call onContinue or onInterrupt for the navigation to go on.
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {

    }
}
