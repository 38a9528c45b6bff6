/*
 * Binds the ButterKnife-annotated fields of the subclass holder to the given view.
 */
package com.braletor.eagle.base.binding;

import android.view.View;

import butterknife.ButterKnife;

public class AdapterHolder {
    public AdapterHolder(View view) {
        ButterKnife.bind(this,view);
    }
}
