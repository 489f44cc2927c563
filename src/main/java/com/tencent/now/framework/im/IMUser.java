/*
 * Holds an IM user's uin string and tiny id; uin defaults to "0".
 */
package com.tencent.now.framework.im;

public class IMUser {
    private long tinyId;
    private String uin = "0";

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setTinyId(long tinyId) {
        this.tinyId = tinyId;
    }
}
