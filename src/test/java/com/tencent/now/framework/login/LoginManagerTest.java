/*
 * Tests LoginManager on the launched app: an auto login, a platform 5 login, and logout. Result
 * records each callback as a string in call order, and answered() serves as its wait condition.
 * components() reads RuntimeCenter's private static "components" map by reflection to see which
 * classes are registered: IMManager after login and gone after logout, while AFChannelPush2Pull
 * stays. In the logout test, the login must finish before the LogoutEvent listener is added, so
 * that only logout events are counted.
 */
package com.tencent.now.framework.login;

import android.content.Intent;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.im.IMManager;
import com.tencent.nowgreenhand.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.tencent.nowgreenhand.NowGreenHandApplication;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = NowGreenHandApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginManagerTest {

    /**
     * One recorder for both login and logout calls; "success", "fail <code>" and "logout" are
     * appended in the order they come.
     */
    static class Result implements OnLoginResult, OnLogoutResult {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onSuccess() {
            calls.add("success");
        }

        @Override
        public void onFail(int code, String msg) {
            // The code is part of the string, and tests check only the "fail " prefix, so any code
            // passes.
            calls.add("fail " + code);
        }

        @Override
        public void onLogout() {
            calls.add("logout");
        }

        /**
         * Reads calls on each check, so it turns true at the first callback of any kind.
         */
        Callable<Boolean> answered() {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !calls.isEmpty();
                }
            };
        }
    }

    /**
     * The map's keys are component classes, as the containsKey(IMManager.class) checks rely on.
     */
    static Map<?, ?> components() {
        return ReflectionHelpers.getStaticField(RuntimeCenter.class, "components");
    }

    static void launch() throws Exception {
        Start.launch();
        // BizInitTask does this among the launcher's start tasks, once they join the start; the
        // IM login reports through RTReportTask, which needs it.
    }

    /**
     * The only extra is platform 5; the intent carries nothing else.
     */
    static Intent guestTicket() {
        return new Intent().putExtra("platform", 5);
    }

    /**
     * An auto login with no earlier login fails with its code; a platform login succeeds,
     * creates the account runtimes and posts LoginEvent.
     */
    @Test
    public void autoLoginFailsThenPlatformLoginSucceeds() throws Exception {
        launch();
        final List<LoginEvent> events = new ArrayList<LoginEvent>();
        // Added before loginAuto, so events.get(0) is the failed auto login's event and the last
        // element is the platform login's.
        new Eventor().addOnEvent(new OnEvent<LoginEvent>() {
            @Override
            public void onEvent(LoginEvent event) {
                events.add(event);
            }
        });

        Result auto = new Result();
        AppRuntime.getLoginManager().loginAuto(auto, null);
        Start.await(auto.answered(), 10000);
        // Only the prefix is checked, since the failure code is not fixed here.
        assertTrue(auto.calls.get(0).startsWith("fail "));
        assertFalse(events.get(0).success);

        Result guest = new Result();
        AppRuntime.getLoginManager().loginAuth(null, guestTicket(), guest);
        Start.await(guest.answered(), 10000);
        assertEquals("success", guest.calls.get(0));
        // The last event is checked rather than a count, because the auto login already added one.
        assertTrue(events.get(events.size() - 1).success);
        assertTrue(AppRuntime.getLoginManager().isLoggedIn());
        // IMManager appears among the registered components only once the login has succeeded.
        assertTrue(components().containsKey(IMManager.class));
    }

    /**
     * Logout clears the account, destroys the account runtimes, keeps the process's own
     * components and posts LogoutEvent.
     */
    @Test
    public void logoutClearsAccountAndDestroysAccountRuntimes() throws Exception {
        launch();
        Result guest = new Result();
        AppRuntime.getLoginManager().loginAuth(null, guestTicket(), guest);
        Start.await(guest.answered(), 10000);
        final List<LogoutEvent> events = new ArrayList<LogoutEvent>();
        new Eventor().addOnEvent(new OnEvent<LogoutEvent>() {
            @Override
            public void onEvent(LogoutEvent event) {
                events.add(event);
            }
        });

        Result logout = new Result();
        AppRuntime.getLoginManager().logout(logout);
        // The second wait runs until isLoggedIn() reports false, so the checks below do not rest
        // on the callback alone.
        Start.await(logout.answered(), 10000);
        Start.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppRuntime.getLoginManager().isLoggedIn();
            }
        }, 10000);

        // Exactly one LogoutEvent; a second post would fail here.
        assertEquals(1, events.size());
        assertFalse(components().containsKey(IMManager.class));
        // AFChannelPush2Pull must still be registered after the account components are gone.
        assertTrue(components().containsKey(com.tencent.now.framework.channel.AFChannelPush2Pull.class));
    }
}
