/*
 * Checks ThreadCenter's keyed delayed tasks: postDelayedTask runs on the "ThreadCenter_background"
 * handler thread, postDelayedUITask on the main looper, and clear(key) drops only tasks posted
 * with that key. The test moves the clock past the one-second delay, then idles both loopers to
 * run whatever is still due.
 */
package com.tencent.component.core.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ThreadCenterTest {

    @Test
    public void keyedDelayedTaskRunsOnItsThreadAndClearingAKeyCancelsOnlyItsTasks() {
        // Two empty anonymous implementations serve only as distinct keys.
        ThreadCenter.HandlerKeyable poller = new ThreadCenter.HandlerKeyable() {
        };
        ThreadCenter.HandlerKeyable popup = new ThreadCenter.HandlerKeyable() {
        };
        final AtomicReference<Looper> ranOn = new AtomicReference<>();
        final AtomicBoolean popupShown = new AtomicBoolean();

        ThreadCenter.postDelayedTask(poller, () -> ranOn.set(Looper.myLooper()), 1000);
        ThreadCenter.postDelayedUITask(popup, () -> popupShown.set(true), 1000);
        // Cleared before the delay elapses, so the popup task is dropped while the poller's task
        // stays queued.
        ThreadCenter.clear(popup);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Looper worker = ThreadCenter.getHandlerThread("ThreadCenter_background").getLooper();
        // The main-looper advance moved the clock; idling the worker runs its now-due task.
        shadowOf(worker).idle();

        // The task saw Looper.myLooper() equal to the background thread's looper.
        assertEquals(worker, ranOn.get());
        assertFalse(popupShown.get());
    }
}
