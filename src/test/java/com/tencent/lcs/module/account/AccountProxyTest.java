/*
 * Checks that AccountProxy.parseLoginBundle drops an account parsed earlier. After a bundle with
 * result 100, uid 42 and a one-byte A2, a bundle carrying only result 200 returns false, resets
 * the uid to 0 and leaves A2 null.
 */
package com.tencent.lcs.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountProxyTest {

    @Test
    public void failedLoginBundleDropsTheEarlierAccount() {
        AccountProxy proxy = new AccountProxy();
        Bundle ok = new Bundle();
        ok.putInt("KEY_LOGIN_RESULT", 100);
        ok.putLong("KEY_ACCOUNT_UID", 42L);
        ok.putByteArray("KEY_ACCOUNT_A2", new byte[] {1});
        proxy.parseLoginBundle(ok);

        Bundle fail = new Bundle();
        fail.putInt("KEY_LOGIN_RESULT", 200);
        assertFalse(proxy.parseLoginBundle(fail));
        assertEquals(0L, proxy.getUid());
        assertNull(proxy.getA2());
    }
}
