/*
 * Empty marker event; MainSfMenuFragment fetches the game config again whenever it receives one.
 */
package com.tencent.nowgreenhand.ordermenu.event;

public class GetConfigEvent {
}
