/*
 * Shows one game order and keeps it current while its view exists. The order is handed in through
 * newInstance and setGameOrders rather than the arguments, then given to OrderDetailView to draw.
 * After the view is created, a type 102 push triggers a fresh query through OrderDetailMgr. The
 * view is redrawn only when the order's state has changed. Lifecycle callbacks are forwarded to
 * the view, which must already exist when they arrive.
 */
package com.tencent.nowgreenhand.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.ui.MToast;
import com.tencent.now.framework.push.GlobalPushReceiver;
import com.tencent.nowgreenhand.order.logic.OrderDetailMgr;
import com.tencent.nowgreenhand.order.view.OrderDetailView;
import com.tencent.shangfen.SFOrdersProto.GameOrders;

import org.json.JSONObject;

public class OrderDetailFragment extends Fragment {

    private GameOrders gameOrders;

    private OrderDetailView orderDetailView;

    private GlobalPushReceiver pushReceiver = new GlobalPushReceiver();

    /**
     * The order goes into a field, not the arguments Bundle, so it is not restored if the system
     * recreates the fragment. gameOrders is then null, and the push handler returns early.
     */
    public static OrderDetailFragment newInstance(GameOrders gameOrders1) {
        Bundle arguments = new Bundle();
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(arguments);
        fragment.setGameOrders(gameOrders1);

        return fragment;
    }

    public void setGameOrders(GameOrders gameOrders1) {
        gameOrders = gameOrders1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_orderdetail, null);

        // onViewCreated, onResume, onStop and onDetach all dereference orderDetailView, so it has
        // to be built here first.
        orderDetailView = new OrderDetailView(mainView, getContext(), gameOrders);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        orderDetailView.refreshView();

        // Registered each time the view is created and removed by id 102 in onDestroyView, which
        // pairs the two for each view lifetime.
        pushReceiver.addPushListener(102, new GlobalPushReceiver.PushListener() {
            @Override
            public void onPush(String s) {
                LogUtil.d("OrderDetailFragment", "order push");
                String orderid = "";
                try {
                    JSONObject jsStr = new JSONObject(s);
                    orderid = jsStr.optString("orderid");
                    // The cast on get("action") throws if action is missing or not an Integer. The
                    // exception is only logged, and orderid keeps the value already read.
                    LogUtil.i("OrderDetailFragment", "push orderid is " + orderid + " action is " + (int)jsStr.get("action"));
                } catch (Exception e) {
                    LogUtil.e(e);
                }
                if (TextUtils.isEmpty(orderid) && gameOrders != null) {
                    orderid = gameOrders.orderid.get().toStringUtf8();
                }

                if (gameOrders == null) {
                    LogUtil.i("OrderDetailFragment", "gameOrders == null");
                    return;
                }

                // The query uses the id of the order currently held.
                OrderDetailMgr.getInstance().getOrderDetail(gameOrders.orderid.get(), (result, gameOrders1) -> {
                    if (result == 0) {
                        // Equal states mean nothing visible changed, so the redraw is skipped. For
                        // example, held state 2 with returned state 2 returns, while returned
                        // state 3 replaces the held order and redraws.
                        if (gameOrders1 == null || gameOrders.state.get() == gameOrders1.state.get()) {
                            return;
                        }

                        gameOrders = gameOrders1;
                        orderDetailView.setGameOrders(gameOrders1);
                        orderDetailView.refreshView();
                    } else {
                        // Any nonzero result lands here, including the -1 the manager reports on
                        // timeout and channel error codes.
                        MToast.show("订单详情查询失败，请稍后再试");
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (pushReceiver != null) {
            pushReceiver.removePushListener(102);
        }

        if (orderDetailView != null) {
            orderDetailView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("OrderDetailFragment", "onResume");
        orderDetailView.onResume();
    }

    @Override
    public void onStop() {
        LogUtil.i("OrderDetailFragment", "onStop");
        super.onStop();
        // onStop forwards to the view's onPause, and onDetach below forwards to its onStop.
        orderDetailView.onPause();
    }

    @Override
    public void onDetach() {
        LogUtil.i("OrderDetailFragment", "onDetach");
        super.onDetach();

        orderDetailView.onStop();
    }
}
