// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.InvocationFuture, a pending call whose answer goes to the
// callback set here.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
