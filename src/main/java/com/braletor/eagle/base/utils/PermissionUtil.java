package com.braletor.eagle.base.utils;
// PLACEHOLDER: to be replaced by the real class
public class PermissionUtil {
    public static PermissionDeniedMsg mPermissionDeniedMsg;
    public interface PermissionDeniedMsg { String setDenieDialog(); }
}
