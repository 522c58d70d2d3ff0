/*
 * Empty common supertype for the push event classes posted on EventBus.
 */
package com.app.push.event;

public class BaseEvent {

}
