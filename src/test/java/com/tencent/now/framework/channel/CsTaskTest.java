/*
 * Exercises CsTask and AFChannelPush2Pull against the in-process backend. loginAsGuest is the
 * shared step: it initialises BasicUtils, logs in with a platform 5 intent, waits for either
 * callback and asserts success. nonEmpty turns a list into a wait condition. The first test sends
 * a pull request before login and expects no reply until the login is done. The second subscribes
 * a receiver for command 0x1234 on channel 301, then has RoomMsgServer post to that channel and
 * checks that the payload arrives.
 */
package com.tencent.now.framework.channel;

import android.content.Intent;

import com.tencent.component.interfaces.channel.Channel;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.nowgreenhand.Start;
import com.tencent.pbpush2pull.pbpush2pull;
import com.tencent.wns.backend.RoomMsgServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.tencent.nowgreenhand.NowGreenHandApplication;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = NowGreenHandApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CsTaskTest {

    /**
     * Must run after Start.launch(), since it uses AppRuntime's login manager.
     */
    static void loginAsGuest() throws Exception {
        // BizInitTask does this among the launcher's start tasks, once they join the start; the
        // IM login reports through RTReportTask, which needs it.
        BasicUtils.init(RuntimeEnvironment.getApplication());
        // Both callbacks append here, so the wait also ends on failure, and get(0) then tells
        // which came first.
        final List<Boolean> done = new ArrayList<Boolean>();
        AppRuntime.getLoginManager().loginAuth(null, new Intent().putExtra("platform", 5), new OnLoginResult() {
            @Override
            public void onSuccess() {
                done.add(true);
            }

            @Override
            public void onFail(int code, String msg) {
                done.add(false);
            }
        });
        // Waits up to 10000 for either callback; assertTrue then fails the test on onFail.
        Start.await(nonEmpty(done), 10000);
        assertTrue(done.get(0));
    }

    /**
     * The list is read on each call, so items added after this returns still count.
     */
    static Callable<Boolean> nonEmpty(final List<?> list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.isEmpty();
            }
        };
    }

    /**
     * A CsTask sent before login waits in CsCacheMgr, goes out after the login event and
     * gets its reply.
     */
    @Test
    public void taskSentBeforeLoginIsSentAfterLogin() throws Exception {
        Start.launch();
        final List<byte[]> replies = new ArrayList<byte[]>();
        pbpush2pull.PullMsgReq req = new pbpush2pull.PullMsgReq();
        // 300 is read back from the reply at the end, which ties the reply to this request.
        req.channel_id.set(300);
        new CsTask().setCmd(0x7504).setSubCmd(1).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] recvBuffer) {
                replies.add(recvBuffer);
            }
        }).send(req.toByteArray());
        // The condition is already true and the timeout is 0, so no reply is waited for; the empty
        // check below shows the task has not been answered before login.
        Start.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        }, 0);
        assertTrue(replies.isEmpty());

        // Only after this login is the held task expected to go out and get its reply.
        loginAsGuest();
        Start.await(nonEmpty(replies), 10000);
        pbpush2pull.PullMsgRsp rsp = new pbpush2pull.PullMsgRsp();
        // The raw reply bytes are parsed as a PullMsgRsp, so channel_id can be compared with the
        // 300 sent.
        rsp.mergeFrom(replies.get(0));
        assertEquals(300, rsp.channel_id.get());
    }

    /**
     * AFChannelPush2Pull pulls its room's messages when the server pushes PULL and hands
     * each to the receiver of its command.
     */
    @Test
    public void pullPushDeliversRoomMessageToReceiver() throws Exception {
        Start.launch();
        loginAsGuest();
        final List<byte[]> pushes = new ArrayList<byte[]>();
        AFChannelPush2Pull channel = AppRuntime.getRuntime(AFChannelPush2Pull.class);
        // The receiver is keyed on 0x1234, the same command the server posts below.
        channel.addPushReceiver(new Channel.PushReceiver(0x1234, new Channel.OnPush() {
            @Override
            public void onPush(int cmd, byte[] data, android.os.Bundle extra) {
                pushes.add(data);
            }
        }));
        // Channel 301 matches the room id passed to RoomMsgServer.post below.
        channel.setChannelId(301);
        Start.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        }, 0);

        // The payload is encoded as UTF-8 and decoded with the same charset, so the strings
        // compare equal.
        RoomMsgServer.get().post(301, 0x1234, "hello".getBytes("UTF-8"));
        Start.await(nonEmpty(pushes), 10000);
        assertEquals("hello", new String(pushes.get(0), "UTF-8"));
    }
}
