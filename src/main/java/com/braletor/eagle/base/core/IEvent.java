/*
 * Mutable event that holds a name and an untyped data payload, each set and read back through its
 * own accessor.
 */
package com.braletor.eagle.base.core;

public interface IEvent {

    void setEventName(String name);
    void setEventData(Object data);
    String getEventName();
    Object getEventData();
}
