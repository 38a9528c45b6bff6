/*
 * Subclasses build a Retrofit Call that carries a file, from a typed parameter.
 */
package com.braletor.eagle.base.http;

import retrofit2.Call;

public abstract class BaseFileUpload<T> {

    /**
     * 创建带文件的Call对象
     */
    public abstract Call getFileUploadCall(T param);
}
