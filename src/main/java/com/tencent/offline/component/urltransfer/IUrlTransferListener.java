package com.tencent.offline.component.urltransfer;

/**
 * url转换的结果回调
 *
 */

public interface IUrlTransferListener {
    /**
     * 得到url转换的结果
     * @param url 转换后的url
     * @param mode 0代表转换失败或者走网络加载,否则为离线包的加载模式
     */
    void onUrlTransfer(String url, int mode);
}
