/*
 * Opens a websocket connection as soon as it is constructed and sends one fixed join message as
 * JSON. The listener only logs connect, message, disconnect and error events. Incoming binary data
 * is logged without its content.
 */
package com.app.push.ws.util;

import android.content.Context;
import android.util.Log;

import com.app.push.ws.codebutler.android_websockets.WebSocketClient;
import com.google.gson.Gson;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ClientUtil {
    /**
     * Sent during the handshake as an extra Cookie header.
     */
    private List<BasicNameValuePair> extraHeaders = Arrays.asList(
            new BasicNameValuePair("Cookie", "session=abcd")
    );

    private WebSocketClient client = new WebSocketClient(URI.create("ws://push.example:1883/api?currentDeviceType=android&appID=YOUR_APP_ID&channel=zh"), new WebSocketClient.Listener() {
        @Override
        public void onConnect() {
            Log.e("tag", "client_onConnect!");
        }

        @Override
        public void onMessage(String message) {
            Log.e("tag", "client_" + message);
        }

        @Override
        public void onMessage(byte[] data) {
            Log.e("tag", "client_");
        }

        @Override
        public void onDisconnect(int code, String reason) {
            Log.e("tag", "client_" + "code=" + code + " reason=" + reason);
        }

        @Override
        public void onError(Exception error) {
            Log.e("tag", "client_" + error);
        }
    }, extraHeaders);

    public ClientUtil(Context mContext) {
        client.connect();
    }

    public void sendMessage() {
        // The payload serialises to an object holding the article id, type and topic id set on the
        // next lines, and the same JSON is logged and then sent.
        WsPushModel model = new WsPushModel();
        model.setArticleId("1");
        model.setType("join");
        model.setTopicId("zhibo");
        Log.e("tag", "send=" + new Gson().toJson(model));
        client.send(new Gson().toJson(model));
    }
}
