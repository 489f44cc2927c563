/*
 * Hosts a ViewPageGroup with two SimplePages in a FragmentActivity and drives it through its
 * views. Tapping the second tab must move the ViewPager, fire the selection listener once, show
 * that page's fragment with its title, and recolor the tabs so the selected one is white and the
 * other gray. It also checks that a BadgeView shows the text it is given.
 */
package com.tencent.commonui.tab.pagegroup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.commonui.R;
import com.tencent.commonui.tab.framework.Page;
import com.tencent.commonui.tab.model.PageModel;
import com.tencent.commonui.tab.widget.BadgeView;
import com.tencent.commonui.tab.widget.SimplePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewPageGroupTest {

    @Test
    public void tappedTabShowsItsPageAndBadgeShowsCount() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<Page> pages = new ArrayList<>(Arrays.asList(new SimplePage("推荐"), new SimplePage("消息")));
        List<PageModel> selections = new ArrayList<>();
        ViewPageGroup group = new ViewPageGroup();
        group.setPages(pages);
        // Each selection is recorded, so the count below shows that one tap gives one callback and
        // the initial page gives none.
        group.setOnPageSelectedListener(selections::add);
        // commitNow attaches the fragment synchronously so its view exists; the idle then runs
        // anything it posted to the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, group).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup root = (ViewGroup) group.getView();
        // Relies on layout order: the pager is the root's second child, and the tab views are
        // children of the strip's first child.
        ViewPager pager = (ViewPager) root.getChildAt(1);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.page_tab_strip)).getChildAt(0);
        assertEquals("消息", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, selections.size());
        assertEquals("消息", ((TextView) pages.get(1).getFragment().getView()).getText().toString());
        // Colors are ARGB ints: 0xffffffff is opaque white for the selected tab, and 0xff777777 is
        // opaque gray for the other.
        assertEquals(0xffffffff, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertEquals(0xff777777, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

        BadgeView badge = new BadgeView(activity);
        badge.setBadgeText("3");
        assertEquals("3", ((TextView) badge.findViewById(R.id.badge_text)).getText().toString());
    }
}
