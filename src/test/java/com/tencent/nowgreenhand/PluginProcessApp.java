package com.tencent.nowgreenhand;

import android.content.ComponentName;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.lcs.service.CoreService;
import com.tencent.now.app.common.utils.NetworkUtil;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Android starts it for the main page: in the :plugin process, with the :LCS process's
 * CoreService reachable through bindService and the services the app started created. Only
 * Android's part is played here, and what the launcher's tasks set up in the full app (basic utils,
 * network state, image loader); the rest is the Application's own onCreate.
 */
public class PluginProcessApp extends NowGreenHandApplication {

    @Override
    public void onCreate() {
        ProcessUtils.setProcessName(getPackageName() + ":plugin");
        // A new process starts with no runtime components; this JVM still holds an earlier test's,
        // which would keep the new ones (IMManager and the other account runtimes) out.
        ReflectionHelpers.<Map<?, ?>>getStaticField(RuntimeCenter.class, "components").clear();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, CoreService.class),
                Robolectric.buildService(CoreService.class).create().get().onBind(null));
        super.onCreate();
        Start.createStartedServices(this);
        // the launcher's biz and image tasks (not in this build yet) set these up
        BasicUtils.init(this);
        NetworkUtil.init(this);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }
}
