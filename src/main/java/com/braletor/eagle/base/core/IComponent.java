/*
 * Component lifecycle contract: prepare everything once, then refresh with no arguments, with a
 * parameter map, or with a map plus a flag that says whether to show a loading indicator.
 */
package com.braletor.eagle.base.core;

import java.util.Map;

public interface IComponent {

    /**
     * 组件准备全部内容
     */
    void prepareComponent();

    /**
     * 刷新组件内容
     */
    void refreshComponent();

    /**
     * 刷新组件内容
     */
    void refreshComponent(Map<String, Object> params);

    /**
     * 刷新组件内容
     */
    void refreshComponent(Map<String, Object> params, Boolean isNeedProgress);

}
