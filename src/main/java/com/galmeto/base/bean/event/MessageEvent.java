/*
 * EventBus event carrying one message word, e.g. "stopRotation".
 */
package com.galmeto.base.bean.event;

public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() { return message; }
}
