/*
 * Checks that the value set with AppConfig.setTestEnv survives a second init with the same
 * arguments, and that a later setTestEnv(false) is read back at once.
 */
package com.tencent.component.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void testEnvSwitchIsReadBackAfterANewInit() {
        AppConfig.init(RuntimeEnvironment.getApplication(), 2000);
        AppConfig.setTestEnv(true);

        // Re-initialising must not reset the switch.
        AppConfig.init(RuntimeEnvironment.getApplication(), 2000);
        assertTrue(AppConfig.isTestEnv());

        AppConfig.setTestEnv(false);
        assertFalse(AppConfig.isTestEnv());
    }
}
