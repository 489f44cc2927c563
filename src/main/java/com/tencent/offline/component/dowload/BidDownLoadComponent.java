/*
 * Asks an update server which bids need new offline zips, then downloads those zips one at a time
 * and reports the successful ones to a listener. startDownload builds a bid-to-local-version map
 * and fetches update info. A non-null result goes to a background thread, where processUpdateList
 * queues the entries that need updating. downloadNext starts the head of pendingInfos, and
 * onDownLoadFinish files it as downloaded or failed, then starts the next. When the queue empties
 * with failures, the failed entries are re-queued after a delay for at most two retry rounds.
 * Listener results are posted through ThreadCenter under this component's key.
 */
package com.tencent.offline.component.dowload;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.offline.component.IComponent;
import com.tencent.offline.component.update.IUpdateCGI2Server;
import com.tencent.offline.component.update.UpdateInfo;
import com.tencent.offline.download.IDownLoadListener;
import com.tencent.offline.download.IOfflineDownLoader;
import com.tencent.offline.download.OfflineDownLoader;
import com.tencent.offline.utils.OfflineUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class BidDownLoadComponent implements ThreadCenter.HandlerKeyable, IComponent, IDownLoadListener {

    private IBidDownLoadListener listener;
    private Context context;
    private String[] bids;
    private IUpdateCGI2Server updateServer;
    private String requestParam;
    /**
     * Head entry is the download in flight. Copy-on-write lists let the loops iterate while
     * download callbacks change the lists.
     */
    private List<BidDownLoadInfo> pendingInfos = new CopyOnWriteArrayList<BidDownLoadInfo>();
    private List<BidDownLoadInfo> downloadedInfos = new CopyOnWriteArrayList<BidDownLoadInfo>();
    private List<BidDownLoadInfo> failedInfos = new CopyOnWriteArrayList<BidDownLoadInfo>();
    private IOfflineDownLoader downLoader = new OfflineDownLoader();
    /**
     * Counts retry rounds in the current batch; processUpdateList resets it.
     */
    private int retryCount = 0;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Removes tasks posted under this component's key, including a pending scheduled start and
     * undelivered listener results.
     */
    public void destroy() {
        context = null;
        ThreadCenter.removeCallbacks(this);
    }

    /**
     * Runs startDownload after delay milliseconds; destroy cancels it if it has not run yet.
     */
    public void scheduleDownload(long delay) {
        ThreadCenter.postDelayed(this, new Runnable() {

            @Override
            public void run() {
                startDownload();
            }
        }, delay);
    }

    public void startDownload() {
        final Map<String, String> bidVersionMap = buildBidVersionMap();

        // Null only when setBids was never given a non-null array.
        if (bidVersionMap == null) {
            LogUtil.e("OfflineWebComponent", "bid list is null");
        } else {
            StringBuffer buffer = new StringBuffer("ready to download ");
            for (Map.Entry<String, String> entry : bidVersionMap.entrySet()) {
                buffer.append("bid:").append(entry.getKey()).append(", version: ").append(entry.getValue()).append("\n");
            }
            LogUtil.i("OfflineWebComponent", buffer.toString());
            // A null update list is reported to the listener as null. Otherwise processing moves
            // off the callback onto a thread named bid_download_thread.
            updateServer.fetchUpdateInfo(bidVersionMap, requestParam, 0, (updateList) -> {
                if (updateList == null) {
                    LogUtil.e("OfflineWebComponent", "fetch update info is null");
                    notifyListener(null);
                } else {
                    ThreadCenter.runOnThread(() -> {
                        processUpdateList(updateList);
                    }, "bid_download_thread");
                }
            });
        }
    }

    private void processUpdateList(List<UpdateInfo> updateList) {
        if (updateList == null) {
            LogUtil.e("OfflineWebComponent", "down load update info is null");
            notifyListener(null);
        } else {

            // Each fetched batch starts with empty lists and zero retries.
            pendingInfos.clear();
            downloadedInfos.clear();
            failedInfos.clear();
            retryCount = 0;

            boolean needDownload = false;
            for (UpdateInfo updateInfo : updateList) {
                if (updateInfo != null) {
                    // Entries with a nonzero errorCode or updateType 0 are skipped, as are null
                    // entries. For example, with three entries where one has an error and one has
                    // type 0, only one bid is queued.
                    if (updateInfo.errorCode != 0) {
                        LogUtil.e("OfflineWebComponent", "download update info failed bid:" + updateInfo.bid + " , error code :" + updateInfo.errorCode);
                        continue;
                    } else if (updateInfo.updateType == 0) {
                        LogUtil.i("OfflineWebComponent", "update info type is 0, do not update. bid:" + updateInfo.bid);
                        continue;
                    }

                    LogUtil.i("OfflineWebComponent", "offline zip download url:" + updateInfo.url);

                    BidDownLoadInfo info = new BidDownLoadInfo();
                    info.bid = updateInfo.bid;
                    info.url = updateInfo.url;
                    info.type = updateInfo.updateType;
                    addPendingInfo(info);
                    needDownload = true;
                }
            }

            // When nothing needs downloading, the listener gets null, not an empty list.
            if (!needDownload) {
                LogUtil.e("OfflineWebComponent", "all offline is not need update!");
                notifyListener(null);
            } else {
                downloadNext();
            }
        }

    }

    private void downloadNext() {
        if (pendingInfos.size() != 0) {
            // Only the head is started, and the next start comes from onDownLoadFinish, so
            // downloads run strictly one after another. The entry stays queued until its finish
            // callback removes it.
            BidDownLoadInfo info = pendingInfos.get(0);
            long start = System.currentTimeMillis();
            HashMap<String, String> header = new HashMap<String, String>();
            header.put("Accept-Encoding", "gzip");
            // The zip goes to the bid's temp path, with a gzip Accept-Encoding header.
            downLoader.download(context, info.url, info.bid, getZipPath(info.bid), this, header);
            LogUtil.i("OfflineWebComponent", "cost time:" + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Null means no update info or nothing to update; otherwise it is the live downloadedInfos
     * list.
     */
    private void notifyListener(final List<BidDownLoadInfo> downLoadList) {
        ThreadCenter.post(this, () -> {
            if (listener != null) {
                listener.onDownloadResult(downLoadList);
            }
        });
    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onDownLoadFinish(String url, int resultCode) {

        // The finished entry is found by url. If no entry matches, nothing is recorded, but the
        // queue still advances.
        BidDownLoadInfo info = findPendingInfo(url);
        if (info != null) {
            removePendingInfo(info.bid);
        }

        // resultCode 0 means success; any other value counts as a failure.
        if (resultCode == 0) {
            if (info != null) {
                info.status = BidDownLoadInfo.STATUS_DOWNLOADED;
                addDownloadedInfo(info);
            }
        } else {
            if (info != null) {
                addFailedInfo(info);
            }
            LogUtil.e("OfflineWebComponent", "down load failed, error code:" + resultCode);
        }

        // 还有没有下载的
        if (pendingInfos.size() != 0) {
            LogUtil.e("OfflineWebComponent", "waiting download");
            downloadNext();
        } else {
            // retryCount goes to 1 and then 2 for the two retry rounds. When it reaches 3, the
            // listener gets only the bids that succeeded.
            if (failedInfos.size() > 0) {
                retryCount++;
                if (retryCount < 3) {
                    retryDownload();
                    // Cleared after the failed entries are re-queued, so the next round collects
                    // only its own failures.
                    failedInfos.clear();
                } else {
                    LogUtil.e("OfflineWebComponent", "download zip over 3 times!!!!!!!");
                    notifyListener(downloadedInfos);
                }
            } else {
                LogUtil.e("OfflineWebComponent", "download zip success !!!!!!");
                notifyListener(downloadedInfos);
            }
        }
    }

    /**
     * Deduplicates by bid and keeps the first entry; the list lookup runs outside the lock.
     */
    private void addPendingInfo(BidDownLoadInfo info) {
        for (BidDownLoadInfo item : pendingInfos) {
            if (item != null && item.bid.equals(info.bid)) {
                return;
            }
        }

        synchronized (this) {
            pendingInfos.add(info);
        }
    }

    /**
     * If several entries share the bid, the last match is removed.
     */
    private void removePendingInfo(String bid) {
        BidDownLoadInfo target = null;
        for (BidDownLoadInfo item : pendingInfos) {
            if (item != null) {
                if (item.bid.equals(bid)) {
                    target = item;
                }
            }
        }
        synchronized (this) {
            if (target != null) {
                pendingInfos.remove(target);
            }
        }
    }

    private void addDownloadedInfo(BidDownLoadInfo info) {
        for (BidDownLoadInfo item : downloadedInfos) {
            if (item != null && item.bid.equals(info.bid)) {
                return;
            }
        }

        synchronized (this) {
            downloadedInfos.add(info);
        }
    }

    private void addFailedInfo(BidDownLoadInfo info) {
        for (BidDownLoadInfo item : failedInfos) {
            if (item != null && item.bid.equals(info.bid)) {
                return;
            }
        }

        synchronized (this) {
            failedInfos.add(info);
        }
    }

    /**
     * Returns the first entry whose url equals the finished url, or null.
     */
    private BidDownLoadInfo findPendingInfo(String url) {
        BidDownLoadInfo target = null;
        for (BidDownLoadInfo item : pendingInfos) {
            if (item != null) {
                if (item.url.equals(url)) {
                    target = item;
                    break;
                }
            }
        }
        return target;
    }

    /**
     * Sleeps on the calling thread, 5 seconds before the first retry and 10 seconds before later
     * ones. It then re-queues every failed entry and starts the head.
     */
    private void retryDownload() {
        LogUtil.i("OfflineWebComponent", "retry download " + retryCount);

        if (retryCount == 1) {
            LogUtil.i("OfflineWebComponent", "delay 5s retry download zip");
            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }

        } else {
            LogUtil.e("OfflineWebComponent", "delay 10s retry download zip");
            try {
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        for (BidDownLoadInfo item : failedInfos) {
            if (item != null) {
                addPendingInfo(item);
            }
        }

        downloadNext();
    }

    /**
     * Example: bid "abc" gives OfflineUtils.getTempDir("abc") followed by "abc.zip".
     */
    private String getZipPath(String bid) {
        if (bid == null) {
            return null;
        }
        return OfflineUtils.getTempDir(bid) + bid + ".zip";
    }

    /**
     * Each bid's version comes from the "version" field of its local config, and is "0" when the
     * config or field is missing. For example, bids {"a", null} with no config for "a" gives {"a":
     * "0"}; null bids are left out.
     */
    private Map<String, String> buildBidVersionMap() {
        if (this.bids == null)
            return null;

        Map<String, String> bidVersions = new HashMap<String, String>();
        for (int i = 0; i < this.bids.length; i++) {
            if (this.bids[i] != null) {
                JSONObject json = OfflineUtils.loadConfig(this.bids[i]);
                int version = 0;
                if (json != null) {
                    version = json.optInt("version", 0);
                }
                bidVersions.put(this.bids[i], String.valueOf(version));
            }
        }

        return bidVersions;
    }

    public void setListener(IBidDownLoadListener listener) {
        this.listener = listener;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    /**
     * A null array is ignored, so earlier bids stay in place.
     */
    public void setBids(String... bids) {
        if (bids != null) {
            this.bids = bids;
        }
    }

    public void setUpdateServer(IUpdateCGI2Server server) {
        this.updateServer = server;
    }

    /**
     * Wraps a single component, and build returns that same instance each time. The listener is
     * not set here; it has to be set on the component.
     */
    public static class Builder {

        BidDownLoadComponent component = new BidDownLoadComponent();

        public Builder(Context context) {
            component.setContext(context);
        }

        public Builder setUpdateServer(IUpdateCGI2Server server) {
            component.setUpdateServer(server);
            return this;
        }

        public Builder setRequestParam(String param) {
            component.setRequestParam(param);
            return this;
        }

        public Builder setBids(String... bids) {
            component.setBids(bids);
            return this;
        }

        public BidDownLoadComponent build() {
            return component;
        }
    }
}
