/*
 * Two small string helpers: class names and emptiness.
 */
package com.braletor.eagle.base.utils;

/**
 * String helpers used by the base classes.
 */
public class StringUtil {

    /**
     * The simple class name of the object, used as a log TAG.
     */
    public static String getClassName(Object object) {
        // An anonymous class gives "" as its simple name.
        return object.getClass().getSimpleName();
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        // A blank " " does not count as empty.
        return text == null || text.length() == 0;
    }
}
