/*
 * One websocket frame: a type string beside the nested MessageData that carries the fields. Either
 * one is null when it was never set.
 */
package com.app.push.data;

/**
 * A frame from the push websocket; data is the message itself.
 */
public class WsMessageData {
    private String type;
    private MessageData data;

    public String getType() {
        return type;
    }

    public MessageData getData() {
        return data;
    }
}
