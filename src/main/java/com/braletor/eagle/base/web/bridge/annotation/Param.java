package com.braletor.eagle.base.web.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a value of a bridge message's "params" object.
 * <ul>
 * <li>On a parameter of a {@link JavaInterface4JS} method: the argument is params' value of that
 * name (String, Boolean, int, JSONArray or JSONObject). With {@code needConvert = true} the
 * argument is instead built from the whole params object: an instance of the parameter's class,
 * made with its no-arg constructor, whose {@code @Param} fields are set from params by their
 * names.</li>
 * <li>On a field: the name of its value in params, for a parameter with {@code needConvert}.</li>
 * <li>On a parameter of an {@link InvokeJSInterface} method: the name the argument is sent under
 * in the params to the page.</li>
 * </ul>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface Param {

    /**
     * @return the name of the value in params; unused with {@code needConvert = true}
     */
    String value() default "";

    /**
     * @return true to build the parameter from the whole params object
     */
    boolean needConvert() default false;
}
