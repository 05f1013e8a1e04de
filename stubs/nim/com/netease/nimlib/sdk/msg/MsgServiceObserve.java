// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.msg.MsgServiceObserve (NIMClient.getService).
// Observers are called on the main thread.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgServiceObserve {
    /** Messages arriving for the logged-in account. */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
}
