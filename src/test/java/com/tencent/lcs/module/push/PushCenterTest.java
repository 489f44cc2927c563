/*
 * Follows a server push into the app's push callback. After an LCS link is started and PushService
 * is created, the test logs in over LCS cmd 1 and checks the account proxy is logged in.
 * WnsBackend then pushes a packet to the proxy's tiny id, and the test checks that the PushPumpMgr
 * OLDPUSH callback receives the command, the rid value and the data. Before reading the result it
 * idles the main looper, then the looper reached through pushService.b(), then the main looper
 * again.
 */
package com.tencent.lcs.module.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.account.impl.push.PushService;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.lcs.client.LcsClient;
import com.tencent.lcs.client.LcsClientTest;
import com.tencent.lcs.client.LcsTask;
import com.tencent.now.app.pushpump.PushPumpMgr;
import com.tencent.now.app.pushpump.PushType;
import com.tencent.wns.backend.WnsBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PushCenterTest {

    @After
    public void tearDown() {
        RuntimeCenter.destroyAll();
        ProcessUtils.setProcessName(null);
    }

    @Test
    public void roomPushFromTheServerReachesThePushPumpCallback() {
        LcsClient client = LcsClientTest.startLink();
        // the push service the account layer starts in :LCS, as Android creates it
        PushService pushService = Robolectric.buildService(PushService.class).create().get();
        // guest login with a host ticket, as LoginManager.loginAuth sends it
        Bundle login = new Bundle();
        login.putInt("KEY_LOGIN_MODE", 4);
        login.putInt("KEY_LOGIN_PLATFORM", 5);
        login.putParcelable("KEY_LOGIN_TICKET_DATA", new Intent().putExtra("platform", 5));
        new LcsTask().setCmd(1).send(login);
        // Login work runs on the lcslogin thread, which is settled five times before the login
        // state is checked.
        for (int i = 0; i < 5; i++) {
            LcsClientTest.settle("lcslogin");
        }
        assertTrue(client.getAccountProxy().isLoggedIn());

        // The AtomicReference gives the lambda a final holder. It stays null until the callback
        // runs, so a push that never arrives fails below with a NullPointerException.
        final AtomicReference<Bundle> pushed = new AtomicReference<>();
        PushPumpMgr.getInstance().registerCallback(PushType.OLDPUSH, (cmd, data, extra) -> pushed.set(extra));
        // The packet goes to the tiny id the proxy got from login. The 8001 and 0x1234 here come
        // back in the callback bundle under rid and KEY_PUSH_CMD.
        WnsBackend.get().pushPkg(client.getAccountProxy().getTinyId(), 8001, 0x1234, new byte[] {4, 5});
        ShadowLooper.idleMainLooper();
        shadowOf(pushService.b().getLooper()).idle();
        ShadowLooper.idleMainLooper();

        assertEquals(0x1234, pushed.get().getInt("KEY_PUSH_CMD"));
        assertEquals(8001, pushed.get().getInt("rid"));
        assertArrayEquals(new byte[] {4, 5}, pushed.get().getByteArray("KEY_PUSH_DATA"));
    }
}
