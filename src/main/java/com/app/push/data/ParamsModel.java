/*
 * Holds the websocket host and port the server reports. Both are strings and can be null when the
 * answer leaves them out.
 */
package com.app.push.data;

/**
 * Answer of wsServerInfo: where the push websocket server listens.
 */
public class ParamsModel {
    private String wsHost;
    private String wsPort;

    public String getWsHost() {
        return wsHost;
    }

    public String getWsPort() {
        return wsPort;
    }
}
