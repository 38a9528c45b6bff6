package com.braletor.eagle.base.web.bridge.annotation;
// PLACEHOLDER: to be replaced by the real class
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
@Retention(RetentionPolicy.RUNTIME)
public @interface Param { String value() default ""; boolean needConvert() default false; }
