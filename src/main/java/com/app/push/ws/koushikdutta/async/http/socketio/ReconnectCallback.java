/*
 * Called, with no arguments, when the client reconnects.
 */
package com.app.push.ws.koushikdutta.async.http.socketio;

public interface ReconnectCallback {
    public void onReconnect();
}
