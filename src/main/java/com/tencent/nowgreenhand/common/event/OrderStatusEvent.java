/*
 * Event carrying an order's state code and its order message; OrderUtils posts it through
 * EventCenter.
 */
package com.tencent.nowgreenhand.common.event;

import com.tencent.shangfen.SFOrdersProto;

public class OrderStatusEvent {

    public int state;

    public SFOrdersProto.GameOrders orders;

    public OrderStatusEvent(int state, SFOrdersProto.GameOrders orders) {
        this.state = state;
        this.orders = orders;
    }
}
