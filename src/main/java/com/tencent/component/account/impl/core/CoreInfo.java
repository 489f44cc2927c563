/*
 * Mutable record of a signed-in account's identity and credentials, exposed through the
 * AccountInfo interface. All fields are public, and the getters return them directly, so returned
 * arrays are the stored references. writeToBundle copies the state into an Android Bundle under
 * KEY_ACCOUNT_ keys, and saveToBundle is the interface route to it. clear resets identity and
 * credentials so the object can be used again for another login.
 */
package com.tencent.component.account.impl.core;

import android.os.Bundle;

import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.component.interfaces.account.TokenLoginInfo;

public class CoreInfo implements AccountInfo {
    public String accessToken;
    public byte[] a2;
    public byte[] bizData;
    public long cpuTime;
    public int extraFlags;
    public byte[] skey;
    public byte[] st;
    public byte[] stKey;
    public long tinyId;
    public long uid;
    public long extId = 0;
    /**
     * -1 is both the starting value and the value clear sets back.
     */
    public int loginType = -1;
    public long originalQq = 0;
    public byte[] extraBytes = null;
    public String openId = null;
    public long serverTime = 0;
    public int loginMode = 0;
    public long loginTimestamp = 0;

    /**
     * Arrays and strings are written only when they are not null. A Bundle that already holds one
     * of those keys keeps its old value when the field is null.
     */
    public void writeToBundle(Bundle bundle) {
        if (this.a2 != null) {
            bundle.putByteArray("KEY_ACCOUNT_A2", this.a2);
        }
        if (this.skey != null) {
            bundle.putByteArray("KEY_ACCOUNT_SKEY", this.skey);
        }
        if (this.st != null) {
            bundle.putByteArray("KEY_ACCOUNT_ST", this.st);
        }
        if (this.stKey != null) {
            bundle.putByteArray("KEY_ACCOUNT_STKEY", this.stKey);
        }
        if (this.openId != null) {
            bundle.putString("KEY_ACCOUNT_OPENID", this.openId);
        }
        if (this.accessToken != null) {
            bundle.putString("KEY_ACCOUNT_ACCESSTOEKN", this.accessToken);
        }
        if (this.bizData != null) {
            bundle.putByteArray("KEY_ACCOUNT_BIZDATA", this.bizData);
        }
        // Primitive fields are always written, so after clear the bundle carries loginType -1 and
        // ids of 0.
        bundle.putInt("KEY_ACCOUNT_LOGINTYPE", this.loginType);
        bundle.putLong("KEY_ACCOUNT_ORIGINALQQ", this.originalQq);
        bundle.putLong("KEY_ACCOUNT_UID", this.uid);
        bundle.putLong("KEY_ACCOUNT_TINYID", this.tinyId);
        bundle.putLong("KEY_ACCOUNT_EXTID", this.extId);
        bundle.putLong("KEY_ACCOUNT_SERVER_TIME", this.serverTime);
        bundle.putLong("KEY_ACCOUNT_CPU_TIME", this.cpuTime);
        bundle.putInt("KEY_ACCOUNT_LOGIN_MODE", this.loginMode);
        bundle.putLong("KEY_ACCOUNT_LOGIN_TIMESTAMP", this.loginTimestamp);
    }

    /**
     * bizData, extraFlags, extraBytes, loginMode and loginTimestamp are not reset here. A later
     * writeToBundle still writes bizData when set, along with loginMode and loginTimestamp.
     */
    public void clear() {
        this.loginType = -1;
        this.a2 = null;
        this.skey = null;
        this.st = null;
        this.stKey = null;
        this.openId = null;
        this.accessToken = null;
        this.originalQq = 0L;
        this.uid = 0L;
        this.tinyId = 0L;
        this.extId = 0L;
        this.serverTime = 0L;
        this.cpuTime = 0L;
    }

    @Override
    public int getLoginType() {
        return this.loginType;
    }

    @Override
    public long getOriginalQq() {
        return this.originalQq;
    }

    @Override
    public long getTinyId() {
        return this.tinyId;
    }

    @Override
    public long getUid() {
        return this.uid;
    }

    @Override
    public byte[] getSt() {
        return this.st;
    }

    @Override
    public byte[] getA2() {
        return this.a2;
    }

    @Override
    public byte[] getSkey() {
        return this.skey;
    }

    @Override
    public String getOpenId() {
        return this.openId;
    }

    @Override
    public String getAccessToken() {
        return this.accessToken;
    }

    @Override
    public void saveToBundle(Bundle data) {
        writeToBundle(data);
    }

    @Override
    public long getLoginTimestamp() {
        return this.loginTimestamp;
    }

    @Override
    public TokenLoginInfo getTokenLoginInfo() {
        return null;
    }
}
