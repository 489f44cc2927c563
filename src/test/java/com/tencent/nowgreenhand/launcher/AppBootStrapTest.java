package com.tencent.nowgreenhand.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.utils.Utils;
import com.tencent.hy.module.pseudoproto.PseudoProtoProxy;
import com.tencent.lcs.service.CoreService;
import com.tencent.msg.data.MsgManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.im.IMManager;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.NowGreenHandApplication;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.nowgreenhand.Start;
import com.tencent.nowgreenhand.notification.NotificationMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The launcher's tasks as Kernel runs them through AppBootStrap at the app's start, by process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NowGreenHandApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppBootStrapTest {

    /** Nothing of an earlier app is left: no components, no image loader, no process name. */
    @Before
    public void setUp() {
        PluginProcessApp.forgetEarlierProcess();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ReflectionHelpers.setStaticField(Utils.Process.class, "processName", null);
    }

    @After
    public void tearDown() {
        AppRuntime.destroy();
        ReflectionHelpers.setStaticField(Utils.Process.class, "processName", null);
    }

    /**
     * In the process of the pages every task runs: the image loader is set up, the
     * pseudo-protocol is handed to its proxy, notifications and messages are listened for.
     */
    @Test
    public void pluginProcessRunsEveryTask() throws Exception {
        Start.launch();
        MainPageHost.idle();

        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(ReflectionHelpers.getField(AppRuntime.getNowHandler(), "protoListener") instanceof PseudoProtoProxy);
        assertTrue(components().containsKey(NotificationMgr.class));
        assertTrue(components().containsKey(IMManager.class));
        assertTrue(components().containsKey(MsgManager.class));
    }

    /** The web process gets the shared tasks but not the pages' own. */
    @Test
    public void webProcessRunsOnlyItsTasks() {
        // Android's part for a :web process: the app in it binds the LCS CoreService
        ProcessUtils.setProcessName("com.tencent.nowgreenhand:web");
        CoreService service = new CoreService();
        ReflectionHelpers.callInstanceMethod(Shadows.shadowOf(ShadowInstrumentation.getInstrumentation()),
                "setComponentNameAndServiceForBindService",
                ReflectionHelpers.ClassParameter.from(ComponentName.class,
                        new ComponentName("com.tencent.nowgreenhand", CoreService.class.getName())),
                ReflectionHelpers.ClassParameter.from(IBinder.class, service.onBind(new Intent())));
        RuntimeEnvironment.getApplication();
        ServiceController.of(service, new Intent()).create();
        MainPageHost.idle();

        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(ReflectionHelpers.getField(AppRuntime.getNowHandler(), "protoListener") instanceof PseudoProtoProxy);
        assertFalse(components().containsKey(NotificationMgr.class));
        assertFalse(components().containsKey(IMManager.class));
    }

    private static Map<?, ?> components() {
        return ReflectionHelpers.getStaticField(RuntimeCenter.class, "components");
    }
}
