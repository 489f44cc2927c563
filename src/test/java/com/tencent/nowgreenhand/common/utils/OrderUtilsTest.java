/*
 * Checks which page the main page host shows for the user's latest order. With only a cancelled
 * order, the host opens on the menu fragment. After a new order is placed and
 * OrderUtils.queryCurrentOrder runs, it switches to the order detail fragment with its game row
 * and cancel button visible.
 */
package com.tencent.nowgreenhand.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.nowgreenhand.order.OrderDetailFragment;
import com.tencent.nowgreenhand.order.R;
import com.tencent.nowgreenhand.order.logic.OrderDetailMgr;
import com.tencent.nowgreenhand.ordermenu.fragment.MainSfMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class OrderUtilsTest {

    @Test
    public void aCancelledOrderLeavesTheMenuWhileAWaitingOneShowsItsDetail() {
        MainPageHost.signIn();
        String cancelled = MainPageHost.placeOrder();
        OrderDetailMgr.getInstance().userCancelOrder(ByteStringMicro.copyFromUtf8(cancelled));
        // idle() comes before open(), so the cancellation's queued work has already run when the
        // host first picks its page.
        MainPageHost.idle();
        MainPageHost host = MainPageHost.open();
        assertTrue(host.current() instanceof MainSfMenuFragment);

        MainPageHost.placeOrder();
        OrderUtils.queryCurrentOrder();
        MainPageHost.idle();
        View detail = host.current().getView();
        assertTrue(host.current() instanceof OrderDetailFragment);
        // The game text's parent row, not the text view itself, is the view whose visibility is
        // checked.
        assertEquals(View.VISIBLE, ((View) detail.findViewById(R.id.order_game_textll).getParent()).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_cancel).getVisibility());
    }
}
