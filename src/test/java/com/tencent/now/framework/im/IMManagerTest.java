/*
 * Checks the IM login and global pushes on the plugin side. A login listener is added first, then
 * the test signs in through MainPageHost and expects exactly one successful IMLoginEvent. It then
 * registers a listener for push type 100 and sends two pushes from the push account, stamped now
 * and 60 seconds earlier. Only the current push is expected, delivered as its inner content text.
 * The listeners are removed at the end, and tearDown destroys AppRuntime after each test.
 */
package com.tencent.now.framework.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.now.framework.push.GlobalPushReceiver;
import com.tencent.now.app.AppRuntime;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.wns.backend.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The plugin side's IM state: the login result, and the global pushes the push-only official
 * account sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class IMManagerTest {

    /** The runtime components go with the app, as when its process ends. */
    @After
    public void tearDown() {
        AppRuntime.destroy();
    }

    @Test
    public void loginIsPostedAndPushesAfterItReachTheGlobalPushListeners() {
        final List<IMLoginEvent> logins = new ArrayList<>();
        // Registered before signIn, so the login event posted during sign-in is caught; the size
        // check shows it came exactly once.
        Eventor eventor = new Eventor().addOnEvent(new OnEvent<IMLoginEvent>() {
            @Override
            public void onEvent(IMLoginEvent event) {
                logins.add(event);
            }
        });
        // signIn returns the signed-in id, which serves as the push recipient below.
        String me = String.valueOf(MainPageHost.signIn());
        assertEquals(1, logins.size());
        assertTrue(logins.get(0).succeeded);

        final List<String> pushes = new ArrayList<>();
        // Listens for type 100, the "type" value in both pushed JSON bodies.
        GlobalPushReceiver receiver = new GlobalPushReceiver().addPushListener(100, new GlobalPushReceiver.PushListener() {
            @Override
            public void onPush(String data) {
                pushes.add(data);
            }
        });
        MainPageHost.advance(2000);
        // Seconds since the epoch; the second push is stamped 60 seconds earlier.
        long now = System.currentTimeMillis() / 1000L;
        // The content field is a JSON string nested in the JSON, so the listener is expected to
        // get the unescaped inner text {"title":...}.
        push(me, "{\"type\":100,\"content\":\"{\\\"title\\\":\\\"新订单\\\"}\"}", now);
        push(me, "{\"type\":100,\"content\":\"{\\\"title\\\":\\\"旧的\\\"}\"}", now - 60);
        MainPageHost.idle();

        // Only the push stamped now arrives; the one 60 seconds older is not passed on.
        assertEquals(Arrays.asList("{\"title\":\"新订单\"}"), pushes);
        receiver.removeAllPushListeners();
        eventor.removeAll();
    }

    private static void push(String to, String json, long time) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(Charset.forName("UTF-8")));
        // The last argument is the text's hashCode, so the same json always gives the same value.
        ImServer.get().send(ImServer.PUSH_ACCOUNT, to, Collections.<TIMElem>singletonList(elem), time, json.hashCode());
    }
}
