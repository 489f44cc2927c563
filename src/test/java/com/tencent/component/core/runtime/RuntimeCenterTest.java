/*
 * Checks that RuntimeCenter keeps one instance per component class: the first getComponent creates
 * it and calls onCreate with the context given to init, and later calls return the same object.
 * destroyAll calls onDestroy on it and forgets it, so the next getComponent creates a new
 * instance.
 */
package com.tencent.component.core.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RuntimeCenterTest {

    /**
     * Counts its lifecycle calls and keeps the context it was created with.
     */
    public static class Counter implements RuntimeComponent {
        Context context;
        int created;
        int destroyed;

        @Override
        public void onCreate(Context context) {
            this.context = context;
            created++;
        }

        @Override
        public void onDestroy() {
            destroyed++;
        }
    }

    @Test
    public void componentIsCreatedOnceAndDestroyedWithAll() {
        Context context = RuntimeEnvironment.getApplication();
        RuntimeCenter.init(context);

        Counter first = RuntimeCenter.getComponent(Counter.class);
        assertSame(first, RuntimeCenter.getComponent(Counter.class));
        // The second getComponent created nothing, so onCreate ran once.
        assertEquals(1, first.created);
        assertSame(context, first.context);

        RuntimeCenter.destroyAll();
        assertEquals(1, first.destroyed);
        // destroyAll forgot the old instance, so a new one is created.
        assertNotSame(first, RuntimeCenter.getComponent(Counter.class));
    }
}
