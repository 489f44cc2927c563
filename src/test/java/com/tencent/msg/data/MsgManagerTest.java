/*
 * Checks the TotalUnreadCountUpdateEvent that MsgManager posts. An Eventor subscribed before
 * sign-in records each event. Three messages from two peers then arrive through ImServer, and the
 * latest event must carry the total and a per-peer map keyed by Long. Marking one conversation
 * read and idling must post a lower total.
 */
package com.tencent.msg.data;

import static org.junit.Assert.assertEquals;

import com.tencent.TIMTextElem;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.msg.event.TotalUnreadCountUpdateEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.wns.backend.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The unread counts the message tab's badge shows, as the app's MsgManager posts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class MsgManagerTest {

    /** The runtime components go with the app, as when its process ends. */
    @After
    public void tearDown() {
        AppRuntime.destroy();
    }

    @Test
    public void newMessagesPostTheCountsPerPeerAndTheirTotalAndReadingOneLowersThem() {
        final List<TotalUnreadCountUpdateEvent> events = new ArrayList<>();
        // Subscribed before any message so no event is missed. Every event is kept, but only the
        // last one is checked.
        Eventor eventor = new Eventor().addOnEvent(new OnEvent<TotalUnreadCountUpdateEvent>() {
            @Override
            public void onEvent(TotalUnreadCountUpdateEvent event) {
                events.add(event);
            }
        });
        String me = String.valueOf(MainPageHost.signIn());
        ImServer.get().sendAs("20001", me, text("1"));
        ImServer.get().sendAs("20002", me, text("2"));
        ImServer.get().sendAs("20002", me, text("3"));
        MainPageHost.idle();

        TotalUnreadCountUpdateEvent last = events.get(events.size() - 1);
        // 1 message from 20001 plus 2 from 20002 gives 3.
        assertEquals(3, last.totalUnreadCount);
        assertEquals(Long.valueOf(1), last.unreadCounts.get(20001L));
        assertEquals(Long.valueOf(2), last.unreadCounts.get(20002L));

        AppRuntime.getRuntime(MsgManager.class).setConversationRead(20002L);
        MainPageHost.idle();
        // Reading 20002 removes its 2, leaving 3 − 2 = 1.
        assertEquals(1, events.get(events.size() - 1).totalUnreadCount);
        eventor.removeAll();
    }

    private static TIMTextElem text(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return elem;
    }
}
