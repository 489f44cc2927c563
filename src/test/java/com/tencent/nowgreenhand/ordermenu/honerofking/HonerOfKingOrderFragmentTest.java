/*
 * Fills in the first game page's section and current level from the wheel. It checks that a submit
 * without a target level only toasts and creates no order. It then picks the target and checks the
 * total that the level steps add up to.
 */
package com.tencent.nowgreenhand.ordermenu.honerofking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.tencent.now.app.AppRuntime;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.nowgreenhand.order.R;
import com.tencent.wns.backend.OrderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class HonerOfKingOrderFragmentTest {

    @Test
    public void theServerPricesSectionAndLevelsAndAnIncompleteChoiceIsNotSubmitted() {
        MainPageHost host = MainPageHost.open();
        View page = host.page(0).getView();
        page.findViewById(R.id.tv_section).performClick();
        MainPageHost.idle();
        host.pick(0);
        page.findViewById(R.id.cur_level).performClick();
        MainPageHost.idle();
        // The level wheel takes two indexes, main level then sub level; 0, 1 gives the label
        // checked below.
        host.pick(0, 1);
        assertEquals("倔强青铜 II", MainPageHost.text(page, R.id.cur_level));

        page.findViewById(R.id.order_submit).performClick();
        MainPageHost.idle();
        assertEquals("请选择目标段位", MainPageHost.toast());
        // Having no order id for the account shows that the refused submit sent nothing to the
        // service.
        assertNull(OrderService.get().latestOrderId(AppRuntime.getAccountInfo().getUid()));

        page.findViewById(R.id.target_level).performClick();
        MainPageHost.idle();
        // Picking the target completes the choice, so the total can now be priced from the current
        // and target levels.
        host.pick(1, 1);
        // 青铜 II -> 青铜 I -> 白银 III -> 白银 II: 3.00 + 3.00 + 5.00
        assertEquals("总价 11.0 元", MainPageHost.text(page, R.id.order_money));
    }
}
