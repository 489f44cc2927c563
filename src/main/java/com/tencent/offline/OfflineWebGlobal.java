/*
 * Schedules downloads of offline packages by bid and clears their local copies, with all work
 * started from Builder. build hands one bid or a list to UpdateScheduler. UpdateScheduler
 * validates the delay and each bid's storage directory, applies a per-bid minimum interval stored
 * in MultiProcessStorageCenter, records the update time, and starts a delayed
 * BidDownLoadComponent. The download result is optionally unzipped on a worker thread before
 * reaching the caller's listener. deleteCache removes a bid's unpacked, backup and zip files and
 * resets its stored time and expire flag.
 */
package com.tencent.offline;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.offline.component.dowload.BidDownLoadComponent;
import com.tencent.offline.component.dowload.BidDownLoadInfo;
import com.tencent.offline.component.dowload.IBidDownLoadListener;
import com.tencent.offline.component.update.UpdateInfoCheckComponent;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.offline.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 为客户端提供触发快照更新服务
 */
public class OfflineWebGlobal {
    /**
     * 确保离线包存储目录可用
     */
    public static void preloadDefaults() {
        OfflineUtils.ensureCacheDirs(OfflineUtils.getSdRootDir());
        OfflineUtils.ensureCacheDirs(OfflineUtils.getDataRootDir());
    }

    /**
     * Picks the SD or data root using OfflineUtils.useSdCardStorage and returns whether
     * ensureCacheDirs has it ready; checkParams rejects the bid when it does not.
     */
    private static boolean checkBidValid(String bid) {
        return OfflineUtils.useSdCardStorage(bid) ? OfflineUtils.ensureCacheDirs(OfflineUtils
                .getSdRootDir()) : OfflineUtils.ensureCacheDirs(OfflineUtils.getDataRootDir());
    }

    //=======================================================================================//
    //                           时间判断机制：记录各bid的上次更新时间
    //=======================================================================================//
    private static long getLastUpdateTime(Context context, String bidName) {
        // The key is the update prefix plus the bid. The value is 0 when never stored, which makes
        // the elapsed time huge, so the interval check passes.
        return MultiProcessStorageCenter.getLong(UpdateInfoCheckComponent.PREFIX_OFFLINE_UPDATE + bidName, 0L);
    }

    private static void setLastUpdateTime(Context context, String bidName, final long time) {
        MultiProcessStorageCenter.putLong(UpdateInfoCheckComponent.PREFIX_OFFLINE_UPDATE + bidName, time);
    }

    private static void recordUpdateTime(Context context, String bidName) {
        setLastUpdateTime(context, bidName, System.currentTimeMillis());
    }

    private static class UpdateScheduler {
        /**
         * 根据bid更新
         */
        public void schedule(final Context context, final String
                bid, String channel, final int delaySeconds, final boolean
                forceUpdate, boolean skipCheckFreq, final IBidDownLoadListener listener) {
            // Without a listener, nothing is scheduled and nobody is told. Every later rejection
            // reports a null list instead.
            if (listener == null) {
                LogUtil.e("OfflineWebGlobal", "回调 is null");
                return;
            }
            // Accepts 0 to 60 seconds inclusive: setDelay(5) passes, while 61 or -1 is rejected.
            if (!(delaySeconds <= 60 && delaySeconds >= 0)) {
                listener.onDownloadResult(null);
                LogUtil.e("OfflineWebGlobal", "businessId:" + bid + " error msg:delay time" +
                        " out > 1 hour, error code:" + 16);
                return;
            }
            if (!checkParams(context, bid)) {
                listener.onDownloadResult(null);
                LogUtil.e("OfflineWebGlobal", "checkParams is not valid.");
                return;
            }

            // The time is recorded when the download is scheduled, not when it finishes, so a
            // failed download still holds the bid back for its full interval.
            if (skipCheckFreq || isFrequencyAllowed(bid, context)) {
                downloadBids(context, channel, forceUpdate, delaySeconds, listener, bid);
                //记录这次更新的时间
                recordUpdateTime(context, bid);
            } else {
                listener.onDownloadResult(null);
                LogUtil.e("OfflineWebGlobal", "checkFrequency is not valid.");
            }
        }


        /**
         * 根据多个bid更新
         */
        public void scheduleAll(final Context context,
                                String channel,
                                final int delaySeconds,
                                final boolean
                                        forceUpdate,
                                final boolean skipNetCheck,
                                final IBidDownLoadListener listener, final String... businessIds) {
            if (listener == null) {
                LogUtil.e("OfflineWebGlobal", "回调 is null");
                return;
            }
            if (!(delaySeconds <= 60 && delaySeconds >= 0)) {
                listener.onDownloadResult(null);
                LogUtil.e("OfflineWebGlobal", " error msg:delay time out" +
                        " > 1 hour, error code:" + 16);
                return;
            }

            if (businessIds == null) {
                LogUtil.e("OfflineWebGlobal", "businessIds is null");
                listener.onDownloadResult(null);
                return;
            }

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("download bids: ");
            List<String> validBids = new ArrayList<String>();
            // Empty or invalid bids are skipped, and bids inside their interval are dropped, so
            // the rest still download together. Only when none remain does the listener receive
            // null.
            for (int i = 0; i < businessIds.length; i++) {
                String bid = businessIds[i];
                //非法bid过滤
                if (TextUtils.isEmpty(bid) || !checkParams(context, bid)) {
                    continue;
                }

                if (skipNetCheck || isFrequencyAllowed(bid, context)) {
                    validBids.add(bid);
                    stringBuffer.append(bid).append(" ");
                }
            }

            LogUtil.e("OfflineWebGlobal", stringBuffer.toString());
            if (validBids.size() == 0) {
                LogUtil.e("OfflineWebGlobal", "not valid bids");
                listener.onDownloadResult(null);
                return;
            }

            // Each surviving bid has its time recorded before the single download covering all of
            // them starts.
            String[] validIds = new String[validBids.size()];
            for (int i = 0; i < validBids.size(); i++) {
                validIds[i] = validBids.get(i);
                //记录这次更新的时间
                recordUpdateTime(context, validIds[i]);
            }
            downloadBids(context, channel, forceUpdate, delaySeconds, listener, validIds);
        }

        private boolean isFrequencyAllowed(final String bid, final Context context) {
            // The interval in minutes comes from the bid's config key frequency. It defaults to 30
            // when there is no config or the key can't be read as a long.
            JSONObject cfg = OfflineUtils.loadConfig(bid);
            long freq = 30;
            if (cfg != null) {
                try {
                    freq = cfg.getLong("frequency");
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
            LogUtil.i("OfflineWebGlobal", "businessId:" + bid + " update freq:" + freq);
            final long check = 1000 * 60;
            boolean freqAllow = true;
            //距离上次更新时间
            long updateTime = (System.currentTimeMillis() - getLastUpdateTime(context, bid)) /
                    check;
            LogUtil.i("OfflineWebGlobal", "checkUpdate check freq:" + freq + ", time:" +
                    updateTime);
            // Example: a last update 10 minutes ago with frequency 30 gives 10 < 30, which
            // refuses; exactly 30 minutes allows.
            if (updateTime < freq) {
                freqAllow = false;
                LogUtil.e("OfflineWebGlobal", "未到更新时间, businessId " + bid
                        + "update time:" + updateTime);
            }
            return freqAllow;
        }

        /**
         * The checks run in order and stop at the first failure: a missing context or bid, then a
         * bid rejected by isNullOrFlag, then storage directories that ensureCacheDirs can't
         * provide.
         */
        private boolean checkParams(Context context, String businessId) {
            if (context == null || TextUtils.isEmpty(businessId)) {
                LogUtil.e("OfflineWebGlobal", "businessId:" + businessId + " error code:1");
                return false;
            }

            if (OfflineUtils.isNullOrFlag(businessId)) {
                LogUtil.e("OfflineWebGlobal", "businessId:" + businessId + " error code:15");
                return false;
            }

            if (!checkBidValid(businessId)) {
                LogUtil.e("OfflineWebGlobal", "businessId:" + businessId + " error code:3");
                return false;
            }

            return true;
        }

        /**
         * 下载离线包
         */
        private void downloadBids(final Context context, String
                channel, final boolean
                                          autoUnzip, final int
                                          delaySeconds, final IBidDownLoadListener listener,
                                  final String... bidNames) {
            //invoke download
            final BidDownLoadComponent component = new BidDownLoadComponent.Builder(context)
                    .setBids(bidNames)
                    .setRequestParam(channel)
                    .setUpdateServer(new UpdateInfoCheckComponent.Builder(context).build()).build();
            component.setListener(new IBidDownLoadListener() {
                @Override
                public void onDownloadResult(final List<BidDownLoadInfo> list) {
                    component.destroy();
                    //上报 下载是否成功
                    new MonitorReportTask()
                            .setModule("offline_web")
                            .setAction("download_success")
                            .addInt("obj1", list == null ? -1 : 0).report();
                    if (list == null) {
                        LogUtil.e("OfflineWebGlobal", "download list back is null");
                        listener.onDownloadResult(null);
                    } else {
                        // autoUnzip is the builder's forceUpdate flag: forced updates unzip here,
                        // and others go to the listener as downloaded.
                        if (autoUnzip) {
                            //在其他线程解压
                            ThreadCenter.execute(new Runnable() {
                                @Override
                                public void run() {
                                    //解压缩
                                    for (BidDownLoadInfo info : list) {
                                        if (info != null && OfflineUtils.unzipBusinessPackage(info.bid)) {
                                            info.unzipped = true;
                                        }
                                    }
                                    ThreadCenter.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDownloadResult(list);
                                        }
                                    });
                                }
                            }, "auto_unzip_thread");
                        } else {
                            // Left zipped in tmp; the next URL transfer of the bid unzips it.
                            listener.onDownloadResult(list);
                        }
                    }
                }
            });
            LogUtil.i("OfflineWebGlobal", " download delayTime(s):" + delaySeconds);
            //延时更新
            component.scheduleDownload((long) (delaySeconds * 1000));
        }

        /**
         * 删除网页包
         */
        private void deleteOfflineWeb(final Context context, final String
                ... bids) {
            if (bids != null) {
                // Runs on a worker thread, so deleteCache returns before the files are gone. Each
                // bid is marked changed in PreloadJsFrameHelper before its files are removed.
                ThreadCenter.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < bids.length; i++) {

                            PreloadJsFrameHelper.getInstance().markBidChanged(bids[i]);

                            //删除老数据
                            Util.deleteDirectory(OfflineUtils.getHtmlDir(bids[i]) + bids[i]);

                            //删除离线包备份
                            Util.deleteDirectory(OfflineUtils.getBackupDir(bids[i]) + bids[i]);

                            //删除zip包
                            Util.deleteFile(OfflineUtils.getTempDir(bids[i]) + bids[i] +
                                    ".zip");

                            //重置上次更新时间
                            setLastUpdateTime(context, bids[i], 0L);

                            //删除过期标记
                            UpdateInfoCheckComponent.UpdateExpireChecker.setExpireFlag(context,
                                    bids[i], 0);
                        }
                    }
                }, "deleteOfflineWeb_thread");
            }
        }
    }

    public static class Builder {
        private Context context;
        private String bid;
        private String channel = "0";
        /**
         * Defaults to 0, meaning no wait before the download, which falls within the accepted 0 to
         * 60 range.
         */
        private int delaySeconds;
        private IBidDownLoadListener listener;
        private boolean forceUpdate = false;
        private boolean autoUnzip = false;
        private boolean skipFrequency = false;
        private String[] bids;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setBid(String bid) {
            this.bid = bid;
            return this;
        }

        public Builder setBids(String... bids) {
            this.bids = bids;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDelay(int delay) {
            this.delaySeconds = delay;
            return this;
        }

        public Builder setForceUpdate(boolean b) {
            this.forceUpdate = b;
            return this;
        }

        /**
         * A null listener is replaced with one that only logs, so the scheduler's null-listener
         * check does not drop the request. setListener must still be called, even with null, for
         * build to schedule anything.
         */
        public Builder setListener(IBidDownLoadListener listener) {
            if (listener != null) {
                this.listener = listener;
            } else {
                this.listener = new IBidDownLoadListener() {
                    @Override
                    public void
                    onDownloadResult(List<BidDownLoadInfo> list) {
                        LogUtil.e("OfflineWebGlobal", "user not care call back!");
                    }
                };
            }
            return this;
        }

        /**
         * 触发bid更新
         */
        public void build() {
            // With neither bid nor bids set, build returns without any callback. When both are
            // set, bids wins and bid is ignored.
            if (bids == null && TextUtils.isEmpty(bid)) {
                return;
            }
            if (bids == null) {
                new UpdateScheduler().schedule(context, bid, channel, delaySeconds, forceUpdate,
                        skipFrequency, listener);
            } else {
                new UpdateScheduler().scheduleAll(context, channel, delaySeconds, forceUpdate, skipFrequency, listener, bids);
            }
        }

        /**
         * 删除离线包
         */
        public void deleteCache() {
            // Uses bids when set and otherwise the single bid, matching the choice build makes.
            if (bids == null) {
                new UpdateScheduler().deleteOfflineWeb(context, bid);
            } else {
                new UpdateScheduler().deleteOfflineWeb(context, bids);
            }
        }
    }
}
