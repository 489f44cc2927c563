/*
 * Writes through MultiProcessStorageCenter after init with the application, then checks that a
 * second putInt replaces the first, that a long above the int range reads back whole, and that a
 * missing key yields the caller's default.
 */
package com.tencent.component.core.multiprocessstorage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiProcessStorageCenterTest {

    @Test
    public void putAndGetGoThroughTheProviderWithDefaultsForMissingKeys() {
        MultiProcessStorageCenter.init(RuntimeEnvironment.getApplication());
        MultiProcessStorageCenter.putInt("dont_show_wifi_hint", 3);
        MultiProcessStorageCenter.putInt("dont_show_wifi_hint", 4);
        // 5000000000 exceeds the int maximum of 2147483647, so any narrowing to int would change
        // it.
        MultiProcessStorageCenter.putLong("last_check", 5000000000L);

        assertEquals(4, MultiProcessStorageCenter.getInt("dont_show_wifi_hint", -1));
        assertEquals(5000000000L, MultiProcessStorageCenter.getLong("last_check", -1L));
        assertEquals(-1, MultiProcessStorageCenter.getInt("never_set", -1));
    }
}
