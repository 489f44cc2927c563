package com.tencent.nowgreenhand;

import android.content.ComponentName;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.lcs.service.CoreService;
import com.tencent.wns.backend.LoopbackHttp;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Android starts it for the main page: in the :plugin process, with the :LCS process's
 * CoreService reachable through bindService and the services the app started created. Only
 * Android's part and the outside world's are played here; the rest is the Application's own
 * onCreate.
 */
public class PluginProcessApp extends NowGreenHandApplication {

    @Override
    public void onCreate() {
        ProcessUtils.setProcessName(getPackageName() + ":plugin");
        forgetEarlierProcess();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, CoreService.class),
                Robolectric.buildService(CoreService.class).create().get().onBind(null));
        super.onCreate();
        Start.createStartedServices(this);
        // The world's HTTP servers (offline packages, CGI) are up, and the app is pointed at them.
        LoopbackHttp.get();
    }

    /**
     * A new process starts with no runtime components; this JVM still holds an earlier test's,
     * bound to that test's Application, which would keep the new ones (IMManager and the other
     * account runtimes) out.
     */
    public static void forgetEarlierProcess() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(RuntimeCenter.class, "components").clear();
    }
}
