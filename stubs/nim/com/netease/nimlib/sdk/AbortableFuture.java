// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.AbortableFuture, a pending call that can be abandoned.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    /** The callback is not called after this; false when the call had already finished. */
    boolean abort();
}
