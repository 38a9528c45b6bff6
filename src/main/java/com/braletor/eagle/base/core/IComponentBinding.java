/*
 * Like IBinding, but receives the inflater, layout ID and parent container so a component can
 * inflate its binding into a given view group.
 */
package com.braletor.eagle.base.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface IComponentBinding {
    ViewDataBinding createBinding(LayoutInflater inflater, @LayoutRes int layoutId, ViewGroup container);
    int bindLayoutID();
}
