// Stand-in for the Tencent IM SDK (v4): conversation types.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C
}
