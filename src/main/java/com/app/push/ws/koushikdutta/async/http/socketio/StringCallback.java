/*
 * Receives a string message, with an Acknowledge to reply through.
 */
package com.app.push.ws.koushikdutta.async.http.socketio;

public interface StringCallback {
  public void onString(String string, Acknowledge acknowledge);
}
