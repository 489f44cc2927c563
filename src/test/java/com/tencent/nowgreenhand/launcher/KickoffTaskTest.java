/*
 * Checks what happens when the backend kicks out the signed-in account's tiny id. An Eventor
 * listener receives exactly one LogoutEvent with the expected code and message. The login manager
 * reports logged out. An activity with action sfc.app.login is started carrying the error type and
 * message. The exit code that untilExit returns for the process is 0.
 */
package com.tencent.nowgreenhand.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.login.LogoutEvent;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.PluginProcessApp;
import com.tencent.wns.backend.WnsBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = PluginProcessApp.class)
public class KickoffTaskTest {

    @After
    public void tearDown() {
        // @After runs even when the test fails, so the runtime built by this test is destroyed
        // before the next test in the same JVM starts.
        AppRuntime.destroy();
    }

    /**
     * When the server ends the login (another device signed in), the app says so with a
     * LogoutEvent, logs out, starts the login with the message and ends its process.
     */
    @Test
    public void serverKickoutLogsOutAndStartsTheLogin() {
        MainPageHost.signIn();
        final List<LogoutEvent> logouts = new ArrayList<>();
        // The listener only collects events; all checks come after the kickout, so the list holds
        // every LogoutEvent raised while the kickout ran.
        Eventor eventor = new Eventor().addOnEvent(new OnEvent<LogoutEvent>() {
            @Override
            public void onEvent(LogoutEvent event) {
                logouts.add(event);
            }
        });

        // The process ends after starting the login (System.exit).
        int exit = MainPageHost.untilExit(() -> assertTrue(
                WnsBackend.get().kickout(AppRuntime.getAccountInfo().getTinyId(), "该帐号已在其他设备登录")));
        // The listener is removed before the final idle. Events raised by the work that idle()
        // runs therefore do not enter the list counted below.
        eventor.removeAll();
        MainPageHost.idle();

        assertEquals(1, logouts.size());
        assertEquals(65535, logouts.get(0).code);
        assertEquals("该帐号已在其他设备登录", logouts.get(0).message);
        assertFalse(AppRuntime.getLoginManager().isLoggedIn());
        // The login activity is expected to be the first activity started since the application
        // was built.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("sfc.app.login", login.getAction());
        assertEquals(5, login.getIntExtra("KEY_ERR_TYPE", 0));
        assertEquals("该帐号已在其他设备登录", login.getStringExtra("KEY_ERR_MSG"));
        assertEquals(0, exit);
    }
}
