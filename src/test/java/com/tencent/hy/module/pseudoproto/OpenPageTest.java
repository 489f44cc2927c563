package com.tencent.hy.module.pseudoproto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.msg.activity.ChatActivity;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.mainpage.activity.MainActivity;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The sfuser:// commands as the launcher's proxy takes them from the now-handler, with the main
 * page open or not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class OpenPageTest {

    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        AppRuntime.destroy();
    }

    /** With the main page open, chat, web and received-order open their page only. */
    @Test
    public void withTheMainPageOpenEachCommandOpensItsPage() {
        MainPageHost.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainPageHost.idle();
        while (started() != null) {
            // what the page started itself
        }

        open("sfuser://openpage/chat?friend_id=20001");
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(20001L, chat.getLongExtra("friend_id", 0));
        assertNull(started());

        open("sfuser://openpage/web?url=https://shop.example/order.html");
        assertEquals("https://shop.example/order.html", started().getStringExtra("url"));
        assertNull(started());
        // The command's other parameters become the page address's query.
        open("sfuser://openpage/web?url=https://shop.example/order.html&order_id=7");
        assertEquals("https://shop.example/order.html?order_id=7", started().getStringExtra("url"));
        assertNull(started());

        open("sfuser://openpage/receivedorder");
        Intent back = started();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        assertNull(started());
    }

    /**
     * Without the main page, web opens it under the web page, received-order opens it alone, and
     * a URL other than http(s) opens nothing.
     */
    @Test
    public void withoutTheMainPageItOpensFirst() {
        MainPageHost.idle();

        open("sfuser://openpage/web?url=https://shop.example/order.html");
        assertEquals(WebActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

        open("sfuser://openpage/receivedorder");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertNull(started());

        open("sfuser://openpage/web?url=file:///data/data/com.tencent.nowgreenhand/x.html");
        assertNull(started());
    }

    private static void open(String url) {
        AppRuntime.getNowHandler().handleUriString(url, null);
        MainPageHost.idle();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
