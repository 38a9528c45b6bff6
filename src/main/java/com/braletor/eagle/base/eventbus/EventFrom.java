/*
 * Tags where an event came from: the host or a plugin.
 */
package com.braletor.eagle.base.eventbus;

public enum EventFrom {
    HOST,
    PLUGIN
}
