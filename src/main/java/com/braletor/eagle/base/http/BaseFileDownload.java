/*
 * Subclasses build a Retrofit Call that downloads a file from a typed parameter.
 */
package com.braletor.eagle.base.http;

import retrofit2.Call;

public abstract class BaseFileDownload<T> {
    /**
     * 创建文件下载的Call对象
     */
    public abstract Call getFileDownloadCall(T param);
}
