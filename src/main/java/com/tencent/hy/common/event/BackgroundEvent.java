package com.tencent.hy.common.event;

/**
 * Posted when the app goes to the background. It carries no fields, so the event type alone is
 * the signal.
 */
public class BackgroundEvent {
}
