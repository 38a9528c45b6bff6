/*
 * Unchecked exception that pairs a message with an integer error code, read back through
 * getErrorCode.
 */
package com.braletor.eagle.base.http.converters;

/**
 * Api异常基类
 */

public class ApiException extends RuntimeException {
    private int errorCode;

    public ApiException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
