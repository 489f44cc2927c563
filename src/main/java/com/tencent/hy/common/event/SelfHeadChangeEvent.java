/*
 * Event type with no fields, so its instances carry no data.
 */
package com.tencent.hy.common.event;

public class SelfHeadChangeEvent {
}
