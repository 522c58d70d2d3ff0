/*
 * Called on disconnect, with an exception that describes the cause.
 */
package com.app.push.ws.koushikdutta.async.http.socketio;

public interface DisconnectCallback {
  public void onDisconnect(Exception e);
}
