/*
 * Checks three payment paths a page can take through the bridge. A money/pay call goes to the
 * payment API. A token payment runs in a separate screen whose activity result becomes a callback.
 * A cashier PayWebDialog serves its parameters to its page and reports the page's result as a
 * PayResultEvent before it closes.
 */
package com.tencent.now.app.web;

import com.tencent.nowgreenhand.PluginProcessApp;
import android.app.Activity;
import android.content.Intent;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.pay.PayWebDialog;
import com.tencent.pay.event.PayResultEvent;
import com.tencent.webview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class PayTest {

    @Test
    public void moneyPayReachesMidasAndThePageGetsTheUnpaidResult() {
        WebActivity activity = WebPages.open(WebActivity.class, "https://shop.example/app/charge/index.html");
        OfflineWebView page = WebPages.webViewIn(activity.findViewById(R.id.container));

        WebPages.call(page, "jsbridge://money/pay?buyCount=6&callback=onPay");
        assertEquals("6", APMidasPayAPI.getLastRequest().saveValue);
        // The outer code 0 says the bridge call worked; the inner result -1 with its message is
        // the payment outcome, since no payment completes in the test.
        assertEquals("javascript:onPay({\"result\":{\"result\":-1,\"buyCount\":\"6\",\"errorMsg\":\"未支付\"},\"code\":0})",
                WebPages.lastLoaded(page));
    }

    @Test
    public void payByTokenOpensTheTokenPayScreenAndItsResultReachesThePage() {
        WebActivity activity = WebPages.open(WebActivity.class, "https://shop.example/app/charge/index.html");
        OfflineWebView page = WebPages.webViewIn(activity.findViewById(R.id.container));

        WebPages.call(page, "jsbridge://ui/payByToken?token=T1&callback=onToken");
        Intent payScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.now.paybytoken", payScreen.getAction());
        assertEquals("T1", payScreen.getStringExtra("payToken"));

        // The pay screen's answer is fed back with RESULT_OK, pay_result 0 and pay_amount 6f; the
        // float reaches the page as 6.
        shadowOf(activity).receiveResult(payScreen, Activity.RESULT_OK,
                new Intent().putExtra("pay_result", 0).putExtra("pay_amount", 6f));
        // Idling the loopers lets any posted reply run before it is read.
        WebPages.idle();
        assertEquals("javascript:onToken({\"result\":{\"result\":0,\"amount\":6},\"code\":0})",
                WebPages.lastLoaded(page));
    }

    @Test
    public void cashierDialogPostsThePageResultAndCloses() {
        WebActivity host = WebPages.open(WebActivity.class, "https://shop.example/app/qa/index.html");
        final List<Integer> results = new ArrayList<>();
        // Collects each PayResultEvent code so the dialog's report can be checked after
        // postPayResult.
        Eventor eventor = new Eventor().addOnEvent(new OnEvent<PayResultEvent>() {
            @Override
            public void onEvent(PayResultEvent event) {
                results.add(event.code);
            }
        });
        // "T9", "tok" and "a=1" must come back to the page as transaction_id, token_id and
        // url_params.
        PayWebDialog.newInstance("https://shop.example/app/pay/index.html?_bid=3148", "T9", "tok", "a=1")
                .show(host.getFragmentManager(), "pay_dialog");
        // Idling commits the fragment transaction, so the dialog and its view exist when
        // findFragmentByTag runs.
        WebPages.idle();
        PayWebDialog dialog = (PayWebDialog) host.getFragmentManager().findFragmentByTag("pay_dialog");
        OfflineWebView page = WebPages.webViewIn(dialog.getView());

        WebPages.call(page, "jsbridge://money/getPayParams?callback=onParams");
        String params = WebPages.lastLoaded(page);
        assertTrue(params, params.startsWith("javascript:onParams({\"result\":{") && params.endsWith("},\"code\":0})"));
        assertTrue(params, params.contains("\"transaction_id\":\"T9\"") && params.contains("\"token_id\":\"tok\"")
                && params.contains("\"url_params\":\"a=1\""));

        WebPages.call(page, "jsbridge://money/postPayResult?code=1");
        assertEquals(1, (int) results.get(0));
        // postPayResult must also dismiss the dialog and remove it from the fragment manager.
        assertNull(host.getFragmentManager().findFragmentByTag("pay_dialog"));
        // Drops the listener added above now that the check is done.
        eventor.removeAll();
    }
}
