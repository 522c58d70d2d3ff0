/*
 * Receives a named event, its JSON array arguments, and an acknowledger.
 */
package com.app.push.ws.koushikdutta.async.http.socketio;

import org.json.JSONArray;

public interface EventCallback {
  public void onEvent(String event, JSONArray arguments, Acknowledge acknowledge);
}
