/*
 * Maps the Throwable of a failed network call to a ResponeThrowable that carries a numeric code
 * and a message to show. The checks run in a fixed order and the first match wins. A
 * ServerException keeps the code and message the server sent; every other case gets one of the
 * constants here.
 */
package com.mellelia.teacher.data.resultInfo.base;

import com.google.gson.JsonParseException;

import java.io.IOException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/** Turns a failed call's Throwable into a code and a message to show. */
public class RetrofitException {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int SSL_ERROR = 1005;

    public static class ResponeThrowable extends Exception {
        public int code;
        /**
         * The same text also goes to super, so getMessage returns it too.
         */
        public String message;

        public ResponeThrowable(Throwable throwable, int code, String message) {
            super(message, throwable);
            this.code = code;
            this.message = message;
        }
    }

    public static ResponeThrowable retrofitException(Throwable e) {
        if (e instanceof ServerException) {
            return new ResponeThrowable(e, ((ServerException) e).code, ((ServerException) e).message);
        }
        if (e instanceof HttpException) {
            // For example, a 404 answer gives HTTP_ERROR with "网络错误：404".
            return new ResponeThrowable(e, HTTP_ERROR, "网络错误：" + ((HttpException) e).code());
        }
        // Gson also throws IllegalStateException when the JSON shape differs from the expected
        // type, so that case is reported as a parse error too.
        if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            return new ResponeThrowable(e, PARSE_ERROR, "数据解析错误");
        }
        // SSLException extends IOException, so this check must come before the IOException one;
        // otherwise certificate failures would be reported as network errors.
        if (e instanceof SSLException) {
            return new ResponeThrowable(e, SSL_ERROR, "证书验证失败");
        }
        if (e instanceof IOException) {
            return new ResponeThrowable(e, NETWORK_ERROR, "网络连接失败，请稍后重试");
        }
        return new ResponeThrowable(e, UNKNOWN, "未知错误");
    }
}
