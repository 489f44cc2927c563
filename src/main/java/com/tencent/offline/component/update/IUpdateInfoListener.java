package com.tencent.offline.component.update;

import java.util.List;

/**
 * 检查更新的结果回调
 *
 */

public interface IUpdateInfoListener {
    /**
     * 得到检查更新的结果
     * @param infoList 获取更新信息成功，则返回更新的更新信息列表，失败则返回null
     */
    void onUpdateInfo(List<UpdateInfo> infoList);
}
