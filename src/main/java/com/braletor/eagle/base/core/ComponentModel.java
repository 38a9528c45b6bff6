/*
 * Holds one queued component, namely its class, container id and optional arguments, between
 * addComponent and commit in BaseDialogFragment and BaseFragment. The bundle may be null, and
 * commit then supplies an empty one.
 */
package com.braletor.eagle.base.core;

import android.os.Bundle;

public class ComponentModel {

    private Class<?> clazz;
    private int wrapResID;
    private Bundle bundle;

    public ComponentModel(Class<?> clazz, int wrapResID, Bundle bundle) {
        this.clazz = clazz;
        this.wrapResID = wrapResID;
        this.bundle = bundle;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public int getWrapResID() {
        return wrapResID;
    }

    public void setWrapResID(int wrapResID) {
        this.wrapResID = wrapResID;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
