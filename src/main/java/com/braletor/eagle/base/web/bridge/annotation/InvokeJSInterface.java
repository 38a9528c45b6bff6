package com.braletor.eagle.base.web.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an interface given to
 * {@link com.braletor.eagle.base.web.bridge.SimpleJavaJsBridge#createInvokJSCommand(Class)}: a call
 * of it sends the page a message whose "interfaceName" is {@link #value()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InvokeJSInterface {

    /**
     * @return the interface name of the page's handler
     */
    String value();
}
