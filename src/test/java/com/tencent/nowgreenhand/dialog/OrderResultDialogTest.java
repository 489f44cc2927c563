/*
 * Checks what the host shows when the signed-in user gets an IM push for an order that was placed
 * and accepted. The push has type 102, and its content carries the order id and action 204. It is
 * sent from the push account. The host should then hold a fragment tagged OrderResultDialog
 * showing the expected title, wording and booster name.
 */
package com.tencent.nowgreenhand.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.tencent.TIMCustomElem;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.nowgreenhand.order.R;
import com.tencent.wns.backend.ImServer;
import com.tencent.wns.backend.OrderService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class OrderResultDialogTest {

    @Test
    public void aBoosterRefundPushShowsItsTitleWordingAndTheBoostersName() throws Exception {
        long uid = MainPageHost.signIn();
        String orderId = MainPageHost.placeOrder();
        OrderService.get().accept(orderId);
        MainPageHost host = MainPageHost.open();

        TIMCustomElem push = new TIMCustomElem();
        // The content is a JSON string nested as a string value inside the outer object, not a
        // nested object. The outer object's text is UTF-8 encoded as the element's data.
        String content = new JSONObject().put("orderid", orderId).put("action", 204).toString();
        push.setData(new JSONObject().put("type", 102).put("content", content).toString().getBytes(StandardCharsets.UTF_8));
        MainPageHost.advance(1000);
        ImServer.get().sendAs(ImServer.PUSH_ACCOUNT, String.valueOf(uid), push);
        MainPageHost.idle();

        // The dialog is found by its tag in the host's fragment manager. If no dialog was added,
        // findFragmentByTag returns null and this line fails before any text is compared.
        View dialog = host.getFragmentManager().findFragmentByTag("OrderResultDialog").getView();
        assertEquals("大神已同意退款", MainPageHost.text(dialog, R.id.text_title));
        assertEquals("订单金额将原路退回，请注意查收。", MainPageHost.text(dialog, R.id.text_wording));
        assertEquals("大神阿飞", MainPageHost.text(dialog, R.id.order_hatchet_name));
    }
}
