/*
 * A minimal BaseActivity subclass. Its set-up hooks do nothing and it makes no data binding. It
 * shows the library's wrapping frame layout, which is enough for the router test to start it.
 */
package com.braletor.eagle.example;

import android.databinding.ViewDataBinding;

import com.braletor.eagle.base.R;
import com.braletor.eagle.base.core.BaseActivity;

/**
 * An app's screen: it extends BaseActivity and opens pages through the router.
 */
public class ExampleActivity extends BaseActivity {

    @Override
    public void prepareActivity() {
    }

    @Override
    public void createRegister() {
    }

    @Override
    public ViewDataBinding createBinding() {
        return null;
    }

    @Override
    public int bindLayoutID() {
        return R.layout.layout_framelayout_wrap;
    }
}
