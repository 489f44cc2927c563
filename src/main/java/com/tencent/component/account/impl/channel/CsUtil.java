/*
 * Holds TaskWrapper, the mutable record for one channel request that InnerChannelTask fills in and
 * passes to CsMgr. Also turns numeric channel error codes into readable message text.
 */
package com.tencent.component.account.impl.channel;

public class CsUtil {

    /**
     * Plain public fields with defaults and no locking. The builder sets them, and priority,
     * retryTimes and the callbacks default to 0 or null.
     */
    public static class TaskWrapper {
        public int ackFlag;
        public OnCsError errorCallback;
        public Object owner;
        public OnCsTimeout timeoutCallback;
        public int retryTimes = 0;
        public long elapsedTime = 0;
        public OnCsRecv recvCallback = null;
        public byte[] payload = null;
        public int bizType = 0;
        public String command = null;
        public long startTime = 0;
        public int priority = 0;
        public boolean cancelled = false;
    }

    /**
     * Maps known negative service codes and positive network codes to fixed text. Some codes share
     * a message, such as -511 with -510 and 514 with 515. Any other code returns its decimal
     * string, so 600 gives "600".
     */
    public static String getErrorMessage(int err) {
        switch (err) {
            case -551:
                return "token校验失败 或者 无uid或者无A2 ";
            case -511:
            case -510:
                return "wtlogin校验失败";
            case -506:
                return " uid和tinyid不匹配 ";
            case -504:
                return "后端服务返回不正确";
            case 513:
                return "网络连接超时";
            case 514:
            case 515:
                return "读写超时";
            case 516:
                return "连接失败";
            case 519:
                return "网络错误，检查网络连接";
            case 525:
                return "WTLogin未处理";
            case 526:
                return "打包错误";
            case 527:
                return "网络等待超时";
            case 528:
                return "WNS异步调用超时";
            case 530:
                return "正在接收数据包";
            case 531:
                return "后台模式下不可发送";
            case 532:
                return "数据发送成功后网络断开";
            case 535:
                return "IO异常";
            case 1903:
                return "A2非法：用A1更换A2";
            case 1906:
                return "A2过期：用A1更换A2";
            case 2103:
                return "命令字未在wns配置路由";
            default:
                return String.valueOf(err);
        }
    }
}
