/*
 * Starts a background data preload for web pages whose http or https URL carries _cgipreload=1.
 * interceptURL moves the work onto a default-thread task, and doIntercept checks the URL, derives
 * the matching CGI URL with toCgiUrl and hands both to the data manager. The data manager exists
 * only after onCreate, so URLs intercepted earlier are logged and dropped.
 */
package com.tencent.now.app.web.webframework.webviewConcurrent;

import android.content.Context;
import android.net.Uri;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.web.webframework.webviewConcurrent.dataMgr.INowConcurrentDataMgr;
import com.tencent.now.app.web.webframework.webviewConcurrent.dataMgr.NoCacheConcurrentDataMgr;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;

public class NowConcurrentMgr implements RuntimeComponent{

    /**
     * Null until onCreate runs; doIntercept skips preloading while it is null.
     */
    private INowConcurrentDataMgr dataMgr;


    public void interceptURL(final OfflineWebView view, final String url){
         if(view != null && url != null) {
             ThreadCenter.postDefaultTask(new Runnable() {
                 @Override
                 public void run() {
                     doIntercept(view, url);
                 }
             });

         }
    }

    private void doIntercept(OfflineWebView view, String url){
        try {
            LogUtil.info("NowConcurrent", "doIntercept url:" + url);
            Uri uri = Uri.parse(url);
            if (isHTTPURL(uri) && isConcurrentURL(uri)) {
                if (dataMgr != null) {
                    dataMgr.preload(view, toCgiUrl(url), uri);
                }
            }
        }catch (Exception e){
            // Any parsing or preload failure is printed and swallowed so the posted task ends
            // quietly.
            e.printStackTrace();
        }
    }

    public static boolean isConcurrentURL(Uri uri){
        return isHTTPURL(uri) && "1".equals(uri.getQueryParameter("_cgipreload"));
    }

    public static boolean isHTTPURL(Uri uri){
        return null != uri && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
    }

    private String toCgiUrl(String html5Url){
        Uri html5Uri = Uri.parse(html5Url);
        // Opaque URIs have no path or query to map, so an empty string is returned, which preload
        // ignores.
        if(!html5Uri.isHierarchical()){
            return "";
        }
        // In the test environment every page maps to a fixed test host instead of its own
        // authority.
        String authority = DebugSwitch.isTestEnv? "h5test.app.example" :  html5Uri.getAuthority();
        // now.cgi.server: 测试时指向本机的cgi服务（http）
        String cgiServer = System.getProperty("now.cgi.server");
        if (cgiServer != null) {
            authority = cgiServer;
        }
        String cgiPath = html5Uri.getPath() + ".cgi";
        return new Uri.Builder().scheme(cgiServer != null ? "http" : "https").encodedAuthority(authority).encodedPath(cgiPath).encodedQuery(html5Uri.getQuery()).build().toString();
    }
    @Override
    public void onCreate(Context ctx) {
        dataMgr = new NoCacheConcurrentDataMgr();
    }

    @Override
    public void onDestroy() {

    }

}
