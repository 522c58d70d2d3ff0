/*
 * Event that wraps one text message in a public field.
 */
package com.app.push.event;

public class LiveEvent extends BaseEvent {

    public String message;

    public LiveEvent(String message) {
        this.message = message;
    }
}
