// Stand-in for the Tencent IM SDK (v4): told when the service signs this device out.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();
}
