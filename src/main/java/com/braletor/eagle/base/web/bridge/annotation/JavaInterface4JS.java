package com.braletor.eagle.base.web.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method of an object added with
 * {@link com.braletor.eagle.base.web.bridge.SimpleJavaJsBridge.Builder#addJavaInterface4JS(Object)}
 * as callable from the page. The page names the method by {@link #value()} in the
 * "interfaceName" of its message.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavaInterface4JS {

    /**
     * @return the interface name the page calls
     */
    String value();
}
