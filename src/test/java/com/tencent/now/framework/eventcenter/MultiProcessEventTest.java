/*
 * Registers a listener under one name on MultiProcessEvent, posts a Bundle under that name, waits
 * up to 10000 for the listener and checks that the Bundle's "from" value arrived intact.
 */
package com.tencent.now.framework.eventcenter;

import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.nowgreenhand.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.tencent.nowgreenhand.NowGreenHandApplication;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = NowGreenHandApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MultiProcessEventTest {

    /**
     * An event posted by name goes through LCS and reaches the listener registered under
     * that name, with its data.
     */
    @Test
    public void postedEventReachesRegisteredListener() throws Exception {
        Start.launch();
        final List<Bundle> received = new ArrayList<Bundle>();
        MultiProcessEvent events = AppRuntime.getComponent(MultiProcessEvent.class);
        // The name here must be the same string the post below uses, or the listener is not the
        // one called.
        events.register("dont_show_wifi_hint", new OnEvent() {
            @Override
            public void onEvent(String name, Bundle data) {
                received.add(data);
            }
        });

        Bundle data = new Bundle();
        // "from" is the value read back from the received Bundle in the final assertion.
        data.putString("from", "web");
        events.post("dont_show_wifi_hint", data);
        // The wait ends once the listener has added a Bundle, since received is read on each
        // check.
        Start.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !received.isEmpty();
            }
        }, 10000);

        assertEquals("web", received.get(0).getString("from"));
    }
}
