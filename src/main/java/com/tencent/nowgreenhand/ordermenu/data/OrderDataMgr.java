/*
 * Sends order-creation and price-query requests over the CsTask channel and turns the protobuf
 * replies into listener calls or toast messages. createOrder reports success through the single
 * listener given to setListener. queryPrice takes its listener per call and passes the caller's
 * tag back, so the caller can match a reply to its request. Both methods only build and send the
 * task, and results arrive later in the receive, timeout or error callbacks.
 */
package com.tencent.nowgreenhand.ordermenu.data;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.ui.MToast;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.profilecard.devinfo.DevInfoView;
import com.tencent.shangfen.SFConfigProto;
import com.tencent.shangfen.SFOrdersProto;

public class OrderDataMgr {

    /**
     * Receives the three payment parameters of a created order, and is called only when the result
     * field is present and zero.
     */
    public interface IOrderDataListener {
        void onOrderCreated(String transId, String tokenId, String urlParam);
    }

    /**
     * Receives a queried price together with the tag given to queryPrice; a non-zero ret_code is
     * reported as price 0.
     */
    public interface IOrderPriceListener {
        void onPrice(long price, String tag);
    }

    /**
     * The single listener for createOrder results, read when the reply arrives; when it is null,
     * successful orders are dropped without notice.
     */
    private IOrderDataListener listener;


    public void setListener(IOrderDataListener listener) {
        this.listener = listener;
    }

    /**
     * With no network it shows a toast and returns, so nothing is sent and no callback fires.
     * Timeouts and transport errors are only logged, so the user sees no message for them.
     */
    public void createOrder(SFOrdersProto.CreateOrderReq req) {
        final String TAG = "orderDataMgr";
        if (!NetworkUtil.isNetworkConnected()) {
            MToast.show("请检查网络");
            return;
        }

        new CsTask()
                .setCmd(8193)
                .setSubCmd(1)
                .setRecvCallback(bytes -> {
                    SFOrdersProto.CreateOrderRsp rsp = new SFOrdersProto.CreateOrderRsp();
                    try {
                        rsp.mergeFrom(bytes);

                        // Success needs the result field both present and zero; a reply without
                        // the field goes to the error branch.
                        if (rsp.result.has() && rsp.result.get() == 0) {

                            if (listener != null) {
                                String transaction_id = rsp.transaction_id.get();
                                String tokenId = rsp.token_id.get();
                                String urlParam = rsp.url_params.get();
                                listener.onOrderCreated(transaction_id, tokenId, urlParam);
                            }
                        } else {
                            String err = "";
                            // Known result codes map to fixed messages, and any other code is
                            // appended to the generic failure text; for example, result 40000
                            // shows that text followed by 40000.
                            switch (rsp.result.get()) {
                                case 10006:
                                    err = "无法下单";
                                    break;
                                case 20002:
                                    err = "参数错误";
                                    break;
                                case 20003:
                                    err = "目标段位不能低于当前段位";
                                    break;
                                case 30001:
                                    err = "网络错误，请稍后重试";
                                    break;
                                default:
                                    err = "创建订单失败" + rsp.result.get();
                                    break;
                            }
                            MToast.show(err);
                        }

                        // This logging runs after both the success and failure branches.
                        DevInfoView.logMessage("create Rsp: result:" + rsp.result.get() + ",errmsg:"
                                + rsp.errmsg.get().toStringUtf8() + ", orderid:" + rsp.orderid.get().toStringUtf8());
                        // the payment token is masked so it does not end up in the log
                        LogUtil.info(TAG, "create Rsp: result: " + rsp.result.get() + ",errmsg "
                                + rsp.errmsg.get().toStringUtf8() + ",orderid " + rsp.orderid.get().toStringUtf8() +
                                ",token_id " + (rsp.token_id.get().isEmpty() ? "" : "***") +
                                ",transaction_id " + rsp.transaction_id.get() +
                                ",url_params " + rsp.url_params.get());
                    } catch (InvalidProtocolBufferMicroException e) {
                        // A reply that cannot be parsed counts as a failed order, and the listener
                        // is not called.
                        MToast.show("创建订单失败");
                        LogUtil.printStackTrace(e);
                    }

                })
                .setTimeoutCallback(() -> LogUtil.error(TAG, "timeout"))
                .setErrorCallback((i, s) -> LogUtil.error(TAG, " order error: " + i + ", " + s))
                .setMessage(req);

    }

    /**
     * Unlike createOrder, there is no network check here. The listener and tag are captured per
     * call, so each concurrent query reports to its own listener with its own tag.
     */
    public void queryPrice(SFConfigProto.GetCurPriceReq req, IOrderPriceListener listener, String tag) {
        final String TAG = "orderDataMgr";
        new CsTask()
                .setCmd(4096)
                .setSubCmd(2)
                .setRecvCallback(bytes -> {
                    SFConfigProto.GetCurPriceRsp rsp = new SFConfigProto.GetCurPriceRsp();
                    try {
                        rsp.mergeFrom(bytes);
                        LogUtil.info(TAG, "quryMoney Rsp : ret_code: " + rsp.ret_code.get()
                                + ",errmsg " + rsp.err_msg.get()
                                + ",price " + rsp.price.get());

                        // On a non-zero ret_code the listener is still called, with price 0, so
                        // the caller's display drops to zero instead of keeping the old value.
                        if (rsp.ret_code.get() == 0) {
                            if (listener != null) {
                                listener.onPrice(rsp.price.get(), tag);
                            }
                        } else if (listener != null) {
                            listener.onPrice(0L, tag);
                        }
                    } catch (InvalidProtocolBufferMicroException e) {
                        // A parse failure is only logged, and the listener gets no call.
                        LogUtil.printStackTrace(e);
                    }
                })
                .setTimeoutCallback(() -> LogUtil.error(TAG, "timeout"))
                .setErrorCallback((i, s) -> LogUtil.error(TAG, " quryMoney error: " + i + ", " + s))
                .setMessage(req);
    }
}
