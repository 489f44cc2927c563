package com.tencent.now.framework.im;

/**
 * The IM identity of the logged-in account, as the LCS side reported it at IM login.
 */
public class IMRuntime {
    private IMUser user = new IMUser();
    private int accountType;
    private int appId;
    private int imEnv;

    public void setUser(IMUser user) {
        this.user = user;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setImEnv(int imEnv) {
        this.imEnv = imEnv;
    }
}
