// Stands in for the NetEase IM UI kit: com.netease.nim.uikit.common.ui.drop.DropManager, which drags unread
// badges away. The app only destroys it; no badge is dragged here.
package com.netease.nim.uikit.common.ui.drop;

public final class DropManager {

    private static DropManager instance;

    private DropManager() {
    }

    public static synchronized DropManager getInstance() {
        if (instance == null) {
            instance = new DropManager();
        }
        return instance;
    }

    public void destroy() {
        synchronized (DropManager.class) {
            instance = null;
        }
    }
}
