/*
 * Toggles collect state with a result callback, reads that state, and handles P2P activity finish.
 */
package com.netease.nim.uikit.common.port;

public interface GaintRequestData {

    void toCollectOrCancle(boolean isCollect,CollectResult result);

   boolean getCollectState();

    void onP2PActivityFinish();
}
