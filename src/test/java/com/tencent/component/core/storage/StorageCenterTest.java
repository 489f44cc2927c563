/*
 * Writes a string, a long and a byte array through StorageCenter, then calls init again with the
 * same name "main". The values must still read back after the second init, so they live in storage
 * tied to that name and are not reset by init.
 */
package com.tencent.component.core.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageCenterTest {

    @Test
    public void valuesSurviveANewInitOnTheSameFiles() {
        Context context = RuntimeEnvironment.getApplication();
        StorageCenter.init(context, "main");
        StorageCenter.putString("name", "booster");
        StorageCenter.put("last_login_ok_time", 1234L);
        StorageCenter.put("login_biz", new byte[] {1, 2, 3});

        // Re-initialising must not clear what was written under "main".
        StorageCenter.init(context, "main");

        assertEquals("booster", StorageCenter.getString("name", null));
        assertEquals(1234L, StorageCenter.getLong("last_login_ok_time", 0));
        assertArrayEquals(new byte[] {1, 2, 3}, StorageCenter.get("login_biz"));
    }
}
