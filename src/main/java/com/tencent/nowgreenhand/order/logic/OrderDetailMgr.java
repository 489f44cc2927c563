/*
 * Singleton that sends order requests over CsTask and reports the results to callers.
 * getOrderDetail queries one order. It posts an OrderStatusEvent when the state differs from the
 * last one seen, and it also answers a listener passed per call. The hatchet, complete and cancel
 * requests answer the single listener set with setOrderDataListener. Polling re-queries the order
 * from setOrderId ten seconds after each call to startPolling, and each detail callback schedules
 * the next run. currentOrderStatus, orderId, the last detail task and the polling timer are shared
 * by all callers, and destroy resets them.
 */
package com.tencent.nowgreenhand.order.logic;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.profilecard.devinfo.DevInfoView;
import com.tencent.nowgreenhand.common.event.OrderStatusEvent;
import com.tencent.shangfen.SFOrdersProto.GameOrders;
import com.tencent.shangfen.SFOrdersProto.HatchetInfo;
import com.tencent.shangfen.SFOrdersProto.QueryHatchetInfoReq;
import com.tencent.shangfen.SFOrdersProto.QueryHatchetInfoRsp;
import com.tencent.shangfen.SFOrdersProto.QueryOrderReq;
import com.tencent.shangfen.SFOrdersProto.QueryOrderRsp;
import com.tencent.shangfen.SFOrdersProto.UserApplyRefundReq;
import com.tencent.shangfen.SFOrdersProto.UserApplyRefundRsp;
import com.tencent.shangfen.SFOrdersProto.UserCompleteOrderReq;
import com.tencent.shangfen.SFOrdersProto.UserCompleteOrderRsp;

public class OrderDetailMgr implements ThreadCenter.HandlerKeyable {

    /**
     * The last order state seen, compared with each detail response so OrderStatusEvent fires only
     * on a change. It is 0 after destroy, so the first response with a nonzero state posts an
     * event.
     */
    private int currentOrderStatus;
    /**
     * Holds only the most recent getOrderDetail task, so destroy reaches that task and no earlier
     * one or any other request.
     */
    private CsTask csTask;

    /**
     * Created lazily inside a class lock, so concurrent first calls to getInstance share one
     * instance.
     */
    public static OrderDetailMgr instance;
    public static OrderDetailMgr getInstance () {
        synchronized (OrderDetailMgr.class) {
            if (instance != null) {
                return instance;
            }
            instance = new OrderDetailMgr();
        }
        return instance;
    }

    public interface IOrderDataDetail {
        /**
         * resuet is 0 together with the order on success. Otherwise it is the server result with
         * null when the response has no order, -1 on timeout, or the channel error code.
         */
        public void onOrderDetail(int resuet, GameOrders gameOrders);
    }

    public interface IOrderData {
        public void onHatchetInfo(HatchetInfo hatchetInfo);
        public void onCompleteResult(int resule, String errmsg);
        public void onCancelResult(int result, String errmsg);
    }

    /**
     * One listener shared by the hatchet, complete and cancel requests. Setting a new one replaces
     * the old one, and destroy does not clear it.
     */
    private IOrderData orderDataListener;
    public void setOrderDataListener(IOrderData listener) {
        orderDataListener = listener;
    }

    public void getOrderDetail(ByteStringMicro orderid, IOrderDataDetail listener) {
        // A null id returns before any request is made and without calling the listener, so a
        // caller waiting on the callback, such as the polling chain, gets no answer.
        if (orderid == null) {
            LogUtil.i("OrderDetailMgr", "getOrderDetail  orderid == null");
            return;
        }

        LogUtil.i("OrderDetailMgr", "getOrderDetail  orderid " + orderid.toStringUtf8());


        QueryOrderReq queryOrderReq = new QueryOrderReq();
        queryOrderReq.orderid.add(orderid);

        // All four requests here share cmd 8193 and differ only in sub command: 11, 14, 3 and 4.
        csTask = new CsTask().setCmd(8193).setSubCmd(11)
                .setRecvCallback(new OnCsRecv(){
                    @Override
                    public void onRecv(byte[] data) {
                        QueryOrderRsp queryOrderRsp = new QueryOrderRsp();
                        try {
                            queryOrderRsp.mergeFrom(data);
                            // Only the first order in the response is used, although the request
                            // field is a list.
                            if(queryOrderRsp.result.get() == 0 && queryOrderRsp.orders.size() > 0) {
                                GameOrders games = queryOrderRsp.orders.get(0);
                                int status = games.state.get();
                                String msg = "order id is " + games.orderid.get().toStringUtf8() + " status is " +  status + " currentStatus is " + currentOrderStatus;
                                LogUtil.i("OrderDetailMgr", msg);
                                DevInfoView.logMessage(msg);

                                // The event is posted before the listener runs, so subscribers see
                                // the new state first. For example, currentOrderStatus 1 and
                                // response state 3 sets it to 3 and posts an event; a later
                                // response with state 3 posts nothing.
                                if (currentOrderStatus != status) {
                                    currentOrderStatus = status;
                                    EventCenter.post(new OrderStatusEvent(status, games));
                                }

                                if (listener != null) {
                                    listener.onOrderDetail(queryOrderRsp.result.get(), games);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onOrderDetail(queryOrderRsp.result.get(), null);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure, or an exception thrown by the listener itself, is
                            // only logged here and never reported to the listener.
                            LogUtil.e("", e);
                        }
                    }
                })
                .setTimeoutCallback(() -> {
                    LogUtil.i("OrderDetailMgr", "getOrderDetail timeout");
                    if (listener != null) {
                        listener.onOrderDetail(-1, null);
                    }
                })
                .setErrorCallback((errorCode, errorMsg) -> {
                    LogUtil.i("OrderDetailMgr", "onError code " +errorCode + " msg is" + errorMsg);
                    if (listener != null) {
                        listener.onOrderDetail(errorCode, null);
                    }
                })
                .setMessage(queryOrderReq);
    }

    public void queryHatchetInfo(long hatchetid) {
        LogUtil.i("OrderDetailMgr", "queryHatchetInfo hatchetId " + hatchetid);
        QueryHatchetInfoReq queryHatchetInfoReq = new QueryHatchetInfoReq();
        queryHatchetInfoReq.hatchet_id.set(hatchetid);

        new CsTask().setCmd(8193).setSubCmd(14)
                .setRecvCallback(new OnCsRecv(){
                    @Override
                    public void onRecv(byte[] data) {
                        QueryHatchetInfoRsp queryHatchetInfoRsp = new QueryHatchetInfoRsp();
                        try {
                            queryHatchetInfoRsp.mergeFrom(data);

                            LogUtil.i("OrderDetailMgr", "result " + queryHatchetInfoRsp.result.get());
                            DevInfoView.logMessage("查询大神战绩：result:" + queryHatchetInfoRsp.result.get());
                            // Nothing is reported on a nonzero result, a parse failure or a
                            // channel error, so the listener hears only of success.
                            if(queryHatchetInfoRsp.result.get() == 0 && queryHatchetInfoRsp.hatchet_info != null) {
                                if (orderDataListener != null) {
                                    orderDataListener.onHatchetInfo(queryHatchetInfoRsp.hatchet_info);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e("", e);
                        }
                    }
                })
                .setErrorCallback((errorCode, errorMsg) -> {
                    LogUtil.i("OrderDetailMgr", "onError code " +errorCode + " msg is" + errorMsg);
                })
                .setMessage(queryHatchetInfoReq);
    }

    public void userCompleteOrder(ByteStringMicro orderid) {
        // Unlike getOrderDetail there is no null check, so a null id throws here before any
        // request is built.
        LogUtil.i("OrderDetailMgr", "userCompleteOrder order id is " + orderid.toStringUtf8());
        UserCompleteOrderReq userCompleteOrderReq = new UserCompleteOrderReq();
        userCompleteOrderReq.orderid.set(orderid);

        new CsTask().setCmd(8193).setSubCmd(3)
                .setRecvCallback(new OnCsRecv(){
                    @Override
                    public void onRecv(byte[] data) {
                        UserCompleteOrderRsp userCompleteOrderRsp = new UserCompleteOrderRsp();
                        try {
                            userCompleteOrderRsp.mergeFrom(data);
                            LogUtil.i("OrderDetailMgr", "result " + userCompleteOrderRsp.result.get());
                            if (orderDataListener != null) {
                                // On success the server's errmsg bytes are decoded as UTF-8. The
                                // error path below passes the channel's own message instead.
                                orderDataListener.onCompleteResult(userCompleteOrderRsp.result.get(), userCompleteOrderRsp.errmsg.get().toStringUtf8());
                            }
                        } catch (Exception e) {
                            LogUtil.e("", e);
                        }
                    }
                })
                .setErrorCallback((errorCode, errorMsg) -> {
                    LogUtil.i("OrderDetailMgr", "onError code " +errorCode + " msg is" + errorMsg);
                    if (orderDataListener != null) {
                        orderDataListener.onCompleteResult(errorCode, errorMsg);
                    }
                })
                .setMessage(userCompleteOrderReq);
    }


    public void userCancelOrder(ByteStringMicro orderid) {
        // A null id throws here, as in userCompleteOrder.
        LogUtil.i("OrderDetailMgr", "userCancelOrder order id is " + orderid.toStringUtf8());
        UserApplyRefundReq userApplyRefundReq = new UserApplyRefundReq();
        userApplyRefundReq.orderid.set(orderid);
        new CsTask().setCmd(8193).setSubCmd(4)
                .setRecvCallback(new OnCsRecv(){
                    @Override
                    public void onRecv(byte[] data) {
                        UserApplyRefundRsp userApplyRefundRsp = new UserApplyRefundRsp();
                        try {
                            userApplyRefundRsp.mergeFrom(data);

                            LogUtil.i("OrderDetailMgr", "result " + userApplyRefundRsp.result.get());
                            if (orderDataListener != null) {
                                orderDataListener.onCancelResult(userApplyRefundRsp.result.get(), userApplyRefundRsp.errmsg.get().toStringUtf8());
                            }
                        } catch (Exception e) {
                            LogUtil.e("", e);
                        }
                    }
                })
                .setErrorCallback((errorCode, errorMsg) -> {
                    LogUtil.i("OrderDetailMgr", "onError code " +errorCode + " msg is" + errorMsg);
                    if (orderDataListener != null) {
                        orderDataListener.onCancelResult(errorCode, errorMsg);
                    }
                })
                .setMessage(userApplyRefundReq);
    }


    /**
     * Read only by the polling runnable, and set to null by destroy.
     */
    private ByteStringMicro orderId;

    public void setOrderId(ByteStringMicro id) {
        orderId = id;
    }

    /**
     * Lets a caller seed the known state, so a first detail response with that same state posts no
     * event.
     */
    public void setCurrentOrderStatus(int status) {
        LogUtil.i("OrderDetailMgr", "setCurrentOrderStatus currentOrderStatus " + status + " old status is " + currentOrderStatus);
        currentOrderStatus = status;
    }

    private Runnable pollingRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i("OrderDetailMgr", "Runnable call getOrderDetail");
            // The callback ignores both result and order, so the next run is scheduled after
            // success, failure and timeout alike. The chain stops only when the listener is never
            // called, for example with a null orderId or when parsing the response throws.
            getOrderDetail(orderId, (result, gameOrders1) -> {
                startPolling();
            });
        }
    };

    public void startPolling() {
        // Any pending run is removed before a new one is posted 10000 ms (10 s) later, which keeps
        // repeated calls from stacking extra runs.
        ThreadCenter.removeTask(this, pollingRunnable);
        ThreadCenter.postDelayedTask(this, pollingRunnable, 10000L);
    }

    public void destroy() {
        LogUtil.i("OrderDetailMgr", "onDestroy");

        // Resetting to 0 means the next detail response with a nonzero state posts an
        // OrderStatusEvent again.
        currentOrderStatus = 0;
        orderId = null;

        ThreadCenter.removeTask(this, pollingRunnable);
        ThreadCenter.clear(this);
        if (csTask != null) {
            // Only the last detail task is reached here, and the singleton itself stays in place
            // for reuse.
            csTask.clearCallbacks();
            csTask = null;
        }
    }
}
