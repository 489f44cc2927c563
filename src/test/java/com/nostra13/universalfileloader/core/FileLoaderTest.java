/*
 * Checks that pause() sets the engine's paused flag and holds a thread that waits on the pause
 * lock, and that resume() clears the flag and wakes that thread. Reflection reads the loader's
 * private engine field so the test can reach its flag and lock.
 */
package com.nostra13.universalfileloader.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileLoaderTest {

    @Test
    public void pauseHoldsTasksUntilResume() throws Exception {
        FileLoader loader = new FileLoader();
        Field field = FileLoader.class.getDeclaredField("engine");
        field.setAccessible(true);
        final FileLoaderEngine engine = (FileLoaderEngine) field.get(loader);

        loader.pause();
        assertTrue(engine.getPausedFlag().get());
        // a task waits on the pause lock as the load tasks do
        Thread task = new Thread(() -> {
            synchronized (engine.getPauseLock()) {
                while (engine.getPausedFlag().get()) {
                    try {
                        engine.getPauseLock().wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        task.start();
        // 200 ms gives the thread time to finish if it were not blocked; it stays alive because
        // the flag is still set.
        task.join(200);
        assertTrue(task.isAlive());

        // resume must both clear the flag and notify on the lock; the thread's wait has no
        // timeout, so without a notify it would never re-check the flag and join(2000) would time
        // out.
        loader.resume();
        task.join(2000);
        assertFalse(task.isAlive());
        assertFalse(engine.getPausedFlag().get());
    }
}
