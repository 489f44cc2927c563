/*
 * Checks that each request sent on the account's channel ends in one outcome (a reply, an error or
 * a timeout) by registering a handler per command and priority on WnsBackend, then driving the
 * Robolectric loopers by hand. Callbacks arrive when the main looper is idled; timeouts also need
 * the clock moved on and the WNSTHREAD looper idled. The recorder turns every callback into a
 * string in events, which the assertions read. setUp starts a fresh account for each test, and
 * tearDown destroys all runtime components so the next test builds its own.
 */
package com.tencent.component.account.impl.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.component.account.AccountImplTest;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.wns.backend.CsReply;
import com.tencent.wns.backend.WnsBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * CS requests of the :LCS process over the WNS stand-in to the backend behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelCenterTest {

    /**
     * One command number for every registration; the second number passed to register selects the
     * handler and matches the send's priority argument.
     */
    private static final int CMD = 0x5555;

    /**
     * Holds the callbacks in arrival order; the synchronized wrapper guards adds coming from
     * different threads.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final Channel.OnChannel recorder = new Channel.OnChannel() {
        @Override
        public void onRecv(byte[] data) {
            events.add("recv " + new String(data));
        }

        @Override
        public void onError(int code, String msg) {
            events.add("error " + code);
        }

        @Override
        public void onTimeout() {
            events.add("timeout");
        }
    };
    private Channel channel;

    @Before
    public void setUp() {
        channel = AccountImplTest.startAccount().getChannel();
    }

    @After
    public void tearDown() {
        RuntimeCenter.destroyAll();
    }

    @Test
    public void aRequestGetsItsReplyAnErrorOrATimeout() {
        // Priority 1 echoes the body, 2 fails with code 7, and 3 never answers, so only a timeout
        // can end it.
        WnsBackend.get().register(CMD, 1, (request, reply) -> reply.send(request.body));
        WnsBackend.get().register(CMD, 2, (request, reply) -> reply.fail(7));
        WnsBackend.get().register(CMD, 3, (request, reply) -> { });

        channel.send(CMD, 1, "ping".getBytes(), recorder);
        channel.send(CMD, 2, new byte[0], recorder);
        channel.send(CMD, 3, new byte[0], recorder);
        idle();
        // Compared as sets because the order of the reply and the error is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("recv ping", "error 7")), new HashSet<>(events));

        // 21 seconds moves past the timeout; the WNS thread is idled afterwards so the expiry is
        // reported as the third event.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        idleWnsThread();
        assertEquals("timeout", events.get(2));
    }

    @Test
    public void aRetryAfterAnErrorGetsItsOwnFullTimeout() {
        // Keeps each reply handle so the test decides when, and whether, an attempt is answered.
        List<CsReply> held = new ArrayList<>();
        WnsBackend.get().register(CMD, 4, (request, reply) -> held.add(reply));
        new InnerChannelTask().setBizType(CMD).setPriority(4).setRetryTimes(2)
                .setRecvCallback(data -> recorder.onRecv(data))
                .setErrorCallback((code, msg) -> recorder.onError(code, msg))
                .setTimeoutCallback(() -> recorder.onTimeout())
                .send(new byte[0]);
        idle();

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Failing the first attempt at 10 seconds triggers a retry (retry times 2), so a second
        // reply handle appears; the error itself never reaches the recorder.
        held.get(0).fail(9);
        idle();
        assertEquals(2, held.size());
        // Now 25 seconds after the first send but only 15 after the retry; had the timeout been
        // counted from the first send, "timeout" would be recorded here.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        idleWnsThread();
        held.get(1).send("late".getBytes());
        idle();

        // Only the late reply arrives: no error from the failed attempt and no timeout.
        assertEquals(Arrays.asList("recv late"), events);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleWnsThread() {
        shadowOf(ThreadCenter.getHandler("WNSTHREAD").getLooper()).idle();
    }
}
