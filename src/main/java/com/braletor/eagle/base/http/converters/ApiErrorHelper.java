/*
 * Turns a failed request into a short toast, with one message for HTTP errors, one for I/O
 * failures and one for anything else.
 */
package com.braletor.eagle.base.http.converters;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;

import retrofit2.HttpException;

public class ApiErrorHelper {

    public static void handleCommonError(Context context, Throwable error){
        if (error instanceof HttpException) {
            Toast.makeText(context, "服务暂不可用", Toast.LENGTH_SHORT).show();
        } else if (error instanceof IOException) {
            Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
        } else if (!(error instanceof ApiException)) {
            Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT).show();
        }
    }
}
