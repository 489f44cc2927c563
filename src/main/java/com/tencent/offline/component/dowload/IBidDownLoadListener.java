package com.tencent.offline.component.dowload;

import java.util.List;

/**
 * 离线包下载结果回调，失败或没有需要下载的包时为null
 */
public interface IBidDownLoadListener {
    /**
     * The list may be null, so check for null before iterating it.
     */
    void onDownloadResult(List<BidDownLoadInfo> list);
}
