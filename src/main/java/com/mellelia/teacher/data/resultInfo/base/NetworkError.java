package com.mellelia.teacher.data.resultInfo.base;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;

public class NetworkError {

    /**
     * Maps any Throwable to a code and message via RetrofitException, then shows that message as a
     * centered toast, whatever the code.
     */
    public static void error(Throwable throwable) {
        RetrofitException.ResponeThrowable responeThrowable = RetrofitException.retrofitException(throwable);
        switch (responeThrowable.code) {
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1005:
                ToastUtils.showCenterToast(responeThrowable.message);
                break;
            default:
                ToastUtils.showCenterToast(responeThrowable.message);
                break;
        }
    }

}
