/*
 * Stores the mime type and stream exactly as given, without opening, reading or copying the
 * stream.
 */
package com.tencent.offline;

import java.io.InputStream;

/**
 * 离线包中的一个资源：类型和内容
 */
public class OfflineWebResourceResponse {
    public String mimeType;
    public InputStream data;

    public OfflineWebResourceResponse(String mimeType, InputStream data) {
        this.mimeType = mimeType;
        this.data = data;
    }
}
