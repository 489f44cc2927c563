/*
 * Holds one preloaded CGI response for a page and delivers it to the page's JavaScript by pull or
 * by push. If the page calls getPreloadedData through the bridge after the data arrived, it gets
 * the data at once and any pending push is cancelled. If it calls earlier, it gets an empty string
 * and the state marks it as waiting. setPreloadedData, on arrival, then schedules a UI task 1500
 * ms later that passes the data to nowConcurrentGetDataCallback. Reports use obj2 0 for a miss, 1
 * for a hit and 2 for a push.
 */
package com.tencent.now.app.web.webframework.webviewConcurrent.data;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.report.MonitorReportTask;

import java.lang.ref.WeakReference;

public class NoCacheConcurrentData implements INowConcurrentData{

    /**
     * Empty means the response has not arrived; volatile because the delayed push reads it on the
     * UI thread without the lock.
     */
    private volatile String preloadedData = "";

    private WeakReference<OfflineWebView> webViewRef;

    // 0: page has not asked yet, 1: data was ready when asked, 2: page asked before data arrived
    private int loadState = 0;

    private Runnable delayedCallback;

    private String reportPath;

    private String cgiResultKey;
    public NoCacheConcurrentData(String reportPath, String cgiResultKey){
        this.reportPath = reportPath;
        this.cgiResultKey = cgiResultKey;
    }

    @Override
    @JavascriptInterface
    public String getPreloadedData() {
        // The lock is the class object, shared by every instance, so bridge calls and response
        // delivery are serialized across all pages.
        synchronized (NoCacheConcurrentData.class) {
            if (TextUtils.isEmpty(preloadedData)) {
                loadState = 2;
                LogUtil.info("NowConcurrent", "data miss");
                new MonitorReportTask().setModule("webview")
                        .setAction("preload_getdata")
                        .addString("obj1", reportPath)
                        .addString("obj2", "0")
                        .addString("res1", cgiResultKey)
                        .report();
            } else {
                loadState = 1;
                LogUtil.info("NowConcurrent", "data hit");
                // E.g. the page misses, the response arrives and schedules a push, then the page
                // asks again within 1500 ms: it gets the data here and the push is removed.
                ThreadCenter.removeUITask(delayedCallback);
                new MonitorReportTask().setModule("webview")
                        .setAction("preload_getdata")
                        .addString("obj1", reportPath)
                        .addString("obj2", "1")
                        .addString("res1", cgiResultKey)
                        .report();
            }
            return preloadedData;
        }
    }

    @Override
    public void setPreloadedData(OfflineWebView webView, String data) {
        synchronized (NoCacheConcurrentData.class) {
            preloadedData = data;
            webViewRef = new WeakReference<>(webView);
            LogUtil.info("NowConcurrent", "setPreLoadedData:" + loadState);
            // Otherwise nothing is scheduled and the data waits for the page to ask.
            if (loadState == 2) {
                scheduleCallback(1500);
            }
        }
    }

    private void scheduleCallback(int delayMills){
        delayedCallback = new Runnable() {
            @Override
            public void run() {
                 if( webViewRef != null){
                      OfflineWebView webView = webViewRef.get();
                      if(webView != null && !TextUtils.isEmpty(preloadedData)){
                          // The data is inserted as the argument expression unchanged, so JSON
                          // object text from the CGI arrives as a JavaScript object.
                          webView.loadUrl("javascript:nowConcurrentGetDataCallback(" + preloadedData + ")");
                          new MonitorReportTask().setModule("webview")
                                  .setAction("preload_getdata")
                                  .addString("obj1", reportPath)
                                  .addString("obj2", "2")
                                  .addString("res1", cgiResultKey)
                                  .report();
                      }
                 }
            }
        };
        ThreadCenter.postDelayedUITask(delayedCallback, delayMills);
    }
}
