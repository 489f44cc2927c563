/*
 * Carries one line of text from DevInfoView.logMessage to listening DevInfoView instances.
 */
package com.tencent.now.profilecard.devinfo;

public class ShowInfoEvent {
    public String info;
}
