/*
 * Checks the notifications the app posts in the :plugin process, each found by title in the shadow
 * NotificationManager. With no activity on screen, a text message from another account and a
 * type-100 push each post one. Sending their content intents starts the chat activity with the
 * sender's id and then MainActivity, or a WebActivity carrying the push's target url. With
 * MainActivity on screen, or with the isOpenPushNotify preference set to false, no message
 * notification appears. AppRuntime is destroyed after each test.
 */
package com.tencent.nowgreenhand.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMTextElem;
import com.tencent.msg.activity.ChatActivity;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.mainpage.activity.MainActivity;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.wns.backend.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

/**
 * Notifications for chat messages and pushes while the app is in the background, and their taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class NotificationMgrTest {

    @After
    public void tearDown() {
        AppRuntime.destroy();
    }

    /**
     * In the background a message and a type-100 push each show a notification; a tap
     * opens the notification's URL through the pseudo-protocol.
     */
    @Test
    public void messageAndPushAreNotifiedAndATapOpensTheirPage() throws Exception {
        String me = String.valueOf(MainPageHost.signIn());
        MainPageHost.advance(2000);

        ImServer.get().sendAs("20001", me, text("在吗"));
        MainPageHost.idle();
        Notification message = shown("上分包用户端");
        // The content text holds the sender's id, 20001, taken from the sendAs call above.
        assertEquals("20001给你发了一条消息，请查看", shadowOf(message).getContentText().toString());

        // The content value is an escaped JSON string inside the outer object. Its jumpurl is a
        // pseudo-protocol link whose url parameter is what the WebActivity intent must carry.
        push(me, "{\"type\":100,\"content\":\"{\\\"title\\\":\\\"大神已接单\\\",\\\"desc\\\":\\\"去看看\\\","
                + "\\\"jumpurl\\\":\\\"sfuser://openpage/web?url=https://shop.example/order.html\\\"}\"}");
        Notification push = shown("大神已接单");
        assertEquals("去看看", shadowOf(push).getContentText().toString());

        message.contentIntent.send();
        MainPageHost.idle();
        // The started-activity queue is read in order. Tapping the message notification queues the
        // chat activity first, with friend_id 20001, and then MainActivity.
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(20001L, chat.getLongExtra("friend_id", 0));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

        // The chat tap's two activities were already taken from the queue, so the next started
        // activity belongs to the push tap.
        push.contentIntent.send();
        MainPageHost.idle();
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://shop.example/order.html", web.getStringExtra("url"));
    }

    /** Nothing is shown while a page is on screen, nor when the user turned notifications off. */
    @Test
    public void nothingShowsInTheForegroundOrWhenSwitchedOff() {
        String me = String.valueOf(MainPageHost.signIn());
        // setup() takes MainActivity through to resumed, so a page is on screen when the first
        // message arrives.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainPageHost.idle();
        ImServer.get().sendAs("20001", me, text("在吗"));
        MainPageHost.idle();
        assertNull(shown("上分包用户端"));

        // With MainActivity destroyed no page is on screen any more, so the second empty result
        // rests on the switched-off preference alone.
        main.pause().stop().destroy();
        // commit() writes synchronously, so the preference is already stored when the next message
        // arrives.
        RuntimeEnvironment.getApplication().getSharedPreferences("saveUser", Context.MODE_PRIVATE).edit()
                .putBoolean("isOpenPushNotify", false).commit();
        ImServer.get().sendAs("20001", me, text("人呢"));
        MainPageHost.idle();
        assertNull(shown("上分包用户端"));
    }

    private static TIMTextElem text(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return elem;
    }

    /** A global push from the push account, as the backend sends one. */
    private static void push(String to, String json) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(Charset.forName("UTF-8")));
        // The timestamp is in seconds: milliseconds divided by 1000. The last argument is
        // json.hashCode(), so two pushes with identical JSON pass the same value.
        ImServer.get().send(ImServer.PUSH_ACCOUNT, to, Collections.<TIMElem>singletonList(elem),
                System.currentTimeMillis() / 1000L, json.hashCode());
        // push() runs the pending work itself, so a caller can look for the notification right
        // after it returns.
        MainPageHost.idle();
    }

    /** The notification with this title on show, if any. */
    private static Notification shown(String title) {
        Application app = RuntimeEnvironment.getApplication();
        // Every notification on show is scanned, and the first whose content title equals the
        // given title exactly is returned; null means none matched.
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        for (Notification notification : all) {
            if (title.equals(shadowOf(notification).getContentTitle().toString())) {
                return notification;
            }
        }
        return null;
    }

    private static Intent started() {
        // Each call removes the intent it returns from Robolectric's queue of started activities.
        // Successive calls therefore walk through the activities in start order and return null
        // when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
