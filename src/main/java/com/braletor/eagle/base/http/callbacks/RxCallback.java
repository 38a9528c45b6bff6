/*
 * Receives a request's results, its error and its completion as separate callbacks.
 */
package com.braletor.eagle.base.http.callbacks;

/**
 * 用于消费onNext事件
 * 调用者自己对请求数据进行处理
 */
public interface RxCallback<T> {
    void onNext(T result);
    void onError(Throwable e);
    void onCompleted();
}
