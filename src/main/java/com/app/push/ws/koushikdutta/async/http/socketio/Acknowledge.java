/*
 * Callback that sends acknowledgement arguments back as a JSON array.
 */
package com.app.push.ws.koushikdutta.async.http.socketio;

import org.json.JSONArray;

public interface Acknowledge {
  public void acknowledge(JSONArray arguments);
}
