/*
 * Tests MainActivity in the plugin process: three tabs tagged "1", "2" and "3" in the support
 * FragmentManager, the unread badge, leaving with back twice, closing when not logged in, pay
 * results, and recreation. The controller field holds the built activity, so tearDown can pause,
 * stop and destroy it while it is still alive, then destroy AppRuntime. open() builds and idles;
 * shown() idles and then returns the one visible tab fragment, asserting that no two are visible.
 * Each test except the not-logged-in one signs in through MainPageHost before opening the page.
 */
package com.tencent.now.mainpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.TIMTextElem;
import com.tencent.component.core.event.EventCenter;
import com.tencent.msg.data.MsgManager;
import com.tencent.msg.fragment.RecentMsgFragment;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.R;
import com.tencent.now.profilecard.ProfileCardFragment;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.nowgreenhand.order.OrderDetailFragment;
import com.tencent.nowgreenhand.ordermenu.fragment.MainSfMenuFragment;
import com.tencent.pay.event.PayResultEvent;
import com.tencent.wns.backend.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The main page: its three tabs over the app's LCS side, the backend replacement and the in-memory
 * IM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // Only an activity that was built and is not yet destroyed goes through pause, stop and
        // destroy.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        AppRuntime.destroy();
    }

    /**
     * Tab 1 shows the order menu, tabs 2 and 3 the messages and the profile; the message
     * tab's dot follows the unread total; back twice within two seconds leaves.
     */
    @Test
    public void tabsSwitchTheBadgeFollowsUnreadAndBackTwiceLeaves() {
        String me = String.valueOf(MainPageHost.signIn());
        MainActivity main = open();
        // After open() the first tab is the one on screen.
        assertTrue(shown(main) instanceof MainSfMenuFragment);

        // Each click is followed by shown(), whose idle() lets the fragment switch finish before
        // it is checked.
        main.findViewById(R.id.home_tab_message).performClick();
        assertTrue(shown(main) instanceof RecentMsgFragment);
        main.findViewById(R.id.home_tab_mine).performClick();
        assertTrue(shown(main) instanceof ProfileCardFragment);
        main.findViewById(R.id.home_tab_main).performClick();
        assertTrue(shown(main) instanceof MainSfMenuFragment);

        MainPageHost.advance(2000);
        View dot = main.findViewById(R.id.home_tab_message).findViewById(R.id.badge_dot);
        // Before any message there is no unread count, so the dot stays hidden.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        TIMTextElem text = new TIMTextElem();
        text.setText("在吗");
        // A message from 20001 to the signed-in id makes the unread total above zero.
        ImServer.get().sendAs("20001", me, text);
        MainPageHost.idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        // With that one conversation read, the total drops back to zero and the dot hides again.
        AppRuntime.getRuntime(MsgManager.class).setConversationRead(20001L);
        MainPageHost.idle();
        assertEquals(View.INVISIBLE, dot.getVisibility());

        // The first back only shows the toast; the second comes with no time advanced, within the
        // two-second window, so the page finishes.
        main.onBackPressed();
        assertEquals("再按一次退出应用", MainPageHost.toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Not logged in, the page closes and tells the shell the login failed. */
    @Test
    public void notLoggedInItClosesAndSendsTheFailedLoginResult() {
        MainPageHost.idle();
        // Only create() is run, with no signIn, and the page is already finishing after it.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(controller.get().isFinishing());

        Intent result = null;
        // The loop keeps the last matching broadcast, so if several were sent the latest one is
        // checked.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if ("shell.login.recv".equals(intent.getAction())) {
                result = intent;
            }
        }
        assertEquals("plugin.login.result", result.getStringExtra("cmd"));
        // The default is true, so a false here shows the extra was present and set to false.
        assertFalse(result.getBooleanExtra("plugin.login.result", true));
    }

    /**
     * A failed payment is told; a paid order makes tab 1 show the order under way, from
     * another tab too.
     */
    @Test
    public void payResultRequeriesAndTheOrderStateSwitchesTabOne() {
        MainPageHost.signIn();
        MainActivity main = open();
        // Code 1 gives the failure toast and leaves tab 1 on the order menu.
        EventCenter.post(new PayResultEvent(1));
        MainPageHost.idle();
        assertEquals("支付失败，请重试", MainPageHost.toast());
        assertTrue(shown(main) instanceof MainSfMenuFragment);

        // Switching to the messages tab first shows that tab 1 changes even while another tab is
        // on screen.
        main.findViewById(R.id.home_tab_message).performClick();
        // An order is placed before the success event, so that tab 1 can switch to it.
        MainPageHost.placeOrder();
        EventCenter.post(new PayResultEvent(0));
        MainPageHost.idle();
        assertTrue(shown(main) instanceof OrderDetailFragment);
        // Tag "1" now holds OrderDetailFragment in place of the menu.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("1") instanceof OrderDetailFragment);
    }

    /** Recreated, as on rotation, the page keeps its three tabs and shows the one it showed. */
    @Test
    public void recreatedItKeepsItsThreeTabsAndTheShownOne() {
        MainPageHost.signIn();
        // Tab 3 is shown before recreate(), so the page should come back on the profile.
        open().findViewById(R.id.home_tab_mine).performClick();
        controller.recreate();
        MainActivity main = controller.get();
        int tabs = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Counts only the fragments tagged 1 to 3; a count of exactly 3 means recreation added
            // no duplicate tabs.
            tabs += Arrays.asList("1", "2", "3").contains(fragment.getTag()) ? 1 : 0;
        }
        assertEquals(3, tabs);
        assertTrue(shown(main) instanceof ProfileCardFragment);
    }

    private MainActivity open() {
        // setup() runs create, start and resume, and idle() then lets the tab fragments attach.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainPageHost.idle();
        return controller.get();
    }

    /** The tab fragment on screen. */
    private static Fragment shown(MainActivity main) {
        MainPageHost.idle();
        Fragment visible = null;
        // Checks all three tags and asserts that at most one is visible; null means none is on
        // screen.
        for (String tag : new String[] {"1", "2", "3"}) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.isVisible()) {
                assertTrue("one tab at a time", visible == null);
                visible = fragment;
            }
        }
        return visible;
    }
}
