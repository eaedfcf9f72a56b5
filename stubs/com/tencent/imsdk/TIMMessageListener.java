// Stand-in for the Tencent IM SDK (v4): receives the messages delivered to the signed-in user.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
