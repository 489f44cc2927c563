/*
 * Opens the menu host while the game config fails, then after it succeeds, and checks the error
 * toast, the section picker and the pager contents. The toast carries the failure code but not the
 * server's message. After the failure is cleared, the first tap on the section picker still shows
 * an empty wheel, and only the second tap shows the four sections. The pager must then hold the
 * five game titles in order, and pages 1 and 4 must each have their own time chips.
 */
package com.tencent.nowgreenhand.ordermenu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.nowgreenhand.order.R;
import com.tencent.wns.backend.GameConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class MainSfMenuFragmentTest {

    @Test
    public void aFailedConfigShowsItsCodeThenAPickerAsksAgainAndTheFiveGamePagesFill() {
        GameConfigService.get().setConfigFailure(50001, "配置维护中");
        MainPageHost host = MainPageHost.open();
        assertEquals("获取配置信息错误50001", MainPageHost.toast());

        // Code 0 with an empty message clears the failure for the requests that follow.
        GameConfigService.get().setConfigFailure(0, "");
        View hok = host.page(0).getView();
        hok.findViewById(R.id.tv_section).performClick();
        MainPageHost.idle();
        // This tap comes right after the failure is cleared and still finds no items, so the
        // sections arrive only on the next tap.
        assertTrue(host.wheelItems().isEmpty());
        hok.findViewById(R.id.tv_section).performClick();
        MainPageHost.idle();
        assertEquals(Arrays.asList("QQ区 安卓", "QQ区 苹果", "微信区 安卓", "微信区 苹果"), host.wheelItems());
        host.cancelWheel();

        ViewPager pager = (ViewPager) host.current().getView().findViewById(R.id.pager_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("王者荣耀", "绝地求生", "刺激战场", "全军出击", "荒野行动"), titles);
        assertEquals(Arrays.asList("1小时", "2小时", "5小时", "10小时"), chips(host.page(1).getView()));
        assertEquals(Arrays.asList("1小时", "3小时", "5小时"), chips(host.page(4).getView()));
    }

    /**
     * Reads the labels of a page's time row in child order; every child of that row must be a
     * TextView, or the cast throws.
     */
    private static List<String> chips(View page) {
        ViewGroup row = (ViewGroup) page.findViewById(R.id.time_layout);
        List<String> chips = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            chips.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return chips;
    }
}
