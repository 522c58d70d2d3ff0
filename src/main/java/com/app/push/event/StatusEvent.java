/*
 * Foreground flag posted by PushSdk: true from onFront and registerChanel, false from
 * onBackground.
 */
package com.app.push.event;

public class StatusEvent extends BaseEvent{

    public boolean isAppOnForeground;

    public StatusEvent(boolean isAppOnForeground) {
        this.isAppOnForeground = isAppOnForeground;
    }

}
