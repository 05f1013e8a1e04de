// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.RequestCallback, the answer of an asynchronous call, given
// on the main thread.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    /** code: e.g. 302 for a wrong IM account or token at login. */
    void onFailed(int code);

    void onException(Throwable exception);
}
