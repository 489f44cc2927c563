/*
 * Loads pages into a WebView either directly or from locally stored offline packages keyed by a
 * bid read from the URL's _bid parameter. loadUrl resolves and caches the bid, asks
 * UrlTransferComponent for the URL to load and a load mode, stores that mode, loads the page, then
 * schedules a package update through OfflineWebGlobal with this engine as download listener.
 * shouldInterceptRequest later uses the stored mode and bid to answer WebView requests from
 * package files, verifying SD-card packages before use. onDownloadResult reloads the current page
 * when an update reports status 2, and release keeps late transfer results from loading.
 */
package com.tencent.offline;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.offline.component.dowload.BidDownLoadInfo;
import com.tencent.offline.component.dowload.IBidDownLoadListener;
import com.tencent.offline.component.urltransfer.UrlTransferComponent;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * offline web engine
*/
public class OfflineWebEngine implements IOfflineWebEngine, IBidDownLoadListener {
    private Context context;
    private String bid;
    private WebView webView;
    private String channel = "0";
    /**
     * Mode reported by the URL transfer. A value of 0 makes shouldInterceptRequest pass every
     * request to the network, and 3 adds a per-file check for the engine's own bid. The field is
     * public and is written from the transfer callback.
     */
    public int loadMode = 0;
    /**
     * Set by release and read before the transferred URL is loaded, because the transfer can
     * finish after the page is gone.
     */
    private boolean destroyed = false;
    /**
     * A bid is recorded once its signature check passes, so it is checked again after a failure
     * and at most once per engine after a pass. Neither set is ever cleared.
     */
    private Set<String> crossLoadedBids = new HashSet<String>();
    private Set<String> verifiedBids = new HashSet<String>();

    /**
     * 释放资源
     */
    @Override
    public void release() {
        context = null;
        webView = null;
        destroyed = true;
    }

    @Override
    public void init() {
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置渠道号
     */
    @Override
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 设置需要加载数据的wbebview
     */
    @Override
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * 提取url中的bid
     */
    public boolean resolveBid(String url) {
        // Parses the bid only the first time; once set, it is kept, and every later call returns
        // true whatever URL is passed. A URL that is empty, not hierarchical (such as mailto:x),
        // or lacks _bid returns false and leaves bid empty, so a later call can try again.
        boolean ret = true;

        if (TextUtils.isEmpty(bid)) {
            if (TextUtils.isEmpty(url)
                    || !Uri.parse(url).isHierarchical()) {
                LogUtil.e("OfflineWebEngine", "offline url is not valid");
                ret = false;
            } else {
                try {
                    bid = Uri.parse(url).getQueryParameter("_bid");
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                if (TextUtils.isEmpty(bid)) {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * 加载url
     */
    @Override
    public void loadUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("OfflineWebEngine", "url is null");
        }
        //离线包模式，非离线包模式直接加载地址跳过
        else if (!resolveBid(url) || OfflineUtils.isNullOrFlag(bid)) {
            LogUtil.e("OfflineWebEngine", "url is not offline url");
            if (webView != null) {
                webView.loadUrl(url);
            }
        } else {
            // Start time for the transfer_time report, which measures from here to the emitted
            // result.
            final long s = System.currentTimeMillis();
            //url转换
            Observable.create(
                    new ObservableOnSubscribe<Pair<String, Integer>>() {
                        @Override
                        public void subscribe(
                                final ObservableEmitter<Pair<String, Integer>>
                                        emitter) {
                            if (!emitter.isDisposed()) {
                                final UrlTransferComponent urlTransfer = new
                                        UrlTransferComponent.Builder(
                                        context).setResourceName(bid).setUrl(url).build();
                                // The component releases itself before emitting. Because
                                // onComplete follows the single onNext, each loadUrl produces at
                                // most one load.
                                urlTransfer.setListener((transferredUrl, flag) -> {
                                    urlTransfer.release();
                                    emitter.onNext(new Pair<String, Integer>(transferredUrl, flag));
                                    emitter.onComplete();
                                });

                                urlTransfer.transferUrl();
                            }
                        }
                    }
            ).subscribe(
                    new Consumer<Pair<String, Integer>>() {
                        @Override
                        public void accept(Pair<String, Integer> data) {
                            if (data == null) {
                                LogUtil.e("OfflineWebEngine", "data error");
                            } else {
                                String url = data.first;
                                int loadMode = data.second;
                                LogUtil.i("OfflineWebEngine", "load url mode is:" + loadMode);

                                //上报 转换时间
                                new MonitorReportTask()
                                        .setModule("offline_web")
                                        .setAction("transfer_time")
                                        .addInt("obj1", loadMode)
                                        .addLong(
                                                "obj2", System
                                                        .currentTimeMillis() - s).report();

                                //load url之前判断webview是否已经被销毁
                                if (destroyed) {
                                    LogUtil.e("OfflineWebEngine", "web view is destroyed");
                                } else {
                                    //load url
                                    OfflineWebEngine.this.loadMode = loadMode;
                                    loadWebViewUrl(url);
                                    LogUtil.i("OfflineWebEngine", "mCheckupHandler loadUrl start");
                                    // Update of the engine's own bid: not forced, so
                                    // OfflineWebGlobal does not unzip the result. It is delayed 5
                                    // seconds, and the result comes back to onDownloadResult.
                                    new OfflineWebGlobal
                                            .Builder(context)
                                            .setChannel(channel)
                                            .setForceUpdate(false)
                                            .setBid(bid)
                                            .setDelay(5)
                                            .setListener(OfflineWebEngine.this).build();
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * 加载webview url
     */
    private void loadWebViewUrl(String url) {
        if (webView != null) {
            if (!isMainThread()) {
            }
            webView.loadUrl(url);
            LogUtil.i("OfflineWebEngine", "load web view url:" + url);
        }
    }

    /**
     * 简单判断是否主线程
     */
    private boolean isMainThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    /**
     * 拦截请求，命中时返回离线包中的资源
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(final String url) {
        WebResourceResponse response = null;
        final long s = SystemClock.uptimeMillis();
        // Returning null from any branch lets the WebView fetch the request from the network.
        if (loadMode == 0) {
            LogUtil.i("OfflineWebEngine", "offline net mode");
            //直接走网络的话，不拦截
        } else if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            LogUtil.i("OfflineWebEngine", "url is not valid!!!");
        } else {
            String loadBid = null;
            // The cheap contains test avoids parsing URLs that carry no _bid. A parse failure
            // leaves loadBid null, and the engine bid is used instead.
            if (url.contains("_bid=")) {
                try {
                    loadBid = Uri.parse(url).getQueryParameter("_bid");
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }

            if (TextUtils.isEmpty(bid) && TextUtils.isEmpty
                    (loadBid)) {
                LogUtil.i("OfflineWebEngine", "load bid is null, "
                        + "shouldInterceptRequest bid is null!!");
            } else {
                boolean otherBid = false;
                // A request naming a different bid, for example _bid=B while the engine holds A,
                // is a cross-package load. It asks OfflineWebGlobal for a forced update of B,
                // whose download is unzipped when it arrives, with a listener that only logs.
                if (!TextUtils.isEmpty(loadBid) && !loadBid.equals(bid)) {
                    otherBid = true;
                    LogUtil.i("OfflineWebEngine", "shouldInterceptRequest: 跨包加载");
                    //跨包跳转
                    new OfflineWebGlobal
                            .Builder(context)
                            .setChannel(channel)
                            .setForceUpdate(true)
                            .setBid(loadBid)
                            .setDelay(5)
                            .setListener(null).build();
                    //验包
                    if (OfflineUtils.useSdCardStorage(loadBid) && !crossLoadedBids.contains(loadBid)) {
                        if (!OfflineUtils.verifySign(loadBid)) {
                            LogUtil.i("OfflineWebEngine", "verifySign fail to reload");
                            return response;
                        }
                        crossLoadedBids.add(loadBid);
                    }
                }
                //sd卡危险包验包
                String checkBid = TextUtils.isEmpty(loadBid) ? bid : loadBid;
                if (OfflineUtils.useSdCardStorage(checkBid) && (loadMode == 3 || otherBid) && !verifiedBids.contains(checkBid)) {
                    if (!OfflineUtils.verifySingleFile(checkBid, url)) {
                        LogUtil.e("OfflineWebEngine", "shouldInterceptRequest" + " verify "
                                + "single fail to reload");
                        return response;
                    }
                    verifiedBids.add(checkBid);
                }

                //获取离线包文件
                OfflineWebResourceResponse res = OfflineUtils.getLocalResponse(TextUtils.isEmpty
                        (loadBid) ? bid : loadBid, url);
                LogUtil.e("OfflineWebEngine", "url:" + url + " time:" + String.valueOf(SystemClock
                        .uptimeMillis() - s));
                if (res == null) {
                    LogUtil.i("OfflineWebEngine", "shouldInterceptRequest is res is null");
                } else {
                    LogUtil.i("OfflineWebEngine", "shouldInterceptRequest offline is 命中");
                }

                if (res != null) {
                    //返回离线包中内容
                    response = new WebResourceResponse(res.mimeType, "utf-8", res.data);
                }
            }
        }
        return response;
    }

    /**
     * 下载结果回调
     */
    @Override
    public void onDownloadResult(List<BidDownLoadInfo> list) {
        // Reloads once for each entry with status 2, so two such entries reload the page twice. A
        // null list, or an engine whose WebView was released, does nothing.
        if (list != null) {
            for (BidDownLoadInfo info : list) {
                if (info != null && info.status == 2 && webView !=
                        null) {
                    webView.loadUrl(webView.getUrl());
                    LogUtil.i("OfflineWebEngine", "reloadCurrentUrl");
                }
            }
        }
    }

    public static class Builder {
        /**
         * Creates and inits the engine up front. Each setter forwards immediately, and build
         * returns that same instance.
         */
        private IOfflineWebEngine engine;

        public Builder() {
            engine = new OfflineWebEngine();
            engine.init();
        }

        public Builder setContext(Context context) {
            engine.setContext(context);
            return this;
        }

        /**
         * 设置webview控件
         */
        public Builder setWebView(WebView webView) {
            engine.setWebView(webView);
            return this;
        }

        public Builder setChannel(String channel) {
            engine.setChannel(channel);
            return this;
        }

        public IOfflineWebEngine build() {
            return engine;
        }
    }
}
