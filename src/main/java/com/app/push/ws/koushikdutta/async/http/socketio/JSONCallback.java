/*
 * Receives a JSON object message, with an Acknowledge to reply through.
 */
package com.app.push.ws.koushikdutta.async.http.socketio;

import org.json.JSONObject;

public interface JSONCallback {
  public void onJSON(JSONObject json, Acknowledge acknowledge);
}
