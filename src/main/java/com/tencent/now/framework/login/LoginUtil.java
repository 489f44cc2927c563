/*
 * Groups small holder types used around login with a helper that writes bytes as lowercase hex.
 */
package com.tencent.now.framework.login;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录流程小帮手
 */
public class LoginUtil {

    /**
     * IP地址
     */
    public static class NetAddress {
    }

    /**
     * 平台返回信息
     */
    public static class PlatformRetInfo {

        //开始时间
        public long startTime = 0;

        //结束时间
        public long endTime = 0;

        //参数
        public Map<String, Long> params = new HashMap<String, Long>();
    }

    /**
     * 微信登录返回
     */
    public static class WxLoginRetInfo extends PlatformRetInfo {

    }

    /**
     * 手Q登录返回
     */
    public static class QQLoginRetInfo extends PlatformRetInfo {

    }

    /**
     * 手Q授权数据
     */
    public static class QQAuthRsp {
    }

    public interface ImageCheckListener {
    }

    /**
     * 字节数组转字符串
     * @param b 字节数组
     * @return 字符串
     */
    public static String bytesToHex(byte[] b) {
        // A null array gives an empty string, the same result as an empty array.
        if (b == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < b.length; i ++) {
            // 将一个byte转化成16进制，两位的，比如0x0a, 0x0f等等
            int s = b[i] & 0xFF;
            // The mask above turns a negative byte into 0 to 255 first, so byte -1 becomes 255 and
            // prints as "ff".
            String hex = Integer.toHexString(s);
            // Single-digit values get a leading zero so every byte takes exactly two characters:
            // 10 gives "a", written as "0a".
            if(hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }

        return builder.toString();
    }
}
