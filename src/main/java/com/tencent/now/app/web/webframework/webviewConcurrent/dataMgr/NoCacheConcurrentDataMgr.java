/*
 * Starts one uncached preload per call. It creates a fresh data holder for the page, registers it
 * on the web view under the name nowConcurrent, then sends the request picked by NowRequestFactory
 * to the CGI URL. The response is stored into the holder, which decides whether the page pulls it
 * or gets it pushed, and the round-trip time is reported.
 */
package com.tencent.now.app.web.webframework.webviewConcurrent.dataMgr;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.web.webframework.webviewConcurrent.data.INowConcurrentData;
import com.tencent.now.app.web.webframework.webviewConcurrent.data.NoCacheConcurrentData;
import com.tencent.now.app.web.webframework.webviewConcurrent.request.IConcurrentCallback;
import com.tencent.now.app.web.webframework.webviewConcurrent.request.INowConcurrentRequest;
import com.tencent.now.app.web.webframework.webviewConcurrent.request.NowRequestFactory;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.report.MonitorReportTask;

public class NoCacheConcurrentDataMgr implements INowConcurrentDataMgr{
    @Override
    public void preload(final OfflineWebView view, String url, Uri html5Uri) {
        if (!TextUtils.isEmpty(url) && null != html5Uri){
            final String reportPath = html5Uri.getAuthority() + html5Uri.getPath();
            // May be null when the page URL lacks _cgi_r_key.
            final String cgiResultKey = html5Uri.getQueryParameter("_cgi_r_key");
            final INowConcurrentData concurrentData = new NoCacheConcurrentData(reportPath, cgiResultKey);
            // Posted to the UI thread because preload runs on a background task and web view calls
            // belong on the UI thread.
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    view.addJavascriptInterface(concurrentData, "nowConcurrent");
                }
            });

            INowConcurrentRequest request = NowRequestFactory.createRequest(html5Uri);
            // With no request the holder stays empty, so every getPreloadedData call is a miss.
            if(null != request){
                // uptimeMillis is monotonic, so the interval is unaffected by wall-clock changes.
                final long startTime = SystemClock.uptimeMillis();
                request.send(url, new IConcurrentCallback() {
                    @Override
                    public void onReceive(String data) {
                        LogUtil.info("NowConcurrent", "onReceive:" + data);
                        concurrentData.setPreloadedData(view, data);
                        long interval = SystemClock.uptimeMillis() - startTime;
                        if(interval > 0) {
                            new MonitorReportTask().setModule("webview")
                                    .setAction("preload_cgiinterval")
                                    .addString("obj1", reportPath)
                                    .addString("obj2", "1")
                                    .addString("res1", cgiResultKey)
                                    .addLong("timelong", interval)
                                    .report();
                        }
                    }
                });
            }
        }

    }
}
