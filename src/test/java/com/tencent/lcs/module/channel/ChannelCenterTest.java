/*
 * Sends CS requests end to end over a started LCS link and checks each outcome through LcsHelper.
 * The send helper builds the channel bundle, posts it as LCS cmd 3 and collects reply bundles. A
 * handler registered on WnsBackend for command 0x5555 answers them. A reply with data gives biz
 * result 0, an error reply gives 2 with its code, and no answer gives 1. Replies are read only
 * after the main looper has been idled.
 */
package com.tencent.lcs.module.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.lcs.client.LcsClientTest;
import com.tencent.lcs.client.LcsTask;
import com.tencent.lcs.ipc.LcsHelper;
import com.tencent.wns.backend.WnsBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChannelCenterTest {

    @After
    public void tearDown() {
        // Destroys every runtime component and clears the process name, so each test starts its
        // link from nothing.
        RuntimeCenter.destroyAll();
        ProcessUtils.setProcessName(null);
    }

    /**
     * A CS request as CsTask sends it: cmd 3 with KEY_CHANNEL_* over LCS.
     */
    static List<Bundle> send(int cmd, int subCmd, byte[] data) {
        List<Bundle> replies = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CHANNEL_CMD", cmd);
        bundle.putInt("KEY_CHANNEL_SUBCMD", subCmd);
        bundle.putInt("KEY_CHANNEL_CODEC", 0);
        bundle.putByteArray("KEY_CHANNEL_DATA", data);
        // The list is returned before anything arrives. The receive listener appends replies
        // later, so callers read it only after idling.
        new LcsTask().setCmd(3).setTimeout(30000).setRecvListener(replies::add).send(bundle);
        return replies;
    }

    @Test
    public void requestGetsTheBackendReplyItsErrorOrItsTimeout() {
        LcsClientTest.startLink();
        // the backend service of 0x5555: sub 1 echoes reversed, sub 2 fails with 7, sub 3 never answers
        WnsBackend.get().register(0x5555, (request, reply) -> {
            if (request.subCmd == 1) {
                // The clone leaves the request body as sent. The loop swaps mirrored indexes up to
                // half the length: {1,2,3} runs once, swapping index 0 and 2 and keeping index 1,
                // which gives {3,2,1}.
                byte[] body = request.body.clone();
                for (int i = 0; i < body.length / 2; i++) {
                    byte b = body[i];
                    body[i] = body[body.length - 1 - i];
                    body[body.length - 1 - i] = b;
                }
                reply.send(body);
            } else if (request.subCmd == 2) {
                reply.fail(7);
            }
        });

        List<Bundle> recv = send(0x5555, 1, new byte[] {1, 2, 3});
        List<Bundle> error = send(0x5555, 2, new byte[] {1});
        ShadowLooper.idleMainLooper();
        assertEquals(0, LcsHelper.getBizResult(recv.get(0)));
        assertArrayEquals(new byte[] {3, 2, 1}, LcsHelper.getBizData(recv.get(0)));
        // The failed reply reports biz result 2 and carries the code given to reply.fail, here 7.
        assertEquals(2, LcsHelper.getBizResult(error.get(0)));
        assertEquals(7, LcsHelper.getBizErrCode(error.get(0)));

        List<Bundle> timeout = send(0x5555, 3, new byte[] {1});
        // Subcmd 3 is never answered. Its result is read only after 20 seconds of main-looper time
        // and a settle of the WNSTHREAD thread, and it is then biz result 1.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        LcsClientTest.settle("WNSTHREAD");
        assertEquals(1, LcsHelper.getBizResult(timeout.get(0)));
    }
}
