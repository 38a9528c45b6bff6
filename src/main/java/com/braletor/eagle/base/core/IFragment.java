/*
 * Fragment contract: prepare all content, then refresh either with no arguments or with a map of
 * named parameters.
 */
package com.braletor.eagle.base.core;

import java.util.Map;

public interface IFragment {
    /**
     * Fragment准备全部内容
     */
    void prepareFragment();

    /**
     * 刷新Fragment内容
     */
    void refreshFragment();
    /**
     * 刷新Fragment内容
     */
    void refreshFragment(Map<String, Object> params);
}
