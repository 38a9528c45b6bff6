package com.braletor.eagle.base.web.bridge;
// PLACEHOLDER: to be replaced by the real class
import android.webkit.WebChromeClient;
import android.webkit.WebView;
public class SimpleJavaJsBridge {
    public <T> T createInvokJSCommand(Class<T> clazz) { return null; }
    public static class Builder {
        public Builder addJavaInterface4JS(Object o) { return this; }
        public Builder setWebView(WebView w) { return this; }
        public Builder setWebChromeClient(WebChromeClient c) { return this; }
        public Builder setJSMethodName4Java(String n) { return this; }
        public Builder setProtocol(String p, String m) { return this; }
        public SimpleJavaJsBridge create() { return new SimpleJavaJsBridge(); }
    }
}
