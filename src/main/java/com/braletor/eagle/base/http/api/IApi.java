package com.braletor.eagle.base.http.api;

/**
 * 使用这个接口标记出所有的Api接口
 */
public interface IApi {
}
