// Stands in for the NetEase IM UI kit: com.netease.nim.uikit.common.util.storage.StorageType, the kinds of
// files the kit keeps, each in its own sub-folder.
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_LOG("log/");

    private final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }

    public String getStoragePath() {
        return folder;
    }
}
