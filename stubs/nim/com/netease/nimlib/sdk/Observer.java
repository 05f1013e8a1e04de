// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.Observer, an event observer (see stubnim.NimCore).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
