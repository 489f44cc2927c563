/*
 * A mutable record per bid; a new entry starts pending and not unzipped.
 */
package com.tencent.offline.component.dowload;

/**
 * 一个bid的下载状态
 */
public class BidDownLoadInfo {
    /**
     * status holds one of these three values; only these are defined here.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_DOWNLOADED = 2;

    public String bid;
    public String url;
    public int type;
    public int status = STATUS_PENDING;
    public boolean unzipped = false;
}
