package com.tencent.pay.event;

/**
 * H5 收银台的支付结果：0 成功，1 失败，2 支付中。
 */
public class PayResultEvent {
    public final int code;

    public PayResultEvent(int code) {
        this.code = code;
    }
}
