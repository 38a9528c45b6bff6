/*
 * Binds the activity's wrapper and WebView fields to the views with matching ids. The one-argument
 * constructor searches the window's decor view, and a missing view or a wrong type fails at once.
 * unbind clears both fields and can run only once.
 */
package com.braletor.eagle.base.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braletor.eagle.base.R;

public class EagleWebViewActivity_ViewBinding implements Unbinder {
    private EagleWebViewActivity target;

    @UiThread
    public EagleWebViewActivity_ViewBinding(EagleWebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EagleWebViewActivity_ViewBinding(EagleWebViewActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.iEagleWebView, "field 'webView'", WebView.class);
        target.wrapView = Utils.findRequiredViewAsType(source, R.id.iEagleWebViewWrap, "field 'wrapView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EagleWebViewActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.wrapView = null;
    }
}
