/*
 * Lets an implementer supply its layout resource ID and create the matching data binding.
 */
package com.braletor.eagle.base.core;

import android.databinding.ViewDataBinding;

public interface IBinding {
    ViewDataBinding createBinding();
    int bindLayoutID();
}
