/*
 * Kinds of event: registration, broadcast, plugin-uninstall completion and sync.
 */
package com.braletor.eagle.base.eventbus;

public enum  EventType {
    REGISTERED,
    BROADCAST,
    PLUGIN_UNINSTALL_DONE,// 插件卸载完成
    SYNC
}
