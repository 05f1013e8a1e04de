/*
 * Callback that reports with a boolean whether a collect request succeeded.
 */
package com.netease.nim.uikit.common.port;

public interface CollectResult {
    void onCollectResult(boolean isSuccess);
}
