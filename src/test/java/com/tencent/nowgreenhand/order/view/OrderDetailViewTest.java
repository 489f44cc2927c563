/*
 * Exercises the order detail page's actions against the order's state on the service: cancelling,
 * finishing, appealing, dialling the booster and copying the order id. Each test signs in, places
 * one order and opens the host. It then moves the order's state through OrderService before or
 * after the page opens and taps a control. Where a confirm dialog appears, it taps the dialog
 * button by its text. Finally it checks the service state, the toast or result dialog, and which
 * fragment is current.
 */
package com.tencent.nowgreenhand.order.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.now.app.web.WebActivity;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.nowgreenhand.dialog.OrderResultDialog;
import com.tencent.nowgreenhand.order.R;
import com.tencent.nowgreenhand.ordermenu.fragment.MainSfMenuFragment;
import com.tencent.wns.backend.OrderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class OrderDetailViewTest {

    @Test
    public void aConfirmedCancelRefundsTheWaitingOrderShowsTheResultAndGoesBackToTheMenu() {
        MainPageHost.signIn();
        String orderId = MainPageHost.placeOrder();
        MainPageHost host = MainPageHost.open();

        host.current().getView().findViewById(R.id.order_cancel).performClick();
        // The cancel reaches the service only after the confirm dialog's button is tapped. The
        // waiting order must then be CANCELLED and the host back on the menu fragment.
        MainPageHost.tapDialogButton("取消订单");

        assertEquals(OrderService.CANCELLED, OrderService.get().state(orderId));
        OrderResultDialog result = (OrderResultDialog) host.getFragmentManager().findFragmentByTag("OrderResultDialog");
        assertEquals("订单已取消", MainPageHost.text(result.getView(), R.id.text_title));
        assertTrue(host.current() instanceof MainSfMenuFragment);
    }

    @Test
    public void aCancelAfterTheBoosterTookTheOrderIsRefusedAndTheOrderIsReloaded() {
        MainPageHost.signIn();
        String orderId = MainPageHost.placeOrder();
        MainPageHost host = MainPageHost.open();
        // The order is accepted after the page opened, so the page still offers cancel while the
        // service refuses it.
        OrderService.get().accept(orderId);

        View detail = host.current().getView();
        detail.findViewById(R.id.order_cancel).performClick();
        MainPageHost.tapDialogButton("取消订单");

        assertEquals("大神已接单，订单无法取消", MainPageHost.toast());
        assertEquals(OrderService.ACCEPTED, OrderService.get().state(orderId));
        // The refusal makes the page load the order again, and within 1000 passed to advance the
        // finish button must show for the accepted state.
        MainPageHost.advance(1000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_finish).getVisibility());
    }

    @Test
    public void completingTheAcceptedOrderPaysTheBoosterAndGoesBackToTheMenu() {
        MainPageHost.signIn();
        String orderId = MainPageHost.placeOrder();
        OrderService.get().accept(orderId);
        OrderService.get().finish(orderId);
        // The order is accepted and finished before the page opens, so the first load already
        // shows the finished title.
        MainPageHost host = MainPageHost.open();

        View detail = host.current().getView();
        assertEquals("大神已完成", MainPageHost.text(detail, R.id.order_hatchet_title));
        detail.findViewById(R.id.order_finish).performClick();
        MainPageHost.tapDialogButton("完成订单");

        assertEquals(OrderService.COMPLETED, OrderService.get().state(orderId));
        assertEquals("订单已完成，再来一单吧！", MainPageHost.toast());
        assertTrue(host.current() instanceof MainSfMenuFragment);
    }

    @Test
    public void appealOpensTheAppealPageAndTheBoosterCanBeDialledAndTheOrderIdCopied() {
        MainPageHost.signIn();
        String orderId = MainPageHost.placeOrder();
        OrderService.get().accept(orderId);
        MainPageHost host = MainPageHost.open();
        View detail = host.current().getView();

        detail.findViewById(R.id.order_refund).performClick();
        // getNextStartedActivity hands back each started intent once, so every call here sees only
        // the intent that the preceding click started.
        Intent appeal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), appeal.getComponent().getClassName());
        // The appeal URL must end with the order id as the value of its last query parameter.
        assertTrue(appeal.getStringExtra("url").endsWith("orderid=" + orderId));

        assertEquals("13800000001", MainPageHost.text(detail, R.id.order_user_phone));
        detail.findViewById(R.id.order_user_phone).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        // The copy control must put the bare order id as the clip's first item.
        detail.findViewById(R.id.order_copy).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(orderId, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
