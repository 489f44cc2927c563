/*
 * Drives one order through accept and finish on the service side while its detail page stays open,
 * and checks that the page and the OrderStatusEvent listeners pick up each change with no tap at
 * all. Between the two changes the service leaves queries unanswered for a span, and the page must
 * still catch the later finish, so a stalled query must not stop the updates.
 */
package com.tencent.nowgreenhand.order.logic;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.nowgreenhand.common.event.OrderStatusEvent;
import com.tencent.nowgreenhand.order.R;
import com.tencent.wns.backend.OrderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class OrderDetailMgrTest {

    @Test
    public void pollingBringsAStateChangeWithinItsIntervalAndGoesOnAfterATimeout() {
        MainPageHost.signIn();
        String orderId = MainPageHost.placeOrder();
        MainPageHost host = MainPageHost.open();
        View detail = host.current().getView();
        List<Integer> states = new ArrayList<>();
        // Each OrderStatusEvent's state is appended in arrival order, so the last element is the
        // newest state that was published.
        new Eventor().addOnEvent(new OnEvent<OrderStatusEvent>() {
            @Override
            public void onEvent(OrderStatusEvent event) {
                states.add(event.state);
            }
        });

        OrderService.get().accept(orderId);
        // An accept must reach the open page within 11000 passed to advance, with no user action.
        MainPageHost.advance(11_000);
        assertEquals("大神阿飞", MainPageHost.text(detail, R.id.order_hatchet_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_finish).getVisibility());

        // While this is on the service gives no answer; it is turned off before finish, so only
        // the later queries can see the finished state.
        OrderService.get().setQueryUnanswered(true);
        MainPageHost.advance(60_000);
        OrderService.get().setQueryUnanswered(false);
        OrderService.get().finish(orderId);
        MainPageHost.advance(40_000);
        assertEquals(Integer.valueOf(104), states.get(states.size() - 1));
        assertEquals("大神已完成", MainPageHost.text(detail, R.id.order_hatchet_title));
    }
}
