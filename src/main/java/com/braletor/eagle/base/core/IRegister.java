/*
 * Single hook that asks an implementer to create its registration.
 */
package com.braletor.eagle.base.core;

public interface IRegister {
    /**
     * 创建注册
     */
    void createRegister();
}
