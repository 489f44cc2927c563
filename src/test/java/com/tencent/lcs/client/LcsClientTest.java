package com.tencent.lcs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.lcs.ipc.LcsHelper;
import com.tencent.lcs.service.CoreService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LcsClientTest {

    static final String USER_PROCESS = "com.tencent.nowgreenhand:plugin";

    /**
     * Plays Android's part: names the user's process, creates CoreService in ":LCS" and makes its
     * binder what binding it gives; then LcsGlobal is set up in the user's process as Kernel does.
     */
    static void bindCoreService() {
        Application app = RuntimeEnvironment.getApplication();
        PluginProcessApp.forgetEarlierProcess();
        ProcessUtils.setProcessName(USER_PROCESS);
        AppConfig.setUserAccount(USER_PROCESS);
        // the installed package's version, as Android reports it
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        settle("lcslogin");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class), service.onBind(null));
        LcsGlobal.init(app);
    }

    /**
     * The link as the app has it after Kernel.init: CoreService bound and the client registered.
     */
    public static LcsClient startLink() {
        bindCoreService();
        LcsClient client = new LcsClient();
        client.start();
        ShadowLooper.idleMainLooper();
        return client;
    }

    /**
     * Lets the named worker thread finish what it has, then runs what it posted to the UI thread.
     */
    public static void settle(String thread) {
        shadowOf(ThreadCenter.getHandlerThread(thread).getLooper()).idle();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        RuntimeCenter.destroyAll();
        ProcessUtils.setProcessName(null);
    }

    @Test
    public void taskSentBeforeTheBindGetsItsReplyAndASilentTaskTimesOut() {
        bindCoreService();
        final AtomicReference<Bundle> reply = new AtomicReference<>();
        // logout, as LoginManager.logout sends it; sending starts the bind and waits for it
        new LcsTask().setCmd(2).setRecvListener(reply::set).send(new Bundle());
        ShadowLooper.idleMainLooper();
        settle("SEND_TASK");
        assertTrue(new LcsClient().isAccountUpdated());
        assertEquals(0, LcsHelper.getBizResult(reply.get()));

        final AtomicReference<Integer> error = new AtomicReference<>();
        new LcsTask().setCmd(99).setErrorListener((code, msg) -> error.set(code)).send(null);
        ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
        settle("TIMEOUT_TASK");
        assertNull(error.get());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle("TIMEOUT_TASK");
        assertEquals(Integer.valueOf(1), error.get());
    }
}
