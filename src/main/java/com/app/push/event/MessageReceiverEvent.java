/*
 * Posted by PushCallBack for every arriving MQTT message, holding its topic and payload text.
 */
package com.app.push.event;

public class MessageReceiverEvent extends BaseEvent {

    public String message;
    public String topicId;

    public MessageReceiverEvent(String topicId, String message) {
        this.topicId = topicId;
        this.message = message;
    }

}
