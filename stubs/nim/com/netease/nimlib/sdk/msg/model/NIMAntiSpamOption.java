// Stands in for the NetEase IM SDK: com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption (a message option; no member is used).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class NIMAntiSpamOption implements Serializable {
}
