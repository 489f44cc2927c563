/*
 * Starts the application through Start.launch() under Robolectric and checks what the start leaves
 * behind: the runtime context, a registered channel component, an LCS client with its account
 * updated and a login manager with no one signed in. With lazy application loading Robolectric
 * puts off creating the application, so the launch call is what brings it up here.
 */
package com.tencent.now.app;

import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.now.framework.channel.AFChannelPush2Pull;
import com.tencent.nowgreenhand.NowGreenHandApplication;
import com.tencent.nowgreenhand.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = NowGreenHandApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {

    /**
     * The Application runs Kernel.init, which registers the process's components of
     * appruntime.xml and brings the LCS link up.
     */
    @Test
    public void appStartRegistersComponentsAndLinksLcs() throws Exception {
        NowGreenHandApplication app = (NowGreenHandApplication) Start.launch();

        assertSame(app, AppRuntime.getContext());
        // The map is read by reflection under the field name "components", so renaming that field
        // breaks this line before any assertion runs.
        Map<?, ?> components = ReflectionHelpers.getStaticField(RuntimeCenter.class, "components");
        assertTrue(components.containsKey(AFChannelPush2Pull.class));
        assertTrue(AppRuntime.getLcsClient().isAccountUpdated());
        assertFalse(AppRuntime.getLoginManager().isLoggedIn());
    }
}
