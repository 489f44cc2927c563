/*
 * Callbacks for one download: percent progress while bytes arrive, then one final result naming
 * the url.
 */
package com.tencent.offline.download;

/**
 * 下载进度和结果；resultCode为0表示成功
 */
public interface IDownLoadListener {
    void onProgress(int percent);

    void onDownLoadFinish(String url, int resultCode);
}
