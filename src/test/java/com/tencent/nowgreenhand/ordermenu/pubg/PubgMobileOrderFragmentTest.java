/*
 * On the third game page, a level picker closed without a choice must leave submit refused with a
 * prompt to choose a level. A later pick must set the level label and the total price.
 */
package com.tencent.nowgreenhand.ordermenu.pubg;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.nowgreenhand.order.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class PubgMobileOrderFragmentTest {

    @Test
    public void aCancelledLevelPickerLeavesTheLevelUnchosenAndAPickedOneIsPriced() {
        MainPageHost host = MainPageHost.open();
        View page = host.page(2).getView();
        page.findViewById(R.id.tv_section).performClick();
        MainPageHost.idle();
        host.pick(3);
        ((ViewGroup) page.findViewById(R.id.time_layout)).getChildAt(1).performClick();
        MainPageHost.idle();
        page.findViewById(R.id.tv_level).performClick();
        MainPageHost.idle();
        // Cancelling leaves the level unset, which the prompt after the next submit confirms.
        host.cancelWheel();

        page.findViewById(R.id.order_submit).performClick();
        MainPageHost.idle();
        assertEquals("请选择段位", MainPageHost.toast());

        page.findViewById(R.id.tv_level).performClick();
        MainPageHost.idle();
        host.pick(4);
        // 3小时 42.00 for 钻石 at 160%
        assertEquals("钻石", MainPageHost.text(page, R.id.tv_level));
        // Worked: 42.00 × 1.6 = 67.2, printed with one decimal as the total.
        assertEquals("总价 67.2 元", MainPageHost.text(page, R.id.order_money));
    }
}
