package com.tencent.hy.common.event;

/**
 * Posted when the app comes to the foreground. It carries no fields, so the event type alone is
 * the signal.
 */
public class ForegroundEvent {
}
