/*
 * Turns any failure into a centered toast. RetrofitException.retrofitException maps the throwable
 * to a ResponeThrowable, and its message is what the user sees.
 */
package com.mellelia.teacher.data.resultInfo.base;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;

public class NetworkError {

    public static void error(Throwable throwable) {
        RetrofitException.ResponeThrowable responeThrowable = RetrofitException.retrofitException(throwable);
        // The listed codes and the default branch show the same message, so every code reaches the
        // toast. A new case is needed only for a code that must act differently.
        switch (responeThrowable.code) {
            case RetrofitException.UNKNOWN:
            case RetrofitException.PARSE_ERROR:
            case RetrofitException.NETWORK_ERROR:
            case RetrofitException.HTTP_ERROR:
            case RetrofitException.SSL_ERROR:
                ToastUtils.showCenterToast(responeThrowable.message);
                break;
            default:
                ToastUtils.showCenterToast(responeThrowable.message);
                break;
        }
    }

}
