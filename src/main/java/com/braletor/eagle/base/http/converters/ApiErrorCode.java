package com.braletor.eagle.base.http.converters;

/**
 * 错误码码的定义
 */

public interface ApiErrorCode {

    // 客户端的鉴权失败
    int ERROR_CLIENT_AUTHORIZED = 1;

    // 用户的鉴权失败
    int ERROR_USER_AUTHORIZED = 2;

    // 参数不合法
    int ERROR_REQUEST_PARAM = 3;

    // 参数校验错误
    int ERROR_PARAM_CHECK = 4;

    // 其他错误
    int ERROR_OTHER = 10;

    // 没有网络
    int ERROR_NO_INTERNET = 11;
}
