/*
 * Checks the plugin's answers to the shell's channel broadcasts. Each test launches the app
 * through Start, sends a CHANNEL broadcast whose "cmd" extra names the command, then polls the
 * broadcasts Robolectric recorded, through answer, until a "shell.login.recv" reply appears. The
 * first test expects a failed result for an automatic login with no earlier sign-in. The second
 * hands over sign-in tickets and expects a successful result, a logged-in runtime and the main
 * page started.
 */
package com.tencent.now.mainpage.channel;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.activity.MainActivity;
import com.tencent.nowgreenhand.MainPageHost;
import com.tencent.nowgreenhand.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import com.tencent.nowgreenhand.NowGreenHandApplication;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = NowGreenHandApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChannelReceiverTest {

    /**
     * The shell's "login.auto" broadcast makes the plugin log in and answer with the
     * "shell.login.recv" broadcast carrying the result (no earlier login here, so it fails).
     */
    @Test
    public void shellAutoLoginIsAnsweredWithResultBroadcast() throws Exception {
        final Application app = Start.launch();
        // Only the "cmd" extra is sent, with no tickets.
        app.sendBroadcast(new Intent("com.tencent.nowgreenhand.plugin.CHANNEL").putExtra("cmd", "login.auto"));

        // The reply comes asynchronously, so answer is polled until it returns a broadcast, within
        // the limit given as the second argument.
        Start.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer(app) != null;
            }
        }, 10000);
        Intent answer = answer(app);
        // The reply's "cmd" names the result, and the same string is the key of the boolean result
        // extra read below.
        assertEquals("plugin.login.result", answer.getStringExtra("cmd"));
        // With a default of true, this passes only when the result extra is present and false; a
        // reply without it fails.
        assertFalse(answer.getBooleanExtra("plugin.login.result", true));
    }

    /**
     * The shell's "shell.login.ok" with its QQ tickets signs the plugin in, opens the main
     * page and answers with a successful result.
     */
    @Test
    public void shellQqTicketsSignInOpenTheMainPageAndAreAnsweredOk() throws Exception {
        final Application app = Start.launch();
        // Builds the sign-in tickets on a blank intent and takes its extras as the bundle that is
        // sent nested under "extra".
        Bundle extra = MainPageHost.shellTickets(new Intent()).getExtras();
        // The app id goes inside the nested bundle, beside the tickets, not on the outer intent.
        extra.putInt("WTAPPID", 16);
        app.sendBroadcast(new Intent("com.tencent.nowgreenhand.plugin.CHANNEL").putExtra("cmd", "shell.login.ok")
                .putExtra("extra", extra));

        Start.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer(app) != null;
            }
        }, 20000);
        // With a default of false, the result extra must be present and true.
        assertTrue(answer(app).getBooleanExtra("plugin.login.result", false));
        assertTrue(AppRuntime.getLoginMgr().isLoggedIn());
        // getNextStartedActivity returns the earliest activity intent not yet taken, which must be
        // the main page.
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Scans the broadcasts the app has sent so far, in order, and returns the first one whose
     * action is "shell.login.recv". It returns null while none has been sent, which is what the
     * await loops wait on.
     */
    static Intent answer(Application app) {
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        for (Intent intent : sent) {
            if ("shell.login.recv".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
