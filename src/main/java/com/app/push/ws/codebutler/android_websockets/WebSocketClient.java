/*
 * Wraps a Java-WebSocket client behind a Listener. The constructor copies the extra headers into a
 * map. connect builds a new underlying client whose callbacks forward to the listener, and send
 * and disconnect act on the latest one. The only state that changes between calls is mClient,
 * which starts null, so send needs a prior connect.
 */
package com.app.push.ws.codebutler.android_websockets;

import org.apache.http.message.BasicNameValuePair;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Websocket client with the codebutler android-websockets API, running on Java-WebSocket.
 * The listener is called on the socket's own thread.
 */
public class WebSocketClient {

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    private final URI mURI;
    private final Listener mListener;
    /**
     * Keyed by header name, so a name given twice keeps its last value.
     */
    private final Map<String, String> mHeaders = new HashMap<>();
    /**
     * Null until the first connect. A closed client stays here until the next connect replaces it.
     */
    private org.java_websocket.client.WebSocketClient mClient;

    public WebSocketClient(URI uri, Listener listener, List<BasicNameValuePair> extraHeaders) {
        mURI = uri;
        mListener = listener;
        if (extraHeaders != null) {
            for (BasicNameValuePair header : extraHeaders) {
                mHeaders.put(header.getName(), header.getValue());
            }
        }
    }

    public void connect() {
        // isOpen is false during the handshake and after a close, so this only skips when a socket
        // is fully open.
        if (isConnected()) {
            return;
        }
        // Java-WebSocket clients cannot be reused, so each connect makes a new one
        mClient = new org.java_websocket.client.WebSocketClient(mURI, mHeaders) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                mListener.onConnect();
            }

            @Override
            public void onMessage(String message) {
                mListener.onMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                // Copies only the bytes between position and limit, so a buffer with an offset
                // still yields just the payload.
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                mListener.onMessage(data);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                mListener.onDisconnect(code, reason);
            }

            @Override
            public void onError(Exception ex) {
                mListener.onError(ex);
            }
        };
        // Java-WebSocket's connect returns at once and opens the socket on its own thread. The
        // result arrives through onConnect or onError.
        mClient.connect();
    }

    public void disconnect() {
        if (mClient != null) {
            // close starts the closing handshake; onDisconnect reaches the listener later, on the
            // socket thread.
            mClient.close();
        }
    }

    public void send(String message) {
        // Throws a NullPointerException if connect was never called.
        mClient.send(message);
    }

    public boolean isConnected() {
        return mClient != null && mClient.isOpen();
    }
}
