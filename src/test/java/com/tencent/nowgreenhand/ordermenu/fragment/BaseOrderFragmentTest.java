/*
 * Places an order from the second game page: a section is picked from the wheel and the first time
 * chip is tapped. Submit must then create a WAITING order and open the pay dialog, whose arguments
 * carry the order's transaction id and a 32-character token. A second submit while that order
 * still waits must be refused with a toast.
 */
package com.tencent.nowgreenhand.ordermenu.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.now.app.AppRuntime;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.nowgreenhand.order.R;
import com.tencent.pay.PayWebDialog;
import com.tencent.wns.backend.OrderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class BaseOrderFragmentTest {

    @Test
    public void submitCreatesTheOrderAndOpensThePayDialogWithItsTransactionAndASecondOrderIsRefused() throws Exception {
        MainPageHost host = MainPageHost.open();
        View page = host.page(1).getView();
        // The section must be picked first; the time chip tapped next sets the price shown as the
        // total.
        page.findViewById(R.id.tv_section).performClick();
        MainPageHost.idle();
        host.pick(0);
        ((ViewGroup) page.findViewById(R.id.time_layout)).getChildAt(0).performClick();
        MainPageHost.idle();
        assertEquals("总价 25.0 元", MainPageHost.text(page, R.id.order_money));

        page.findViewById(R.id.order_submit).performClick();
        MainPageHost.idle();
        String orderId = OrderService.get().latestOrderId(AppRuntime.getAccountInfo().getUid());
        Bundle pay = ((PayWebDialog) host.getFragmentManager().findFragmentByTag("pay_dialog")).getArguments();
        // The transaction id is the order id with a leading T.
        assertEquals("T" + orderId, pay.getString("transactionId"));
        assertEquals(32, pay.getString("tokenId").length());
        assertEquals(OrderService.WAITING, OrderService.get().state(orderId));

        // the submit button takes one tap in 2 s (RxJava's throttle, on the wall clock)
        Thread.sleep(2100);
        // Waiting past the throttle window means this tap is not dropped, so the refusal checked
        // below comes from the order rules.
        page.findViewById(R.id.order_submit).performClick();
        MainPageHost.idle();
        assertEquals("无法下单", MainPageHost.toast());
    }
}
