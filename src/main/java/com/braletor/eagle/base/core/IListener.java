/*
 * Callback with two notifications, one carrying a Boolean and the other a map of named values.
 */
package com.braletor.eagle.base.core;

import java.util.Map;

public interface IListener {

    void notifySelre(Boolean args);
    void notifyObject(Map<String, Object> args);
}
