package com.tencent.offline.component.update;

import java.util.Map;

/**
 * 向服务器查询离线包更新信息
 */
public interface IUpdateCGI2Server {
    /**
     * @param list   bid -> 本地版本
     * @param uin    用户uin
     * @param source 请求更新的来源
     */
    void fetchUpdateInfo(Map<String, String> list, String uin, int source, IUpdateInfoListener listener);
}
