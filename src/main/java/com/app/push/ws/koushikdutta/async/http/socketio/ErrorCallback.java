/*
 * Receives an error reported as a plain string message.
 */
package com.app.push.ws.koushikdutta.async.http.socketio;

public interface ErrorCallback {
  public void onError(String error);
}
