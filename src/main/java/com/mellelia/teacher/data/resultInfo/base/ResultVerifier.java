/*
 * Judges Retrofit replies wrapped in BaseResult and reports failures. isSucceed needs a body, HTTP
 * 200 and status 0. serceErrers picks the text to show. isOk and systerErrers pass failures to
 * NetworkError, which toasts them.
 */
package com.mellelia.teacher.data.resultInfo.base;

import android.content.Context;

import java.net.HttpURLConnection;

import retrofit2.Response;

public class ResultVerifier {

    public static <T> boolean isSucceed(retrofit2.Response<BaseResult<T>> response) {
        if (response.body() == null) {
            return false;
        }

        BaseResult result = response.body();

        if (response.isSuccessful() && response.code() == HttpURLConnection.HTTP_OK && result != null) {
            // The HTTP check alone is not enough. For example, HTTP 200 with status 1 returns
            // false.
            return result.status == 0;
        } else {
            return false;
        }
    }

    public static <T> String serceErrers(retrofit2.Response<BaseResult<T>> response) {

        if (response.body() == null) {
            return "错误码：" + response.code();
        } else {
            if (response.body().message == null) {
                return "response.body().message===null";
            } else {
                return response.body().message;
            }
        }
    }

    public static boolean isOk(Context context, int code, String message) {

        // Both 0 and 200 count as success. Any other code, such as 500, is wrapped in a
        // ServerException and toasted.
        if (code == 0 || code == HttpURLConnection.HTTP_OK) {

            return true;
        } else {
            NetworkError.error(new ServerException(code, message));

            return false;
        }
    }

    public static void systerErrers(Throwable e) {
        NetworkError.error(e);
        e.getMessage();
    }

}
