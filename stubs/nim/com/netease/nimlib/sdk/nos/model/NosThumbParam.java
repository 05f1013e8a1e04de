// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.nos.model.NosThumbParam, how a thumbnail is cut.
package com.netease.nimlib.sdk.nos.model;

public class NosThumbParam {
    public enum ThumbType {
        Crop
    }
}
