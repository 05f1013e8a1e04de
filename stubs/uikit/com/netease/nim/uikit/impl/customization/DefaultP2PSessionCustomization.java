// Stands in for the NetEase IM UI kit: com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization,
// the chat screen's default look, handed on as an Intent extra (hence Serializable).
package com.netease.nim.uikit.impl.customization;

import java.io.Serializable;

public class DefaultP2PSessionCustomization implements Serializable {
}
