/*
 * Starts the app, then drives one bare Activity through its lifecycle and checks that the activity
 * manager tracks it and that the foreground state comes back as events. The events collect in a
 * shared list. Each phase clears the list and waits, for up to 10000, until exactly one event is
 * in it. This makes the order launch, subscribe, start, wait, clear, stop, wait necessary.
 */
package com.tencent.now.framework.activity;

import android.app.Activity;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.hy.common.event.BackgroundEvent;
import com.tencent.hy.common.event.ForegroundEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.nowgreenhand.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import com.tencent.nowgreenhand.NowGreenHandApplication;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = NowGreenHandApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActivityMgrTest {

    /**
     * ActivityMgr follows the alive and top activities; the first start and the last stop
     * go to LCS as the foreground flag, which comes back as ForegroundEvent and BackgroundEvent.
     */
    @Test
    public void tracksActivitiesAndForegroundState() throws Exception {
        Start.launch();
        // Filled by both event callbacks and read by oneEvent and the assertions, so it must exist
        // before the Eventor is registered.
        final List<Object> events = new ArrayList<Object>();
        new Eventor().addOnEvent(new OnEvent<ForegroundEvent>() {
            @Override
            public void onEvent(ForegroundEvent event) {
                events.add(event);
            }
        }).addOnEvent(new OnEvent<BackgroundEvent>() {
            @Override
            public void onEvent(BackgroundEvent event) {
                events.add(event);
            }
        });
        // Tests size == 1 rather than non-empty, so the wait ends once exactly one event has
        // arrived.
        Callable<Boolean> oneEvent = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() == 1;
            }
        };

        // setup() runs create, start and resume, so this single activity is the first start.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        Start.await(oneEvent, 10000);
        assertTrue(events.get(0) instanceof ForegroundEvent);
        assertSame(page.get(), AppRuntime.getActivityMgr().getTopActivity());
        assertEquals(1, AppRuntime.getActivityMgr().getActivityList().size());

        // Cleared so that the next wait and events.get(0) see only what the stop produces.
        events.clear();
        // Pause comes before stop, as in the real lifecycle; stopping the only activity is the
        // last stop.
        page.pause().stop();
        Start.await(oneEvent, 10000);
        assertTrue(events.get(0) instanceof BackgroundEvent);

        page.destroy();
        // Once the only activity is destroyed, no activity is left to be on top.
        assertNull(AppRuntime.getActivityMgr().getTopActivity());
    }
}
