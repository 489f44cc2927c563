package com.tencent.now.app.event;

/**
 * Asks the main page to come to the front (posted through EventCenter).
 */
public class ShowMainPageEvent {
}
