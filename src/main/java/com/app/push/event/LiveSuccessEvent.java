/*
 * Marker event with no fields; its type alone carries the signal.
 */
package com.app.push.event;

public class LiveSuccessEvent extends BaseEvent {
}
