// Stand-in for the Tencent IM SDK (v4): a message, kept in TIMManager's in-memory store.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    // user whose store holds it, and its order there
    String owner;
    long seq;
    boolean self;
    TIMConversation conversation;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) { return elems.get(i); }

    public boolean isSelf() { return self; }

    public TIMMessageStatus status() { return status; }

    public TIMConversation getConversation() { return conversation; }

    /** Deletes the message from the local store; false if it is not there. */
    public boolean remove() {
        return owner != null && TIMManager.getInstance().store(owner, conversation.getPeer()).remove(this);
    }
}
