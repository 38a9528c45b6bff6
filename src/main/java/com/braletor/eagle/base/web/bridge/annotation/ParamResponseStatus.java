package com.braletor.eagle.base.web.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a value of a response callback's parameters (such as "status", "msg" or "content").
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParamResponseStatus {

    /**
     * @return the name of the value
     */
    String value();
}
