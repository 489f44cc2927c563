/*
 * Picks the request type from the page URL's _cgipreload parameter. Only the value 1 yields a
 * CGIRequest; any other value, a missing parameter or a null URI yields null, meaning nothing is
 * sent.
 */
package com.tencent.now.app.web.webframework.webviewConcurrent.request;

import android.net.Uri;

import com.tencent.component.core.log.LogUtil;

public class NowRequestFactory  {

    public static INowConcurrentRequest createRequest(Uri html5Uri){
        INowConcurrentRequest request = null;
        if(null != html5Uri){
            String url = html5Uri.toString();
            String type = html5Uri.getQueryParameter("_cgipreload");
            LogUtil.info("NowConcurrent", "type:" + type + " url:" + url);
            if("1".equals(type)){
                request = new CGIRequest();
            }
        }
        return request;
    }
}
