package com.app.push.ws.koushikdutta.async.http.socketio;

/**
 * The socket.io client handed to ConnectCallback. The SDK talks plain websocket (WsService), so no
 * socket.io connection is ever made and this type carries no members.
 */
public class SocketIOClient {
}
