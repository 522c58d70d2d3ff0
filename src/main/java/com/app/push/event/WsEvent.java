/*
 * Event holding one text message, set after construction through setWsMessage; it stays null until
 * then.
 */
package com.app.push.event;

public class WsEvent  extends BaseEvent {

    private String wsMessage;

    public String getWsMessage() {
        return wsMessage;
    }

    public void setWsMessage(String wsMessage) {
        this.wsMessage = wsMessage;
    }



    public WsEvent() {
        super();
    }

}
