// Stand-in for the Tencent IM SDK (v4): send state of a message.
package com.tencent.imsdk;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail
}
