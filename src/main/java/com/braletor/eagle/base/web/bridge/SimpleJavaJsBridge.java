/*
 * Dispatches a WebView page's prompt messages to annotated Java methods, and sends Java calls back
 * to the page as JavaScript. The constructor indexes every JavaInterface4JS method of the added
 * objects by name and installs BridgeChromeClient on the WebView. From then on each prompt goes
 * through handlePrompt, which parses the JSON, looks up the name, and has JavaMethod turn params
 * into arguments through convertValue or convertObject. Proxies from createInvokJSCommand
 * serialize their calls into javascript: urls. The map and the settings are fixed once
 * construction ends.
 */
package com.braletor.eagle.base.web.bridge;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.braletor.eagle.base.web.bridge.annotation.InvokeJSInterface;
import com.braletor.eagle.base.web.bridge.annotation.JavaInterface4JS;
import com.braletor.eagle.base.web.bridge.annotation.Param;

import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A bridge between the page of a WebView and Java, both ways.
 * <ul>
 * <li>Page to app: the page calls {@code window.prompt(protocol + json)}, where protocol is
 * "scheme://method" given by {@link Builder#setProtocol(String, String)} and json is
 * {@code {"interfaceName": name, "params": {...}}}. The {@link JavaInterface4JS} method of that
 * name on the added objects is called with its arguments taken from params by their
 * {@link Param} names, and the prompt is answered. Names no method has are answered and ignored.
 * </li>
 * <li>App to page: a proxy made by {@link #createInvokJSCommand(Class)} runs
 * {@code jsMethodName({"interfaceName": name, "params": {...}})} in the WebView for each call of
 * an {@link InvokeJSInterface} method, its arguments put in params under their {@link Param}
 * names.</li>
 * </ul>
 * Prompts not under the protocol, progress changes and page titles go on to the client given by
 * {@link Builder#setWebChromeClient(WebChromeClient)}; the WebView's other chrome client calls
 * get WebChromeClient's defaults.
 */
public class SimpleJavaJsBridge {

    private static final String TAG = "SimpleJavaJsBridge";

    private final WebView webView;
    private final String jsMethodName4Java;
    private final String protocol;
    private final WebChromeClient webChromeClient;
    /**
     * Keyed by the JavaInterface4JS value; with duplicate names, the entry put last replaces the
     * earlier one.
     */
    private final Map<String, JavaMethod> javaMethods = new HashMap<>();

    private SimpleJavaJsBridge(Builder builder) {
        webView = builder.webView;
        jsMethodName4Java = builder.jsMethodName4Java;
        protocol = builder.protocol;
        // A plain WebChromeClient stands in when none was given, so the forwarding calls in
        // BridgeChromeClient never meet null.
        webChromeClient = builder.webChromeClient != null ? builder.webChromeClient : new WebChromeClient();
        for (Object object : builder.javaInterfaces) {
            // getMethods lists only public methods, inherited ones included, so an annotated
            // non-public method is never registered.
            for (Method method : object.getClass().getMethods()) {
                JavaInterface4JS javaInterface = method.getAnnotation(JavaInterface4JS.class);
                if (javaInterface != null) {
                    javaMethods.put(javaInterface.value(), new JavaMethod(object, method));
                }
            }
        }
        // Set last, after the map is full. This replaces whatever chrome client the WebView had,
        // so any other client must be given through the Builder.
        webView.setWebChromeClient(new BridgeChromeClient());
    }

    /**
     * Makes the object through which Java calls the page.
     *
     * @param clazz an interface whose methods carry {@link InvokeJSInterface}
     * @return a proxy that sends each call of its methods to the page
     */
    public <T> T createInvokJSCommand(Class<T> clazz) {
        // Each call becomes one javascript: url, and the proxy always returns null to the caller.
        return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // equals, hashCode and toString are answered by the handler object itself and
                // never sent to the page.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                JSONObject params = new JSONObject();
                Annotation[][] annotations = method.getParameterAnnotations();
                // args is null for a method with no parameters, which gives an empty params
                // object. For example, with jsMethodName4Java fn, a method tagged
                // InvokeJSInterface("setTitle") with one Param("title") argument called with
                // "Home" loads
                // javascript:fn({"interfaceName":"setTitle","params":{"title":"Home"}}).
                for (int i = 0; args != null && i < args.length; i++) {
                    // JSONObject.wrap turns collections, maps and arrays into JSON arrays and
                    // objects, so the page receives them as structures.
                    params.put(findParam(annotations[i]).value(), JSONObject.wrap(args[i]));
                }
                JSONObject message = new JSONObject();
                message.put("interfaceName", method.getAnnotation(InvokeJSInterface.class).value());
                message.put("params", params);
                // The JSON text is read as a JavaScript object literal, so the page function
                // receives an object, not a string.
                webView.loadUrl("javascript:" + jsMethodName4Java + "(" + message + ")");
                return null;
            }
        }));
    }

    /**
     * Calls the Java method a page's prompt names, when the prompt is under the protocol.
     *
     * @return false when the prompt is not a bridge message
     */
    private boolean handlePrompt(String message, JsPromptResult result) {
        if (message == null || !message.startsWith(protocol)) {
            return false;
        }
        try {
            // The text after the protocol must be a JSON object. Otherwise JSONException is thrown
            // and logged below, and the prompt is still confirmed.
            JSONObject json = new JSONObject(message.substring(protocol.length()));
            JavaMethod javaMethod = javaMethods.get(json.optString("interfaceName"));
            // An unknown or missing interfaceName (optString gives "") finds no method and is
            // answered without any call.
            if (javaMethod != null) {
                JSONObject params = json.optJSONObject("params");
                // A missing params object becomes an empty one, so every argument then takes its
                // missing-value default.
                javaMethod.invoke(params != null ? params : new JSONObject());
            }
        } catch (Exception e) {
            // Any failure, including one thrown inside the called method as
            // InvocationTargetException, is only logged; the page is not told.
            Log.e(TAG, "bridge message failed: " + message, e);
        }
        // The prompt must be confirmed, or the page's JavaScript stays blocked waiting for it.
        // Returning true keeps the WebView from showing its own dialog.
        result.confirm();
        return true;
    }

    /**
     * Returns the first Param among one parameter's or field's annotations, or null when there is
     * none.
     */
    private static Param findParam(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Param) {
                return (Param) annotation;
            }
        }
        return null;
    }

    /**
     * A params value as the given type: String, Boolean, int, or as it is (JSONArray, JSONObject).
     * A missing value is null, or false and 0 for the primitives.
     */
    private static Object convertValue(Class<?> type, Object value) {
        if (value == null || value == JSONObject.NULL) {
            // JSONObject.NULL and an absent key both give 0 for int and false for boolean. Every
            // other type gets null, Integer and Boolean included.
            return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == Boolean.class || type == boolean.class) {
            // Non-Boolean values go through text: "true" in any case gives true, and anything
            // else, such as "1" or "yes", gives false.
            return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        }
        if (type == Integer.class || type == int.class) {
            // Numbers are truncated, so 3.7 gives 3. Text is parsed: "42" gives 42, while "4x"
            // throws NumberFormatException, which handlePrompt logs without calling the method.
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(String.valueOf(value));
        }
        // Any other type gets the JSON value unchanged. If it does not match the parameter type,
        // Method.invoke throws IllegalArgumentException, which is likewise only logged.
        return value;
    }

    /**
     * An instance of type, made with its no-arg constructor, whose {@link Param} fields are set
     * from params.
     */
    private static Object convertObject(Class<?> type, JSONObject params) throws Exception {
        // The type needs a no-arg constructor, which may be private because of setAccessible.
        // Without one, getDeclaredConstructor throws NoSuchMethodException.
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object object = constructor.newInstance();
        // Only the class's own fields are read, not its superclasses' fields. Each field takes its
        // value from the top level of params, the same object the plain arguments read from, not
        // from a nested object.
        for (Field field : type.getDeclaredFields()) {
            Param param = field.getAnnotation(Param.class);
            if (param != null) {
                field.setAccessible(true);
                field.set(object, convertValue(field.getType(), params.opt(param.value())));
            }
        }
        return object;
    }

    /**
     * A {@link JavaInterface4JS} method and the object it is called on.
     */
    private static class JavaMethod {
        private final Object target;
        private final Method method;

        JavaMethod(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        /**
         * Builds one argument per parameter in declaration order, then calls the method on its
         * target.
         */
        void invoke(JSONObject params) throws Exception {
            Class<?>[] types = method.getParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Param param = findParam(annotations[i]);
                // needConvert parameters are built as a whole object from params; the others read
                // the single value under their Param name.
                if (param != null && param.needConvert()) {
                    args[i] = convertObject(types[i], params);
                } else {
                    // A parameter without Param gets the missing-value default: 0, false or null.
                    args[i] = convertValue(types[i], param != null ? params.opt(param.value()) : null);
                }
            }
            method.invoke(target, args);
        }
    }

    /**
     * Takes the bridge's prompts and passes other prompts, progress changes and titles on to the
     * given client.
     */
    private class BridgeChromeClient extends WebChromeClient {

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Short-circuit: a bridge prompt never reaches the given client. Only other prompts
            // do, and that client's return value decides whether the WebView shows a dialog.
            return handlePrompt(message, result) || webChromeClient.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Forwarded so the given client still sees progress, even though the bridge owns the
            // WebView's chrome client.
            webChromeClient.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            webChromeClient.onReceivedTitle(view, title);
        }
    }

    /**
     * Builds the bridge and puts its chrome client on the WebView.
     */
    public static class Builder {
        /**
         * Kept in the order added, which is the order the constructor scans them in.
         */
        private final List<Object> javaInterfaces = new ArrayList<>();
        private WebView webView;
        private WebChromeClient webChromeClient;
        private String jsMethodName4Java;
        private String protocol;

        /**
         * @param object an object whose {@link JavaInterface4JS} methods the page may call
         */
        public Builder addJavaInterface4JS(Object object) {
            javaInterfaces.add(object);
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        /**
         * @param webChromeClient the client that gets the prompts other than the bridge's, progress
         *                        changes and page titles
         */
        public Builder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        /**
         * @param jsMethodName4Java the page's JS function that takes Java's messages
         */
        public Builder setJSMethodName4Java(String jsMethodName4Java) {
            this.jsMethodName4Java = jsMethodName4Java;
            return this;
        }

        /**
         * The page's messages begin with "protocol://method".
         */
        public Builder setProtocol(String protocol, String method) {
            this.protocol = protocol + "://" + method;
            return this;
        }

        /**
         * Call setWebView and setProtocol first: the constructor uses the WebView at once, and
         * every prompt is checked against the protocol. Objects added after create do not reach
         * the bridge already made.
         */
        public SimpleJavaJsBridge create() {
            return new SimpleJavaJsBridge(this);
        }
    }
}
