/*
 * Checks that EventCenter.post delivers an event only to Eventors that registered a listener for
 * that event's class, whether through addOnEvent or subscribe, and that removeAll stops all
 * further delivery.
 */
package com.tencent.component.core.event;

import static org.junit.Assert.assertEquals;

import com.tencent.component.core.event.impl.OnEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventCenterTest {

    static class LoginDone {
    }

    static class LoggedOut {
    }

    @Test
    public void eventReachesOnlyListenersOfItsTypeUntilRemoved() {
        final List<Object> received = new ArrayList<>();
        Eventor loginEventor = new Eventor().addOnEvent(new OnEvent<LoginDone>() {
            @Override
            public void onEvent(LoginDone event) {
                received.add(event);
            }
        });
        Eventor logoutEventor = new Eventor().subscribe(new OnEvent<LoggedOut>() {
            @Override
            public void onEvent(LoggedOut event) {
                received.add(event);
            }
        });

        LoginDone login = new LoginDone();
        EventCenter.post(login);
        // The size is checked right after post returns, so delivery happens before post returns,
        // and the LoggedOut listener ignored it.
        assertEquals(1, received.size());
        assertEquals(login, received.get(0));

        loginEventor.removeAll();
        logoutEventor.removeAll();
        EventCenter.post(new LoginDone());
        EventCenter.post(new LoggedOut());
        // After both removeAll calls, neither event type reaches a listener and the count stays at
        // 1.
        assertEquals(1, received.size());
    }
}
