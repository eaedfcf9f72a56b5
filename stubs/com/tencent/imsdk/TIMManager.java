// Stand-in for the Tencent IM SDK (v4) and its service: one signed-in user per process, every
// user's conversations kept in memory; deliver() is the service handing a peer's message on.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final Map<String, List<TIMMessage>> store = new HashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private TIMUserStatusListener statusListener;
    private boolean initialized;
    private String loginUser;
    private long seq;

    public static TIMManager getInstance() { return instance; }

    /**
     * context is ignored in this stub; the SDK uses it to start up, while here the call only lets
     * login go ahead.
     */
    public void init(Context context) { initialized = true; }

    /**
     * userSig is never read here, so any non-empty identifier signs in; the SDK has its service
     * verify the signature first.
     */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (!initialized || identifier == null || identifier.isEmpty()) {
            post(() -> cb.onError(6013, "sdk not initialized or no identifier"));
            return;
        }
        loginUser = identifier;
        post(cb::onSuccess);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void setUserStatusListener(TIMUserStatusListener listener) { statusListener = listener; }

    /** Service side: sender's message reaches receiver's store, and receiver's listeners if signed in here. */
    public void deliver(String sender, String receiver, TIMMessage msg) {
        TIMMessage copy = new TIMMessage();
        copy.elems.addAll(msg.elems);
        copy.owner = receiver;
        copy.seq = ++seq;
        copy.status = TIMMessageStatus.SendSucc;
        copy.conversation = new TIMConversation(TIMConversationType.C2C, sender);
        store(receiver, sender).add(copy);
        if (receiver.equals(loginUser)) {
            post(() -> {
                for (TIMMessageListener l : listeners) l.onNewMessages(Collections.singletonList(copy));
            });
        }
    }

    /** Service side: signs this device out (the account signed in elsewhere). */
    public void forceOffline() {
        loginUser = null;
        if (statusListener != null) post(statusListener::onForceOffline);
    }

    void send(TIMConversation conv, TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        msg.self = true;
        msg.conversation = conv;
        if (loginUser == null) {
            msg.status = TIMMessageStatus.SendFail;
            post(() -> cb.onError(6014, "not logged in"));
            return;
        }
        msg.owner = loginUser;
        msg.seq = ++seq;
        msg.status = TIMMessageStatus.SendSucc;
        store(loginUser, conv.getPeer()).add(msg);
        deliver(loginUser, conv.getPeer(), msg);
        post(() -> cb.onSuccess(msg));
    }

    void history(TIMConversation conv, int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        if (loginUser == null) {
            post(() -> cb.onError(6014, "not logged in"));
            return;
        }
        List<TIMMessage> all = store(loginUser, conv.getPeer());
        List<TIMMessage> page = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
            if (last == null || all.get(i).seq < last.seq) page.add(all.get(i));
        }
        post(() -> cb.onSuccess(page));
    }

    List<TIMMessage> store(String owner, String peer) {
        String key = owner + "/" + peer;
        List<TIMMessage> list = store.get(key);
        if (list == null) store.put(key, list = new ArrayList<>());
        return list;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
