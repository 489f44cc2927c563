/*
 * Contract for fetching a package zip from url into path for a bid, with optional extra request
 * headers, reporting through the listener.
 */
package com.tencent.offline.download;

import android.content.Context;

import java.util.HashMap;

/**
 * 下载离线包zip
 */
public interface IOfflineDownLoader {
    void download(Context context, String url, String bid, String path, IDownLoadListener listener,
                  HashMap<String, String> header);
}
