/*
 * Receives the outcome of a connect as an exception and the client.
 */
package com.app.push.ws.koushikdutta.async.http.socketio;

public interface ConnectCallback {
  public void onConnectCompleted(Exception ex, SocketIOClient client);
}
